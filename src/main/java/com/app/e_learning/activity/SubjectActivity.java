/*
 * Serves as the student's home screen: it loads the student saved under "Prefs"/"studentData",
 * asks for calendar and storage permissions, sets up a navigation drawer and fills a two-column
 * grid with the student's subjects. getSubjects sends the student's class, medium, department,
 * institution, division and id to the remote service, and its callback maps each returned subject
 * with Jackson into subjectList. The drawer's subject dialog later reuses that same list. Drawer
 * items open other screens with the student attached as an extra. Logout wipes several preference
 * stores and the app's data files, then restarts at the login screen. Back closes the drawer first
 * and otherwise asks before ending the whole task.
 */
package com.app.e_learning.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.adapters.ListAdapter;
import com.app.e_learning.adapters.SubjectsAdapter;
import com.app.e_learning.model.Student;
import com.app.e_learning.model.Subject;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;
import com.app.e_learning.utils.CommonMethods;
import com.app.e_learning.utils.DatabaseHelper;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Student student;
    Toolbar toolbar;
    DrawerLayout drawer;
    RecyclerView recyclerView;
    ArrayList<Subject> subjectList;
    SubjectsAdapter adapter;
    ArrayList<String> subjestsNames;
    ImageView ivProfile;
    TextView tvHeader, tvNodata, tvVersion, announcementView;
    DatabaseHelper databaseHelper;
    /**
     * Request code passed to requestPermissions, so that a permission-result callback can tell
     * this request apart from others.
     */
    final int callbackId = 42;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects);

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        databaseHelper = new DatabaseHelper(getApplicationContext());
        CommonMethods.logEvents(getApplicationContext(),
                "get_subjects", "SubjectScreen");
        // The permission request is asynchronous and does not hold up the rest of onCreate, so the
        // subject fetch below starts whether or not the user has answered.
        checkPermission(callbackId, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer. syncState is called after the
        // listener is attached so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        toggle.syncState();


        // This entry sits in the same "Prefs" store that logout clears, and getSubjects reads its
        // fields directly, so it must be present when this screen is created.
        student = CommonMethods.getSavedObjectFromPreference(getApplicationContext(), "Prefs", "studentData", Student.class);


        recyclerView = findViewById(R.id.rcv);

        tvHeader = findViewById(R.id.tvHeader);

        ivProfile = findViewById(R.id.ivProfile);

        tvNodata = findViewById(R.id.tvNodata);

        recyclerView.setHasFixedSize(true);
        // Two columns per row: for example, five subjects give three rows, and the last row has a
        // single cell.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);



        recyclerView.setLayoutManager(manager);
        getSubjects();
        // Tapping the profile image opens the drawer from the start edge, the same one
        // onBackPressed checks.
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }


    /**
     * Builds the request from the student's fields, shows a progress dialog and starts the call.
     * The grid, header and no-data text are then updated from the callback below. Both lists are
     * created fresh before the call, so a repeat call never appends to the old results, and a
     * subject dialog opened before the reply shows an empty list.
     */
    private void getSubjects(){

        System.out.println( "INto the Main loadHeroes" );
        subjectList = new ArrayList<>();
        subjestsNames=new ArrayList<>();
        // A progress dialog cannot be attached to a finishing activity's window, so it is shown
        // only while the activity is alive. Each later hide is guarded the same way.
        if (!isFinishing()) {
            CommonMethods.showProgress(SubjectActivity.this);
        }
        // These key names are the parameters sent to the subjects endpoint. A null student here
        // ends in a NullPointerException before any request is made.
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("class_id", student.getClass_courseid());
        mapParams.put("mediumid", student.getMediumid());
        mapParams.put("department_id", student.getDepartment_id());
        mapParams.put("school_collegeid", student.getSchool_collegeid());
        mapParams.put("institute_typeid", student.getInstitute_typeid());
        mapParams.put("division_id", student.getDivisionid());
        mapParams.put("student_id", student.getId());
        RetrofitApiService.ResponseService responseService = new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject result, String flag) {
                System.out.println( "getSubjects Response >> " + result );


                // The Jackson catches must stay ahead of IOException because both are its
                // subclasses. On any parse failure the progress is hidden and the error alert
                // shown, and the grid and no-data text keep their previous state.
                try {
                    // The flag is compared as the string "1". A missing "success" key makes
                    // getString throw JSONException, which lands in the Format Error path below.
                    if (result.getString("success").equals("1")) {

                        System.out.println( "IN side of If >>> " );

                        JSONArray jsonArray = result.getJSONArray("subject_data");
                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject subjectObj = jsonArray.getJSONObject(i);
                            System.out.println( "subjectObj  >>> " + subjectObj.get("subject_name") );
                            subjestsNames.add(subjectObj.get("subject_name").toString());

                            // Unknown properties are ignored, so extra fields sent by the server
                            // do not fail the mapping; only fields Subject can take are read.
                            ObjectMapper objectMapper = new ObjectMapper();
                            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                            // The JSONObject is turned back into text so Jackson can read it into
                            // a Subject.
                            Subject subject = objectMapper.readValue(String.valueOf(subjectObj), Subject.class);
                            subjectList.add(subject);
                            // The header is overwritten on every pass, so it ends up showing the
                            // last subject's class and department. With an empty array it keeps
                            // its old text.
                            tvHeader.setText(subject.getClass_name() + " " + subject.getDept_name());
                        }
                        // A new adapter replaces any earlier one, so the grid shows exactly this
                        // response's subjects.
                        adapter = new SubjectsAdapter(SubjectActivity.this, subjectList);
                        recyclerView.setAdapter(adapter);

                        if (!isFinishing()) {
                            CommonMethods.hideProgress();
                        }
                        // INVISIBLE rather than GONE keeps the text's space in the layout.
                        tvNodata.setVisibility(View.INVISIBLE);


                    } else {

                        // On a non-"1" flag the grid keeps whatever adapter it had before, and
                        // only the no-data text and a toast tell the user.
                        tvNodata.setVisibility(View.VISIBLE);

                        if (!isFinishing()) {
                            CommonMethods.hideProgress();
                        }
                        Toast.makeText(getApplicationContext(), "Data not available", Toast.LENGTH_SHORT).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Every parse failure is routed to the ErrorObject overload of onError, so all
                    // of them are handled like a failed request.
                    onError(new ErrorObject("Format Error", e.getMessage()));
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    onError(new ErrorObject("Format Error", e.getMessage()));
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                    onError(new ErrorObject("Format Error", e.getMessage()));
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(new ErrorObject("Format Error", e.getMessage()));
                }


            }

            @Override
            public void onError(ErrorObject error) {
                if (!isFinishing()) {
                    CommonMethods.hideProgress();
                    CommonMethods.showAlert(SubjectActivity.this, "Message", "Unable to load the data");
                }
            }

            @Override
            public void onError(String error) {
                CommonMethods.hideProgress();
            }

            @Override
            public void enableLoadMore(String flag, boolean enable) {


            }
        };

        // The service is given the callback before the request is sent, so the reply is delivered
        // to responseService.
        RetrofitApiService retrofitApiService = new RetrofitApiService(responseService);

        retrofitApiService.getSubjects(mapParams);

    }



    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showAlert(SubjectActivity.this, "Exit", "Do you really want to exit ?");
        }
    }



    /**
     * The dialog cannot be dismissed by tapping outside it. Yes calls finishAffinity, which
     * finishes this activity and the ones below it in the task that share its affinity. No only
     * closes the dialog. The activity argument is used only to build the dialog.
     */
    public void showAlert(final Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle(title);
        alert.show();
    }

    /**
     * Returning false means the tapped item is not shown as selected. The drawer is not closed
     * here.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {


        switch (item.getItemId()) {

            case R.id.profile:
                // Every screen opened from the drawer receives the student under the extra key
                // "student". Only video conferencing reads it back from preferences instead.
                Intent pintent = new Intent(getApplicationContext(), ProfileActivity.class);
                pintent.putExtra("student", student);
                startActivity(pintent);
                break;

            case R.id.assignment:
                Intent aintent = new Intent(getApplicationContext(), AssignmentActivity.class);
                aintent.putExtra("student", student);
                startActivity(aintent);
                break;

            case R.id.calender:
                Intent cintent = new Intent(getApplicationContext(), CalendarActivity.class);
                cintent.putExtra("student", student);
                startActivity(cintent);
                break;

            case R.id.exams:

                Intent eintent = new Intent(getApplicationContext(), ExamSubjectlist.class);
                eintent.putExtra("student", student);
                startActivity(eintent);
                break;

            case R.id.announce:

                Intent aiIntent = new Intent(getApplicationContext(), AnnounceMentActivity.class);
                aiIntent.putExtra("student", student);
                startActivity(aiIntent);
                break;

            case R.id.my_subjects:

                // My subjects opens a dialog over this screen rather than a new activity, and
                // reuses the already-fetched subjectList.
                showSubjectsList();
                break;

            case R.id.video_conf:

                Intent climeet = new Intent(getApplicationContext(), VideoConfernceActivity.class);
                climeet.putExtra("student", student);
                startActivity(climeet);
                break;

            case R.id.logout:
                showLogoutAlert(SubjectActivity.this, "Logout", "Do you really want to logout ?");
                break;
        }


        return false;
    }

    /**
     * Yes runs the steps in order: it clears the "USER" and "Prefs" stores, then clearExamsData,
     * and then starts the login screen.
     */
    void showLogoutAlert(final Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        SharedPreferences.Editor editor = getSharedPreferences("USER", Context.MODE_PRIVATE).edit();
                        editor.clear();
                        editor.apply();

                        SharedPreferences.Editor editor1 = getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit();
                        editor1.clear();
                        editor1.apply();

                        clearExamsData();


                        Intent iLogin = new Intent(getApplicationContext(), LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK drops the existing task, so back from
                        // the login screen cannot return here.
                        iLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(iLogin);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle(title);
        alert.show();
    }




    /**
     * Checks every permission in turn. If any one is missing, it requests the whole list again,
     * including those already granted. An empty list counts as all granted, so no request is made.
     */
    private void checkPermission(int callbackId, String... permissionsId) {
        boolean permissions = true;
        for (String p : permissionsId) {
            // The && short-circuits, so once one permission is found missing the remaining checks
            // are skipped.
            permissions = permissions && ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (!permissions)
            ActivityCompat.requestPermissions(this, permissionsId, callbackId);

    }

    /**
     * Wipes the "QUIZ" and "EXAMDATA" stores and then deletes the app's data files on disk.
     */
    void clearExamsData() {
        SharedPreferences.Editor editor = getSharedPreferences("QUIZ", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        SharedPreferences.Editor editor1 = getSharedPreferences("EXAMDATA", Context.MODE_PRIVATE).edit();
        editor1.clear();
        editor1.apply();
        clearApplicationData(getApplicationContext());
        System.out.println( "LOCAL DB FLUSHED !!!!!!!!!!!!!" );
    }

    /**
     * The parent of the cache directory is the app's own data directory. Each top-level entry in
     * it is deleted recursively, except any whose path contains "app_webview". An entry is logged
     * only if its whole deletion succeeded.
     */
    public static void clearApplicationData(Context context) {
        Log.i("delete", "Clearing app cache");
        File cacheDirectory = context.getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                File file = new File(applicationDirectory, fileName);
                boolean containWebview = file.getAbsolutePath().contains("app_webview");
                if (!containWebview && deleteDir(file)) {
                    Log.i("delete", String.format("*** DELETED -> (%s) ***", file.getAbsolutePath()));
                }
            }
        }

    }

    /**
     * Deletes depth-first, because a directory can only be removed once it is empty. It stops at
     * the first child that fails and returns false, leaving the rest in place. A plain file goes
     * straight to delete.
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


    /**
     * Inflates the subject_row layout as the dialog's content and lists subjectList vertically in
     * it. The close button dismisses the dialog. Its listener can be set after show because it
     * only runs on a later tap.
     */
    private void showSubjectsList() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(SubjectActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.subject_row, null);
        ImageButton imageButton = mView.findViewById(R.id.btnClose);

        RecyclerView rcvList = mView.findViewById(R.id.rcvList);
        rcvList.setLayoutManager(new LinearLayoutManager(SubjectActivity.this, RecyclerView.VERTICAL, false));

        ListAdapter listAdapter = new ListAdapter(subjectList, getApplicationContext());
        rcvList.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();

        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
