/*
 * Interstitial ad that hands every call to one InternalInterstitialAd, built in the constructor
 * from the context, the listener and this wrapper. Loading, showing, readiness, expiry and the
 * mediation manager all live in that one internal ad. onPause and onResume pause and resume its
 * mediation. markLoaded starts its expiry timer once the mediation has loaded an ad.
 */
package com.elviza.android.ads;

import android.content.Context;

/**
 * Interstitial ad of the SDK; the work is done by {@link InternalInterstitialAd}.
 */
class LVDOInterstitialAd implements ChocolatePlatformAd {

    /**
     * Set once in the constructor and never replaced, so every call reaches the same internal
     * state.
     */
    private final InternalInterstitialAd internalAd;

    LVDOInterstitialAd(Context context, LVDOInterstitialAdListener listener) {
        // The wrapper passes itself along with the listener.
        internalAd = new InternalInterstitialAd(context, listener, this);
    }

    void loadAd(AdRequest adRequest, String placement) {
        internalAd.loadAd(adRequest, placement);
    }

    void show() {
        internalAd.show();
    }

    @Override
    public boolean isReady() {
        return internalAd.isReady();
    }

    void onPause() {
        // Pausing the ad pauses the running mediation.
        internalAd.pauseMediation();
    }

    void onResume() {
        internalAd.resumeMediation();
    }

    @Override
    public void destroyView() {
        internalAd.destroyView();
    }

    @Override
    public String getWinningPartnerName() {
        return internalAd.getWinningPartnerName();
    }

    long getExpiryTime() {
        return internalAd.getExpiryTime();
    }

    InterstitialMediationManager getMediationManager() {
        return internalAd.getMediationManager();
    }

    void setMediationManager(InterstitialMediationManager mediationManager) {
        internalAd.setMediationManager(mediationManager);
    }

    /**
     * The mediation has loaded an ad: it expires after a while
     */
    void markLoaded() {
        // The expiry timer starts here, not at loadAd, so expiry counts from the moment an ad is
        // loaded.
        internalAd.startExpiryTimer();
    }
}
