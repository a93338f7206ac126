/*
 * Drives the exam screens after a sign-in before each test. acceptRules taps Start on the first
 * row of ExamSubjectlist, waits for the rules page and taps Accept, returning the intent that
 * would open the quiz. openQuiz runs QuizActivity with that intent and waits for the first
 * question. result waits for the submitted dialog, then reopens the list to read the first row's
 * result.
 */
package com.app.e_learning.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.Stub;
import com.app.e_learning.activity.ExamSubjectlist;
import com.app.e_learning.utils.MyApplication;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void signIn() {
        Stub.signIn();
    }

    private RecyclerView examList(ExamSubjectlist exams) {
        return exams.findViewById(R.id.rcvSubject);
    }

    /** Accepts the rules of today's exam in the exam list and returns the quiz it starts. */
    private Intent acceptRules() {
        ExamSubjectlist exams = Robolectric.buildActivity(ExamSubjectlist.class).setup().get();
        Stub.row(examList(exams), 0).findViewById(R.id.btnStart).performClick();
        WebView rules = exams.findViewById(R.id.webview);
        // The rules come with the start reply, so the WebView is polled until it has loaded data
        // before its text is checked.
        Stub.waitFor(() -> shadowOf(rules).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.contains("Answer every question."));
        exams.findViewById(R.id.btnAccept).performClick();
        // Accept records the quiz launch rather than running it; the intent is returned so callers
        // can add extras, as the time-up test does with end_time.
        Intent quiz = shadowOf(exams).getNextStartedActivity();
        assertEquals("30", quiz.getStringExtra("time_limit"));
        return quiz;
    }

    private QuizActivity startQuiz() {
        return openQuiz(acceptRules());
    }

    private QuizActivity openQuiz(Intent quiz) {
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, quiz).setup().get();
        // Waits for the full text of the first question, number prefix and double space included,
        // so callers can act on the quiz at once.
        question(activity, "1.Question:  2 + 3 = ?");
        return activity;
    }

    private void question(QuizActivity quiz, String text) {
        Stub.waitFor(() -> ((TextView) quiz.findViewById(R.id.tv_question)).getText().toString().equals(text));
    }

    private void tap(QuizActivity quiz, int id) {
        quiz.findViewById(id).performClick();
    }

    private void check(QuizActivity quiz, int id) {
        ((CompoundButton) quiz.findViewById(id)).setChecked(true);
    }

    private void yes(String title) {
        ((AlertDialog) Stub.dialog(title)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The result that the exam list shows for today's exam once it is submitted. */
    private String result() {
        // The list is reopened only after the submit confirmation has appeared; a submitted exam
        // must show no Start button.
        Stub.dialog("Exam Submitted");
        ExamSubjectlist exams = Robolectric.buildActivity(ExamSubjectlist.class).setup().get();
        View row = Stub.row(examList(exams), 0);
        assertEquals(View.GONE, row.findViewById(R.id.btnStart).getVisibility());
        return ((TextView) row.findViewById(R.id.tvresult)).getText().toString();
    }

    @Test
    public void examListShowsTodaysExamStartableAndTomorrowsNot() {
        ExamSubjectlist exams = Robolectric.buildActivity(ExamSubjectlist.class).setup().get();
        View today = Stub.row(examList(exams), 0);
        assertEquals(2, examList(exams).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, today.findViewById(R.id.btnStart).getVisibility());
        // Today's exam runs the whole day, which the row shows as a time range after its date.
        assertTrue(((TextView) today.findViewById(R.id.tvStartDate)).getText().toString().endsWith(" from 12:00 AM To 11:59 PM"));
        // The second row is the later exam, which has no Start button yet.
        assertEquals(View.GONE, Stub.row(examList(exams), 1).findViewById(R.id.btnStart).getVisibility());
    }

    @Test
    public void acceptWaitsForTheReplyToTheLatestStart() {
        ExamSubjectlist exams = Robolectric.buildActivity(ExamSubjectlist.class).setup().get();
        View today = Stub.row(examList(exams), 0);
        today.findViewById(R.id.btnStart).performClick();
        Stub.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        today.findViewById(R.id.btnStart).performClick();
        // Accept is tapped while the second start is still pending, so no quiz may start; only
        // once that reply is handled does the next Accept open QuizActivity.
        exams.findViewById(R.id.btnAccept).performClick();
        assertNull(shadowOf(exams).getNextStartedActivity());
        Stub.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        exams.findViewById(R.id.btnAccept).performClick();
        assertEquals(QuizActivity.class.getName(), shadowOf(exams).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answersSingleAndMultipleChoiceQuestionsAndSubmits() {
        QuizActivity quiz = startQuiz();
        // Next without an answer brings up an Alert instead of moving on.
        tap(quiz, R.id.btnNext);
        Stub.dialog("Alert");
        check(quiz, R.id.radio2);
        tap(quiz, R.id.btnNext);
        question(quiz, "2.Question:  Which numbers are even?");
        check(quiz, R.id.op1);
        check(quiz, R.id.op3);
        tap(quiz, R.id.btnNext);
        question(quiz, "3.Question:  How many sides has this shape?");
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.image).getVisibility());
        tap(quiz, R.id.btnPrevious);
        question(quiz, "2.Question:  Which numbers are even?");
        assertTrue(((CompoundButton) quiz.findViewById(R.id.op3)).isChecked());
        tap(quiz, R.id.btnSkip);
        question(quiz, "3.Question:  How many sides has this shape?");
        assertEquals(3, ((RecyclerView) quiz.findViewById(R.id.rcvQuestionNo)).getAdapter().getItemCount());
        check(quiz, R.id.radio1);
        tap(quiz, R.id.btnSubmit);
        yes("Exam finish");
        // All three answers count as correct, so the result is 3 * 100 / 3 = 100.
        assertEquals("Result : 100 %", result());

        RecyclerView list = examList(Robolectric.buildActivity(ExamSubjectlist.class).setup().get());
        // Binding the first row's holder again at position 1 must hide the result it showed, so a
        // recycled row does not carry another exam's result.
        RecyclerView.ViewHolder recycled = list.getChildViewHolder(Stub.row(list, 0));
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(recycled, 1);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.tvresult).getVisibility());
    }

    @Test
    public void backPressSubmitsTheCurrentAnswerUnderItsQuestion() {
        QuizActivity quiz = startQuiz();
        check(quiz, R.id.radio2);
        quiz.onBackPressed();
        yes("Exam finish");
        // Back press submits only the radio2 choice on question 1; one of three correct gives 1 *
        // 100 / 3 = 33 in whole numbers.
        assertEquals("Result : 33 %", result());

        // Even 31 minutes on, past the 30-minute limit, the timer must not report Time up once the
        // exam is submitted.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.MINUTES);
        assertNotEquals("Time up!", ((TextView) quiz.findViewById(R.id.tvTimer)).getText().toString());
        quiz.onBackPressed();
        yes("Exam finish");
        // Submitting the same exam again ends in a Warning, and no progress dialog may stay open
        // after it.
        Stub.dialog("Warning");
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    @Test
    public void timeUpAtTheExamsEndSubmitsTheCurrentAnswerUnderItsQuestion() {
        // An end_time five minutes ahead cuts the quiz short of its 30-minute limit, so six idle
        // minutes reach it and the current answer is submitted on its own.
        QuizActivity quiz = openQuiz(acceptRules().putExtra("end_time", System.currentTimeMillis() + 300000));
        check(quiz, R.id.radio2);
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.MINUTES);
        assertEquals("Time up!", ((TextView) quiz.findViewById(R.id.tvTimer)).getText().toString());
        yes("Exam finish");
        assertEquals("Result : 33 %", result());
    }

    @Test
    public void aFailedRequestClosesTheExamList() throws Exception {
        String examServer = MyApplication.BASE_EXAMS;
        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so the
        // exam requests fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            MyApplication.BASE_EXAMS = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        try {
            ExamSubjectlist exams = Robolectric.buildActivity(ExamSubjectlist.class).setup().get();
            yes("Exam not loading");
            Stub.waitFor(exams::isFinishing);
        } finally {
            // BASE_EXAMS is static, so it is restored for the tests that follow.
            MyApplication.BASE_EXAMS = examServer;
        }
    }
}
