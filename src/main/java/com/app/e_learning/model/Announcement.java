/*
 * Holds one announcement record as public fields, each paired with a plain getter and setter that
 * read or write the field with no checks or conversion. Identifiers, type, priority, audience,
 * flag and status are ints; title, text, document names and dates are Strings; seen_ids is an
 * untyped Object. Because every field is public, code can bypass the accessors entirely, so logic
 * put into a setter would not cover direct field writes. No method depends on another, so calls
 * can happen in any order.
 */
package com.app.e_learning.model;

/**
 * Unlike Assignment, Chapter and Student, this class does not implement Serializable, so Java
 * serialization of an instance throws NotSerializableException.
 */
public class Announcement {

    /**
     * Int fields start at 0 when never set, so a stored 0 and a missing value look the same to
     * callers.
     */
    public int id;
    public int admin_id;
    public int announcement_type;
    public int priority;
    public int announcement_for;
    public int institute_typeid;
    public int school_collegeid;
    public int department_id;
    public int teacher_id;
    public int medium_id;
    public int class_id;
    public int division_id;
    public int subject_id;
    public String title;
    public String description;

    /**
     * document and document_path are independent fields; setting one never changes the other.
     */
    public String document;

    public String document_path;
    /**
     * Dates are kept as raw Strings; nothing here parses or checks their format, so comparing them
     * needs parsing by the caller.
     */
    public String start_date;
    public String end_date;
    public int send_notification_flag;
    public int status;
    /**
     * Declared as Object, so it holds whatever was assigned; a reader must test its runtime type
     * with instanceof before casting.
     */
    public Object seen_ids;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(int admin_id) {
        this.admin_id = admin_id;
    }

    public int getAnnouncement_type() {
        return announcement_type;
    }

    public void setAnnouncement_type(int announcement_type) {
        this.announcement_type = announcement_type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getAnnouncement_for() {
        return announcement_for;
    }

    public void setAnnouncement_for(int announcement_for) {
        this.announcement_for = announcement_for;
    }

    public int getInstitute_typeid() {
        return institute_typeid;
    }

    public void setInstitute_typeid(int institute_typeid) {
        this.institute_typeid = institute_typeid;
    }

    public int getSchool_collegeid() {
        return school_collegeid;
    }

    public void setSchool_collegeid(int school_collegeid) {
        this.school_collegeid = school_collegeid;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public int getMedium_id() {
        return medium_id;
    }

    public void setMedium_id(int medium_id) {
        this.medium_id = medium_id;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getDivision_id() {
        return division_id;
    }

    public void setDivision_id(int division_id) {
        this.division_id = division_id;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getDocument_path() {
        return document_path;
    }

    public void setDocument_path(String document_path) {
        this.document_path = document_path;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getSend_notification_flag() {
        return send_notification_flag;
    }

    public void setSend_notification_flag(int send_notification_flag) {
        this.send_notification_flag = send_notification_flag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored reference itself, so if it points to a mutable object, changes made
     * through the result are seen by this announcement too.
     */
    public Object getSeen_ids() {
        return seen_ids;
    }

    public void setSeen_ids(Object seen_ids) {
        this.seen_ids = seen_ids;
    }
}
