/*
 * Initializes Firebase once when the application process starts, before any activity uses it.
 */
package com.renrelio.logammulia;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class LogamMuliaApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
