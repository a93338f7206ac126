/*
 * Drives LoginActivity against the stub server. login() builds a fresh activity, fills in the user
 * and password and presses the login button. A good login must save the student and the password
 * and open the home screen. A wrong password, an old app version and a missing network must each
 * end in their own dialog. The forgot-password dialog must check its fields before the password
 * changes on the server.
 */
package com.app.e_learning.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.app.e_learning.R;
import com.app.e_learning.Stub;
import com.app.e_learning.model.Student;
import com.app.e_learning.utils.CommonMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login(String user, String password) {
        // A new activity per call keeps each attempt free of the previous one's fields and
        // dialogs.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_user)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginSavesTheStudentAndOpensHome() {
        LoginActivity activity = login("asha@school.example", "asha123");
        Stub.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), next.getComponent().getClassName());
        Student student = CommonMethods.getSavedObjectFromPreference(activity, "Prefs", "studentData", Student.class);
        assertEquals("10", student.getClass_courseid());
        // The password the user typed must be kept in the USER preferences.
        assertEquals("asha123", activity.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("password", null));
    }

    @Test
    public void wrongDetailsOldVersionAndNoNetworkAreRefused() {
        login("asha@school.example", "wrong");
        Stub.dialog("Login failed");

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.app.e_learning").versionCode = 23;
        login("asha@school.example", "asha123");
        Stub.dialog("Update Available");

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The lowered versionCode is still set here, yet with no active network the latest dialog
        // must become "No internet".
        shadowOf(manager).setActiveNetworkInfo(null);
        login("asha@school.example", "asha123");
        Stub.dialog("No internet");
    }

    @Test
    public void resetPasswordChecksItsFieldsThenChangesThePassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tvForgot).performClick();
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.et_email)).setText("asha@school.example");
        // This first attempt has empty password fields and no saved student yet, and it must be
        // refused.
        forgot.findViewById(R.id.btnEmail).performClick();
        Stub.dialog("Reset failed");

        Stub.signIn();
        ((EditText) forgot.findViewById(R.id.et_email)).setText("");
        // An empty email gets its own dialog.
        forgot.findViewById(R.id.btnEmail).performClick();
        Stub.dialog("Incorrect Email");

        ((EditText) forgot.findViewById(R.id.et_email)).setText("asha@school.example");
        ((EditText) forgot.findViewById(R.id.et_password1)).setText("new123");
        ((EditText) forgot.findViewById(R.id.et_password2)).setText("other");
        forgot.findViewById(R.id.btnEmail).performClick();
        Stub.dialog("Incorrect password");

        ((EditText) forgot.findViewById(R.id.et_email)).setText("ravi@school.example");
        ((EditText) forgot.findViewById(R.id.et_password2)).setText("new123");
        // Matching passwords with a different address must still be refused.
        forgot.findViewById(R.id.btnEmail).performClick();
        Stub.dialog("Reset failed");

        ((EditText) forgot.findViewById(R.id.et_email)).setText("asha@school.example");
        forgot.findViewById(R.id.btnEmail).performClick();
        // A successful reset closes the dialog. The new password must then log in, which shows the
        // change reached the stub server.
        Stub.waitFor(() -> !forgot.isShowing());
        LoginActivity again = login("asha@school.example", "new123");
        Stub.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
    }
}
