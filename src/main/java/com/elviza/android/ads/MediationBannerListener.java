package com.elviza.android.ads;

import android.view.View;

/**
 * Receives the banner events of a mediation partner.
 */
public interface MediationBannerListener {

    void onBannerAdLoaded(Mediator mediator, View bannerView);

    void onBannerAdFailed(Mediator mediator, View bannerView, int errorCode);

    void onBannerAdClicked(Mediator mediator, View bannerView);

    void onBannerAdClosed(Mediator mediator, View bannerView);
}
