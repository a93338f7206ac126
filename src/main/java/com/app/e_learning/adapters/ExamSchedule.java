package com.app.e_learning.adapters;

/**
 * One entry of start_exams' exam_res: the rules and the exam window in milliseconds.
 */
public class ExamSchedule {
    private String exam_rules;
    private String start_time;
    private String end_time;

    public String getExam_rules() {
        return exam_rules;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
