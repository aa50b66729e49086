package com.elviza.android.ads;

import android.content.Context;

/**
 * This class is used for controlling the mediation operations for
 * rewardedad
 */
public class RewardedAd {

    private LVDORewardedAd delegate;

    /**
     * Creates a new rewarded ad.
     * Implementation of the RewardedAdListener interface to receive callbacks
     *
     * @param context Context - The context of the activity
     * @param rewardedListener RewardedAdListener - The callbacks interface
     */
    public RewardedAd(Context context, final RewardedAdListener rewardedListener) {
        delegate = new LVDORewardedAd(context, new LVDORewardedAdListener() {
            @Override
            public void onRewardedVideoCompleted(LVDORewardedAd rewardedAd, String placement) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoCompleted(placement);
                }
            }

            @Override
            public void onRewardedVideoDismissed(LVDORewardedAd rewardedAd, String placement) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoDismissed(placement);
                }
            }

            @Override
            public void onRewardedVideoFailed(LVDORewardedAd rewardedAd, String placement, int errorCode) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoFailed(placement, errorCode);
                }
            }

            @Override
            public void onRewardedVideoLoaded(LVDORewardedAd rewardedAd, String placement) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoLoaded(placement);
                }
            }

            @Override
            public void onRewardedVideoShown(LVDORewardedAd rewardedAd, String placement) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoShown(placement);
                }
            }

            @Override
            public void onRewardedVideoShownError(LVDORewardedAd rewardedAd, String placement, int errorCode) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoShownError(placement, errorCode);
                }
            }
        });
    }

    /**
     * Destroys the winner {@link Mediator} SDK view from the Chocolate rewardedAd,
     * if one has been added. This method is recommended to call on destroying the
     * anchor activity.
     */
    public void destroyView() {
        delegate.destroyView();
    }

    /**
     * Gets the winner partner name
     *
     * @return String winner partner name
     */
    public String getWinningPartnerName() {
        return delegate.getWinningPartnerName();
    }

    /**
     * Check if ad is loaded and ready for playing.
     *
     * @return boolean true is ready to play, false otherwise
     */
    public boolean isReady() {
        return delegate.isReady();
    }

    /**
     * Loads the rewardedAd for the specific placement.
     *
     * @param adRequest AdRequest - The adRequest used to fetch Ad
     * @param placement String - The name of the Ad placement
     */
    public void loadAd(AdRequest adRequest, String placement) {
        delegate.loadAd(adRequest, placement);
    }

    /**
     * Loads the rewardedAd for the specific placement.
     *
     * @param adRequest AdRequest - The adRequest used to fetch Ad
     */
    public void loadAd(AdRequest adRequest) {
        delegate.loadAd(adRequest);
    }

    /**
     * Causes the Activity to pause.
     * This method must always be called from the pause method of the
     * parent Activity.
     */
    public void onPause() {
        delegate.onPause();
    }

    /**
     * Causes the Activity to resume.
     * This method must always be called from the resume method of the
     * parent Activity.
     */
    public void onResume() {
        delegate.onResume();
    }

    /**
     * Shows a {@link RewardedAd} if one is available.
     */
    public void showRewardAd(final String placementId, String userId, String rewardName, String rewardAmount) {
        delegate.showRewardAd(placementId, userId, rewardName, rewardAmount);
    }
}
