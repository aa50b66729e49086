package com.elviza.android.ads.mopub;

import com.elviza.android.ads.ChocolateLogger;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Set;

/**
 * This is a dummy listener that lets MoPub cache rewarded videos in the background.
 */
class MoPubRewardListener implements MoPubRewardedVideoListener
{

    @Override
    public void onRewardedVideoClicked(String adUnitId)
    {
        // we should not see this since we're a dummy listener
        ChocolateLogger.w("MoPubMediator", "onRewardedVideoClicked() we should not see this since it's a dummy listener");
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId)
    {
        // we should not see this since we're a dummy listener
        ChocolateLogger.w("MoPubMediator", "onRewardedVideoClosed() we should not see this since it's a dummy listener");
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward)
    {
        // we should not see this since we're a dummy listener
        ChocolateLogger.w("MoPubMediator", "onRewardedVideoCompleted() we should not see this since it's a dummy listener");
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode)
    {
        ChocolateLogger.d("MoPubMediator", "onRewardedVideoLoadFailure() dummy listener.  failed to cache rewarded ad. error: " + errorCode);

    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId)
    {
        ChocolateLogger.d("MoPubMediator", "onRewardedVideoLoadSuccess() dummy listener.  we should have a cached rewarded now: " + adUnitId);
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode)
    {
        // we should not see this since we're a dummy listener
        ChocolateLogger.w("MoPubMediator", "onRewardedVideoPlaybackError() we should not see this since it's a dummy listener");

    }

    @Override
    public void onRewardedVideoStarted(String adUnitId)
    {
        // we should not see this since we're a dummy listener
        ChocolateLogger.w("MoPubMediator", "onRewardedVideoStarted() we should not see this since it's a dummy listener");
    }

}
