/*
 * Plain stand-in for Google's AdMob service (play-services-ads), which needs Google's servers and
 * a project's credentials and is not served here. It does no real work beyond what is stated
 * below.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's entry point: initialize does nothing.
 */
public class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing; no ads service is contacted.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
