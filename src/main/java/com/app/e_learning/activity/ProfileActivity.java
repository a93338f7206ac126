/*
 * Shows the profile of the student passed in the launching intent's "student" extra. init binds
 * the views and fetches the profile once, and the update button repeats that fetch; each fetch
 * sends the student's id and mobile number and fills the text views from the response's
 * student_data object. Logout, after confirmation, empties the USER and Prefs preferences that
 * LoginActivity writes and restarts LoginActivity in a new task.
 */
package com.app.e_learning.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.e_learning.R;
import com.app.e_learning.model.Student;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;
import com.app.e_learning.utils.CommonMethods;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    private EditText et_name, et_school, et_emergancy_number,et_emergancy_name;
    Button btnLogout, btnUpdate;
    ImageButton ivBack;
    TextView tvName, tvSchool, tvMobile, tvEmail, tv_school, tv_class, tv_division, tv_medium, tv_dept;
    private Student student;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Intent i = getIntent();
        // getProfile dereferences student straight away, so the extra has to be present when the
        // activity starts.
        student = (Student)i.getSerializableExtra("student");
        init();
    }

    private void init() {
        tv_school = findViewById(R.id.tv_school);
        tv_class = findViewById(R.id.tv_class);
        tv_division = findViewById(R.id.tv_division);
        tv_medium = findViewById(R.id.tv_medium);
        tv_dept = findViewById(R.id.tv_dept);
        ivBack = findViewById(R.id.ivBack);
        tvMobile = findViewById(R.id.tvMobile);
        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        btnUpdate = findViewById(R.id.btnUpdate);
        btnLogout = findViewById(R.id.btnLogout);

        // The fetch starts before the button listeners are set; both it and the update button run
        // the same request.
        getProfile();
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProfile();
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(ProfileActivity.this, "Logout", "Do you really want to logout ?");
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CommonMethods.logEvents(getApplicationContext(),"view_profile","ProfileScreen");
    }

    /**
     * Each call builds a fresh request from the student received at creation, so a refresh cannot
     * pick up a changed id or number.
     */
    private void getProfile() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", student.getId());
        params.put("mobileno", student.getMobileno());
        // The progress dialog is only shown while the activity is alive; every callback hides it
        // under the same check.
        if (!isFinishing())
            CommonMethods.showProgress(ProfileActivity.this);

        RetrofitApiService apiService = new RetrofitApiService(new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject jsonObject, String fileName) {
                System.out.println("Profile response >> " + jsonObject);
                try {
                    JSONObject objCourse = jsonObject.getJSONObject("student_data");

                    // getString turns a JSON null into the text null, so in that case the email
                    // view keeps its previous text.
                    if (!objCourse.getString("emailid").equals("null")) {
                        tvEmail.setText(objCourse.get("emailid").toString());

                    }
                    tvName.setText(objCourse.get("fullname").toString());
                    tvMobile.setText("Phone No: " + objCourse.get("mobileno").toString());

                    // Html.fromHtml renders the label in bold while the value follows as plain
                    // text; the other four rows use the same pattern.
                    String schoolStr = "<b>School : </b>  " + objCourse.get("school_name").toString();
                    tv_school.setText(Html.fromHtml(schoolStr));

                    String classStr = "<b>Class : </b>" + objCourse.get("class_title").toString();
                    tv_class.setText(Html.fromHtml(classStr));

                    String deptStr = "<b>Department : </b> " + objCourse.get("department").toString();
                    tv_dept.setText(Html.fromHtml(deptStr));

                    String divStr = "<b>Division : </b> " + objCourse.get("division").toString();
                    tv_division.setText(Html.fromHtml(divStr));

                    String mediumStr = "<b>Medium : </b> " + objCourse.get("medium").toString();
                    tv_medium.setText(Html.fromHtml(mediumStr));
                    // If a field is missing, JSONException skips the remaining rows, leaving the
                    // views set before it filled and the rest unchanged, and the catch hides the
                    // progress instead.
                    if (!isFinishing())
                        CommonMethods.hideProgress();

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!isFinishing())
                        CommonMethods.hideProgress();
                }
            }

            @Override
            public void onError(ErrorObject errorObject) {
                System.out.println("Profile errorObject >> " + errorObject.getMessage());
                if (!isFinishing())
                    CommonMethods.hideProgress();
            }

            @Override
            public void onError(String s) {
                if (!isFinishing())
                    CommonMethods.hideProgress();
            }

            @Override
            public void enableLoadMore(String url, boolean isSearch) {

            }
        });

        apiService.getProfile(params);
    }

    /**
     * Yes clears USER, where LoginActivity keeps the username and password, and Prefs, where it
     * keeps the saved student, then starts LoginActivity in a cleared task and finishes this
     * screen; No only closes the dialog.
     */
    void showAlert(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SharedPreferences.Editor editor = getSharedPreferences("USER", MODE_PRIVATE).edit();
                        editor.clear();
                        editor.apply();
                        SharedPreferences.Editor edit = getSharedPreferences("Prefs", MODE_PRIVATE).edit();
                        edit.clear();
                        edit.apply();
                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle(title);
        alert.show();
    }
}
