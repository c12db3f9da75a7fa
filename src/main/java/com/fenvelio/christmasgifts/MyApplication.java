/*
 * Keeps a static reference to the running Application, registers it with the process-wide
 * lifecycle so that moving to the foreground or background calls setOnline or setOffline, and
 * obtains the Firebase Analytics instance at startup.
 */
package com.fenvelio.christmasgifts;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyApplication extends Application implements LifecycleObserver {

    FirebaseAnalytics mFirebaseAnalytics;
    public String current_activity_name = "";

    private static final String TAG = "TAG " + MyApplication.class.getSimpleName();
    /**
     * Assigned in both the constructor and onCreate, so getInstance returns null only before any
     * instance has been constructed.
     */
    private static MyApplication singleton;

    public MyApplication() {
        singleton = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        // ProcessLifecycleOwner reports START and STOP for the whole app rather than for each
        // activity, so the two annotated methods run once per foreground or background switch.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Unlike getInstance, this never returns null, because it constructs an instance when none
     * exists yet.
     */
    public static Context getAppContext() {
        if (singleton == null)
            singleton = new MyApplication();
        return singleton;
    }

    public static MyApplication getInstance() {
        return singleton;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.e(TAG, "onAppBackgrounded: ");
        setOffline(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        Log.e(TAG, "onAppForegrounded: ");
        setOnline();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void setOffline(boolean offline) {

    }

    public void setOnline() {

    }
}
