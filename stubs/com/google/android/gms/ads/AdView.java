/*
 * Plain stand-in for Google's AdMob service (play-services-ads), which needs Google's servers and
 * a project's credentials and is not served here. It does no real work beyond what is stated
 * below.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the banner ad view: an empty FrameLayout that hides itself (GONE) when an ad is
 * loaded into it, so it shows nothing and takes no space.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes the request and loads nothing; the view is set to GONE.
     */
    public void loadAd(AdRequest adRequest) {
        setVisibility(GONE);
    }
}
