/*
 * Shows one chapter's lesson content, chosen by the "type" intent extra. An mp4 streams through
 * the fullscreen video layout, Drive or YouTube URLs load in a WebView iframe, and a PDF goes to
 * an external viewer app. onCreate reads the "file", "type" and "chapter" extras and the saved
 * student, fills the title views, shows a progress dialog and then picks a launch method, and each
 * launch method dismisses that dialog. The video and web paths post attendance through setPresent
 * when a saved student has an id, and the PDF path posts none. The info icon opens a dialog with
 * the chapter title and description.
 */
package com.app.e_learning.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.app.e_learning.R;
import com.app.e_learning.model.Chapter;
import com.app.e_learning.model.Student;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;
import com.app.e_learning.utils.CommonMethods;
import com.app.e_learning.utils.Constant;
import com.github.rtoshiro.view.video.FullscreenVideoLayout;

import java.io.IOException;

import org.json.JSONObject;

public class VideoViewActivity extends Activity{

    VideoView videoview;

    WebView webView;
    FullscreenVideoLayout  videoLayout;
    /**
     * The "file" extra. For mp4 and pdf it is joined to a base path constant with a slash; for the
     * web types it is used as the iframe source.
     */
    String path;
    /**
     * The "type" extra: it picks the branch in onCreate and is also sent with the attendance post.
     */
    String type;
    private MediaController mediaController;
    ImageView ivplay;
    /**
     * Shown in onCreate and dismissed by whichever launch method runs.
     */
    ProgressDialog pDialog;

    /**
     * Null when the intent carries no "chapter" extra; the title views, the info dialog and
     * setPresent all check for that.
     */
    private Chapter chapter;
    private Student student;


    TextView tvSubjName;
    TextView tvTopicName;
    ImageButton ivFull;
    ImageView ivInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        CommonMethods.logEvents(getApplicationContext(),"play_videos","VideoScreen");
        ivplay = findViewById(R.id.ivplay);
        webView = findViewById(R.id.webview);
        tvSubjName = findViewById(R.id.tvSubjName);
        ivFull =findViewById(R.id.ivFull);
        tvTopicName=findViewById(R.id.tvTopicName);
        ivInfo = findViewById(R.id.ivInfo);
        videoLayout = findViewById(R.id.videoview);
        videoLayout.setActivity(this);


       path = getIntent().getStringExtra("file");
       type = getIntent().getStringExtra("type");
        System.out.println("PATH  >>> "+path +"    type"+type);
        chapter =(Chapter) getIntent().getSerializableExtra("chapter");

        // Read from the "studentData" entry of the "Prefs" preferences and may be null, so every
        // setPresent call site checks both the student and its id first.
        student = CommonMethods.getSavedObjectFromPreference(getApplicationContext(),"Prefs","studentData",Student.class);
        if (chapter != null){
            tvSubjName.setText(chapter.getChapter_title());
            tvTopicName.setText(chapter.getChapter_desc());
        }
        ivplay.setVisibility(View.INVISIBLE);
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Loading");
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        // Showing a dialog while the activity is finishing can fail with a window token error, so
        // the show is skipped in that case.
        if (!isFinishing()){
            pDialog.show();
        }

        // "type" must be non-null, since switching on a null String throws NullPointerException.
        // An unrecognised type loads nothing, and the cancelable progress dialog stays up. Drive
        // and YouTube both take the embedded web view path.
        switch (type) {
            case "googledriveurl":
            case "youtubeurl":
                launchYoutube(path);
                break;
            case "pdf":
                launchPdf();
                break;
            case "mp4video":
                playVideo();
                break;
        }
        // Each tap posts attendance again when a student id is known, then hides the button.
        ivplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (student != null && student.getId() != null) {
                    setPresent();// call and mark your attendance
                }
                ivplay.setVisibility(View.INVISIBLE);
            }
        });
        // Title and description are joined with a newline; a tap does nothing when no chapter was
        // passed.
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chapter != null)
                    descriptionDialog(chapter.getChapter_title()+"\n"+chapter.getChapter_desc());
            }
        });
    }

/**
 * Swaps the web view for the video layout and streams Constant.VIDEO_PATH + "/" + path; for
 * example, path "a.mp4" becomes VIDEO_PATH/a.mp4. If setVideoURI throws IOException, the dismiss,
 * autoplay and attendance steps are skipped and only the alert appears.
 */
public void playVideo(){
    webView.setVisibility(View.INVISIBLE);
    videoLayout.setVisibility(View.VISIBLE);
    Uri video1 = Uri.parse(Constant.VIDEO_PATH+"/"+path);

    System.out.println("video url "+Constant.VIDEO_PATH+"/"+path);
    try {
        videoLayout.setVideoURI(video1);
        System.out.println("Playing the video now");
        pDialog.dismiss();
        videoLayout.setShouldAutoplay(true);
        if (student != null && student.getId() != null) {
            setPresent();// call and mark your attendance
        }
    } catch (IOException e) {
        e.printStackTrace();

        CommonMethods.showAlert(this,"Unable to play","File not available");
    }

}

    /**
     * Opens Constant.PDF_PATH + "/" + path in whatever app handles ACTION_VIEW for
     * application/pdf. The dialog is dismissed before startActivity, so it closes whether or not a
     * viewer is found, and no attendance is posted on this path.
     */
    public void launchPdf(){

        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // The result is not read; a device with no viewer gets an alert instead.
        packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(Constant.PDF_PATH+"/"+path);
        intent.setDataAndType(uri, "application/pdf");
        pDialog.dismiss();
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonMethods.showAlert(this, "Unable to open", "No PDF viewer found");
        }
    }

    /**
     * The parameter shadows the field, and onCreate passes the field's own value. Cookies,
     * including third-party ones, and DOM storage are enabled for the embedded player before the
     * page loads.
     */
    public void launchYoutube(String path){
       videoLayout.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.VISIBLE);
        CookieManager.getInstance().setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation inside this web view instead of handing links to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());

        // the URL is escaped so it cannot break out of the src attribute
        String video= "<iframe src=\"" + (path != null ? TextUtils.htmlEncode(path) : path)
                + "\" width=\"100%\" height=\"100%\"></iframe>";


        // When path is null, the ternary passes null to the concatenation and the src attribute
        // becomes the text "null".
        webView.loadData(video, "text/html", "utf-8");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        pDialog.dismiss();
        if (student != null && student.getId() != null) {
            setPresent();// call and mark your attendance
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Posts attendance for this chapter, student and type. The result is only logged and failures
     * are not retried. Nothing is posted without a chapter, while callers check only student. One
     * visit can post more than once: on load and on each ivplay tap.
     */
    private  void setPresent(){
        System.out.println("VideoActivity MarkAttendance Starteddddd");
        if (chapter == null)
            return;
        RetrofitApiService retrofitApiService=new RetrofitApiService(new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject object, String tag) {
                System.out.println("VideoActivity MarkAttendance "+object);
            }

            @Override
            public void onError(ErrorObject errorObject) {
                System.out.println("VideoActivity errorObject "+errorObject.getMessage());
            }

            @Override
            public void onError(String msg) {
                System.out.println("VideoActivity message "+msg);
            }

            @Override
            public void enableLoadMore(String tag, boolean loadMore) {

            }
        });
        // student.getId() is dereferenced without a check here; it relies on each caller's student
        // check. The post carries chapter id, student id and the type, for example "mp4video".
        retrofitApiService.markAttendance(chapter.getId(),student.getId(),type);

    }

    /**
     * Inflates the description layout with the content view only as a source of layout params
     * (attachToRoot false), then shows it inside an AlertDialog. The close button cancels that
     * same dialog instance, so attaching its listener after show still works.
     */
    private void descriptionDialog(String desc){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(VideoViewActivity.this).inflate(R.layout.layout_description, viewGroup, false);

        TextView text_desc = dialogView.findViewById(R.id.text_description);
        ImageButton closeDialog = dialogView.findViewById(R.id.closeDescription);
        text_desc.setText(desc);
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoViewActivity.this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final  AlertDialog alertDialog = builder.create();
        if (!isFinishing()){
        alertDialog.show();}
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
