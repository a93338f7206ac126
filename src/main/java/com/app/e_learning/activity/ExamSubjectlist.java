/*
 * Lists the saved student's exam subjects and lets the student start an online exam for one of
 * them. onCreate loads the student from preferences and calls fetchAllSubjects, which posts the
 * student's ids and fills the recycler view from the reply. Tapping a subject calls
 * startOnlineExams, which fills the attempt fields (attempt_id, is_attempted, end_time,
 * time_limit, timeCheck) from a second reply and loads the exam rules into the web view. The
 * accept button listener set on that tap reads those fields later, so it acts on the latest reply.
 * The list view and the rules view swap visibility, and the back button and the exam alerts switch
 * back to the list.
 */
package com.app.e_learning.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.adapters.ExamSchedule;
import com.app.e_learning.adapters.ExamSubjectsAdapter;
import com.app.e_learning.model.Student;
import com.app.e_learning.model.Subject;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;
import com.app.e_learning.quiz.QuizActivity;
import com.app.e_learning.utils.CommonMethods;
import com.app.e_learning.utils.DatabaseHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamSubjectlist extends AppCompatActivity {
    ExamSubjectsAdapter examSubjectsAdapter;
    Button btnAccept;
    ArrayList<String> examIdList;
    /**
     * Read from the "is_attemped" key of the start-exam reply; "0" lets the accept button open the
     * quiz, and any other value shows the already-attempted alert.
     */
    String is_attempted;
    private Student student;
    WebView webView;
    /**
     * End time parsed with Long.parseLong from the first schedule entry's end_time string and
     * passed unchanged to QuizActivity.
     */
    long end_time;
    /**
     * Attempt id from the start-exam reply; it is passed to the quiz and is also used to build the
     * database file name.
     */
    String attempt_id;
    RecyclerView rcvSubject;
    TextView tvNodata;
    /**
     * Exam window code from exam_ok_time: "0" means over, "1" means open and "2" means not
     * started. While it is null, a tap on accept does nothing.
     */
    String timeCheck;
    /**
     * Time limit kept as the server string and passed to QuizActivity without parsing.
     */
    String time_limit;
    DatabaseHelper databaseHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_subjects_list);
        CommonMethods.logEvents(getApplicationContext(), "exam_listing", "ExamSubjectlist");
        // fetchAllSubjects reads every id from this object, so a student must already be saved
        // under "Prefs"/"studentData" before this screen opens.
        student = CommonMethods.getSavedObjectFromPreference(getApplicationContext(), "Prefs", "studentData", Student.class);
        webView=findViewById(R.id.webview);
        btnAccept=findViewById(R.id.btnAccept);
        tvNodata=findViewById(R.id.tvNodata);
        rcvSubject=findViewById(R.id.rcvSubject);
        // A vertical list that does not scroll in reverse; the adapter is attached only after the
        // subject request succeeds.
        rcvSubject.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        fetchAllSubjects();
    }

    private void fetchAllSubjects() {
        // Request body for the subject list, built from the student's institute, school,
        // department, medium, class and own id.
        HashMap<String, String> map = new HashMap<>();
        map.put("institute_typeid", student.getInstitute_typeid());
        map.put("school_collegeid", student.getSchool_collegeid());
        map.put("department_id", student.getDepartment_id());
        map.put("mediumid", student.getMediumid());
        map.put("stud_id", student.getId());
        map.put("class_id", student.getClass_courseid());
        System.out.println("Fetch subjects "+map);
        // A progress dialog is not shown on a finishing activity; each callback below repeats the
        // same guard before hiding it.
        if (!isFinishing())
            CommonMethods.showProgress(ExamSubjectlist.this);
        new RetrofitApiService(new RetrofitApiService.ResponseService() {


            @Override
            public void onSuccess(JSONObject response, String message) {
                try {
                    System.out.println("Exam Data result "+response);
                    // success is compared as a string, ignoring case. Any value other than "1"
                    // shows the no-data text.
                    if (response.getString("success").equalsIgnoreCase("1")) {

                        JSONArray jsonarray = response.getJSONArray("subject_data");
                        // Gson maps subject_data into Subject objects. The click handler captures
                        // this same list, so pos indexes the entry the adapter displays.
                        ArrayList<Subject> subjectsList = new Gson().fromJson(jsonarray.toString(), new TypeToken<List<Subject>>() {
                        }.getType());
                        // getJSONObject throws if valid_exam_date or result_res is missing. The
                        // catch below then hides the progress but sets no adapter and leaves the
                        // no-data text as it was.
                        examSubjectsAdapter = new ExamSubjectsAdapter(getApplicationContext(), subjectsList, new ExamSubjectsAdapter.ClickInterface() {
                            @Override
                            public void startExam(View view, int pos) {
                                // Today is formatted as yyyy-MM-dd with an English locale, so the
                                // equality test below matches only if exam_date uses exactly that
                                // text form.
                                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                // get the current date using Calendar()
                                Calendar calendar = Calendar.getInstance();
                                String todayDate = dateFormat.format(calendar.getTime());
                                // The start request goes out before the date test, so it is sent
                                // even when the alert about exam timing is shown.
                                startOnlineExams(subjectsList.get(pos).getExam_master_id(),student.getId());

                                System.out.println("DATE EXAMS :: " + subjectsList.get(pos).getExam_date());
                                System.out.println("DATE CURRENT :: " + todayDate);
                                // Only a date match shows the rules view. INVISIBLE hides the list
                                // but keeps its layout space.
                                if (todayDate.equals(subjectsList.get(pos).getExam_date())) {
                                    btnAccept.setVisibility(View.VISIBLE);
                                    webView.setVisibility(View.VISIBLE);
                                    rcvSubject.setVisibility(View.INVISIBLE);
                                } else {
                                    CommonMethods.showAlert(ExamSubjectlist.this, "Alert", "Please check Exam timing!!");

                                }

                                    System.out.println("DATE IS  " + todayDate);


                                    // Each tap replaces this listener with one that captures the
                                    // tapped pos. The fields it reads are filled asynchronously by
                                    // startOnlineExams, so a tap before the reply arrives finds
                                    // timeCheck null.
                                    btnAccept.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            System.out.println("TIME CHECK " + timeCheck);

                                            // A null timeCheck means no exam_ok_time has been
                                            // received for the latest tap, so the tap does nothing.
                                            if (timeCheck != null) {
                                                // Codes other than "0", "1" and "2" fall through
                                                // every branch and do nothing.
                                                if (timeCheck.equalsIgnoreCase("0")) {
                                                    if (!isFinishing()) {
                                                        showAlertonExam(ExamSubjectlist.this, "Warning", "Exam over");

                                                    }
                                                } else if (timeCheck.equalsIgnoreCase("1")) {

                                                    // is_attempted is read earlier in the same reply
                                                    // than timeCheck, so it is set whenever timeCheck is
                                                    // non-null.
                                                    if (is_attempted.equals("0")) {
                                                        // The extras carry everything the quiz needs from
                                                        // the start reply: exam id, end time, attempt id,
                                                        // student id, time limit and subject name.
                                                        Intent intent = new Intent(getApplicationContext(), QuizActivity.class);
                                                        intent.putExtra("exam_id", subjectsList.get(pos).getExam_master_id());
                                                        intent.putExtra("end_time", end_time);
                                                        intent.putExtra("attempt_id",attempt_id);
                                                        intent.putExtra("stud_id",student.getId());
                                                        intent.putExtra("time_limit",time_limit);
                                                        intent.putExtra("subject", subjectsList.get(pos).getSubject_name());
                                                        startActivity(intent);
                                                        System.out.println("EXAM MASTER :: " + subjectsList.get(pos).getExam_master_id());
                                                        CommonMethods.logEvents(getApplicationContext(), "start_exam", "ExamSubjectlist");
                                                    }else {

                                                        showAlertonExam(ExamSubjectlist.this,"Alert","You have alredy attempted this exam");

                                                    }
                                                } else if (timeCheck.equalsIgnoreCase("2")) {
                                                    if (!isFinishing())
                                                        showAlertonExam(ExamSubjectlist.this, "Please Try later", "Exam not started yet");
                                                }

                                            }
                                        }
                                    });


                            }
                        },response.getJSONObject("valid_exam_date"),response.getJSONObject("result_res"));
                        // Setting a new adapter replaces the whole list on each successful fetch.
                        rcvSubject.setAdapter(examSubjectsAdapter);
                        if (!isFinishing()) {
                            CommonMethods.hideProgress();
                        }
                        tvNodata.setVisibility(View.INVISIBLE);
                    } else {

                        if (!isFinishing()) {
                            CommonMethods.hideProgress();
                        }
                        // A non-"1" success shows the no-data text but leaves any earlier adapter
                        // in place.
                        tvNodata.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        CommonMethods.hideProgress();
                    }
                }
            }

            @Override
            public void onError(ErrorObject errorResponse) {
                if (!isFinishing()) {
                    CommonMethods.hideProgress();
                    // Both error callbacks show an alert whose OK button closes this screen,
                    // because the list cannot be shown without data.
                    showAlert(ExamSubjectlist.this, "Exam not loading", "Try again latter");
                }
            }

            @Override
            public void onError(String message) {
                if (!isFinishing()) {
                    CommonMethods.hideProgress();
                    showAlert(ExamSubjectlist.this, "Exam not loading", "Try again latter");
                }
            }

            @Override
            public void enableLoadMore(String message, boolean isFinish) {

            }
        }).getExamSubjectList(map);

    }

    /**
     * Asks the server to start the exam for one student. It stores the attempt fields read by the
     * accept button and shows the rules in the web view. timeCheck is cleared when the request is
     * sent, so until a full reply arrives, and after an error, the accept button does nothing.
     */
    public void startOnlineExams(String exam_master_id, String stud_id) {

        HashMap<String, String> map = new HashMap<>();
        // The request sends only the exam and student ids. The server answers with the attempt
        // state and the schedule.
        map.put("exam_id", exam_master_id);
        map.put("stud_id", stud_id);
        if (!isFinishing())
            CommonMethods.showProgress(ExamSubjectlist.this);
        System.out.println("START EXAMS "+map.toString());
        timeCheck = null;

        new RetrofitApiService(new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject response, String message) {

                System.out.println("EXAMS RULES " + response);
                try {
                    // On a non-"1" success only the progress is hidden. timeCheck stays null, so
                    // the accept button stays inert.
                    if (response.getString("success").equalsIgnoreCase("1")) {

                        String new_start = response.getString("new_start");
                        String is_started=response.getString("is_started");
                        attempt_id = response.getString("attempt_id");
                        is_attempted=response.getString("is_attemped");
                        // Sets the static database name for this attempt; for example, attempt_id
                        // 42 gives exam_42.db. Code that opens DatabaseHelper afterwards uses this
                        // name.
                        DatabaseHelper.DATABASE_NAME = "exam_" + attempt_id + ".db";
                        JSONArray jsonarray = response.getJSONArray("exam_res");
                        ArrayList<ExamSchedule> examScheduleList = new Gson().fromJson(jsonarray.toString(), new TypeToken<List<ExamSchedule>>() {
                        }.getType());
                        // Only the first exam_res entry is used, so the reply must hold at least
                        // one schedule.
                        System.out.println("EXAMS RULES " + examScheduleList.get(0).getExam_rules());
                        Long date_start = Long.parseLong(examScheduleList.get(0).getStart_time());
                        // end_time is kept for the quiz. The parsed start time is not stored in
                        // any field.
                        Long date_end = Long.parseLong(examScheduleList.get(0).getEnd_time());
                        end_time=date_end;
                        JSONObject validateExam = response.getJSONObject("exam_validate");
                        // getString throws if time_limit is missing, which skips the rest of this
                        // block, so timeCheck stays null.
                        time_limit=validateExam.getString("time_limit");
                        System.out.println("Exam ok tim " + validateExam.getString("exam_ok_time"));
                        System.out.println("EXAM VALIDATE  " + validateExam);
                        // The rules arrive as HTML text and are loaded with a null base URL and
                        // UTF-8 encoding.
                        webView.loadDataWithBaseURL(null,examScheduleList.get(0).getExam_rules(), "text/html", "utf-8", null);

                        // If exam_ok_time is absent, timeCheck stays null.
                        if (validateExam.has("exam_ok_time"))
                            timeCheck = validateExam.getString("exam_ok_time");
                        if (!isFinishing()) {
                            CommonMethods.hideProgress();
                        }
                    } else {
                        if (!isFinishing()) {
                            CommonMethods.hideProgress();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        CommonMethods.hideProgress();
                    }
                }
            }

            @Override
            public void onError(ErrorObject errorResponse) {

                // Unlike the subject fetch, a failed start request only hides the progress and
                // does not close the screen; the accept button stays inert because timeCheck is
                // still null.
                if (!isFinishing()) {
                    CommonMethods.hideProgress();
                }

            }

            @Override
            public void onError(String message) {
                if (!isFinishing()) {
                    CommonMethods.hideProgress();
                }
            }

            @Override
            public void enableLoadMore(String message, boolean isFinish) {

            }
        }).startExam(map);

    }

    /**
     * Shows a non-cancellable alert whose OK closes this activity. The dialog is shown only if the
     * activity is not finishing.
     */
    private void showAlert(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        ExamSubjectlist.this.finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle(title);

        if (!activity.isFinishing()) {
            alert.show();

        }
    }
    /**
     * Same dialog as showAlert, but OK switches back from the rules view to the subject list
     * instead of closing the screen.
     */
    private void showAlertonExam(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        btnAccept.setVisibility(View.INVISIBLE);
                        webView.setVisibility(View.INVISIBLE);
                        rcvSubject.setVisibility(View.VISIBLE);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle(title);

        if (!activity.isFinishing()) {
            alert.show();

        }
    }

    /**
     * The accept button's visibility serves as the marker for the rules view, because every path
     * that shows the web view also shows this button.
     */
    @Override
    public void onBackPressed() {
        // Leave the exam rules view first, before closing the screen
        if (btnAccept.getVisibility()==View.VISIBLE){
            btnAccept.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.INVISIBLE);
            rcvSubject.setVisibility(View.VISIBLE);
        }else {
            super.onBackPressed();
        }
    }
}
