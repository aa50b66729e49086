/*
 * Internal counterpart of BannerAdListener with the same four callbacks; LVDOBannerAd takes it and
 * passes it on to InternalBannerAd.
 */
package com.elviza.android.ads;

import android.view.View;

interface LVDOBannerAdListener {

    void onBannerAdLoaded(View bannerView, String placement);

    void onBannerAdFailed(View bannerView, String placement, int errorCode);

    void onBannerAdClicked(View bannerView, String placement);

    void onBannerAdClosed(View bannerView, String placement);
}
