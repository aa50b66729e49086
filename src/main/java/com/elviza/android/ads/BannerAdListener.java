/*
 * Callbacks for banner events; each passes the banner view and its placement, and a failure adds
 * an ErrorCodes code.
 */
package com.elviza.android.ads;

import android.view.View;

/**
 * Receives the events of a {@link BannerAd}.
 */
public interface BannerAdListener {

    void onBannerAdLoaded(View banner, String placement);

    void onBannerAdFailed(View banner, String placement, int errorCode);

    void onBannerAdClicked(View banner, String placement);

    void onBannerAdClosed(View banner, String placement);
}
