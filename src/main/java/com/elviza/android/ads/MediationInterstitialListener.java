/*
 * Events through which a partner reports to mediation, passing its mediator and its own ad object
 * untyped; only a failure carries an error code.
 */
package com.elviza.android.ads;

/**
 * Receives the interstitial events of a mediation partner.
 */
public interface MediationInterstitialListener {

    void onInterstitialLoaded(Mediator mediator, Object ad);

    void onInterstitialFailed(Mediator mediator, Object ad, int errorCode);

    void onInterstitialShown(Mediator mediator, Object ad);

    void onInterstitialClicked(Mediator mediator, Object ad);

    void onInterstitialDismissed(Mediator mediator, Object ad);
}
