/*
 * Receives rewarded video ad callbacks and reacts to each one only by writing a debug log line
 * under the GAMMediator tag. It keeps no state, forwards nothing to other listeners and does not
 * act on the reward item or the failure code.
 */
package com.elviza.android.ads.google;

import com.elviza.android.ads.ChocolateLogger;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class GAMRewardedAdListener implements RewardedVideoAdListener {
    /**
     * Shared log tag, the same one GoogleVideoController uses, so logs from both classes can be
     * filtered together.
     */
    private static final String logTag = "GAMMediator";
    @Override
    public void onRewardedVideoAdLoaded() {
        ChocolateLogger.d(logTag,"nativePrefech() onRewardedVideoAdLoaded()");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        ChocolateLogger.d(logTag,"nativePrefech() onRewardedVideoAdOpened()");
    }

    @Override
    public void onRewardedVideoStarted() {
        ChocolateLogger.d(logTag,"nativePrefech() onRewardedVideoStarted()");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        ChocolateLogger.d(logTag,"nativePrefech() onRewardedVideoAdClosed()");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        ChocolateLogger.d(logTag,"nativePrefech() onRewarded()");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        ChocolateLogger.d(logTag,"nativePrefech() onRewardedVideoAdLeftApplication()");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The numeric failure code i is not included in the log message.
        ChocolateLogger.d(logTag,"nativePrefech() onRewardedVideoAdFailedToLoad()");
    }

    @Override
    public void onRewardedVideoCompleted() {
        ChocolateLogger.d(logTag,"nativePrefech() onRewardedVideoCompleted()");
    }
}
