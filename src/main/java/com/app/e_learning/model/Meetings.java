/*
 * Read-only holder for one entry of the meeting list. All values, times included, stay text as
 * sent.
 */
package com.app.e_learning.model;

/**
 * One meeting of meeting_list; start_time and end_time are Unix seconds as text.
 */
public class Meetings {
    private String title;
    private String subject_name;
    private String description;
    /**
     * The start and end times are text, so callers must parse them to a number before comparing
     * them.
     */
    private String start_time;
    private String end_time;
    private String meeting_link;

    public String getTitle() {
        return title;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getDescription() {
        return description;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getMeeting_link() {
        return meeting_link;
    }
}
