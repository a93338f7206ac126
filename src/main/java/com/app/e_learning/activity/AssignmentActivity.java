/*
 * Lists the student's assignments in order of start date. onCreate takes the Student from the
 * launching intent's "student" extra and requests assignments only when that extra is present.
 * getAssignments sends the student's institute, class, division and student ids. It maps each JSON
 * entry to an Assignment with a full document URL, sorts the list with SortByDate and shows it
 * through AssignmentAdapter, or shows the empty-data text when there is nothing to list. Each
 * parse failure goes to onError(String), which hides the progress and shows a retry alert.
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
import com.app.e_learning.adapters.AssignmentAdapter;
import com.app.e_learning.model.Assignment;
import com.app.e_learning.model.Student;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;
import com.app.e_learning.utils.CommonMethods;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentActivity extends AppCompatActivity {

    AssignmentAdapter assignmentAdapter;
    RecyclerView rcvAsignment;
    ArrayList<Assignment> assignmentArrayList;
    TextView tvNodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_main);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("Assignments");
        setSupportActionBar(toolbar);
        rcvAsignment = findViewById(R.id.rcvAsignment);
        tvNodata = findViewById(R.id.tvNodata);
        rcvAsignment.setLayoutManager(new LinearLayoutManager(AssignmentActivity.this, RecyclerView.VERTICAL, false));
        // The launcher must put a Serializable Student under "student"; without it no request is
        // made and no progress dialog is shown.
        student = (Student) getIntent().getSerializableExtra("student");
        if (student != null)
            getAssignments();
        CommonMethods.logEvents(getApplicationContext(),"assignments","AssignmentActivity");
    }

    private Student student;

    private void getAssignments() {
        HashMap<String, String> params = new HashMap<>();
        params.put("institute_typeid", student.getInstitute_typeid());
        params.put("school_collegeid", student.getSchool_collegeid());
        params.put("department_id", student.getDepartment_id());
        params.put("mediumid", student.getMediumid());
        params.put("class_id", student.getClass_courseid());
        params.put("division_id", student.getDivisionid());
        params.put("student_id", student.getId());
        // A fresh list for each request, so repeated calls never mix results from different
        // responses.
        assignmentArrayList = new ArrayList<>();
        if (!isFinishing())
            CommonMethods.showProgress(AssignmentActivity.this);
        RetrofitApiService retrofitApiService = new RetrofitApiService(new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject jsonObject, String apiType) {
                System.out.println("ASIIGNEMENTS response  >>> "+jsonObject);
                try {
                    // Only a success value of "1", in any case, fills the list; any other value
                    // shows the empty-data text and still hides the progress below.
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("assignment_data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                ObjectMapper objectMapper = new ObjectMapper();
                                // Unknown JSON properties are ignored, so extra fields in an entry
                                // do not make readValue throw.
                                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                Assignment assignment = objectMapper.readValue(String.valueOf(jsonObject1), Assignment.class);

                                System.out.println("ASIIGNEMENS status "+assignment.assignment_status);

                                // The assignment is added before its document path is set; the
                                // list holds the same object, so it still sees the path set below.
                                assignmentArrayList.add(assignment);
                                // The base URL comes from the top-level "contnet_urls" object;
                                // base "B" and document "h.pdf" give the path "B/h.pdf".
                                JSONObject urls =  jsonObject.getJSONObject("contnet_urls");
                                assignment.setDocument_path(urls.getString("document_path")+"/"+assignment.getDocument());

                                System.out.println("DOC PATH IS  "+ assignment.getDocument_path()+"/"+assignment.getDocument());
                            }

                            // Sorted in place before the adapter is built, so rows run from the
                            // earliest start date to the latest.
                            Collections.sort(assignmentArrayList, new SortByDate());

                            assignmentAdapter = new AssignmentAdapter(getApplicationContext(), assignmentArrayList);

                                    rcvAsignment.setAdapter(assignmentAdapter);
                            tvNodata.setVisibility(View.INVISIBLE);

                            System.out.println("INTO THE IF");
                        } else {
                            System.out.println("INTO THE ELSE");

                            tvNodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvNodata.setVisibility(View.VISIBLE);
                    }
                    // This is reached only when no exception was thrown above; each catch takes the
                    // error path instead.
                    if (!isFinishing())
                        CommonMethods.hideProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Calls this listener's own onError(String), so a parse failure ends with the
                    // same alert as a failed request.
                    onError(e.getMessage());
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    onError(e.getMessage());
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                    onError(e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e.getMessage());
                }

            }

            @Override
            public void onError(ErrorObject errorObject) {
                // The isFinishing check skips the dialog calls once the activity is closing.
                if (!isFinishing()) {
                    CommonMethods.hideProgress();
                    CommonMethods.showAlert(AssignmentActivity.this, "Error occurred", "Please try later");
                }
            }

            @Override
            public void onError(String message) {
                if (!isFinishing()) {
                    CommonMethods.hideProgress();
                    CommonMethods.showAlert(AssignmentActivity.this, "Error occurred", "Please try later");
                }

            }

            @Override
            public void enableLoadMore(String pageno, boolean hasNextPage) {

            }
        });
        retrofitApiService.fetchAssignment(params);
    }


    /**
     * Orders assignments ascending by start_date, using that field's own compareTo; a null
     * start_date on the first argument throws NullPointerException during the sort.
     */
    static class SortByDate implements Comparator<Assignment> {
        @Override
        public int compare(Assignment a, Assignment b) {
            return a.start_date.compareTo(b.start_date);
        }
    }
}
