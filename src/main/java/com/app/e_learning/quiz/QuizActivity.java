/*
 * Runs a timed exam screen that loads an exam's questions from the server and shows them one at a
 * time, as radio buttons for question type "1" or checkboxes for type "2". The first response is
 * cached in DatabaseHelper, along with one status row per question, and the screen resumes at the
 * stored attempt count. Later visits prefer the cached JSON over the fresh response. Navigation
 * buttons change questionId and call nextQuestion, which re-parses examsData and redraws the
 * screen. Before moving on, answers are read by checkCorrectAnswer and written with
 * updateQuestionStatus. A countdown started after loading, or a confirmed submit, sends every row
 * through submitExams.
 */
package com.app.e_learning.quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.activity.SubjectActivity;
import com.app.e_learning.adapters.QuestionNoAdapter;
import com.app.e_learning.model.QuestionNumber;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;
import com.app.e_learning.utils.CommonMethods;
import com.app.e_learning.utils.DatabaseHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handler serves all five buttons, which are told apart by view id. The
 * navigation-item callback selects nothing, because the drawer is opened only through btnExams.
 */
public class QuizActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;
    private String exam_id;
    private String stud_id;
    private String attempt_id;
    ImageButton btnExams;
    RecyclerView rcvQuestionNo;
    Button btnSubmit;
    /**
     * Zero-based index into the exam_quiz array of the question on screen. Database rows are
     * addressed as questionId + 1, so index 0 updates row 1.
     */
    int questionId = 0;
    ProgressBar progressBar;
    TextView questionCount;
    CheckBox op1, op2, op3, op4, op5;
    RadioButton radio1, radio2, radio3, radio4, radio5;
    TextView tv_question, tvStatus, tvTimer;
    Button btnNext, btnPrevious, btnSkip;
    /**
     * Raw exam JSON, taken either from the database cache or from the server response. It must be
     * set before nextQuestion runs, because every call parses it again.
     */
    public String examsData;
    ImageView image;
    /**
     * The question's correct options, split on commas with any surrounding whitespace. For
     * example, "A , B" becomes [A, B].
     */
    List<String> items;
    LinearLayout optionLayout, radioLayout;
    RadioGroup radiogroup;
    TextView tvSubjName;
    private String correctAnswer;
    private String question_type;
    /**
     * Number of entries in exam_quiz, set both while loading and on each redraw. It bounds Next,
     * Skip and Previous, and it is used to detect stepping past the last question.
     */
    int queSize;
    QuestionNoAdapter questionNoAdapter;
    /**
     * Snapshot of the stored per-question rows, indexed by questionId. It is re-read after each
     * database write so that status checks in nextQuestion see the latest answers.
     */
    ArrayList<QuestionNumber> questionNumberArrayList;
    DatabaseHelper databaseHelper;
    /**
     * Text that will be stored for the current question. For multi-choice questions it is the
     * checked option texts joined with ",", for single choice the chosen option text. nextQuestion
     * resets it to "Not Attempted".
     */
    String answer = "Not Attempted";
    /**
     * Exam deadline in epoch milliseconds, read from the intent. If the extra is missing it
     * defaults to 0, which makes the remaining time negative.
     */
    long end_time ;
    CountDownTimer mCountDownTimer;
    /**
     * True when the question on screen already has stored status "2". The Submit, Back and timer
     * paths then skip re-saving it, and Next on a single-choice question may advance with no radio
     * checked.
     */
    boolean alredySelected = false;
    public String subjectName;
    /**
     * Checked option texts for a multi-choice question. A new list is created in each nextQuestion
     * call and filled by checkCorrectAnswer.
     */
    ArrayList<String> answersArray;
    /**
     * Time limit in minutes, kept as text and parsed in showTimer.
     */
    String time_limit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Hides the toolbar's drawer icon. The drawer is instead toggled by btnExams on the END
        // side.
        toggle.setDrawerIndicatorEnabled(false);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        toggle.syncState();
        // Stops the user from swiping the drawer open. openDrawer and closeDrawer calls from code
        // still work while it is locked closed.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Must run after setContentView, because init looks up every view by id.
        init();
        CommonMethods.logEvents(getApplicationContext(),"online_exam","QuestionsScreen");

    }

    /**
     * Reads the exam, student, attempt and subject ids from the launching intent, binds the views
     * and click listeners, and starts the exam request. Finally it builds the question-number grid
     * from the rows stored so far.
     */
    private void init() {
        exam_id = getIntent().getStringExtra("exam_id");
        stud_id = getIntent().getStringExtra("stud_id");
        attempt_id = getIntent().getStringExtra("attempt_id");
        subjectName = getIntent().getStringExtra("subject");

        rcvQuestionNo = findViewById(R.id.rcvQuestionNo);
        // Question numbers are laid out five per row.
        rcvQuestionNo.setLayoutManager(new GridLayoutManager(QuizActivity.this, 5));
        btnExams = findViewById(R.id.btnExams);
        btnSubmit = findViewById(R.id.btnSubmit);
        image = findViewById(R.id.image);
        progressBar = findViewById(R.id.progressBar);
        tvStatus = findViewById(R.id.tvStatus);
        tvTimer = findViewById(R.id.tvTimer);
        questionCount = findViewById(R.id.questionCount);
        tvSubjName = findViewById(R.id.tvSubjName);
        tvSubjName.setText(subjectName);
        optionLayout = findViewById(R.id.optionLayout);
        radiogroup = findViewById(R.id.radiogroup);
        op1 = findViewById(R.id.op1);
        op2 = findViewById(R.id.op2);
        op3 = findViewById(R.id.op3);
        op4 = findViewById(R.id.op4);
        op5 = findViewById(R.id.op5);
        radioLayout = findViewById(R.id.radioLayout);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        radio3 = findViewById(R.id.radio3);
        radio4 = findViewById(R.id.radio4);
        radio5 = findViewById(R.id.radio5);
        tv_question = findViewById(R.id.tv_question);
        btnNext = findViewById(R.id.btnNext);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnSkip = findViewById(R.id.btnSkip);

        btnExams.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        btnNext.setOnClickListener(this);


        databaseHelper = new DatabaseHelper(QuizActivity.this);
        // Requests the exam, and on success also draws the first question and starts the timer.
        // The rows read next are whatever the database holds at this moment.
        fetchExams();

        questionNumberArrayList = databaseHelper.getAllQuestionsStatus();

        questionNoAdapter = new QuestionNoAdapter(getApplicationContext(), questionNumberArrayList);
        rcvQuestionNo.setAdapter(questionNoAdapter);
        questionNoAdapter.notifyDataSetChanged();
    }

    /**
     * Builds and starts the countdown from intent extras. It is called only after a successful
     * exam load, so the timer covers the answering period and not the download.
     */
    private void showTimer() {
        end_time = getIntent().getLongExtra("end_time", 0);
        time_limit = getIntent().getStringExtra("time_limit");
        // Long.parseLong throws if the extra is absent or not a whole number. With "30", the limit
        // is 1,800,000 ms; if end_time is 600,000 ms away, the shorter 600,000 ms is used.
        long min = Long.parseLong(time_limit);

        // The time limit, cut short where the exam's end time comes first.
        mCountDownTimer = new CountDownTimer (Math.min(TimeUnit.MINUTES.toMillis(min), end_time - System.currentTimeMillis()), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as hours, minutes and seconds. For 3,725,000 ms the
                // parts are 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, giving "01: 02:
                // 05".
                String text = String.format(Locale.ENGLISH, "%02d: %02d: %02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60,
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);


                tvTimer.setText(text);
            }

            @Override
            public void onFinish() {
                // At zero, shows a dialog that cannot be dismissed. Its only button saves the
                // current question if needed and submits the exam.
                tvTimer.setText("Time up!");
                AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
                builder.setMessage("Exam time over please submit")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // If the question on screen has no stored answer yet, it reads the
                                // current on-screen selection and stores it as row questionId + 1
                                // with status "2" before submitting.
                                if(!alredySelected) {
                                    checkCorrectAnswer();
                                    databaseHelper.updateQuestionStatus(questionId + 1, "2", answer);
                                }
                                submitExams();
                            }
                        });


                // A dialog shown for an activity that is finishing would fail to attach to a
                // window, so the dialog is skipped in that case.
                if(!QuizActivity.this.isFinishing()) {
                    AlertDialog alert = builder.create();
                    alert.setTitle("Exam finish");
                    alert.show();
                }
            }
        };
        mCountDownTimer.start();

    }

    /**
     * Redraws the screen for the question at questionId. It scans the parsed array for the
     * matching index, fills the question text, image and option widgets, and restores earlier
     * picks when the stored status is "2". Callers change questionId first and then call this.
     */
    public void nextQuestion() {
        // Only the checkboxes are cleared here; the radio group is cleared inside the type "1"
        // branches.
        uncheckAll();
        answersArray = new ArrayList<>();
        answer = "Not Attempted";
        try {
            JSONObject jsonObject = new JSONObject(examsData);
            System.out.println("JSON DATA IS " + jsonObject);
            JSONArray jsonArray = jsonObject.getJSONArray("exam_quiz");
            queSize = jsonArray.length();
            // The image base path is nested as a question_img_path object inside a key of the same
            // name. A "/" is appended before each question's image file name.
            JSONObject base_path = jsonObject.getJSONObject("question_img_path");
            String base = base_path.getString("question_img_path") + "/";
            // Previous is hidden on the first question. On the last index Submit replaces Skip, so
            // for 10 questions Submit appears when questionId is 9.
            if (questionId == 0) {
                btnPrevious.setVisibility(View.GONE);
            } else {
                btnPrevious.setVisibility(View.VISIBLE);
            }
            if (questionId == queSize - 1) {
                btnSubmit.setVisibility(View.VISIBLE);
                btnSkip.setVisibility(View.GONE);
            } else {
                btnSubmit.setVisibility(View.GONE);
                btnSkip.setVisibility(View.VISIBLE);
            }

            System.out.println("JSON size " + queSize);
            System.out.println("QUESTION ID " + questionId);
            // Only the element whose index equals questionId is drawn; every other index falls
            // through without effect.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject question = jsonArray.getJSONObject(i);
                // Handles a move past the last question, which is caught on the first pass of the
                // loop. With 10 questions, questionId 10 is set back to 9 and the user is asked to
                // submit. Because the button block above saw 10, Submit is shown again here.
                if (questionId >= queSize) {
                    questionId = questionId - 1;
                    if (questionId < questionNumberArrayList.size()) {
                        QuestionNumber questionNumber1 = questionNumberArrayList.get(questionId);
                        // Status "2" marks an answered question. Both option layouts are hidden
                        // and the status text is shown instead, so the answer cannot be changed
                        // from this view.
                        if (questionNumber1.getStatus().equals("2")) {
                            tvStatus.setVisibility(View.VISIBLE);
                            optionLayout.setVisibility(View.INVISIBLE);
                            radioLayout.setVisibility(View.INVISIBLE);
                            alredySelected = true;
                        }
                        btnSubmit.setVisibility(View.VISIBLE);

                    }

                      CommonMethods.showAlert(QuizActivity.this,"Exam submit",
                                     "Please submit exam if you have completed the test");

                    System.out.println("FINAL QID " + questionId);
                    break;
                } else if (questionId == i) {
                    // With stored rows, the drawing uses each question's saved status and answer.
                    // With no rows, the else branch draws the question as unanswered.
                    if (questionNumberArrayList != null && questionNumberArrayList.size() != 0) {
                        System.out.println("INTO THE IF " + question.getString("question"));
                        // Assumes the database holds at least questionId + 1 rows, in the same
                        // order as exam_quiz.
                        QuestionNumber questionNumber = questionNumberArrayList.get(questionId);
                        System.out.println("QUESTION STATUS :" + questionNumber.getStatus());

                        // Question numbers are shown starting from 1, so index 2 is drawn as
                        // "3.Question:".
                        tv_question.setText("" + (questionId + 1) + ".Question:  " + question.getString("question"));
                        question_type = question.getString("question_type_id");
                        correctAnswer = question.getString("correct_option");
                        items = Arrays.asList(correctAnswer.split("\\s*,\\s*"));
                        // A JSON null is returned by getString as the text "null", which is how a
                        // question without an image is detected.
                        if (!question.getString("image_question").equals("null")) {
                            image.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            System.out.println("IMAGE UISSS IF" + base + question.getString("image_question"));
                            // The listener hides the spinner whether loading succeeds or fails.
                            // Returning false lets Glide still put the result or error into the
                            // image view itself.
                            Glide.with(getApplicationContext())
                                    .load(base + question.getString("image_question"))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }

                                    })
                                    .into(image);
                        } else {
                            image.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);

                        }
                        // Counter shown as position over total, for example "3/10".
                        questionCount.setText((questionId + 1) + "/" + jsonArray.length());
                        // Type "1" is single choice. The group is cleared first so a pick from the
                        // previous question does not carry over.
                        if (question.getString("question_type_id").equalsIgnoreCase("1")) {
                            radiogroup.clearCheck();
                            radioLayout.setVisibility(View.VISIBLE);
                            optionLayout.setVisibility(View.INVISIBLE);
                            // For an answered question, the option whose text equals the stored
                            // answer, ignoring case, is checked again. Options with empty text are
                            // made invisible, which keeps their layout space.
                            if (questionNumber.getStatus().equalsIgnoreCase("2")) {
                                tvStatus.setVisibility(View.INVISIBLE);
                                optionLayout.setVisibility(View.INVISIBLE);
                                radioLayout.setVisibility(View.VISIBLE);
                                if (!question.getString("option1").equals("")) {
                                    radio1.setText(question.getString("option1"));
                                    radio1.setVisibility(View.VISIBLE);
                                    if(questionNumber.getAnswer().equalsIgnoreCase(question.getString("option1"))){
                                        radio1.setChecked(true);
                                    }
                                    System.out.println("OPTIONS IF" + question.getString("option1"));

                                } else {
                                    radio1.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option2").equals("")) {
                                    radio2.setVisibility(View.VISIBLE);
                                    radio2.setText(question.getString("option2"));
                                    if(questionNumber.getAnswer().equalsIgnoreCase(question.getString("option2"))){
                                        radio2.setChecked(true);
                                    }

                                } else {
                                    radio2.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option3").equals("")) {
                                    radio3.setVisibility(View.VISIBLE);
                                    radio3.setText(question.getString("option3"));
                                    if(questionNumber.getAnswer().equalsIgnoreCase(question.getString("option3"))){
                                        radio3.setChecked(true);
                                    }

                                } else {
                                    radio3.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option4").equals("")) {
                                    radio4.setVisibility(View.VISIBLE);
                                    radio4.setText(question.getString("option4"));
                                    if(questionNumber.getAnswer().equalsIgnoreCase(question.getString("option4"))){
                                        radio4.setChecked(true);
                                    }


                                } else {
                                    radio4.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option5").equals("")) {
                                    radio5.setVisibility(View.VISIBLE);
                                    radio5.setText(question.getString("option5"));
                                    if(questionNumber.getAnswer().equalsIgnoreCase(question.getString("option5"))){
                                        radio5.setChecked(true);
                                    }

                                } else {
                                    radio5.setVisibility(View.INVISIBLE);
                                }

                                // Marks the question as answered, which lets Next move on without
                                // a new pick and stops Submit, Back and the timer from re-saving
                                // it.
                                alredySelected = true;
                            } else {
                                // Unanswered single-choice question: the options are filled with
                                // no pick restored.
                                alredySelected = false;
                                radioLayout.setVisibility(View.VISIBLE);
                                tvStatus.setVisibility(View.INVISIBLE);

                                if (!question.getString("option1").equals("")) {
                                    radio1.setText(question.getString("option1"));
                                    radio1.setVisibility(View.VISIBLE);
                                    System.out.println("OPTIONS IF" + question.getString("option1"));

                                } else {
                                    radio1.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option2").equals("")) {
                                    radio2.setVisibility(View.VISIBLE);
                                    radio2.setText(question.getString("option2"));
                                } else {
                                    radio2.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option3").equals("")) {
                                    radio3.setVisibility(View.VISIBLE);
                                    radio3.setText(question.getString("option3"));
                                } else {
                                    radio3.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option4").equals("")) {
                                    radio4.setVisibility(View.VISIBLE);
                                    radio4.setText(question.getString("option4"));
                                } else {
                                    radio4.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option5").equals("")) {
                                    radio5.setVisibility(View.VISIBLE);
                                    radio5.setText(question.getString("option5"));
                                } else {
                                    radio5.setVisibility(View.INVISIBLE);
                                }
                            }

                        } else if (question.getString("question_type_id").equalsIgnoreCase("2")) {
                            radioLayout.setVisibility(View.INVISIBLE);
                            optionLayout.setVisibility(View.VISIBLE);

                            // The stored answer is split on bare commas, which reverses the ","
                            // join in checkCorrectAnswer. For example, "A,C" becomes [A, C]. An
                            // unanswered row yields [Not Attempted], which matches no option.
                            List<String> answerlist = Arrays.asList(questionNumber.getAnswer().split(","));

                            if(questionNumber.getStatus().equalsIgnoreCase("2")) {
                                System.out.println("ALREDY SELECTED answerlist "+ answerlist);
                                optionLayout.setVisibility(View.VISIBLE);
                                radioLayout.setVisibility(View.INVISIBLE);
                                alredySelected = true;
                                // Each visible box is checked exactly when its text is in the
                                // stored list, and unchecked otherwise.
                                if (!question.getString("option1").equals("")) {
                                    op1.setText(question.getString("option1"));
                                    op1.setVisibility(View.VISIBLE);
                                    if(answerlist.contains(question.getString("option1"))){
                                        System.out.println("OPTIONS INTO IF" + question.getString("option1"));
                                        op1.setChecked(true);
                                    }else{
                                        op1.setChecked(false);

                                    }

                                } else {
                                    op1.setVisibility(View.INVISIBLE);
                                }
                                if (!question.getString("option2").equals("")) {
                                    op2.setVisibility(View.VISIBLE);
                                    op2.setText(question.getString("option2"));
                                    if(answerlist.contains(question.getString("option2"))){
                                        System.out.println("OPTIONS INTO IF" + question.getString("option2"));

                                        op2.setChecked(true);
                                    }else{
                                        op2.setChecked(false);

                                    }

                                } else {
                                    op2.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option3").equals("")) {
                                    op3.setVisibility(View.VISIBLE);
                                    op3.setText(question.getString("option3"));
                                    if(answerlist.contains(question.getString("option3"))){
                                        System.out.println("OPTIONS INTO IF" + question.getString("option3"));
                                        op3.setChecked(true);
                                    }else{
                                        op3.setChecked(false);

                                    }

                                } else {
                                    op3.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option4").equals("")) {
                                    op4.setVisibility(View.VISIBLE);
                                    op4.setText(question.getString("option4"));
                                    if(answerlist.contains(question.getString("option4"))){
                                        System.out.println("OPTIONS INTO IF" + question.getString("option4"));
                                        op4.setChecked(true);

                                    }else{
                                        op4.setChecked(false);

                                    }

                                } else {
                                    op4.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option5").equals("")) {
                                    op5.setVisibility(View.VISIBLE);
                                    op5.setText(question.getString("option5"));
                                    if(answerlist.contains(question.getString("option5"))){
                                        op5.setChecked(true);
                                    }else{
                                        op5.setChecked(false);

                                    }

                                } else {
                                    op5.setVisibility(View.INVISIBLE);
                                }

                            }else{
                                // Unanswered multi-choice question: uncheckAll has already cleared
                                // the boxes, so only texts and visibility are set.
                                alredySelected = false;
                                optionLayout.setVisibility(View.VISIBLE);

                                tvStatus.setVisibility(View.INVISIBLE);

                                if (!question.getString("option1").equals("")) {
                                    op1.setText(question.getString("option1"));
                                    op1.setVisibility(View.VISIBLE);
                                    System.out.println("OPTIONS IF" + question.getString("option1"));

                                } else {
                                    op1.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option2").equals("")) {
                                    op2.setVisibility(View.VISIBLE);
                                    op2.setText(question.getString("option2"));
                                } else {
                                    op2.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option3").equals("")) {
                                    op3.setVisibility(View.VISIBLE);
                                    op3.setText(question.getString("option3"));
                                } else {
                                    op3.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option4").equals("")) {
                                    op4.setVisibility(View.VISIBLE);
                                    op4.setText(question.getString("option4"));
                                } else {
                                    op4.setVisibility(View.INVISIBLE);
                                }

                                if (!question.getString("option5").equals("")) {
                                    op5.setVisibility(View.VISIBLE);
                                    op5.setText(question.getString("option5"));
                                } else {
                                    op5.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                    }else{
                        // Reached when no status rows exist. The question is drawn as unanswered
                        // and alredySelected is left false for both types.
                        System.out.println("INTO THE ELSE " + question.getString("question"));
                        tv_question.setText("" + (questionId + 1) + ".Question:  " + question.getString("question"));
                        question_type = question.getString("question_type_id");
                        correctAnswer = question.getString("correct_option");
                        questionCount.setText((questionId + 1) + "/" + jsonArray.length());
                        items = Arrays.asList(correctAnswer.split("\\s*,\\s*"));
                        if (!question.getString("image_question").equals("null")) {
                            image.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext())
                                    .load(base + question.getString("image_question"))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }

                                    })
                                    .into(image);
                        } else {
                            image.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);

                        }

                        if (question.getString("question_type_id").equalsIgnoreCase("1")) {
                            radiogroup.clearCheck();
                            radioLayout.setVisibility(View.VISIBLE);
                            optionLayout.setVisibility(View.INVISIBLE);
                            alredySelected = false;
                            radioLayout.setVisibility(View.VISIBLE);
                            tvStatus.setVisibility(View.INVISIBLE);
                            if (!question.getString("option1").equals("")) {
                                radio1.setText(question.getString("option1"));
                                radio1.setVisibility(View.VISIBLE);
                                System.out.println("OPTIONS IF" + question.getString("option1"));

                            } else {
                                radio1.setVisibility(View.INVISIBLE);
                            }

                            if (!question.getString("option2").equals("")) {
                                radio2.setVisibility(View.VISIBLE);
                                radio2.setText(question.getString("option2"));
                            } else {
                                radio2.setVisibility(View.INVISIBLE);
                            }

                            if (!question.getString("option3").equals("")) {
                                radio3.setVisibility(View.VISIBLE);
                                radio3.setText(question.getString("option3"));
                            } else {
                                radio3.setVisibility(View.INVISIBLE);
                            }

                            if (!question.getString("option4").equals("")) {
                                radio4.setVisibility(View.VISIBLE);
                                radio4.setText(question.getString("option4"));
                            } else {
                                radio4.setVisibility(View.INVISIBLE);
                            }

                            if (!question.getString("option5").equals("")) {
                                radio5.setVisibility(View.VISIBLE);
                                radio5.setText(question.getString("option5"));
                            } else {
                                radio5.setVisibility(View.INVISIBLE);
                            }
                        }else if (question.getString("question_type_id").equalsIgnoreCase("2")) {
                            radioLayout.setVisibility(View.INVISIBLE);
                            optionLayout.setVisibility(View.VISIBLE);
                            alredySelected = false;
                            optionLayout.setVisibility(View.VISIBLE);
                            tvStatus.setVisibility(View.INVISIBLE);

                            if (!question.getString("option1").equals("")) {
                                op1.setText(question.getString("option1"));
                                op1.setVisibility(View.VISIBLE);
                                System.out.println("OPTIONS IF" + question.getString("option1"));

                            } else {
                                op1.setVisibility(View.INVISIBLE);
                            }

                            if (!question.getString("option2").equals("")) {
                                op2.setVisibility(View.VISIBLE);
                                op2.setText(question.getString("option2"));
                            } else {
                                op2.setVisibility(View.INVISIBLE);
                            }

                            if (!question.getString("option3").equals("")) {
                                op3.setVisibility(View.VISIBLE);
                                op3.setText(question.getString("option3"));
                            } else {
                                op3.setVisibility(View.INVISIBLE);
                            }

                            if (!question.getString("option4").equals("")) {
                                op4.setVisibility(View.VISIBLE);
                                op4.setText(question.getString("option4"));
                            } else {
                                op4.setVisibility(View.INVISIBLE);
                            }

                            if (!question.getString("option5").equals("")) {
                                op5.setVisibility(View.VISIBLE);
                                op5.setText(question.getString("option5"));
                            } else {
                                op5.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed or missing key stops the redraw where it failed, leaving the widgets set
            // so far unchanged apart from that point.
            e.printStackTrace();
        }

        // Refreshes the row snapshot so the next status check and adapter rebuild see the current
        // database.
        questionNumberArrayList = databaseHelper.getAllQuestionsStatus();
    }

    /**
     * Posts exam_id and stud_id to load the exam. On success it creates the missing status rows,
     * chooses cached or fresh JSON, resumes at the stored attempt count, draws the question and
     * starts the timer, in that order.
     */
    public void fetchExams() {
        HashMap<String, String> data = new HashMap<>();
        data.put("exam_id", exam_id);
        data.put("stud_id", stud_id);
        System.out.println("Master id EXAM : " + exam_id);
        // The progress dialog is shown only while the activity is alive, and each callback path
        // hides it again.
        if(!QuizActivity.this.isFinishing())
        CommonMethods.showProgress(QuizActivity.this);
        new RetrofitApiService(new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject response, String msg) {
                System.out.println("QUEstion Data " + response);
                try {
                    JSONArray jsonArray = response.getJSONArray("exam_quiz");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject question = jsonArray.getJSONObject(i);
                        queSize = jsonArray.length();
                        // Each pass re-counts the stored rows and inserts the current question
                        // while fewer rows than questions exist. Starting from an empty table,
                        // this gives one row per question in array order, each with status "1" and
                        // "Not Attempted".
                        if (databaseHelper.getAllQuestionsStatus().size() != jsonArray.length()) {
                            if (databaseHelper.getAllQuestionsStatus().size() < jsonArray.length()) {
                                databaseHelper.insertQuestion(question.getString("question"),
                                        "Not Attempted", "1", exam_id, question.getString("id"));
                            }
                        }
                    }
                    // A saved copy of the exam is preferred over the new response, so a resumed
                    // attempt keeps the question order it started with. Only a first load saves
                    // the response.
                    if((databaseHelper.getData() != null)&&(!databaseHelper.getData().isEmpty())){
                        System.out.println("STORED DATA FOUND !!!!! "+ databaseHelper.getData());
                        examsData = databaseHelper.getData();
                    }else{
                        examsData = response.toString();
                        databaseHelper.saveData(examsData);
                    }
                    // Resumes at the stored attempt count, used directly as the zero-based index.
                    // For example, 3 gives the fourth question.
                    questionId = databaseHelper.getAttemptCount();
                    nextQuestion();
                    showTimer();
                    if(!QuizActivity.this.isFinishing())
                        CommonMethods.hideProgress();


                } catch (JSONException e) {
                    // A parse failure hides the progress dialog, but no question is drawn and the
                    // timer does not start.
                    e.printStackTrace();
                    if(!QuizActivity.this.isFinishing())
                     CommonMethods.hideProgress();
                }

                System.out.println("Response " + response);
            }

            @Override
            public void onError(ErrorObject error) {
                // Both error callbacks hide progress and show the error text in a dialog titled
                // "Exam not loading".
                if(!QuizActivity.this.isFinishing()){
                    CommonMethods.hideProgress();
                    CommonMethods.showAlert(QuizActivity.this, "Exam not loading", error.getMessage() + "");}

            }

            @Override
            public void onError(String message) {
                if(!QuizActivity.this.isFinishing()) {
                    CommonMethods.hideProgress();
                    CommonMethods.showAlert(QuizActivity.this, "Exam not loading", message + "");
                }

            }

            @Override
            public void enableLoadMore(String response, boolean toLoadMore) {

            }
        }).getExams(data);
    }

    /**
     * Sends every stored row to the server as one JSON array. It is reached from the Submit
     * confirmation, the Back confirmation and the timer dialog, and each of them may store the
     * current question first.
     */
    void submitExams() {
        questionNumberArrayList = databaseHelper.getAllQuestionsStatus();
        // Gson serializes each QuestionNumber's fields into an array element, and the array is
        // sent as the submit_array string parameter.
        JsonArray jsonArray = new GsonBuilder().create().toJsonTree(questionNumberArrayList).getAsJsonArray();

        HashMap<String, String> data = new HashMap<>();
        data.put("exam_id", exam_id);
        data.put("attempt_id", attempt_id);
        data.put("stud_id", stud_id);
        data.put("submit_array", String.valueOf(jsonArray));
        System.out.println("SUBMIT EXAM : " + data);

        if(!QuizActivity.this.isFinishing())
        CommonMethods.showProgress(QuizActivity.this);
        new RetrofitApiService(new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject response, String msg) {
                try {
                    // The check passes only when success parses as the integer 1. Any other value,
                    // including the text "1", takes the retry warning branch.
                    if (response.get("success").equals(1)) {
                        if(!QuizActivity.this.isFinishing()){
                        System.out.println("EXAM SUMITED " + response);
                        CommonMethods.hideProgress();
                        // The timer is stopped so its own "time up" dialog cannot appear after a
                        // successful submit.
                        if (mCountDownTimer != null)
                            mCountDownTimer.cancel();
                        showAlert(QuizActivity.this, "Exam Submitted", "Successfully submited exam");
                        // After success, the stored question rows are deleted and the QUIZ and
                        // EXAMDATA preference files are emptied.
                        databaseHelper.deleteAll();
                        SharedPreferences settings = getSharedPreferences("QUIZ", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.clear();
                        editor.apply();
                        SharedPreferences examData = getSharedPreferences("EXAMDATA", MODE_PRIVATE);
                        SharedPreferences.Editor examDataEditor = examData.edit();
                        examDataEditor.clear();
                        examDataEditor.apply();
                        CommonMethods.logEvents(getApplicationContext(),"online_exam","Submit Exam");
                        }
                    } else {
                        System.out.println("EXAM NOT SUMITED " + response);
                        CommonMethods.hideProgress();
                        CommonMethods.showAlert(QuizActivity.this, "Warning", "Exam not submited please submit again !!");
                    }
                } catch (JSONException e) {
                    // A response without a success key lands here. The progress dialog is hidden,
                    // but no message is shown.
                    e.printStackTrace();
                    CommonMethods.hideProgress();
                }
            }

            @Override
            public void onError(ErrorObject error) {
                // Network failures leave the stored rows in place and ask the user to submit
                // again.
                if(!QuizActivity.this.isFinishing()){
                CommonMethods.hideProgress();
                CommonMethods.showAlert(QuizActivity.this, "Warning", "Exam not submited please submit again !!");
                }
            }

            @Override
            public void onError(String message) {

                if(!QuizActivity.this.isFinishing()){
                    CommonMethods.hideProgress();
                    CommonMethods.showAlert(QuizActivity.this, "Warning", "Exam not submited please submit again !!");}
            }

            @Override
            public void enableLoadMore(String response, boolean toLoadMore) {

            }
        }).submitExams(data);
    }

    /**
     * Shows a dialog that cannot be cancelled; its Ok button opens SubjectActivity. This activity
     * is not finished by this method, and nothing is shown if it is already finishing.
     */
    void showAlert(Activity activity, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent i1 = new Intent(getApplicationContext(), SubjectActivity.class);
                        startActivity(i1);

                    }

                });
        AlertDialog alert = builder.create();
        alert.setTitle(title);
        if(!QuizActivity.this.isFinishing()){
          alert.show();
        }
    }

    /**
     * Clears only the five checkboxes, not the radio group.
     */
    public void uncheckAll() {
        op1.setChecked(false);
        op2.setChecked(false);
        op3.setChecked(false);
        op4.setChecked(false);
        op5.setChecked(false);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        System.out.println("Exams : current QID " + questionId);
        switch (id) {
            case R.id.btnExams:
                // The question-number drawer sits on the END side and is toggled here, since
                // swiping is locked.
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END); //close the end drawer
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }

                break;

            case R.id.btnNext:

                System.out.println("KESTREL   qtypw " + question_type);
                // For a single-choice question with a checked radio, the pick is saved as status
                // "2" and the screen moves forward. The grid adapter is then rebuilt from the
                // refreshed rows.
                if (question_type.equals("1")) {
                    System.out.println("KESTREL + " + radiogroup.getCheckedRadioButtonId());
                    System.out.println("KESTREL + questionId" + questionId);
                    System.out.println("KESTREL + queSize" + queSize);
                    System.out.println("KESTREL + alredySelected" + alredySelected);
                    if (radiogroup.getCheckedRadioButtonId() != -1) {
                        if (questionId <= queSize) {
                            checkCorrectAnswer();
                            databaseHelper.updateQuestionStatus(questionId + 1, "2", answer);
                            questionId = questionId + 1;
                            questionNumberArrayList = databaseHelper.getAllQuestionsStatus();
                            nextQuestion();
                            System.out.println("NEXT QUESTION " + questionId);
                            questionNumberArrayList = databaseHelper.getAllQuestionsStatus();

                            questionNoAdapter = new QuestionNoAdapter(getApplicationContext(), questionNumberArrayList);
                            rcvQuestionNo.setAdapter(questionNoAdapter);
                            questionNoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no radio checked, an answered question can still advance without
                        // writing anything, keeping its stored answer. An unanswered one shows an
                        // alert.
                        if (alredySelected) {
                            if (questionId < queSize) {
                                checkCorrectAnswer();
                                questionId = questionId + 1;
                                nextQuestion();
                                questionNumberArrayList = databaseHelper.getAllQuestionsStatus();

                                questionNoAdapter = new QuestionNoAdapter(getApplicationContext(), questionNumberArrayList);
                                rcvQuestionNo.setAdapter(questionNoAdapter);
                                questionNoAdapter.notifyDataSetChanged();

                            }
                        } else {
                           CommonMethods.showAlert(QuizActivity.this, "Alert", "Please select the answer");

                        }

                    }


                } else {
                    // Every type other than "1" is treated as multiple choice, and at least one
                    // checkbox must be checked to continue.
                    if (!op1.isChecked() && !op2.isChecked() && !op3.isChecked() && !op4.isChecked() && !op5.isChecked()) {
                        CommonMethods.showAlert(QuizActivity.this, "Alert", "Please select the answer");
                    } else {
                        System.out.println("NEXT BUTON quID" + questionId + "   QSize " + queSize);
                        if (questionId <= queSize) {
                            // Both branches save the current checks and advance. For an answered
                            // question, the extra bound stops the write once questionId has
                            // reached queSize.
                            if (alredySelected) {
                                if (questionId < queSize) {
                                    System.out.println("TYPE 2 ::: into IF alredy selected");
                                    checkCorrectAnswer();
                                    databaseHelper.updateQuestionStatus(questionId + 1, "2", answer);
                                    questionId = questionId + 1;
                                    questionNumberArrayList = databaseHelper.getAllQuestionsStatus();
                                    nextQuestion();
                                }
                            } else {
                                System.out.println("TYPE 2 ::: into ELSE");

                                checkCorrectAnswer();
                                databaseHelper.updateQuestionStatus(questionId + 1, "2", answer);
                                questionId = questionId + 1;
                                questionNumberArrayList = databaseHelper.getAllQuestionsStatus();
                                nextQuestion();
                            }
                        }
                    }
                }
                break;
            // Previous works only from index 1 up to queSize - 1. It moves back one question
            // without saving the current selection.
            case R.id.btnPrevious:
                if (questionId < queSize && questionId >= 1) {
                    questionId = questionId - 1;
                    nextQuestion();
                    questionNumberArrayList = databaseHelper.getAllQuestionsStatus();

                    questionNoAdapter = new QuestionNoAdapter(getApplicationContext(), questionNumberArrayList);
                    rcvQuestionNo.setAdapter(questionNoAdapter);
                    questionNoAdapter.notifyDataSetChanged();
                }
                break;
            // Skip advances without saving. From the last index it moves to queSize, which
            // nextQuestion turns back into the last index along with a prompt to submit.
            case R.id.btnSkip:
                if (questionId < queSize) {
                    questionId = questionId + 1;
                    nextQuestion();
                    questionNumberArrayList = databaseHelper.getAllQuestionsStatus();

                    questionNoAdapter = new QuestionNoAdapter(getApplicationContext(), questionNumberArrayList);
                    rcvQuestionNo.setAdapter(questionNoAdapter);
                    questionNoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btnSubmit:
                // Submitting needs a connection. Without one, only an alert is shown and nothing
                // is saved.
                if (CommonMethods.isNetworkConnected(QuizActivity.this)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
                    builder.setMessage("Do you really wants to submit the exam")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Stores the on-screen answer for an unanswered current
                                    // question before sending, so the last question's selection is
                                    // included.
                                    if(!alredySelected) {
                                        checkCorrectAnswer();
                                        databaseHelper.updateQuestionStatus(questionId + 1, "2", answer);
                                    }
                                    submitExams();
                                }
                            });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    if(!QuizActivity.this.isFinishing()) {
                        AlertDialog alert = builder.create();
                        alert.setTitle("Exam finish");
                        alert.show();
                    }
                } else {
                    noInternetAlert();
                }
                break;
        }

    }

    /**
     * Reads the user's selection from the widgets into answer, but does not write to the database.
     * Callers store answer with updateQuestionStatus. The comparisons with the correct option only
     * print a log line.
     */
    public void checkCorrectAnswer() {
        if (question_type.equals("2")) {
            // Each checked box adds its text and each unchecked box removes one copy of its text.
            // With "A" and "C" checked, the list becomes [A, C] and answer becomes "A,C".
            if (op1.isChecked()) {
                answersArray.add(op1.getText().toString());
            } else {
                answersArray.remove(op1.getText().toString());
            }
            if (op2.isChecked()) {
                answersArray.add(op2.getText().toString());
            } else {
                answersArray.remove(op2.getText().toString());
            }
            if (op3.isChecked()) {
                answersArray.add(op3.getText().toString());
            } else {
                answersArray.remove(op3.getText().toString());
            }
            if (op4.isChecked()) {
                answersArray.add(op4.getText().toString());
            } else {
                answersArray.remove(op4.getText().toString());
            }
            if(op5.isChecked()) {
                answersArray.add(op5.getText().toString());
            } else {
                answersArray.remove(op5.getText().toString());
            }
            if (questionId <= queSize) {
                System.out.println("ITEMS  " + items);
                System.out.println("answersArray  " + answersArray);
                answer = TextUtils.join(",", answersArray);

                // The set comparison ignores order, but its result only produces a log line and
                // does not change answer.
                if (items.size() != 0 && compareArrays (new ArrayList<>(items), answersArray)) {
                    System.out.println("CHECK  ANSWER " + answer + "            *********" + correctAnswer);
                }

            }
            answer = TextUtils.join(",", answersArray);
        } else {
            // Any type other than "2" is read from the radio group. If no radio is checked, answer
            // keeps its earlier value, which is "Not Attempted" right after nextQuestion.
            int selectedId = radiogroup.getCheckedRadioButtonId();
            if (selectedId != -1) {
                RadioButton radioButton = findViewById(selectedId);
                answer = radioButton.getText().toString();
                System.out.println("RADIO BUTTON CLICK " + answer);
            }

        }
        System.out.println("KESTREL  " + answer + "questionId" + questionId + "    queSize " + queSize);
        if (questionId <= queSize) {
            if (question_type.equals("1")) {
                if (correctAnswer.equalsIgnoreCase(answer)) {
                    System.out.println("CHECK  ANSWER " + answer + "            *********" + correctAnswer);

                }
            }
        }


    }

    /**
     * Compares the lists as sets, ignoring order and duplicates. For example, [A, C] and [C, A, A]
     * are equal, and two empty lists are equal too.
     */
    public static boolean compareArrays(ArrayList arrayList1, ArrayList<String> arrayList2) {
        return new HashSet<>(arrayList1).equals(new HashSet<>(arrayList2));
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false means no drawer item is shown as selected.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its finish dialog does not try to open after the activity is
        // gone.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it asks to submit, and never leaves the
        // screen through the default back action.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
            builder.setMessage("Do you really wants to submit the exam")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Same save-then-submit sequence as the Submit button, but without the
                            // network check.
                            if(!alredySelected) {
                                checkCorrectAnswer();
                                databaseHelper.updateQuestionStatus(questionId + 1, "2", answer);
                            }
                            submitExams();
                        }
                    });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            if(!QuizActivity.this.isFinishing()) {
                AlertDialog alert = builder.create();
                alert.setTitle("Exam finish");
                alert.show();
            }
        }
    }


    /**
     * Dialog telling the user to connect. It is shown only while the activity is not finishing,
     * and its button just dismisses it.
     */
    private void noInternetAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
        builder.setMessage("Please connect to internet")
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        if(!QuizActivity.this.isFinishing()) {
            AlertDialog alert = builder.create();
            alert.setTitle("Not connected to Internet");
            alert.show();
        }
    }


}
