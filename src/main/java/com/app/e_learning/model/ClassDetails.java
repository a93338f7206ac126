/*
 * Read-only holder for one calendar entry, filled by Jackson in CalendarActivity. JSON keys match
 * the field names, and keys with no field are dropped.
 */
package com.app.e_learning.model;

/**
 * One released class of the calendar, with the chapter it plays.
 */
public class ClassDetails {
    private String id;
    private String subject_name;
    private String chapter_title;
    private String chapter_desc;
    /**
     * The release date is kept as the server's text and is not parsed here.
     */
    private String release_date;
    private String uploadtype;
    private String topic_video;

    public String getId() {
        return id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public String getChapter_desc() {
        return chapter_desc;
    }

    public String getRelease_date() {
        return release_date;
    }

    public String getUploadtype() {
        return uploadtype;
    }

    public String getTopic_video() {
        return topic_video;
    }
}
