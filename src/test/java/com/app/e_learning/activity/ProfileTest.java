/*
 * Shows the signed-in student's profile, then changes the email on the stub server with a direct
 * RetrofitApiService call. It checks that the update button brings the new email into view. It
 * also checks that logout clears the saved student and restarts at login with a fresh task.
 */
package com.app.e_learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.app.e_learning.R;
import com.app.e_learning.Stub;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRefreshesAfterAnUpdateAndLogsOut() {
        Intent intent = new Intent().putExtra("student", Stub.signIn());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // The name is filled in after loading, first and last name joined by a space, so the test
        // waits for it.
        Stub.waitFor(() -> text(profile, R.id.tvName).equals("Asha Patil"));
        assertEquals("Class : Class 10", text(profile, R.id.tv_class));
        assertEquals("Division : A", text(profile, R.id.tv_division));

        HashMap<String, String> update = new HashMap<>();
        update.put("user_id", "1");
        update.put("emailid", "asha.patil@school.example");
        // A one-slot array lets the anonymous callback hand the reply back to the test's wait.
        JSONObject[] reply = new JSONObject[1];
        new RetrofitApiService(new RetrofitApiService.ResponseService() {
            public void onSuccess(JSONObject jsonObject, String request_type) {
                reply[0] = jsonObject;
            }

            public void onError(String error) {
            }

            public void onError(ErrorObject errorObject) {
            }

            public void enableLoadMore(String id, boolean val) {
            }
        }).updateProfile(update);
        // Waits for the server's reply so the email has changed before the screen is refreshed.
        Stub.waitFor(() -> reply[0] != null);
        profile.findViewById(R.id.btnUpdate).performClick();
        // The email shown must switch to the one set on the server.
        Stub.waitFor(() -> text(profile, R.id.tvEmail).equals("asha.patil@school.example"));

        profile.findViewById(R.id.btnLogout).performClick();
        ((AlertDialog) Stub.dialog("Logout")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with both flags checks that both are set while allowing any others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(profile.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getString("studentData", null));
    }
}
