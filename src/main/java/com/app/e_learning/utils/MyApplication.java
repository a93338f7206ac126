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
    }

    public static Context getAppContext() {
        return MyApplication.context;
    }

}
