/*
 * Holds one assignment record: public fields for ids, title, description, document names, dates,
 * marks, grade and flags, with a getter and setter for each field that pass values through
 * unchecked. It implements Serializable, so an instance can be written out whole by Java
 * serialization; that succeeds only while grade, the one Object field, holds null or a
 * Serializable value. Accessors for obtain_marks and assignment_status sit above the fields they
 * use, which Java allows since methods may refer to fields declared later.
 */
package com.app.e_learning.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and bytes written before the change then fail to read back with
 * InvalidClassException.
 */
public class Assignment implements Serializable {

    public int id;
    public int admin_id;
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
     * An int, so it is 0 until set; callers cannot tell an unset status from a stored 0.
     */
    public int assignment_status;

    public String getObtain_marks() {
        return obtain_marks;
    }

    public void setObtain_marks(String obtain_marks) {
        this.obtain_marks = obtain_marks;
    }

    public int getAssignment_status() {
        return assignment_status;
    }

    public void setAssignment_status(int assignment_status) {
        this.assignment_status = assignment_status;
    }

    public String document;

    public String document_path;
    public String start_date;
    public String end_date;
    /**
     * marks and obtain_marks are Strings; arithmetic or comparing obtain_marks against marks needs
     * parsing, which throws NumberFormatException on null or non-numeric text.
     */
    public String marks;
    /**
     * If this holds an object whose class is not Serializable, writing the Assignment throws
     * NotSerializableException.
     */
    public Object grade;
    public int send_notification_flag;
    public int is_deleted;
    public String obtain_marks;

    public String getDocument_path() {
        return document_path;
    }

    public void setDocument_path(String document_path) {
        this.document_path = document_path;
    }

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

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public Object getGrade() {
        return grade;
    }

    /**
     * Stores the given reference as is; the Serializable rule on grade is not checked here, only
     * at serialization time.
     */
    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public int getSend_notification_flag() {
        return send_notification_flag;
    }

    public void setSend_notification_flag(int send_notification_flag) {
        this.send_notification_flag = send_notification_flag;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    /**
     * Takes any int; nothing limits the value to 0 or 1.
     */
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }
}
