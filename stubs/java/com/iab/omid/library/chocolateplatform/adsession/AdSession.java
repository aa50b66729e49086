// Stand-in for the IAB Open Measurement SDK build com.iab.omid.library.chocolateplatform (not served here): measures nothing.
package com.iab.omid.library.chocolateplatform.adsession;

import android.view.View;

public final class AdSession {

    private AdSession() {
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new AdSession();
    }

    public void start() {
    }

    public void finish() {
    }

    public void registerAdView(View adView) {
    }

    public void addFriendlyObstruction(View view) {
    }
}
