/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification that
 * opens the splash screen when tapped. onMessageReceived takes the title and body from the data
 * payload first. A notification payload, when present, then overrides both. The title and message
 * fields carry the values to sendNotification. sendNotification builds the notification for the
 * running Android version, registers the channel on Oreo and later, and posts it under a fixed id.
 * onNewToken logs each refreshed registration token and passes it to sendRegistrationToServer.
 */
package com.app.e_learning.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.e_learning.R;
import com.app.e_learning.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Written by onMessageReceived and read in the same call by sendNotification; a message that
     * sets neither keeps the values an earlier message left here.
     */
    String title, message;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "getRawData: " + remoteMessage.getRawData());
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "DATA: " + remoteMessage.getData());
        Log.d(TAG, "getNotification: " + remoteMessage.getNotification());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            try {
                // The data map becomes a JSON object, so a missing "title" or "body" key throws
                // JSONException; such a message is shown only if its notification payload sets both.
                JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                title = jsonObject.getString("title");
                message = jsonObject.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
                // A data payload that fails to parse drops the whole message, unless a
                // notification payload can still supply the title and body.
                if (remoteMessage.getNotification() == null)
                    return;
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // When a message carries both payloads, these notification values replace the ones
            // parsed from the data map.
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();

        }

        // This runs for every other message, including one with no payload at all.
        sendNotification(title, message);
    }


    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendNotification(String title, String messageBody) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with an equal intent each time means every notification targets the same
        // SplashActivity launch; FLAG_ACTIVITY_CLEAR_TOP reuses an existing SplashActivity instead
        // of stacking another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The builder and the channel created below use the same id, so on Oreo and later the
        // notification posts to that channel.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_baseline_school_24);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId);
        // On Lollipop and later the small icon comes from getNotificationIcon and is tinted with
        // the primary color; older versions get a bitmap large icon and a priority set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(messageBody);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
        } else {

            notificationBuilder.setSmallIcon(R.drawable.ic_baseline_school_24);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setLargeIcon(icon);
            notificationBuilder.setContentText(messageBody);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setPriority(4);
            notificationBuilder.setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel again on every message is allowed, and the platform keeps the
            // importance of a channel that already exists.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Fixed id 0, so each new notification replaces one still showing instead of adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());

    }

    private int getNotificationIcon() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.ic_baseline_school_24;
        }
        return R.drawable.ic_baseline_school_24;
    }
}
