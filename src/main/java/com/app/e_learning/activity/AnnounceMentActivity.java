/*
 * Shows the student's announcements in a list, opens a tapped announcement's description in a
 * fragment, and downloads its attached document to the public Downloads folder, opening the file
 * when the download finishes. onCreate sets up the toolbar and calls init. init registers the
 * download-complete receiver, loads the saved Student from preferences and fetches announcements
 * only when a Student exists. getAnnouncements maps each JSON entry to an Announcement with a full
 * document URL and wires an adapter whose callbacks reach loadFragment and downloadFileFromServer.
 * downloadFileFromServer records the download's id and relative path in refid, list and fname, and
 * the receiver reads these to decide when to call open_files.
 */
package com.app.e_learning.activity;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.adapters.AnnounceAdapter;
import com.app.e_learning.fragments.AnnounceFragment;
import com.app.e_learning.model.Announcement;
import com.app.e_learning.model.Student;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;
import com.app.e_learning.utils.CommonMethods;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceMentActivity extends AppCompatActivity {

    AnnounceAdapter announceAdapter;
    RecyclerView rcvAnnounce;
    ArrayList<Announcement> announcementArrayList;
    TextView tvNodata;
    File newFile;
    Announcement announcement;
    String localPath;
    Uri contentUri;
    /**
     * Id returned by the most recent enqueue; the receiver opens a file only when a completion
     * carries this id.
     */
    private long refid;
    /**
     * Ids of downloads queued from this screen that have not yet been reported complete.
     */
    private ArrayList<Long> list = new ArrayList<>();
    File file;
    /**
     * Path below Downloads of the latest download, e.g. "/Announcement/notes.pdf" for a document
     * named notes.pdf; open_files resolves it against that folder.
     */
    public String fname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_main);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("Announcements");
        setSupportActionBar(toolbar);
        init();
        // Installs a VM policy with no checks enabled, which replaces any VM policy already set
        // for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        CommonMethods.logEvents(getApplicationContext(),"announcement","AnnouncementScreen");
    }

    void init() {
        // Registered before any download can start and unregistered in onDestroy, so every
        // completion broadcast during the activity's life reaches onComplete.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The Student comes from the "studentData" entry of the "Prefs" preferences; when that
        // yields null, no request is sent and the list stays empty.
        student = CommonMethods.getSavedObjectFromPreference(getApplicationContext(), "Prefs", "studentData", Student.class);
        rcvAnnounce = findViewById(R.id.rcvAnnounce);
        tvNodata = findViewById(R.id.tvNodata);
        rcvAnnounce.setLayoutManager(new LinearLayoutManager(AnnounceMentActivity.this, RecyclerView.VERTICAL, false));

        if (student != null)
            getAnnouncements();
    }

    private void getAnnouncements() {
        HashMap<String, String> params = new HashMap<>();
        params.put("institute_typeid", student.getInstitute_typeid());
        params.put("school_collegeid", student.getSchool_collegeid());
        params.put("department_id", student.getDepartment_id());
        params.put("mediumid", student.getMediumid());
        params.put("class_id", student.getClass_courseid());
        params.put("division_id", student.getDivisionid());
        // A fresh list for each request, so a repeated call never appends to older results; the
        // adapter and both click callbacks index this same list by position.
        announcementArrayList = new ArrayList<>();
        if (!isFinishing())
            CommonMethods.showProgress(AnnounceMentActivity.this);
        RetrofitApiService retrofitApiService = new RetrofitApiService(new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject jsonObject, String apiType) {
                Log.d("anouncement ", "Response" + jsonObject);
                try {
                    // Only a success value of "1", in any case, fills the list; any other value
                    // shows the empty-data text. A missing "success" key throws JSONException,
                    // which only hides the progress.
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("announcement_data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // A new mapper for each entry; unknown JSON properties are
                                // ignored, so extra fields in an entry do not fail the parse.
                                ObjectMapper objectMapper = new ObjectMapper();
                                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                announcement = objectMapper.readValue(String.valueOf(jsonObject1), Announcement.class);



                                      // The base URLs sit at the top level of the response, not
                                      // inside each entry; base "B" and document "a.pdf" give the
                                      // path "B/a.pdf".
                                      JSONObject urls =  jsonObject.getJSONObject("contnet_urls");


                                    announcement.setDocument_path(urls.getString("document_path")+"/"+announcement.getDocument());

                                announcementArrayList.add(announcement);
                            }
                            // The adapter is built only after every entry parses; if one entry
                            // throws, the catch hides the progress and no adapter is set, so none
                            // of the entries show.
                            announceAdapter = new AnnounceAdapter(getApplicationContext(), announcementArrayList, new AnnounceAdapter.ClickListner() {
                                @Override
                                public void click(View view, int pos) {
                                    // pos indexes announcementArrayList, the same list the adapter
                                    // displays, so the fragment gets that row's description.
                                    loadFragment(new AnnounceFragment(announcementArrayList.get(pos).description));

                                }

                                @Override
                                public void downloadFile(View view, int pos) {
                                    try {
                                        // Passes the bare file name for the title and destination,
                                        // and the full URL built above as the source.
                                        downloadFileFromServer(announcementArrayList.get(pos).document,announcementArrayList.get(pos).document_path);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            rcvAnnounce.setAdapter(announceAdapter);
                            tvNodata.setVisibility(View.INVISIBLE);
                            if (!isFinishing()) CommonMethods.hideProgress();
                        } else {
                            tvNodata.setVisibility(View.VISIBLE);
                            if (!isFinishing())
                                CommonMethods.hideProgress();

                        }
                    } else {
                        tvNodata.setVisibility(View.VISIBLE);
                        if (!isFinishing())
                            CommonMethods.hideProgress();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!isFinishing())
                        CommonMethods.hideProgress();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!isFinishing())
                        CommonMethods.hideProgress();
                }
            }

            @Override
            public void onError(ErrorObject errorObject) {
                if (!isFinishing())
                    CommonMethods.hideProgress();
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void enableLoadMore(String pageno, boolean hasNextPage) {

            }
        });
        retrofitApiService.getAnnoucements(params);
    }

    private Student student;

    /**
     * Replaces the content of frameLayout and adds the change to the back stack, so Back returns
     * to the list; returns false only for a null fragment.
     */
    public boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayout, fragment)
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return false;
    }

    public void downloadFileFromServer(String filename, String filepath) throws MalformedURLException, IOException {
        System.out.println("FILE DOWNLOAD " + filepath);

        System.out.println("FILE filename " + filename);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(filepath));
        request.setDescription("");
        request.setTitle(filename);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            // The system shows a notification while the file downloads and keeps it visible after
            // it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // The file lands in Downloads/Announcement under the document's own name; fname keeps the
        // same relative path so that open_files can find it.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/Announcement/" + filename);
        fname = "/Announcement/" + filename;
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the download's id, and the completion broadcast carries it back as
        // EXTRA_DOWNLOAD_ID.
        refid = manager.enqueue(request);
        list.add(refid);
        System.out.println("Done");
        CommonMethods.showAlert(AnnounceMentActivity.this, "Download", "File download started");
    }

    /**
     * Because referenceId is a primitive long, list.remove boxes it and calls remove(Object), not
     * remove(int index), and it returns whether the id was queued here.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // get the refid from the download manager
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // remove it from our list
            boolean ours = list.remove(referenceId);

            // if list is empty means all downloads completed
            if (list.isEmpty()) {
                // Logged only once every download queued from this screen has completed.
                Log.e("INSIDE", "" + referenceId);
            }

            // This receiver gets the system-wide completion broadcast; only the latest download
            // started here, the one fname names, opens fname.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()) && ours && referenceId == refid) {
                // Passes the application context; open_files still uses the activity's own
                // getPackageName and content resolver.
                open_files(getApplicationContext(), fname);
            }


        }


    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init, so the receiver does not outlive the
        // activity.
        unregisterReceiver(onComplete);
    }

    public void open_files(Context context, String Filename){
        // Rebuilds the absolute path as the Downloads folder plus fname, matching the destination
        // that downloadFileFromServer set.
        File uri=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),Filename);
        System.out.println("uri = "+uri);
        // The authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException if the provider's configured paths do not cover this file.
        Uri uri1 = FileProvider.getUriForFile(context, getPackageName() + ".provider", uri);

        ContentResolver cR = getContentResolver();
        // The provider reports the MIME type for this content URI, and the view intent uses it to
        // pick a viewer.
        String type = cR.getType(uri1);
        System.out.println("Uri >> "+uri1);
        System.out.println("MIME "+type);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri1,type);
        // Lets the receiving app read this content URI through the grant, without needing storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // No installed app can view the type, or it is null: the user is told instead.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Unable to find an app to open the file", Toast.LENGTH_LONG).show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with RESULT_OK stores the returned URI and its path in contentUri
        // and localPath.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            /**get path from uri**/
            contentUri = data.getData();
            localPath =  contentUri.getPath();
            System.out.println("FILE IS :::::::: "+contentUri);
            System.out.println("FILE IS ::::::::filePath "+localPath);



        }
    }



}
