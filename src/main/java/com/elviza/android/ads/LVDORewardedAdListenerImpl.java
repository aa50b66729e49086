package com.elviza.android.ads;

/**
 * An {@link LVDORewardedAdListener} that ignores every event; override the ones you need.
 * {@link #onPrefetchComplete()} is called once a prefetch has ended, loaded or failed.
 */
class LVDORewardedAdListenerImpl implements LVDORewardedAdListener {

    void onPrefetchComplete() {
    }

    @Override
    public void onRewardedVideoLoaded(LVDORewardedAd rewardedAd, String placement) {
    }

    @Override
    public void onRewardedVideoFailed(LVDORewardedAd rewardedAd, String placement, int errorCode) {
    }

    @Override
    public void onRewardedVideoShown(LVDORewardedAd rewardedAd, String placement) {
    }

    @Override
    public void onRewardedVideoShownError(LVDORewardedAd rewardedAd, String placement, int errorCode) {
    }

    @Override
    public void onRewardedVideoCompleted(LVDORewardedAd rewardedAd, String placement) {
    }

    @Override
    public void onRewardedVideoDismissed(LVDORewardedAd rewardedAd, String placement) {
    }
}
