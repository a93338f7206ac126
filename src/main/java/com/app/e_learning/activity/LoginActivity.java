/*
 * Signs a student in and offers a password reset, sending both requests through RetrofitApiService
 * and reacting in its callbacks. init wires the login button, the forgot-password link and the
 * password field's Done/Enter key, and starts an asynchronous Firebase instance-ID request whose
 * token is sent with each later login. A successful login saves the parsed Student under
 * Prefs/studentData and opens SubjectActivity in a fresh task. The reset flow reads that same
 * saved student, so it only proceeds after a login on this device. A server update flag instead
 * wipes local app data and the quiz and exam preferences, then points the user to the store
 * listing.
 */
package com.app.e_learning.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.e_learning.R;
import com.app.e_learning.model.Student;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;
import com.app.e_learning.utils.CommonMethods;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    Button btn_login;
    EditText et_user, et_password, et_email, et_password1, et_password2;
    TextView tvForgot;
    AlertDialog alertDialog;
    ProgressDialog progressBar;
    Student student;
    public String studentId;
    EditText text_user;
    Button btnEmail;
    private String email;
    /**
     * Filled in only by the instance-ID callback in init; until that succeeds, and after a failed
     * request, it stays null and a login sends null as the token.
     */
    String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_login);

        init();

    }

    void init() {
        et_user = findViewById(R.id.et_user);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        tvForgot = findViewById(R.id.tvForgot);
        btn_login.setOnClickListener(this);
        tvForgot.setOnClickListener(this);

        // The request completes asynchronously, so init returns and the user can log in before
        // token has a value.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("SUBJECT ACTIVITY", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        token = task.getResult().getToken();
                        Log.d("TOKEN IS ------", getString(R.string.msg_token_fmt, token));
                    }
                });

        et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on either a hardware Enter key-down or the soft keyboard's Done action, so
                // one press submits once and the key-up of the same Enter is ignored.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (CommonMethods.isNetworkConnected(LoginActivity.this)) {
                        loginUser(et_user.getText().toString(), et_password.getText().toString());
                    } else {
                        CommonMethods.showAlert(LoginActivity.this, "No internet", "Please connect to internet");
                    }

                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the login starts.
                return false;
            }
        });
    }

    /**
     * Builds the forgot-password dialog and keeps it in alertDialog so that a successful reset in
     * sendPassword can close it; the field views are looked up on the inflated view, not the
     * activity.
     */
    private void resetPasswordAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.forgot_password, viewGroup, false);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
        et_email = view.findViewById(R.id.et_email);
        ImageButton btnClose = view.findViewById(R.id.btnClose);
        text_user = view.findViewById(R.id.et_user);
        // The user field is hidden but still read on submit, so whatever text the layout gives it
        // is passed on.
        text_user.setVisibility(View.INVISIBLE);
        et_password1 = view.findViewById(R.id.et_password1);
        et_password2 = view.findViewById(R.id.et_password2);
        btnEmail = view.findViewById(R.id.btnEmail);

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = et_email.getText().toString();
                // Only the email is checked for emptiness; two empty password fields still count
                // as matching and reach sendPassword.
                if (!email.isEmpty()) {
                    String password1 = et_password1.getText().toString();
                    String password2 = et_password2.getText().toString();
                    String userText = text_user.getText().toString();
                    if (password1.equals(password2)) {
                        sendPassword(email, password1, userText);
                    } else {
                        CommonMethods.showAlert(LoginActivity.this, "Incorrect password", "Please enter correct password");
                    }
                } else {
                    CommonMethods.showAlert(LoginActivity.this, "Incorrect Email", "Please enter valid email");
                }

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    private void sendPassword(String email, String pass, String userId) {

        // Reads the student written by loginUser on success; the same key is cleared by logout in
        // ProfileActivity, after which a reset is refused here.
        Student storedStudentObj = CommonMethods.getSavedObjectFromPreference(getApplicationContext(), "Prefs", "studentData", Student.class);
        // The reset names the student stored by a login on this device.
        if (storedStudentObj == null) {
            CommonMethods.showAlert(LoginActivity.this, "Reset failed", "Please login once on this device");
            return;
        }
        String name = storedStudentObj.getFname();
        String lname = storedStudentObj.getLname();
        // The name sent with the reset is first and last name joined by one space.
        String fullName = name + " " + lname;
        String id =  storedStudentObj.getId();
        System.out.println("Stored student Name is "+ storedStudentObj.getFname());
        // Every callback below calls hideProgress, so the spinner closes whatever the outcome.
        CommonMethods.showProgress(this);

        RetrofitApiService service = new RetrofitApiService(new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject object, String fileName)  {
                CommonMethods.hideProgress();
                System.out.println("LoginActivity reset password " + object );
                // optInt gives 0 when success is missing or not a number, so only an explicit 1
                // closes the dialog; anything else shows the server's message and leaves the form
                // open for another try.
                if (object.optInt("success") == 1) {
                    alertDialog.cancel();
                } else {
                    CommonMethods.showAlert(LoginActivity.this, "Reset failed", object.optString("message"));
                }

            }

            @Override
            public void onError(ErrorObject errorObject) {
                CommonMethods.hideProgress();
                System.out.println("LoginActivity reset password ErrorObject" + errorObject.getMessage());
                CommonMethods.showAlert(LoginActivity.this, "Connection failed", "Unable to connect");

            }

            @Override
            public void onError(String s) {
                CommonMethods.hideProgress();
                System.out.println("LoginActivity reset password message" + s);
                CommonMethods.showAlert(LoginActivity.this, "Connection failed", "Unable to connect");
            }

            @Override
            public void enableLoadMore(String url, boolean isSearch) {

            }
        });
        // The server receives the stored student id, not the hidden user field's text.
        service.resetPassWord(email, id, pass, fullName);
    }

    /**
     * Sends the credentials with the app's version code and the Firebase token; the response
     * decides between the update prompt, a failure alert and opening SubjectActivity.
     */
    private void loginUser(String username, String password) {
        int verCode = 0;

        CommonMethods.showProgress(this);
        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);

            // If the package lookup fails the version code stays 0 and is still sent.
            verCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RetrofitApiService apiService = new RetrofitApiService(new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject jsonObject, String fileName) {
                System.out.println("Login Response >> " + jsonObject);
                CommonMethods.hideProgress();
                try {

                    // JSONObject.get throws JSONException when the key is missing, handled below;
                    // equals(0) compares against an Integer, so only an integer 0 matches, while a
                    // string "0" or 0.0 falls through to the login branch.
                    if (jsonObject.get("app_update").equals(0)) {

                        // In the update case no login happens: local data is wiped and the user is
                        // sent to the store instead.
                        clearExamsData();
                        CommonMethods.logEvents(getApplicationContext(),"app_update","LoginActivity");
                        showUpdateAlert(LoginActivity.this, "Update Available", "Please update your app");
                    } else {
                        if (jsonObject.get("success").equals(0)) {
                            // The response may arrive after the activity started finishing, and
                            // showing a dialog then would fail, hence the check.
                            if (!isFinishing())
                                CommonMethods.showAlert(LoginActivity.this, "Login failed", "Please check login details");
                        } else {
                            // The nested object is turned back into text so Jackson can map it
                            // onto Student; unknown properties are ignored so extra server fields
                            // do not make readValue throw.
                            String jsonString = jsonObject.get("student_data").toString();
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            student = mapper.readValue(jsonString, Student.class);
                            studentId = student.getId();
                            // This saved copy is what sendPassword later needs.
                            CommonMethods.saveObjectToSharedPreference(getApplicationContext(), "Prefs", "studentData", student);
                            Intent intent = new Intent(getApplicationContext(), SubjectActivity.class);
                            // Clearing the task means Back from SubjectActivity cannot return to
                            // this login screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // Student travels as an extra under the same key ProfileActivity reads
                            // with getSerializableExtra.
                            intent.putExtra("student", student);
                            startActivity(intent);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("Errro onn login nnnnn " + e.getMessage());
                    CommonMethods.hideProgress();
                    CommonMethods.showAlert(LoginActivity.this, "Login failed", "Unable to read login details");
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("Errro onn login nnnnn " + e.getMessage());
                    CommonMethods.hideProgress();
                    CommonMethods.showAlert(LoginActivity.this, "Login failed", "Unable to read login details");
                }
            }

            @Override
            public void onError(ErrorObject errorObject) {
                CommonMethods.hideProgress();
                CommonMethods.showAlert(LoginActivity.this, "Connection failed", "Unable to connect");
                System.out.println("Errro onn login nnnnn " + errorObject.getMessage());
            }

            @Override
            public void onError(String s) {


                System.out.println("Errro onn login nnnnn " + s);
                CommonMethods.showAlert(LoginActivity.this, "Connection failed", "Unable to connect");
                CommonMethods.hideProgress();
            }

            @Override
            public void enableLoadMore(String url, boolean isSearch) {

            }
        });
        // The call returns before the response arrives, so the lines after it run first.
        apiService.loginUser(username, password, String.valueOf(verCode),token);
        // The username and password are written to the USER preferences as soon as the request is
        // sent, whatever its outcome; logout in ProfileActivity clears them.
        CommonMethods.storeLocalData(getApplicationContext(), "USER", "id", username);
        CommonMethods.storeLocalData(getApplicationContext(), "USER", "password", password);
    }

    @Override
    public void onClick(View v) {

        // Both views were given this listener in init; the login button is logged as an event
        // before the network check.
        switch (v.getId()) {
            case R.id.btn_login:
                CommonMethods.logEvents(getApplicationContext(),"Student Login","LoginActivity");

                if (CommonMethods.isNetworkConnected(LoginActivity.this)) {
                    loginUser(et_user.getText().toString(), et_password.getText().toString());
                } else {
                    CommonMethods.showAlert(LoginActivity.this, "No internet", "Please connect to internet");
                }
                break;

            case R.id.tvForgot:
                resetPasswordAlert();
                break;

        }
    }

    /**
     * The dialog is not cancelable, so Back cannot close it; only Update Now dismisses it, then
     * opens the store page through ACTION_VIEW and shows a toast if no app can handle the link.
     */
    void showUpdateAlert(Activity activity, String title, String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        getPackageName();
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.app.e_learning&hl=en");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(getApplicationContext(), "Unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        android.app.AlertDialog alert = builder.create();

        alert.setTitle(title);
        // Guards against showing a dialog on an activity that is already finishing, since this is
        // reached from a network callback.
        if (!isFinishing())
            alert.show();
    }


    /**
     * Runs only in the update case; the disk wipe comes first, then the QUIZ and EXAMDATA
     * preferences are emptied through their editors.
     */
    void clearExamsData() {

        clearApplicationData(getApplicationContext());

        SharedPreferences.Editor editor = getSharedPreferences("QUIZ", MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();

        SharedPreferences.Editor edit = getSharedPreferences("EXAMDATA", MODE_PRIVATE).edit();
        edit.clear();
        edit.apply();
    }


    /**
     * The parent of the cache directory is the app's data directory, so every entry in it, cache
     * included, is deleted except paths containing app_webview.
     */
    public static void clearApplicationData(Context context) {
        Log.i("delete", "Clearing app cache");
        File cache = context.getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {

                File file = new File(appDir, s);
                // WebView data is kept
                if (!file.getAbsolutePath().contains("app_webview")) {
                    // Entries that fail to delete are skipped silently; only successes are logged.
                    if (deleteDir(file)) {
                        Log.i("delete", String.format("*** DELETED -> (%s) ***", file.getAbsolutePath()));
                    }
                }
            }
        }
    }


    /**
     * Deletes depth-first because a directory can only be removed once it is empty; it stops at
     * the first child that fails and returns false without deleting the parent. For a folder a
     * holding file b, b goes first, then a.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
