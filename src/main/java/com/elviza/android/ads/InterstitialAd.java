package com.elviza.android.ads;

import android.content.Context;

/**
 * An interstitial ad appears in an {@link android.app.Activity Activity} 
 * that you switch to at a natural pause in your application's flow.
 *
 */
public class InterstitialAd {

    private LVDOInterstitialAd ad;

    public InterstitialAd(Context context, final InterstitialAdListener adListener) {
        ad = new LVDOInterstitialAd(context, new LVDOInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(LVDOInterstitialAd interstitialAd, String placement) {
                if (adListener != null) {
                    adListener.onInterstitialLoaded(placement);
                }
            }

            @Override
            public void onInterstitialFailed(LVDOInterstitialAd interstitialAd, String placement, int errCode) {
                if (adListener != null) {
                    adListener.onInterstitialFailed(placement, errCode);
                }
            }

            @Override
            public void onInterstitialShown(LVDOInterstitialAd interstitialAd, String placement) {
                if (adListener != null) {
                    adListener.onInterstitialShown(placement);
                }
            }

            @Override
            public void onInterstitialClicked(LVDOInterstitialAd interstitialAd, String placement) {
                if (adListener != null) {
                    adListener.onInterstitialClicked(placement);
                }
            }

            @Override
            public void onInterstitialDismissed(LVDOInterstitialAd interstitialAd, String placement) {
                if (adListener != null) {
                    adListener.onInterstitialDismissed(placement);
                }
            }
        });
    }

    /**
     *
     * This method should be called to cleanup resources hogged by various components used for
     * initializing and showing this interstitialAd.
     *
     */
    public void destroyView() {
        ad.destroyView();
    }

    /**
     * This method is used to retrieve the name of the winning partner when
     * an ad chain is configured for the placement id. Note that this method
     * should only be called when the ad loading is successful by using the
     * callback methods {@link InterstitialAdListener#onInterstitialLoaded(String)}.
     *
     * @return The name of the winning ad provider partner.
     *
     */
    public String getWinningPartnerName() {
        return ad.getWinningPartnerName();
    }

    /**
     * This method returns whether the interstitialAd is ready.
     *
     * @return True if the interstitialAd is ready, false otherwise.
     */
    public boolean isReady() {
        return ad.isReady();
    }

    /**
     * Fetches an interstitialAd to show without a placement id.
     *
     * @param adRequest an AdRequest instance with any targeting data
     */
    public void loadAd(AdRequest adRequest) {
        ad.loadAd(adRequest, null);
    }

    /**
     * Notify the interstitialAd when {@link android.app.Activity Activity} is
     * paused. This should be called in the corresponding
     * {@link android.app.Activity#onPause()} method.
     */
    public void onPause() {
        ad.onPause();
    }

    /**
     * Notify the interstitialAd when {@link android.app.Activity Activity} is
     * resumed. This should be called in the corresponding
     * {@link android.app.Activity#onResume()} method.
     */
    public void onResume() {
        ad.onResume();
    }

    /**
     * This method shows the interstitialAd.
     */
    public void show() {
        ad.show();
    }

    /**
     * Fetches an interstitialAd to show.
     *
     * @param adRequest an AdRequest instance with any targeting data
     * @param placementId an id given by the publisher for this call
     */
    public void loadAd(AdRequest adRequest, String placementId) {
        ad.loadAd(adRequest, placementId);
    }

}
