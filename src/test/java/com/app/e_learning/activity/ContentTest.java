/*
 * Covers the class calendar and the content player it opens. Each calendar row starts
 * VideoViewActivity with that chapter's content. The player shows an mp4 in its video view and a
 * YouTube link as HTML in a WebView, and hands a pdf to an outside viewer. Video and YouTube
 * playback must be reported to the stub server as attendance.
 */
package com.app.e_learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.Stub;
import com.app.e_learning.model.Student;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    CalendarActivity calendar;
    RecyclerView classes;

    @Before
    public void openCalendar() {
        // Gives every media source a 60000 ms duration and no preparation delay, so the shadow
        // media player can prepare the mp4 chapter.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Student student = Stub.signIn();
        calendar = Robolectric.buildActivity(CalendarActivity.class, new Intent().putExtra("student", student)).setup().get();
        classes = calendar.findViewById(R.id.rcvClass);
    }

    /** Opens the chapter of a calendar row, newest first: Motion (drive), Cells (pdf), Geometry (mp4), Algebra (youtube). */
    private VideoViewActivity play(int row) {
        Stub.row(classes, row).performClick();
        // Consumes the started intent, so each play() call reads only its own row's intent.
        Intent intent = shadowOf(calendar).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    @Test
    public void calendarListsTheReleasedClassesNewestFirst() {
        View first = Stub.row(classes, 0);
        assertEquals(4, classes.getAdapter().getItemCount());
        assertEquals("Motion", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        // LocalDate.toString gives the year-month-day form, and the first row's date must equal
        // today's in that form.
        assertEquals("Date : " + LocalDate.now(), ((TextView) first.findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void eachTypeOfContentPlaysAndMarksAttendance() {
        VideoViewActivity video = play(2);
        assertEquals(View.VISIBLE, video.findViewById(R.id.videoview).getVisibility());
        // The stub server must come to record attendance for ("1", "2"), where "1" is the id that
        // Stub.signIn saves.
        Stub.waitFor(() -> Stub.server.attended("1", "2"));

        VideoViewActivity pdf = play(1);
        // The pdf row does not play in place; the player instead starts a viewer intent for the
        // file's URL.
        Intent viewer = shadowOf(pdf).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().toString().endsWith("/admin/public/tutorial_videos//cells.pdf"));

        VideoViewActivity youtube = play(3);
        WebView web = youtube.findViewById(R.id.webview);
        // The YouTube URL must appear as a src attribute in the HTML handed to loadData.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("src=\"https://www.youtube.com/embed/algebra01\""));
        Stub.waitFor(() -> Stub.server.attended("1", "1"));

        youtube.findViewById(R.id.ivInfo).performClick();
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.text_description);
        // The info dialog shows two lines of chapter text joined by a newline.
        assertEquals("Algebra basics\nTerms and expressions", description.getText().toString());
    }

    @Test
    public void contentWithoutAChapterPlaysAndAPdfWithoutAViewerIsRefused() {
        Intent noChapter = new Intent().putExtra("type", "youtubeurl").putExtra("file", "https://www.youtube.com/embed/x");
        VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, noChapter).setup().get();
        video.findViewById(R.id.ivInfo).performClick();
        // Without chapter data, the info click must add no dialog after the player's
        // ProgressDialog.
        assertEquals(ProgressDialog.class, ShadowDialog.getLatestDialog().getClass());

        // With activity checks on, the pdf viewer intent resolves to nothing, and the player must
        // answer with an "Unable to open" dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        play(1);
        Stub.dialog("Unable to open");
    }
}
