/*
 * Plain stand-in for Google's Firebase library (firebase-common), which needs Google's servers
 * and a project's credentials and is not served here. It does no real work beyond what is stated
 * below.
 */
package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the default Firebase app: initializeApp only keeps the application context, which
 * the instance id stand-in uses to store its id.
 */
public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static FirebaseApp initializeApp(Context context) {
        defaultApp = new FirebaseApp(context.getApplicationContext());
        return defaultApp;
    }

    /**
     * The app made by initializeApp, null before it.
     */
    public static FirebaseApp getInstance() {
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
