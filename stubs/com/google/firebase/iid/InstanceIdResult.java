/*
 * Plain stand-in for Google's Firebase Instance ID library (firebase-iid), which needs Google's
 * servers and a project's credentials and is not served here. It does no real work beyond what is
 * stated below.
 */
package com.google.firebase.iid;

/**
 * The result of FirebaseInstanceId.getInstanceId().
 */
public interface InstanceIdResult {

    String getToken();
}
