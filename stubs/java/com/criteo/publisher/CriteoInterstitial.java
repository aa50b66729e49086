// Stand-in for Criteo's publisher SDK 3.x (not served here): loads no ad, reports no fill.
package com.criteo.publisher;

import android.content.Context;

import com.criteo.publisher.model.InterstitialAdUnit;

public class CriteoInterstitial {

    private CriteoInterstitialAdListener listener;

    public CriteoInterstitial(Context context, InterstitialAdUnit interstitialAdUnit) {
    }

    public void setCriteoInterstitialAdListener(CriteoInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setCriteoInterstitialAdDisplayListener(CriteoInterstitialAdDisplayListener displayListener) {
    }

    /**
     * Reports no fill to the listener.
     */
    public void loadAd(BidToken bidToken) {
        if (listener != null) {
            listener.onAdFailedToReceive(CriteoErrorCode.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
