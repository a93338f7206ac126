/*
 * Checks which screen the splash opens, based on the login kept in local data. nextScreen runs
 * SplashActivity, waits until it is finishing and returns the class name of the activity it
 * started. storeLogin writes an id and password under USER, so it must run before nextScreen for
 * the splash to see them.
 */
package com.app.e_learning.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.e_learning.Stub;
import com.app.e_learning.utils.CommonMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String nextScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The next activity is read only once the splash is finishing; before that none may be
        // recorded, and next would be null.
        Stub.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    private void storeLogin(String id, String password) {
        Context context = RuntimeEnvironment.getApplication();
        CommonMethods.storeLocalData(context, "USER", "id", id);
        CommonMethods.storeLocalData(context, "USER", "password", password);
    }

    @Test
    public void storedLoginOpensHomeScreen() {
        storeLogin("asha@school.example", "asha123");
        assertEquals(SubjectActivity.class.getName(), nextScreen());
    }

    @Test
    public void noStoredLoginOrARefusedOneOpensLogin() {
        assertEquals(LoginActivity.class.getName(), nextScreen());
        storeLogin("asha@school.example", "wrong");
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }
}
