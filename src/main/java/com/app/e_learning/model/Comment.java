/*
 * Holds one comment record in private String fields, each with a getter and setter that store and
 * return the value as given.
 */
package com.app.e_learning.model;

/**
 * Not Serializable, unlike Assignment; all fields, including ids, date and is_delete, are Strings,
 * so numeric or date handling needs parsing by the caller, and any left unset read back as null.
 */
public class Comment {
    private String student_id;
    private String assignment_id;
    private String comment_text;
    private String teacher_id;
    private String comment_date;
    private String is_delete;
    private String commented_by;

    public String getStudent_id ()
    {
        return student_id;
    }

    public void setStudent_id (String student_id)
    {
        this.student_id = student_id;
    }

    public String getAssignment_id ()
    {
        return assignment_id;
    }

    public void setAssignment_id (String assignment_id)
    {
        this.assignment_id = assignment_id;
    }

    public String getComment_text()
    {
        return comment_text;
    }

    public void setComment_text (String comment_text)
    {
        this.comment_text = comment_text;
    }

    public String getTeacher_id ()
    {
        return teacher_id;
    }

    public void setTeacher_id (String teacher_id)
    {
        this.teacher_id = teacher_id;
    }

    public String getComment_date ()
    {
        return comment_date;
    }

    public void setComment_date (String comment_date)
    {
        this.comment_date = comment_date;
    }

    public String getIs_delete ()
    {
        return is_delete;
    }

    public void setIs_delete (String is_delete)
    {
        this.is_delete = is_delete;
    }

    /**
     * commented_by is stored exactly as given, with no check on what it may hold.
     */
    public String getCommented_by ()
    {
        return commented_by;
    }

    public void setCommented_by (String commented_by)
    {
        this.commented_by = commented_by;
    }
}
