/*
 * Plain stand-in for Google's Firebase Instance ID library (firebase-iid), which needs Google's
 * servers and a project's credentials and is not served here. It does no real work beyond what is
 * stated below.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID. The id is made on the device, as an instance id is: a random
 * UUID made once and kept in the SharedPreferences of the app that FirebaseApp.initializeApp
 * made. The token is that id; no server is contacted.
 */
public class FirebaseInstanceId {

    private static final String KEY_INSTANCE_ID = "instance_id";
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * A task already completed with the token.
     */
    public Task<InstanceIdResult> getInstanceId() {
        final String token = getToken();
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    public String getToken() {
        SharedPreferences preferences = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_INSTANCE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_INSTANCE_ID, id).apply();
        }
        return id;
    }
}
