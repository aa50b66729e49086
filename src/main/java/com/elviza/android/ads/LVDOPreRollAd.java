package com.elviza.android.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container in which a preroll video ad of a mediation partner plays.
 */
class LVDOPreRollAd extends FrameLayout {

    private static final String TAG = "LVDOPreRollAd";

    LVDOPreRollAd(Context context) {
        super(context);
    }

    /**
     * The mediation has loaded a preroll ad; it plays in this container once shown
     */
    void onPrerollLoaded() {
        ChocolateLogger.d(TAG, "onPrerollLoaded");
    }
}
