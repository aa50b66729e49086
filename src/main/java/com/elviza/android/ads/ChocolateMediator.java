package com.elviza.android.ads;

import android.content.Context;

/**
 * Mediator of the house partner ("chocolate"): requests a VAST ad from the partner's ad request URL
 * and plays it in a {@link ChocolateBannerAd} (banner) or full screen in {@link ChocolateAdActivity}
 * (interstitial and rewarded video).
 */
class ChocolateMediator extends Mediator implements CPMBidderListener {

    private static final String TAG = "ChocolateMediator";

    private ChocolateBannerAd bannerAd;
    private ChocolateFullScreenAd fullScreenAd;

    ChocolateMediator(Partner partner, Context context) {
        super(partner, context);
    }

    /**
     * @return the partner's ad request URL with the request, device and size details filled in
     */
    private String buildAdUrl(AdSize adSize) {
        return ChocolateAdUrlBuilder.buildUrl(mContext, LVDOAdUtil.getApiKey2(), mLvdoAdRequest, adSize, mPartner.getAdURLSecure());
    }

    /**
     * The house ad server answers requests of other ads at the same time (a fetched ad is shared, see ChocolateAdCache)
     */
    @Override
    protected boolean isConcurrentRequestAllowed(String placement) {
        return true;
    }

    @Override
    protected void showBannerAd() {
        bannerAd = new ChocolateBannerAd(mContext, mAdSize, mPlacement);
        bannerAd.loadAd(buildAdUrl(mAdSize), new ChocoalteNativeAdListener(this, mPartner, mBannerListener), this);
    }

    @Override
    protected void loadInterstitialAd() {
        loadFullScreenAd(false, new ChocolateFullScreenAdListener(this, mPartner, mInterstitialListener));
    }

    @Override
    protected void loadRewardedAd() {
        loadFullScreenAd(true, new ChocolateFullScreenAdListener(this, mPartner, mMediationRewardVideoListener));
    }

    private void loadFullScreenAd(final boolean rewarded, final ChocolateFullScreenAdListener listener) {
        fullScreenAd = new ChocolateFullScreenAd(mContext, rewarded, mPlacement);
        fullScreenAd.setListener(listener);
        // full screen house ads are requested in the size the ad activity plays them in
        new ChocolateAdFetcherTask(mContext, rewarded ? "rewardvideo" : "interstitial", new ChocolateAdFetcherTask.VastXmlParserListener() {
            @Override
            public void onComplete(VASTXmlParser parser) {
                fullScreenAd.loadVast(parser);
            }

            @Override
            public void onFailed(int errorCode) {
                if (rewarded) {
                    listener.onRewardedVideoFailed(ChocolateMediator.this, fullScreenAd, errorCode);
                } else {
                    listener.onInterstitialFailed(ChocolateMediator.this, fullScreenAd, errorCode);
                }
            }
        }).fetchOrReuse(buildAdUrl(AdSize.PREROLL_320_480));
    }

    @Override
    protected void showInterstitialAd() {
        fullScreenAd.show();
    }

    @Override
    protected void showRewardedAd() {
        fullScreenAd.show();
    }

    @Override
    protected void showPushdownAd() {
    }

    @Override
    protected void pause() {
        if (bannerAd != null) {
            bannerAd.pauseAd();
        }
    }

    /**
     * The house banner resumes its video by itself once it is visible again
     */
    @Override
    protected void resume() {
    }

    @Override
    protected void clear() {
        if (bannerAd != null) {
            bannerAd.destroyView();
        }
        if (fullScreenAd != null) {
            fullScreenAd.destroyView();
        }
    }

    @Override
    public void onPriceCPMUpdated(float lastUpdatedPrice) {
        ChocolateLogger.d(TAG, "house ad price: " + lastUpdatedPrice);
    }

    @Override
    public void onPriorityLevelUpdated(int lastUpdatedPriority) {
        ChocolateLogger.d(TAG, "house ad priority level: " + lastUpdatedPriority);
    }
}
