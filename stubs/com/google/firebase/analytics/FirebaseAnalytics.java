/*
 * Plain stand-in for Google's Firebase Analytics library (firebase-analytics), which needs
 * Google's servers and a project's credentials and is not served here. It does no real work
 * beyond what is stated below.
 */
package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics: getInstance returns one shared object that records and sends
 * nothing.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
