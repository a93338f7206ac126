/*
 * Lists the classes released to a student. The Student arrives as the "student" extra, and
 * getClasses sends its id and six grouping ids to getCalendar. Each entry of the reply's
 * "calender" array becomes a ClassDetails through Jackson, and the list goes into a ClassAdapter.
 * An unsuccessful or empty reply shows tvNodata instead. Every success or error closes the
 * progress dialog opened before the call.
 */
package com.app.e_learning.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.adapters.ClassAdapter;
import com.app.e_learning.model.ClassDetails;
import com.app.e_learning.model.Student;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;
import com.app.e_learning.utils.CommonMethods;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the classes released to the student passed as the "student" extra.
 */
public class CalendarActivity extends AppCompatActivity {

    RecyclerView rcvClass;
    TextView tvNodata;
    /**
     * A new list is created on each getClasses call, so reloading never appends to old entries.
     */
    ArrayList<ClassDetails> classDetailsArrayList;
    private Student student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("Calendar");
        setSupportActionBar(toolbar);
        rcvClass = findViewById(R.id.rcvClass);
        tvNodata = findViewById(R.id.tvNodata);
        rcvClass.setLayoutManager(new LinearLayoutManager(CalendarActivity.this, RecyclerView.VERTICAL, false));
        // Unlike the other screens, this one takes the student from the intent, not from the
        // preferences.
        student = (Student) getIntent().getSerializableExtra("student");
        getClasses();
        CommonMethods.logEvents(getApplicationContext(), "calendar", "CalendarActivity");
    }

    private void getClasses() {
        HashMap<String, String> params = new HashMap<>();
        params.put("student_id", student.getId());
        params.put("institute_typeid", student.getInstitute_typeid());
        params.put("school_collegeid", student.getSchool_collegeid());
        params.put("department_id", student.getDepartment_id());
        params.put("mediumid", student.getMediumid());
        // The server's class_id is the student's class_courseid.
        params.put("class_id", student.getClass_courseid());
        params.put("division_id", student.getDivisionid());
        classDetailsArrayList = new ArrayList<>();
        if (!isFinishing())
            CommonMethods.showProgress(CalendarActivity.this);
        RetrofitApiService retrofitApiService = new RetrofitApiService(new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject jsonObject, String apiType) {
                System.out.println("CALENDAR response  >>> " + jsonObject);
                try {
                    // getString returns the value as text, so both "1" and a number 1 pass. A
                    // missing "success" or "calender" throws JSONException, which is caught below.
                    if (jsonObject.getString("success").equalsIgnoreCase("1")
                            && jsonObject.getJSONArray("calender").length() > 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("calender");
                        ObjectMapper objectMapper = new ObjectMapper();
                        // Fields of an entry that ClassDetails lacks are skipped instead of
                        // failing the whole list.
                        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            classDetailsArrayList.add(objectMapper.readValue(String.valueOf(jsonArray.getJSONObject(i)), ClassDetails.class));
                        }
                        rcvClass.setAdapter(new ClassAdapter(classDetailsArrayList, getApplicationContext()));
                        // INVISIBLE hides the message but keeps the space it takes in the layout.
                        tvNodata.setVisibility(View.INVISIBLE);
                    } else {
                        tvNodata.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                // The progress is closed outside the try, so it also closes after a parse error.
                if (!isFinishing())
                    CommonMethods.hideProgress();
            }

            @Override
            public void onError(ErrorObject errorObject) {
                if (!isFinishing()) {
                    CommonMethods.hideProgress();
                    CommonMethods.showAlert(CalendarActivity.this, "Error occurred", "Please try later");
                }
            }

            @Override
            public void onError(String message) {
                // A text error is wrapped so it reaches the same alert.
                onError(new ErrorObject("Error occurred", message));
            }

            @Override
            public void enableLoadMore(String pageno, boolean hasNextPage) {

            }
        });
        retrofitApiService.getCalendar(params);
    }
}
