/*
 * Lists the chapters of one subject with a title search. The Subject extra titles the toolbar, and
 * the saved student supplies the grouping ids sent with the subject id to getChapter. Entries of
 * "chapter_data" become Chapter objects through Jackson. They fill a ChapterAdapter that is kept
 * in chapterAdapter so the search box can filter it. An unsuccessful or empty reply shows
 * tvNodata.
 */
package com.app.e_learning.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.adapters.ChapterAdapter;
import com.app.e_learning.model.Chapter;
import com.app.e_learning.model.Student;
import com.app.e_learning.model.Subject;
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
 * Lists the chapters of the subject passed as the "subject" extra; the search box filters them by
 * title.
 */
public class ChapterListActivity extends AppCompatActivity {

    RecyclerView rcvChapter;
    TextView tvNodata;
    EditText etSearch;
    /**
     * This stays null until a load returns at least one chapter, and the TextWatcher checks it
     * before filtering.
     */
    ChapterAdapter chapterAdapter;
    ArrayList<Chapter> chapterArrayList;
    private Subject subject;
    private Student student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        // The subject is read first because the toolbar title comes from it.
        subject = (Subject) getIntent().getSerializableExtra("subject");
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle(subject.getSubject_name());
        setSupportActionBar(toolbar);
        student = CommonMethods.getSavedObjectFromPreference(getApplicationContext(), "Prefs", "studentData", Student.class);
        rcvChapter = findViewById(R.id.rcvChapter);
        tvNodata = findViewById(R.id.tvNodata);
        etSearch = findViewById(R.id.etSearch);
        rcvChapter.setLayoutManager(new LinearLayoutManager(ChapterListActivity.this, RecyclerView.VERTICAL, false));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs only once the list has loaded; the adapter's filter decides how
                // the text is matched.
                if (chapterAdapter != null)
                    chapterAdapter.getFilter().filter(s);
            }
        });
        getChapters();
        CommonMethods.logEvents(getApplicationContext(), "chapters", "ChapterListActivity");
    }

    private void getChapters() {
        HashMap<String, String> params = new HashMap<>();
        params.put("subject_id", subject.getId());
        params.put("class_id", student.getClass_courseid());
        params.put("mediumid", student.getMediumid());
        params.put("department_id", student.getDepartment_id());
        params.put("school_collegeid", student.getSchool_collegeid());
        params.put("institute_typeid", student.getInstitute_typeid());
        params.put("division_id", student.getDivisionid());
        params.put("student_id", student.getId());
        // A new list on each load keeps earlier results from being appended.
        chapterArrayList = new ArrayList<>();
        if (!isFinishing())
            CommonMethods.showProgress(ChapterListActivity.this);
        RetrofitApiService retrofitApiService = new RetrofitApiService(new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject jsonObject, String apiType) {
                System.out.println("CHAPTERS response  >>> " + jsonObject);
                try {
                    // The reply counts as content only when "success" reads "1" and "chapter_data"
                    // has entries; a missing key throws and is caught below.
                    if (jsonObject.getString("success").equalsIgnoreCase("1")
                            && jsonObject.getJSONArray("chapter_data").length() > 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("chapter_data");
                        ObjectMapper objectMapper = new ObjectMapper();
                        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            chapterArrayList.add(objectMapper.readValue(String.valueOf(jsonArray.getJSONObject(i)), Chapter.class));
                        }
                        // Keeping the adapter in the field lets the search box reach its filter.
                        chapterAdapter = new ChapterAdapter(getApplicationContext(), chapterArrayList);
                        rcvChapter.setAdapter(chapterAdapter);
                        tvNodata.setVisibility(View.INVISIBLE);
                    } else {
                        tvNodata.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                // The progress is hidden even when parsing failed.
                if (!isFinishing())
                    CommonMethods.hideProgress();
            }

            @Override
            public void onError(ErrorObject errorObject) {
                if (!isFinishing()) {
                    CommonMethods.hideProgress();
                    CommonMethods.showAlert(ChapterListActivity.this, "Error occurred", "Please try later");
                }
            }

            @Override
            public void onError(String message) {
                onError(new ErrorObject("Error occurred", message));
            }

            @Override
            public void enableLoadMore(String pageno, boolean hasNextPage) {

            }
        });
        retrofitApiService.getChapter(params);
    }
}
