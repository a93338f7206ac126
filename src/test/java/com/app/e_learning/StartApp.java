/*
 * Launches SplashActivity with the launcher intent and pumps the main looper until the splash
 * finishes. It then builds whatever activity the splash started, using that same intent, and
 * prints that activity's title and visible text.
 */
package com.app.e_learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.e_learning.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (README): the app from its launcher, SplashActivity, under Robolectric. The
 * host's part, the elearning.server setting pointing at the stub server and the manifest's
 * FirebaseInitProvider, is done by TestMyApplication. Prints the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Stub.waitFor idles the main looper in 10 ms steps for up to 10 seconds, and fails with
        // "timed out" if the splash never finishes.
        Stub.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // asSubclass fails fast with ClassCastException if the started component is not an
        // Activity.
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        System.out.println("== screen: " + screenClass.getSimpleName() + ", title: " + screen.getTitle());
        print(screen.getWindow().getDecorView());
    }

    private void print(View view) {
        // A hidden or gone view returns before its children are visited, so nothing inside it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView shows its hint in brackets. With no hint this becomes "[null]",
            // which the next check drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.equals("[null]")) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
