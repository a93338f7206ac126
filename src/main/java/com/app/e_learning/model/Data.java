/*
 * Holds four public fields and no methods; assignment_status starts at 0.
 */
package com.app.e_learning.model;

public class Data {
    public int assignment_status;

    public String student_description;
    public String document_file;
    public String updated_at;
}
