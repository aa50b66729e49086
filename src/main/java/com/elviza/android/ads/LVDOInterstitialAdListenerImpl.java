/*
 * Every LVDOInterstitialAdListener callback is an empty body here, so a caller can subclass and
 * override only the events it handles. Any event it does not override is dropped without effect.
 */
package com.elviza.android.ads;

/**
 * An {@link LVDOInterstitialAdListener} that ignores every event; override the ones you need.
 */
class LVDOInterstitialAdListenerImpl implements LVDOInterstitialAdListener {

    @Override
    public void onInterstitialLoaded(LVDOInterstitialAd ad, String placement) {
    }

    @Override
    public void onInterstitialFailed(LVDOInterstitialAd ad, String placement, int errorCode) {
    }

    @Override
    public void onInterstitialShown(LVDOInterstitialAd ad, String placement) {
    }

    @Override
    public void onInterstitialClicked(LVDOInterstitialAd ad, String placement) {
    }

    @Override
    public void onInterstitialDismissed(LVDOInterstitialAd ad, String placement) {
    }
}
