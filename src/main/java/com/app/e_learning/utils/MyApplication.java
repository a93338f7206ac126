package com.app.e_learning.utils;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static String BASE_URL;
    public static String BASE_EXAMS;
    static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics stay null until the process's Application onCreate runs; read them only
        // after that.
        context = getApplicationContext();
        BASE_URL = Constant.CONST_ENVIORNMENT;
        BASE_EXAMS = Constant.EXAM_URL_PROD;
        // The setting elearning.server (a system property, such as http://127.0.0.1:8080/) points
        // the app at another server with the same paths, such as the stand-in in stubs/.
        String server = System.getProperty("elearning.server");
        if (server != null) {
            BASE_URL = server + "admin/api/";
            BASE_EXAMS = server + "exam/admin/api/";
            Constant.IMAGE_PATH = Constant.VIDEO_PATH = Constant.PDF_PATH = server + "admin/public/tutorial_videos/";
        }
    }

    public static Context getAppContext() {
        return MyApplication.context;
    }

}
