/*
 * Opens the announcement list for a signed-in student, shows one announcement in a WebView and
 * downloads its document through the shadow DownloadManager. A download-complete broadcast must
 * open the file only when its id matches the request. With activity checks on, a failed open must
 * end in a toast, and recreating the activity must bring back the shown announcement.
 */
package com.app.e_learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    @Test
    public void listsTheClassAnnouncementsShowsOneAndOpensItsDownloadedDocument() {
        // Saves the seed student in Prefs/studentData and grants the calendar and storage
        // permissions before the screen is built.
        Stub.signIn();
        // As on a device, the public Downloads folder lies in the external storage that the provider's paths name.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        ActivityController<AnnounceMentActivity> controller = Robolectric.buildActivity(AnnounceMentActivity.class).setup();
        AnnounceMentActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rcvAnnounce);
        // Stub.row waits until the adapter holds the row, then measures and lays out the list at
        // 1080 by 20000 pixels so the row has a bound view holder.
        View notice = Stub.row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Notice", ((TextView) notice.findViewById(R.id.tvtype)).getText().toString());
        assertEquals("High", ((TextView) notice.findViewById(R.id.priority)).getText().toString());
        // Only the first announcement is downloaded below; the second row's download button stays
        // invisible.
        assertEquals(View.INVISIBLE, Stub.row(list, 1).findViewById(R.id.btnDownload).getVisibility());

        notice.findViewById(R.id.card).performClick();
        Stub.waitFor(() -> activity.findViewById(R.id.webview) != null);
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("<p>The unit tests begin this week.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        notice.findViewById(R.id.btnDownload).performClick();
        Stub.dialog("Download");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(shadowOf(shadowOf(manager).getRequest(0)).getUri().toString().endsWith("/admin/public/documents/timetable.pdf"));
        // The shadow DownloadManager numbers requests from 0, as getRequest(0) above shows. A
        // completion for id 7 therefore matches no request and must start nothing.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Id 0 matches the enqueued request, so the activity must open the file through its
        // content provider with an ACTION_VIEW intent.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Stub.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://com.app.e_learning.provider/downloads/Announcement/timetable.pdf", open.getData().toString());

        // With activity checking on, starting an intent that no activity resolves throws, and the
        // screen must turn that into a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        notice.findViewById(R.id.btnDownload).performClick();
        // The second request gets id 1, so this broadcast matches it.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        Stub.waitFor(() -> "Unable to find an app to open the file".equals(ShadowToast.getTextOfLatestToast()));

        // Recreation discards the activity, and the new instance must show the same announcement
        // text again.
        controller.recreate();
        WebView shown = controller.get().findViewById(R.id.webview);
        assertEquals("<p>The unit tests begin this week.</p>", shadowOf(shown).getLastLoadDataWithBaseURL().data);
    }
}
