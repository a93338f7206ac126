/*
 * Holds the app-wide constants: a log tag, three media base paths that are public and
 * reassignable, and the endpoint roots for the main and exam APIs in development and production
 * forms.
 */
package com.app.e_learning.utils;

public class Constant {
    public static String TAG = "E-Learning";
    public static String IMAGE_PATH = "https://mvp.elearning.example/admin/public/tutorial_videos/";
    public static String VIDEO_PATH = "https://mvp.elearning.example/admin/public/tutorial_videos/";
    public static String PDF_PATH = "https://mvp.elearning.example/admin/public/tutorial_videos/";

    public static final String CONST_ENVIORNMENT_DEV = "https://mvp.elearning.example/admin_dev/api/";

    public static final String CONST_ENVIORNMENT_PROD = "https://mvp.elearning.example/admin/api/";
    /**
     * Points at the production root, so the development root is not used unless this line is
     * changed.
     */
    public static final String CONST_ENVIORNMENT = CONST_ENVIORNMENT_PROD;


    public static final String EXAM_URL_PROD = "https://mvpexam.elearning.example/admin/api/";
    public static final String EXAM_URL_DEV = "https://mvpexam.elearning.example/admin_dev/api/";


}
