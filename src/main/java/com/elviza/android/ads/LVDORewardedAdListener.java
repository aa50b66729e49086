/*
 * Events of a rewarded video's lifecycle, each with the ad and the placement. A load failure and a
 * show error are separate events, each with an error code, and completion is reported apart from
 * dismissal.
 */
package com.elviza.android.ads;

interface LVDORewardedAdListener {

    void onRewardedVideoLoaded(LVDORewardedAd rewardedAd, String placement);

    void onRewardedVideoFailed(LVDORewardedAd rewardedAd, String placement, int errorCode);

    void onRewardedVideoShown(LVDORewardedAd rewardedAd, String placement);

    void onRewardedVideoShownError(LVDORewardedAd rewardedAd, String placement, int errorCode);

    void onRewardedVideoCompleted(LVDORewardedAd rewardedAd, String placement);

    void onRewardedVideoDismissed(LVDORewardedAd rewardedAd, String placement);
}
