/*
 * Events of an interstitial's lifecycle, each giving the ad and the placement it was requested
 * for; only a failure also carries an error code.
 */
package com.elviza.android.ads;

interface LVDOInterstitialAdListener {

    void onInterstitialLoaded(LVDOInterstitialAd ad, String placement);

    void onInterstitialFailed(LVDOInterstitialAd ad, String placement, int errorCode);

    void onInterstitialShown(LVDOInterstitialAd ad, String placement);

    void onInterstitialClicked(LVDOInterstitialAd ad, String placement);

    void onInterstitialDismissed(LVDOInterstitialAd ad, String placement);
}
