/*
 * Keeps an exam attempt on the device in SQLite. One table holds one row per question with its
 * chosen answer and status, and another holds raw question-data text. Callers add question rows
 * with insertQuestion, change them by row key with updateQuestionStatus, and read them back as
 * status lists, exam ids or an attempt count. deleteAll empties both tables, while onUpgrade drops
 * and recreates them.
 */
package com.app.e_learning.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.e_learning.model.QuestionNumber;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static String DATABASE_NAME = "Exams.db";

    //for exams data
    public static final String EXAMS_TABLE_NAME = "exams";
    public static final String EXAMS_COLUMN_QUIZNUMBER = "quizNumber";
    public static final String EXAMS_COLUMN_QUESTION = "question";
    public static final String EXAMS_COLUMN_ID = "id";
    public static final String EXAMS_COLUMN_IMAGE = "image";
    public static final String EXAMS_COLUMN_OP1 = "option1";
    public static final String EXAMS_COLUMN_OP2 = "option2";
    public static final String EXAMS_COLUMN_OP3 = "option3";
    public static final String EXAMS_COLUMN_OP4 = "option4";
    public static final String EXAMS_ANSWER = "answer";
    public static final String EXAMS_COLUMN_STATUS = "status";
    public static final String EXAMS_COLUMN_SUBJECT = "subject";

    public static final String EXAMS_ID = "examid";

    //for Questions data
    public static final String QUESTION_DATA_TABLE = "questionsdata";

    /**
     * Schema version 1, so onUpgrade runs only when a higher number is passed here.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // quizNumber is an integer primary key, so SQLite fills it in when insertQuestion leaves
        // it out. On an empty table the rows get 1, 2, 3 in insert order.
        db.execSQL(
                "create table exams " +
                        "(quizNumber integer primary key, question text,question_id text,answer text,status text,examid text)"
        );

        // The single column has no declared type, so it stores whatever text saveData hands it.
        db.execSQL(
                "create table questionsdata " +
                        "(question_data)"
        );
    }

    /**
     * Removes rows but keeps both tables. With no rows left, the next question row again gets
     * quizNumber 1.
     */
    public void deleteAll() {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + EXAMS_TABLE_NAME);
        db.execSQL("delete from " + QUESTION_DATA_TABLE);

        System.out.println("LocalData deleted !!!!!!!!!!!!!!!! ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version changes discard all stored answers rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + EXAMS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + QUESTION_DATA_TABLE);
        onCreate(db);
    }

    private HashMap hp;

    public void insertQuestion(String question, String ans, String status, String examID, String questionNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("question", question);
        contentValues.put("answer", ans);
        contentValues.put("question_id", questionNumber);
        contentValues.put("status", status);
        contentValues.put("examid", examID);

          /*
       Status => 2 => Question answered
       */

        db.insert(EXAMS_TABLE_NAME, null, contentValues);
        System.out.println("SQLite Inserted ");
    }


    /**
     * Each call adds a new row and leaves earlier ones in place.
     */
    public void saveData(String Json) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("question_data", Json);

        db.insert(QUESTION_DATA_TABLE, null, contentValues);
        System.out.println("SQLite response Inserted ");
    }


    /**
     * Reads only the first row the query returns and gives null when the table is empty. The
     * cursor is closed on both paths.
     */
    public String getData() {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from questionsdata ", null);
        if (res.getCount() != 0) {
            res.moveToFirst();
            String data = res.getString(res.getColumnIndex("question_data"));
            res.close();
            return data;
        } else {
            res.close();
            return null;
        }
    }

    /**
     * The id must be the quizNumber row key, not the question_id given to insertQuestion. An id
     * that matches no row changes nothing.
     */
    public void updateQuestionStatus(Integer id, String status, String ansrId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        contentValues.put("answer", ansrId);
        db.update(EXAMS_TABLE_NAME, contentValues, "quizNumber = ? ", new String[]{Integer.toString(id)});
        System.out.println("updateQuestionStatus  id " + id + "  status " + status);
    }


    /**
     * On an empty table moveToFirst leaves the cursor after the end, so the loop is skipped and an
     * empty list is returned. question_id is stored as text and read back as an int.
     */
    public ArrayList<QuestionNumber> getAllQuestionsStatus() {
        ArrayList<QuestionNumber> array_list = new ArrayList<QuestionNumber>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery("select * from exams", null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            array_list.add(new QuestionNumber(res.getInt(res.getColumnIndex("question_id")), res.getString(res.getColumnIndex(EXAMS_COLUMN_STATUS)), res.getString(res.getColumnIndex(EXAMS_ANSWER)),res.getString(res.getColumnIndex(EXAMS_ID))));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    /**
     * status is a text column. SQLite compares the literal 2 as the text "2", so this counts rows
     * saved with status "2", which the note in insertQuestion calls answered.
     */
    public int getAttemptCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from exams where status=2", null);
        res.moveToFirst();
        int count = res.getCount();
        res.close();
        return count;
    }

    /**
     * Returns one entry per row, so an exam id shared by several questions appears that many
     * times. Rows with a null examid are skipped.
     */
    public ArrayList<String> getExamIds() {

        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery("select * from exams", null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            if ((res.getString(res.getColumnIndex(EXAMS_ID))) != null) {
                arrayList.add(res.getString(res.getColumnIndex(EXAMS_ID)));
            }
            res.moveToNext();
        }
        res.close();
        return arrayList;
    }

    /**
     * Lists every table name except android_metadata in name order, then prints the list. It drops
     * no tables and returns nothing.
     */
    public void getAllTablesDelete() {

        ArrayList<String> tableList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master " +
                "WHERE type='table' AND name!='android_metadata' order by name", null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                tableList.add(cursor.getString(cursor.getColumnIndex("name")));
                cursor.moveToNext();
            }
        }
        System.out.println("TABLES EXISSTS " + tableList.toString());

    }

}
