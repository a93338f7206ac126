/*
 * Holds one chapter record in private String fields reached only through their getters and
 * setters, which store and return values unchanged. Every field, ids, flags and dates included, is
 * a String, so numeric or date use needs parsing by the caller. The class is Serializable and all
 * its fields are Strings, so serialization succeeds for any values, null included.
 */
package com.app.e_learning.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes whenever the field list changes,
 * and instances serialized earlier then fail to load.
 */
public class Chapter implements Serializable {
    /**
     * employee_id, fname, mname and lname are kept separately here; nothing joins them into a
     * name.
     */
    private String employee_id;
    private String fname;
    private String mname;
    private String lname;
    private String release_date;
    private String topic_video;
    /**
     * is_deleted is a String, so checking its value means comparing text with equals; == compares
     * references.
     */
    private String is_deleted;
    private String updated_at;
    private String quiz_questionid;
    private String admin_id;
    private String assign_subjectid;
    private String chapter_title;
    private String created_at;
    private String uploadtype;
    private String id;
    private String chapter_desc;
    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getTopic_video() {
        return topic_video;
    }

    public void setTopic_video(String topic_video) {
        this.topic_video = topic_video;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getQuiz_questionid() {
        return quiz_questionid;
    }

    public void setQuiz_questionid(String quiz_questionid) {
        this.quiz_questionid = quiz_questionid;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getAssign_subjectid() {
        return assign_subjectid;
    }

    public void setAssign_subjectid(String assign_subjectid) {
        this.assign_subjectid = assign_subjectid;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUploadtype() {
        return uploadtype;
    }

    public void setUploadtype(String uploadtype) {
        this.uploadtype = uploadtype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapter_desc() {
        return chapter_desc;
    }

    public void setChapter_desc(String chapter_desc) {
        this.chapter_desc = chapter_desc;
    }

    /**
     * The text starts with the label ClassPojo and lists topic_video through chapter_desc;
     * employee_id, fname, mname, lname and release_date are left out, so they never appear in
     * printed output.
     */
    @Override
    public String toString() {
        // A null field prints as the word null through string concatenation, so an unset id gives
        // "id = null".
        return "ClassPojo [topic_video = " + topic_video + ", is_deleted = " + is_deleted + ", updated_at = " + updated_at + ", quiz_questionid = " + quiz_questionid + ", admin_id = " + admin_id + ", assign_subjectid = " + assign_subjectid + ", chapter_title = " + chapter_title + ", created_at = " + created_at + ", uploadtype = " + uploadtype + ", id = " + id + ", chapter_desc = " + chapter_desc + "]";
    }
}
