/*
 * Holds one student's profile in private String fields, each reached through a getter and setter
 * that store and return the value unchanged, with no validation or conversion. Identity, contact,
 * parent, school placement, login and account-state values are all Strings, so flags, counts and
 * dates need parsing or text comparison by callers. The class is Serializable, so a whole instance
 * can be written and read by Java serialization, and toString builds a one-line description of
 * most fields.
 */
package com.app.e_learning.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes when fields are added, removed or
 * retyped, and instances serialized before that no longer read back.
 */
public class Student implements Serializable {
    private String school_name;
    private String device_id;
    private String logout_at;
    private String updated_at;
    private String parent_name;
    private String parent_email;
    private String gender;
    private String mediumid;
    private String parent_mobile;
    private String created_at;
    private String mname;
    private String mobileno;
    private String lname;
    /**
     * password is not transient, so Java serialization writes it along with every other field.
     */
    private String password;
    private String upload_profile;
    private String is_deleted;
    private String board_universityid;
    private String login_at;
    private String id;
    private String class_courseid;
    private String fname;
    private String address;
    private String parent_address;
    private String is_active;
    private String department_id;
    private String emailid;
    /**
     * One declaration makes two String fields, extra_details and login_count; both start as null.
     */
    private String extra_details, login_count;
    private String school_collegeid;
    private String dob;
    private String admin_id;
    /**
     * fullname is its own field; setting fname, mname or lname never updates it, so it stays
     * whatever was last stored.
     */
    private String fullname;
    private String divisionid;
    private String institute_typeid;

    /**
     * login_count is a String, so adding to it means parsing to a number first, which throws
     * NumberFormatException on null or non-numeric text.
     */
    public String getLogin_count() {
        return login_count;
    }

    public void setLogin_count(String login_count) {
        this.login_count = login_count;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getDevice_id() {
        return device_id;
    }

    /**
     * device_id, like login_at and logout_at, is only stored here; nothing in this class updates
     * it on its own.
     */
    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getLogout_at() {
        return logout_at;
    }

    public void setLogout_at(String logout_at) {
        this.logout_at = logout_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getParent_name() {
        return parent_name;
    }

    /**
     * Parent fields are independent of the student's own contact fields; setting one never copies
     * into another.
     */
    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getParent_email() {
        return parent_email;
    }

    public void setParent_email(String parent_email) {
        this.parent_email = parent_email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMediumid() {
        return mediumid;
    }

    /**
     * Ids such as mediumid, divisionid and class_courseid are held as Strings; an unset id stays
     * null rather than 0.
     */
    public void setMediumid(String mediumid) {
        this.mediumid = mediumid;
    }

    public String getParent_mobile() {
        return parent_mobile;
    }

    public void setParent_mobile(String parent_mobile) {
        this.parent_mobile = parent_mobile;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the text exactly as given; nothing here hashes, trims or checks it.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getUpload_profile() {
        return upload_profile;
    }

    /**
     * Stores whatever String is given; nothing here checks what it refers to.
     */
    public void setUpload_profile(String upload_profile) {
        this.upload_profile = upload_profile;
    }

    /**
     * is_deleted and is_active are text, so a check against a value must use equals; == compares
     * references.
     */
    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getBoard_universityid() {
        return board_universityid;
    }

    public void setBoard_universityid(String board_universityid) {
        this.board_universityid = board_universityid;
    }

    public String getLogin_at() {
        return login_at;
    }

    public void setLogin_at(String login_at) {
        this.login_at = login_at;
    }

    /**
     * id is a String, so two Students with equal ids can still differ under ==; this class does
     * not override equals or hashCode, so two instances with identical fields are unequal.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClass_courseid() {
        return class_courseid;
    }

    public void setClass_courseid(String class_courseid) {
        this.class_courseid = class_courseid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getParent_address() {
        return parent_address;
    }

    public void setParent_address(String parent_address) {
        this.parent_address = parent_address;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getExtra_details() {
        return extra_details;
    }

    public void setExtra_details(String extra_details) {
        this.extra_details = extra_details;
    }

    public String getSchool_collegeid() {
        return school_collegeid;
    }

    public void setSchool_collegeid(String school_collegeid) {
        this.school_collegeid = school_collegeid;
    }

    /**
     * dob, created_at, login_at and logout_at are raw Strings; no format is enforced or parsed
     * here.
     */
    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getDivisionid() {
        return divisionid;
    }

    /**
     * divisionid, school_collegeid, department_id and institute_typeid are separate Strings; no
     * setter checks that they agree with each other.
     */
    public void setDivisionid(String divisionid) {
        this.divisionid = divisionid;
    }

    public String getInstitute_typeid() {
        return institute_typeid;
    }

    public void setInstitute_typeid(String institute_typeid) {
        this.institute_typeid = institute_typeid;
    }

    /**
     * The text is labelled ClassPojo and leaves out password, school_name, device_id, logout_at,
     * updated_at and login_count, so printed output never shows them.
     */
    @Override
    public String toString() {
        // Concatenation turns each null field into the text null, so an unset profile prints
        // entries such as "fname = null".
        return "ClassPojo [parent_name = " + parent_name + ", parent_email = " + parent_email + ", gender = " + gender + ", mediumid = " + mediumid + ", parent_mobile = " + parent_mobile + ", created_at = " + created_at + ", mname = " + mname + ", mobileno = " + mobileno + ", lname = " + lname + ", upload_profile = " + upload_profile + ", is_deleted = " + is_deleted + ", board_universityid = " + board_universityid + ", login_at = " + login_at + ", id = " + id + ", class_courseid = " + class_courseid + ", fname = " + fname + ", address = " + address + ", parent_address = " + parent_address + ", is_active = " + is_active + ", department_id = " + department_id + ", emailid = " + emailid + ", extra_details = " + extra_details + ", school_collegeid = " + school_collegeid + ", dob = " + dob + ", admin_id = " + admin_id + ", fullname = " + fullname + ", divisionid = " + divisionid + ", institute_typeid = " + institute_typeid + "]";
    }
}
