package com.app.e_learning.model;

/**
 * One stored exam question: its number, status ("1" open, "2" answered), the answer given and
 * the exam it belongs to. submitExams sends a list of these as JSON.
 */
public class QuestionNumber {
    private int number;
    private String status;
    private String answer;
    private String examid;

    public QuestionNumber(int number, String status, String answer, String examid) {
        this.number = number;
        this.status = status;
        this.answer = answer;
        this.examid = examid;
    }

    public int getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public String getAnswer() {
        return answer;
    }
}
