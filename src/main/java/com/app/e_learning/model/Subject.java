/*
 * Holder for one subject from either subject list. It is Serializable so it can travel as an
 * intent extra, as ChapterListActivity reads it under "subject". It has only getters, so its
 * values come from the parsed reply.
 */
package com.app.e_learning.model;

import java.io.Serializable;

/**
 * One subject as get_subjects_new and get_exam_subjects send it; the exam fields are
 * set only in the exam list.
 */
public class Subject implements Serializable {
    /**
     * ChapterListActivity sends this id as subject_id.
     */
    private String id;
    private String subject_name;
    /**
     * The lecture count stays text and is not parsed here.
     */
    private String lacture_count;
    private String medium_name;
    private String class_name;
    private String dept_name;
    /**
     * These exam values stay null in the subject list and are filled only for exam entries.
     */
    private String exam_master_id;
    private String exam_name;
    private String exam_date;
    private String exam_start_time;
    private String exam_end_time;

    public String getId() {
        return id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getLacture_count() {
        return lacture_count;
    }

    public String getMedium_name() {
        return medium_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getExam_master_id() {
        return exam_master_id;
    }

    public String getExam_name() {
        return exam_name;
    }

    public String getExam_date() {
        return exam_date;
    }

    public String getExam_start_time() {
        return exam_start_time;
    }

    public String getExam_end_time() {
        return exam_end_time;
    }
}
