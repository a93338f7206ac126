/*
 * Opens the meeting list for a signed-in student. The first row offers start and info icons, and
 * the second row shows neither. The info dialog shows the meeting's description. Starting the
 * meeting loads its URL into a JavaScript-enabled WebView, and that page must survive recreating
 * the activity.
 */
package com.app.e_learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    @Test
    public void listsTheClassMeetingsDescribesAndJoinsTodaysOne() {
        Stub.signIn();
        ActivityController<VideoConfernceActivity> controller = Robolectric.buildActivity(VideoConfernceActivity.class).setup();
        VideoConfernceActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rcvMeetings);
        // Stub.row waits for the list to load and lays it out so row 0 has a view.
        View today = Stub.row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, today.findViewById(R.id.ivMeetingstart).getVisibility());
        assertEquals(View.INVISIBLE, Stub.row(list, 1).findViewById(R.id.ivMeetingstart).getVisibility());
        assertEquals(View.INVISIBLE, Stub.row(list, 1).findViewById(R.id.ivInfo).getVisibility());

        today.findViewById(R.id.ivInfo).performClick();
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.text_description);
        assertEquals("Bring your worksheet", description.getText().toString());

        today.findViewById(R.id.ivMeetingstart).performClick();
        // The WebView appears only after the start click is handled, so the test waits for it.
        Stub.waitFor(() -> activity.findViewById(R.id.webview) != null);
        WebView web = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/meet/maths-10a"));
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // recreate() destroys and rebuilds the activity, and the new instance must load the same
        // meeting URL.
        controller.recreate();
        WebView shown = controller.get().findViewById(R.id.webview);
        assertTrue(shadowOf(shown).getLastLoadedUrl().endsWith("/meet/maths-10a"));
    }
}
