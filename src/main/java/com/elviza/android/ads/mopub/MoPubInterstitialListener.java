/*
 * Acts as a placeholder listener for MoPub interstitials: every callback only writes a log line
 * under the MoPubMediator tag and keeps no state. Load and failure events, which occur while an
 * interstitial is being cached, are logged at debug level. Shown, clicked and dismissed events are
 * logged as warnings, since their messages treat them as unexpected for this listener.
 */
package com.elviza.android.ads.mopub;

import com.elviza.android.ads.ChocolateLogger;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        ChocolateLogger.d("MoPubMediator", "onInterstitialLoaded() dummy listener. interstitial should be cached now");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial,
                                     MoPubErrorCode errorCode) {
        // The error code is added to the message through string concatenation, so a null code
        // appears as "null".
        ChocolateLogger.d("MoPubMediator", "onInterstitialFailed() dummy listener. error code: " + errorCode);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        ChocolateLogger.w("MoPubMediator", "onInterstitialShown() we should not see this since it's a dummy listener");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        ChocolateLogger.w("MoPubMediator", "onInterstitialClicked() we should not see this since it's a dummy listener");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        ChocolateLogger.w("MoPubMediator", "onInterstitialDismissed() we should not see this since it's a dummy listener");
    }
}
