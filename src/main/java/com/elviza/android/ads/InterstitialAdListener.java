package com.elviza.android.ads;

/**
 * An interface implemented by the SDK library users that would
 * get various callback notifications about ad status events. Callback
 * methods in this interface would handle ad loading success or
 * failure as well as the ad show and ad click events.
 *
 */
public interface InterstitialAdListener {

    /**
     * Callback for ad loaded success status.
     *
     * @param placementId an id given by the publisher for this call
     */
    void onInterstitialLoaded(String placementId);

    /**
     * Callback about ad loading failure status.
     *
     * @param placementId an id given by the publisher for this call
     * @param errCode     an error code for any exception that may have occurred
     *                    during loading this interstitialAd.
     */
    void onInterstitialFailed(String placementId, int errCode);

    /**
     * Callback about ad showing status.
     *
     * @param placementId an id given by the publisher for this call
     */
    void onInterstitialShown(String placementId);

    /**
     * Callback about ad click status.
     *
     * @param placementId an id given by the publisher for this call
     */
    void onInterstitialClicked(String placementId);

    /**
     * Callback when the ad is dismissed.
     *
     * @param placementId an id given by the publisher for this call
     */
    void onInterstitialDismissed(String placementId);
}
