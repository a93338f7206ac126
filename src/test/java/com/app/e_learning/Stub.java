package com.app.e_learning;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.model.Student;
import com.app.e_learning.utils.CommonMethods;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.SchoolApiStub;

/**
 * One stub server per test JVM (RetrofitApiService keeps the first base URL), reset for each test,
 * and what the tests share: waiting while the main looper runs, the latest dialog, list rows, and
 * the student a login leaves in Prefs/studentData.
 */
public class Stub {
    public static SchoolApiStub server;

    public static void start() {
        try {
            if (server == null) {
                server = new SchoolApiStub();
                System.setProperty("elearning.server", server.start(0));
            }
            server.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for a dialog with this title and returns it. */
    public static Dialog dialog(String title) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && title.equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the list to fill and returns the row at the position, laid out. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Stores the first student of the seed data as LoginActivity does, with the home screen's permissions. */
    public static Student signIn() {
        Student student = new Gson().fromJson("{id:'1',fname:'Asha',lname:'Patil',mobileno:'9000000001',class_courseid:'10',"
                + "mediumid:'1',department_id:'1',school_collegeid:'1',institute_typeid:'1',divisionid:'1'}", Student.class);
        CommonMethods.saveObjectToSharedPreference(RuntimeEnvironment.getApplication(), "Prefs", "studentData", student);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return student;
    }
}
