package com.app.e_learning.network;

import android.content.Context;

import com.app.e_learning.utils.MyApplication;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Passes each response on unchanged and keeps the Set-Cookie values it carries in the "Prefs"
 * preferences under "cookies".
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.headers("Set-Cookie").isEmpty()) {
            HashSet<String> cookies = new HashSet<>(response.headers("Set-Cookie"));
            MyApplication.getAppContext().getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit()
                    .putStringSet("cookies", cookies).apply();
        }
        return response;
    }
}
