/*
 * Launch screen that decides where the app opens. A stored login from the "USER" preferences is
 * checked again with checkVersion together with the app's version code. A successful check opens
 * SubjectActivity. A missing login, a refused one, an update flag of 0 or any error opens
 * LoginActivity. Either way the splash finishes.
 */
package com.app.e_learning.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.e_learning.BuildConfig;
import com.app.e_learning.network.ErrorObject;
import com.app.e_learning.network.RetrofitApiService;

import org.json.JSONObject;

/**
 * Launcher: a login stored by LoginActivity is checked again with checkVersion and leads to the
 * home screen; no stored login, a refused one or an app update leads to LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
        String id = preferences.getString("id", null);
        String password = preferences.getString("password", null);
        // Both values must be stored; if either is missing, the server is not called.
        if (id == null || password == null) {
            openScreen(LoginActivity.class);
            return;
        }
        RetrofitApiService retrofitApiService = new RetrofitApiService(new RetrofitApiService.ResponseService() {
            @Override
            public void onSuccess(JSONObject jsonObject, String request_type) {
                System.out.println("checkVersion response " + jsonObject);
                // A missing "app_update" counts as 1, so only an explicit 0 leads to login. For
                // example, {"success":1,"app_update":0} opens LoginActivity, while {"success":1}
                // opens SubjectActivity.
                if (jsonObject.optInt("success") == 1 && jsonObject.optInt("app_update", 1) != 0) {
                    openScreen(SubjectActivity.class);
                } else {
                    openScreen(LoginActivity.class);
                }
            }

            @Override
            public void onError(String error) {
                openScreen(LoginActivity.class);
            }

            @Override
            public void onError(ErrorObject errorObject) {
                openScreen(LoginActivity.class);
            }

            @Override
            public void enableLoadMore(String id, boolean val) {

            }
        });
        // The version code is sent as text; the last argument is passed as null.
        retrofitApiService.checkVersion(id, password, String.valueOf(BuildConfig.VERSION_CODE), null);
    }

    private void openScreen(Class<?> screen) {
        startActivity(new Intent(getApplicationContext(), screen));
        // Finishing the splash keeps Back from returning to it.
        finish();
    }
}
