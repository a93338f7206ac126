package com.app.e_learning.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;

/**
 * Helpers shared by the screens: network state, alerts, the one progress dialog, and values kept
 * in SharedPreferences.
 */
public class CommonMethods {
    private static ProgressDialog progressDialog;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", null)
                .show();
    }

    /**
     * Shows the progress dialog on this activity, closing one that is still up.
     */
    public static void showProgress(Activity activity) {
        hideProgress();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Keeps the object as JSON under the key of the preferences file.
     */
    public static void saveObjectToSharedPreference(Context context, String preferenceFileName, String serializedObjectKey, Object object) {
        storeLocalData(context, preferenceFileName, serializedObjectKey, new Gson().toJson(object));
    }

    /**
     * Reads back what saveObjectToSharedPreference kept, or null when nothing is there.
     */
    public static <T> T getSavedObjectFromPreference(Context context, String preferenceFileName, String preferenceKey, Class<T> classType) {
        String json = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE).getString(preferenceKey, null);
        return json == null ? null : new Gson().fromJson(json, classType);
    }

    public static void storeLocalData(Context context, String preferenceFileName, String key, String value) {
        context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Writes the event and the screen it came from to the log.
     */
    public static void logEvents(Context context, String event, String screen) {
        Log.d(Constant.TAG, "event " + event + " on " + screen);
    }
}
