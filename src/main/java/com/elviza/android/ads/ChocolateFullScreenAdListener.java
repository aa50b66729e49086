/*
 * Turns the full-screen ad's four events into BaseAdListener mediator callbacks, picking the
 * rewarded-video or interstitial variant by the constructor used. The interstitial constructor
 * leaves rewardVideo false and the reward constructor sets it true.
 */
package com.elviza.android.ads;

class ChocolateFullScreenAdListener extends BaseAdListener {

    private boolean rewardVideo;

    ChocolateFullScreenAdListener(){
        // The cast picks the interstitial overload of the super constructor, so mediator, partner
        // and listener are all null and rewardVideo stays false.
        super(null, null, (MediationInterstitialListener) null);
    }

    public void onInterstitialClicked(ChocolateFullScreenAd ad) {}

    /**
     * A rewarded ad reports completion and then dismissal on every close, with no check of how
     * much was watched.
     */
    public void onInterstitialDismissed(ChocolateFullScreenAd ad) {
        if (rewardVideo) {
            this.onRewardedVideoCompleted(this.mMediator, ad);
            this.onRewardedVideoDismissed(this.mMediator, ad);
        } else {
            this.onInterstitialDismissed(this.mMediator, ad);
        }

    }

    public void onInterstitialFailed(ChocolateFullScreenAd ad, int errorCode) {
        if (rewardVideo) {
            // The rewarded path drops errorCode.
            this.onRewardedVideoShownError(this.mMediator, ad);
        } else {
            this.onInterstitialFailed(this.mMediator, ad, errorCode);
        }
    }

    public void onInterstitialLoaded(ChocolateFullScreenAd ad) {
        if (rewardVideo) {
            this.onRewardedVideoLoaded(this.mMediator, ad);
        } else {
            this.onInterstitialLoaded(this.mMediator, ad);
        }
    }

    public void onInterstitialShown(ChocolateFullScreenAd ad) {
        if (rewardVideo) {
            this.onRewardedVideoShown(this.mMediator, ad);
        } else {
            this.onInterstitialShown(this.mMediator, ad);
        }
    }

    ChocolateFullScreenAdListener(Mediator mediator, Partner partner, MediationInterstitialListener interstitialListener) {
        super(mediator, partner, interstitialListener);
        this.rewardVideo = false;
    }

    ChocolateFullScreenAdListener(Mediator mediator, Partner partner, MediationRewardVideoListener rewardVideoListener) {
        super(mediator, partner, rewardVideoListener);
        this.rewardVideo = true;
    }
}
