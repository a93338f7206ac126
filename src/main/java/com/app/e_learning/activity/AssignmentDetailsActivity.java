/*
 * Shows one assignment and lets the student answer it. The Assignment comes from the intent and
 * the student from the "Prefs" preferences. onCreate fills the header and then calls
 * getAssignmentDetail, whose reply decides whether the submit form shows and fills the comment
 * list. A picked file's Uri waits in contentUri until submitAssignment reads it whole into a
 * multipart form. A sent comment or a successful submission loads the details again, so the screen
 * always reflects the server's latest state. Each server call shows the shared progress dialog,
 * and the Response callback hides it.
 */
package com.app.e_learning.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.adapters.CommentAdapter;
import com.app.e_learning.model.Assignment;
import com.app.e_learning.model.Comment;
import com.app.e_learning.model.Data;
import com.app.e_learning.model.Student;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;
import com.app.e_learning.utils.CommonMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One assignment from the "assignment" extra: its details and document, the student's submission
 * and the comment thread. While the status is 0 (new) or 2 (resubmit) the student can submit a
 * description with a picked file.
 */
public class AssignmentDetailsActivity extends AppCompatActivity {

    TextView tvTitle, tvDescription, tvDate, tvMarks, tvSubmission, tvFile;
    EditText etDescription, etComment;
    Button btnDownload, btnChoose, btnSubmit, btnSend;
    LinearLayout submitLayout;
    RecyclerView rcvComments;
    /**
     * Set by onActivityResult after a pick with request code 100. Null means no file is chosen,
     * and submitAssignment then only shows an alert; it is reset to null after a successful
     * submission.
     */
    Uri contentUri;
    private Assignment assignment;
    private Student student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_details);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("Assignment");
        setSupportActionBar(toolbar);
        assignment = (Assignment) getIntent().getSerializableExtra("assignment");
        // The student is the JSON kept under "studentData" in "Prefs"; its id goes into every
        // request and into CommentAdapter.
        student = CommonMethods.getSavedObjectFromPreference(getApplicationContext(), "Prefs", "studentData", Student.class);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        tvDate = findViewById(R.id.tvDate);
        tvMarks = findViewById(R.id.tvMarks);
        tvSubmission = findViewById(R.id.tvSubmission);
        tvFile = findViewById(R.id.tvFile);
        etDescription = findViewById(R.id.etDescription);
        etComment = findViewById(R.id.etComment);
        btnDownload = findViewById(R.id.btnDownload);
        btnChoose = findViewById(R.id.btnChoose);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSend = findViewById(R.id.btnSend);
        submitLayout = findViewById(R.id.submitLayout);
        rcvComments = findViewById(R.id.rcvComments);
        rcvComments.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        tvTitle.setText(assignment.getTitle());
        tvDescription.setText(assignment.getDescription());
        tvDate.setText(assignment.getStart_date() + " to " + assignment.getEnd_date());
        tvMarks.setText("Marks " + assignment.getMarks());
        // A null or empty document name hides the download button, because downloadFile uses that
        // name as both the notification title and the saved file name.
        if (assignment.getDocument() == null || assignment.getDocument().isEmpty()) {
            btnDownload.setVisibility(View.GONE);
        }
        btnDownload.setOnClickListener(v -> downloadFile());
        btnChoose.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, 100);
        });
        btnSubmit.setOnClickListener(v -> submitAssignment());
        btnSend.setOnClickListener(v -> sendComment());
        // The details are loaded last, after all listeners are set, so the form's visibility and
        // the comments follow the server's reply rather than the extra alone.
        getAssignmentDetail();
    }

    private void getAssignmentDetail() {
        if (!isFinishing())
            CommonMethods.showProgress(AssignmentDetailsActivity.this);
        new RetrofitApiService(new Response() {
            @Override
            public void onSuccess(JSONObject jsonObject, String apiType) {
                System.out.println("ASSIGNMENT DETAIL " + jsonObject);
                try {
                    // The status starts from the assignment passed in, and a "submission" object
                    // in the reply overrides it. For example, passed 0 but submission 1 hides the
                    // form.
                    int status = assignment.getAssignment_status();
                    if (jsonObject.has("submission")) {
                        Data data = new Gson().fromJson(jsonObject.getJSONObject("submission").toString(), Data.class);
                        status = data.assignment_status;
                        // The summary line is written only when the submission has a
                        // document_file.
                        if (data.document_file != null)
                            tvSubmission.setText("Submitted " + data.updated_at + ": " + data.student_description + " (" + data.document_file + ")");
                    }
                    // Status 0 or 2 shows the form; any other value hides it.
                    submitLayout.setVisibility(status == 0 || status == 2 ? View.VISIBLE : View.GONE);
                    // A missing "comment_data" throws JSONException, which skips the adapter, but
                    // super.onSuccess below still hides the progress.
                    ArrayList<Comment> comments = new Gson().fromJson(jsonObject.getJSONArray("comment_data").toString(), new TypeToken<ArrayList<Comment>>() {
                    }.getType());
                    // Each load builds a new adapter, which replaces the previous list.
                    rcvComments.setAdapter(new CommentAdapter(getApplicationContext(), comments, student.getId()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is called after parsing so the progress dialog closes even when parsing
                // failed.
                super.onSuccess(jsonObject, apiType);
            }
        }).getAssignmentDetail(String.valueOf(assignment.getId()), student.getId());
    }

    private void sendComment() {
        // A blank or whitespace-only comment sends nothing; the text that is sent is not trimmed.
        if (etComment.getText().toString().trim().isEmpty())
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("assignment_id", String.valueOf(assignment.getId()));
        params.put("student_id", student.getId());
        params.put("comment_text", etComment.getText().toString());
        CommonMethods.showProgress(AssignmentDetailsActivity.this);
        new RetrofitApiService(new Response() {
            @Override
            public void onSuccess(JSONObject jsonObject, String apiType) {
                super.onSuccess(jsonObject, apiType);
                etComment.setText("");
                // The box is cleared and the details reloaded, so the new comment shows from the
                // server's list.
                getAssignmentDetail();
            }
        }).sendComment(params);
    }

    private void submitAssignment() {
        if (contentUri == null) {
            CommonMethods.showAlert(AssignmentDetailsActivity.this, "Select file", "Please choose the file to submit");
            return;
        }
        try {
            // The whole file is read into memory before the request is built. A failing
            // openInputStream lands in the IOException handler, and no request is sent.
            byte[] file = Okio.buffer(Okio.source(getContentResolver().openInputStream(contentUri))).readByteArray();
            // The resolver may not know the type; null falls back to application/octet-stream
            // below.
            String type = getContentResolver().getType(contentUri);
            // The file part is named with the Uri's last path segment, which is the same text
            // tvFile shows.
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("assignment_id", String.valueOf(assignment.getId()))
                    .addFormDataPart("student_id", student.getId())
                    .addFormDataPart("student_description", etDescription.getText().toString())
                    .addFormDataPart("document_file", contentUri.getLastPathSegment(),
                            RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file))
                    .build();
            CommonMethods.showProgress(AssignmentDetailsActivity.this);
            new RetrofitApiService(new Response() {
                @Override
                public void onSuccess(JSONObject jsonObject, String apiType) {
                    super.onSuccess(jsonObject, apiType);
                    CommonMethods.showAlert(AssignmentDetailsActivity.this, "Assignment", jsonObject.optString("message"));
                    // Clearing the pick means a further submission needs a new file.
                    contentUri = null;
                    tvFile.setText("");
                    getAssignmentDetail();
                }
            }).submitAssignment(body);
        } catch (IOException e) {
            e.printStackTrace();
            CommonMethods.showAlert(AssignmentDetailsActivity.this, "Unable to read", "File not available");
        }
    }

    /**
     * Downloads the assignment's document into Downloads/Assignments.
     */
    private void downloadFile() {
        // document_path is the download address; document is the file name, placed under the
        // Assignments folder of Downloads.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(assignment.getDocument_path()));
        request.setTitle(assignment.getDocument());
        // The notification shows while downloading and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/Assignments/" + assignment.getDocument());
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once, so the alert only reports that the download started.
        manager.enqueue(request);
        CommonMethods.showAlert(AssignmentDetailsActivity.this, "Download", "File download started");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picks started by btnChoose with RESULT_OK count; a cancelled pick leaves the
        // earlier contentUri in place.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            contentUri = data.getData();
            tvFile.setText(contentUri.getLastPathSegment());
        }
    }

    /**
     * Hides the progress after each reply and shows an alert on an error.
     */
    private class Response implements RetrofitApiService.ResponseService {
        @Override
        public void onSuccess(JSONObject jsonObject, String apiType) {
            // The isFinishing check avoids touching dialogs of a closing activity.
            if (!isFinishing())
                CommonMethods.hideProgress();
        }

        @Override
        public void onError(String error) {
            // Text errors are wrapped so both error kinds share one alert; the alert shows fixed
            // text, not the message.
            onError(new ErrorObject("Error", error));
        }

        @Override
        public void onError(ErrorObject errorObject) {
            if (!isFinishing()) {
                CommonMethods.hideProgress();
                CommonMethods.showAlert(AssignmentDetailsActivity.this, "Error occurred", "Please try later");
            }
        }

        @Override
        public void enableLoadMore(String id, boolean val) {

        }
    }
}
