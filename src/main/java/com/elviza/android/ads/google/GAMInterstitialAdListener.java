package com.elviza.android.ads.google;

import com.elviza.android.ads.ChocolateLogger;
import com.google.android.gms.ads.AdListener;

class GAMInterstitialAdListener extends AdListener {
    private static final String logTag = "GAMMediatorListener";

    /**
     * Called when the ad is closed.
     */
    @Override
    public void onAdClosed() {
        ChocolateLogger.d(logTag, "nativePrefech() onAdClosed()");
    }

    /**
     * Called when an ad leaves the app (for example, to go to the browser).
     */
    @Override
    public void onAdLeftApplication() {
        ChocolateLogger.d(logTag, "nativePrefech() onAdLeftApplication()");
    }

    /**
     * Called when the ad is loaded.
     */
    @Override
    public void onAdLoaded() {
        ChocolateLogger.d(logTag, "nativePrefech() onAdLoaded()");
    }

    /**
     * Called when an ad opens an overlay that covers the screen.
     */
    @Override
    public void onAdOpened() {
        ChocolateLogger.d(logTag, "nativePrefech() onAdOpened()");
    }

    /**
     * Called when an ad is clicked.
     */
    @Override
    public void onAdClicked() {
        ChocolateLogger.d(logTag, "nativePrefech() onAdClicked()");
    }

    /**
     * Called when an impression is recorded for an ad.
     */
    @Override
    public void onAdImpression() {
        ChocolateLogger.d(logTag, "nativePrefech() onAdImpression()");
    }

    /**
     * Called when an ad request failed.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        ChocolateLogger.d(logTag, "nativePrefech() onAdFailedToLoad()");
    }


}
