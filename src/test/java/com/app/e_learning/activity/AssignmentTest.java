/*
 * Covers the signed-in student's assignment list and the details screen its rows open. The @Before
 * method builds the list with the student as an intent extra. open() clicks a row and builds the
 * details activity from the intent that the click started. The tests check each row's status and
 * marks, the comment and resubmission flow, and where an assignment's document is downloaded.
 */
package com.app.e_learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.Stub;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssignmentTest {
    AssignmentActivity assignments;
    RecyclerView list;

    @Before
    public void openAssignments() {
        Intent intent = new Intent().putExtra("student", Stub.signIn());
        assignments = Robolectric.buildActivity(AssignmentActivity.class, intent).setup().get();
        list = assignments.findViewById(R.id.rcvAsignment);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the details of the list's row. */
    private AssignmentDetailsActivity open(int row) {
        Stub.row(list, row).performClick();
        // getNextStartedActivity also removes the intent, so each open() call sees only the intent
        // its own click started.
        Intent intent = shadowOf(assignments).getNextStartedActivity();
        return Robolectric.buildActivity(AssignmentDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheClassAssignmentsByStartDateWithStatusAndMarks() {
        // Rows 0 to 3 hold a completed, a submitted, a resubmit and a new assignment, and the
        // other tests reach them by these positions.
        View completed = Stub.row(list, 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Geometry test", text(completed, R.id.tvAsignement));
        assertEquals("Assignment completed", text(completed, R.id.tvStatus));
        // Marks read as obtained then total, here 18 of 20, with a space after the slash.
        assertEquals("Marks 18/ 20", text(completed, R.id.tvMarks));
        assertEquals("Assignment Submitted", text(Stub.row(list, 1), R.id.tvStatus));
        assertEquals("Assignment Resubmit", text(Stub.row(list, 2), R.id.tvStatus));
        assertEquals("New Assignment", text(Stub.row(list, 3), R.id.tvStatus));

        // Clicking a completed row must show its status as a toast.
        completed.performClick();
        assertEquals("Assignment completed", ShadowToast.getTextOfLatestToast());

        // Rebinding the completed row's holder with the submitted assignment at position 1 checks
        // that the adapter hides the marks again. A recycled view must never keep marks from its
        // previous row.
        RecyclerView.ViewHolder recycled = list.getChildViewHolder(completed);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(recycled, 1);
        assertEquals(View.GONE, completed.findViewById(R.id.tvMarks).getVisibility());
    }

    @Test
    public void resubmitShowsCommentsTakesACommentAndASubmission() throws Exception {
        // Row 2 is the resubmit assignment. Its details show the teacher's comment and keep the
        // submission form visible.
        AssignmentDetailsActivity details = open(2);
        RecyclerView comments = details.findViewById(R.id.rcvComments);
        assertEquals("Please add examples and submit again", text(Stub.row(comments, 0), R.id.teacher_message_body));
        assertEquals(View.VISIBLE, details.findViewById(R.id.submitLayout).getVisibility());

        ((EditText) details.findViewById(R.id.etComment)).setText("Done, thanks");
        // Sending the comment must append it as the second row of the comment list.
        details.findViewById(R.id.btnSend).performClick();
        assertEquals("Done, thanks", text(Stub.row(comments, 1), R.id.tvComent));

        // Submitting before any file is chosen must stop at the "Select file" dialog.
        details.findViewById(R.id.btnSubmit).performClick();
        Stub.dialog("Select file");
        File file = new File(details.getCacheDir(), "essay2.txt");
        Files.write(file.toPath(), "Newton's laws with examples".getBytes());
        details.findViewById(R.id.btnChoose).performClick();
        // The chooser's intent is answered with RESULT_OK and a file URI, as a picker would return
        // them.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ((EditText) details.findViewById(R.id.etDescription)).setText("Second draft");
        details.findViewById(R.id.btnSubmit).performClick();
        // The form hides once the submission succeeds. The submission text must end with the
        // description followed by the file name in parentheses.
        Stub.waitFor(() -> details.findViewById(R.id.submitLayout).getVisibility() == View.GONE);
        assertTrue(((TextView) details.findViewById(R.id.tvSubmission)).getText().toString().endsWith("Second draft (essay2.txt)"));
    }

    @Test
    public void downloadsTheAssignmentDocumentIntoDownloads() {
        // Row 3 is the new assignment. Its document is requested from the server's documents path
        // and saved under an Assignments folder.
        AssignmentDetailsActivity details = open(3);
        details.findViewById(R.id.btnDownload).performClick();
        DownloadManager manager = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertTrue(request.getUri().toString().endsWith("/admin/public/documents/worksheet1.pdf"));
        assertTrue(request.getDestination().toString().endsWith("/Assignments/worksheet1.pdf"));
    }
}
