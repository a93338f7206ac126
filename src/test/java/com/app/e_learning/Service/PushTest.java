/*
 * Drives the Firebase messaging service directly under Robolectric and reads what it posts through
 * the shadow NotificationManager. A data-only message and then a notification-style message are
 * delivered in turn. Both must land at notification id 0, so the second replaces the first and
 * must carry its own body. The first post must open SplashActivity and cancel itself when tapped.
 */
package com.app.e_learning.Service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.app.e_learning.activity.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void dataAndNotificationMessagesPostANotificationThatOpensSplash() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The token callback runs before any message arrives and must finish without throwing.
        service.onNewToken("token-1");

        service.onMessageReceived(new RemoteMessage.Builder("school@gcm.example").addData("title", "Exam today").addData("body", "Maths at 10").build());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Exam today", shadowOf(notification).getContentTitle().toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);

        Bundle bundle = new Bundle();
        // The gcm.n. keys, with gcm.n.e set to "1", are what RemoteMessage reads as a notification
        // payload rather than as data.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Holiday");
        bundle.putString("gcm.n.body", "School closed on Friday");
        service.onMessageReceived(new RemoteMessage(bundle));
        assertEquals("School closed on Friday", shadowOf(shadowOf(manager).getNotification(0)).getContentText().toString());
    }
}
