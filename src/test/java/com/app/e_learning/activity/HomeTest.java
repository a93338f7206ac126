/*
 * Covers SubjectActivity, the home screen after login. The tests check its subject grid and
 * header, the navigation drawer and back handling, the menu's dialogs and screens, logout, and a
 * subject's chapter list with search. Each test starts from a signed-in student. pick() calls the
 * activity's navigation listener directly, as a tap on the menu item would.
 */
package com.app.e_learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.Stub;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    SubjectActivity home;
    RecyclerView grid;

    @Before
    public void openHome() {
        Stub.signIn();
        home = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        grid = home.findViewById(R.id.rcv);
    }

    private void pick(int item) {
        NavigationView navigation = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(navigation.getMenu().findItem(item));
    }

    @Test
    public void showsTheClassSubjectsHeaderDrawerAndDialogs() {
        assertEquals("Mathematics", ((TextView) Stub.row(grid, 0).findViewById(R.id.textView)).getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Class 10 Science", ((TextView) home.findViewById(R.id.tvHeader)).getText().toString());

        pick(R.id.my_subjects);
        RecyclerView mySubjects = ShadowDialog.getLatestDialog().findViewById(R.id.rcvList);
        // Stub.row works on any RecyclerView, here the one inside the My subjects dialog, whose
        // third row is English.
        assertEquals("English", ((TextView) Stub.row(mySubjects, 2).findViewById(R.id.textMedium)).getText().toString());

        home.findViewById(R.id.ivProfile).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Calling computeScroll on each pass advances the drawer's slide, since no frames are
        // drawn under Robolectric.
        Stub.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // The first back press only closes the open drawer. The second, with the drawer closed,
        // must ask to exit.
        home.onBackPressed();
        Stub.waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        home.onBackPressed();
        Stub.dialog("Exit");

        pick(R.id.calender);
        Intent calendar = shadowOf(home).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // The calendar intent must carry the student extra, the same extra ContentTest builds
        // CalendarActivity with.
        assertTrue(calendar.hasExtra("student"));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        // A saved USER id stands for the logged-in session that the logout must clear.
        home.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("id", "asha@school.example").commit();
        pick(R.id.logout);
        ((AlertDialog) Stub.dialog("Logout")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(home.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("id", null));
        assertNull(home.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getString("studentData", null));
    }

    @Test
    public void subjectCardOpensItsChaptersWithSearch() {
        // The third subject has no chapters, so its click shows a toast and starts nothing.
        Stub.row(grid, 2).performClick();
        assertEquals("Chapters not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        Stub.row(grid, 0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ChapterListActivity chapters = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        RecyclerView list = chapters.findViewById(R.id.rcvChapter);
        // Waits until at least three chapters are listed before searching.
        Stub.row(list, 2);
        assertEquals("Mathematics", chapters.getSupportActionBar().getTitle().toString());
        ((EditText) chapters.findViewById(R.id.etSearch)).setText("GEO");
        Stub.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Geometry", ((TextView) Stub.row(list, 0).findViewById(R.id.tvTitle)).getText().toString());
    }
}
