/*
 * Plain stand-in for Google's AdMob service (play-services-ads), which needs Google's servers and
 * a project's credentials and is not served here. It does no real work beyond what is stated
 * below.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for an ad request: an empty value made by its Builder.
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an empty AdRequest.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
