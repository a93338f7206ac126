package com.app.e_learning.utils;

import com.app.e_learning.Stub;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

/**
 * The host's part for the tests: points the app at the stub server and sets up the manifest's
 * FirebaseInitProvider, which Robolectric does not run.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        Stub.start();
        super.onCreate();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.app.e_learning.firebaseinitprovider");
    }
}
