package com.elviza.android.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner ad view of the SDK; the mediation runs in {@link InternalBannerAd}.
 */
class LVDOBannerAd extends FrameLayout {

    private final InternalBannerAd internalBannerAd;

    LVDOBannerAd(Context context) {
        super(context);
        internalBannerAd = new InternalBannerAd(context);
    }

    LVDOBannerAd(Context context, AdSize adSize, LVDOBannerAdListener listener) {
        super(context);
        internalBannerAd = new InternalBannerAd(context, adSize, listener);
    }

    void setAdSize(AdSize adSize) {
        internalBannerAd.setAdSize(adSize);
    }

    void setAdListener(LVDOBannerAdListener listener) {
        internalBannerAd.setListener(listener);
    }

    void loadAd(AdRequest adRequest, String placement) {
        internalBannerAd.loadAd(adRequest, placement);
    }

    void onPause() {
        internalBannerAd.pauseMediator();
    }

    void onResume() {
        internalBannerAd.resumeMediator();
    }

    void destroyView() {
        internalBannerAd.destroyView();
    }

    String getWinningPartnerName() {
        return internalBannerAd.getWinningPartnerName();
    }

    /**
     * @return seconds after which a shown banner is replaced by a new one; the ad configuration of the
     * SDK sets no refresh interval, so 0 (no refresh)
     */
    int getBannerAdRefreshSeconds() {
        return 0;
    }
}
