package com.elviza.android.ads;

/**
 * Interface to implement by the application, which can be
 * updated for Video ad views events.
 */
public interface RewardedAdListener {
    /**
     * This method is called when the video ad playback is completed either (completed or skipped)
     */
    void onRewardedVideoCompleted(String placement);

    /**
     * This method is called when the rewarded ad is dismissed from video playback (completed or skipped)
     */
    void onRewardedVideoDismissed(String placement);

    /**
     * This call back triggers when ad failed to load.
     *
     * @param error error code
     */
    void onRewardedVideoFailed(String placement, int error);

    /**
     * This call back triggers when ad is loaded and ready to show
     */

    void onRewardedVideoLoaded(String placement);

    /**
     * This call back triggers when video ad playback is started.
     */
    void onRewardedVideoShown(String placement);
    /**
     * This call back triggers when ad has an error while it playing.
     */
    void onRewardedVideoShownError(String placement, int error);
}
