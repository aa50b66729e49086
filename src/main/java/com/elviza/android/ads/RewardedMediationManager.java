/*
 * Runs rewarded-video mediation for one LVDORewardedAd. setAdListener registers this object as
 * each partner's listener. Partner load and fail callbacks go through the base class's
 * onMediatorLoaded, onMediatorFailed and onMediatorResponse, which end in loadWinner or
 * handleAdError. Results reach the app's LVDORewardedAdListener on the UI thread. The adHandled
 * flag lets only the first loadWinner or handleAdError report, until showWinner clears it.
 * loadRewarded must supply the listener, and clear drops both the ad and the listener.
 */
package com.elviza.android.ads;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages the Rewarded Video Ads from mediation partners
 */
class RewardedMediationManager extends MediationManager implements MediationRewardVideoListener {

    private static final String LOG_TAG = "RewardedMediationManager";
    /**
     * Reward data captured when the winner is shown, so completion tracking uses the values in
     * place at show time.
     */
    private List<String> rewardData;
    private LVDORewardedAd rewardedAd;
    private LVDORewardedAdListener rewardedListener;
    /**
     * Set by the first loadWinner or handleAdError so later ones stay silent. Only showWinner
     * resets it.
     */
    private boolean adHandled;

    RewardedMediationManager(Context context, LVDORewardedAd rewardedAd) {
        super(context);
        // Key for MediationStateManager request flags and impression capping. showWinner uses the
        // same literal when removing the ad from ChocolateAdCache.
        adType = "rewardvideo";
        contextRef = new WeakReference<Context>(context);
        this.rewardedAd = rewardedAd;
    }

    @Override
    protected void clear() {
        // Request-in-progress flags are reset only when mediators exist; an empty or null list
        // skips both steps.
        if (mediators != null && !mediators.isEmpty()) {
            LVDOAdUtil.clearMediators(mediators);
            MediationStateManager.clearAdRequestInProgress2(mediators, adType);
        }
        // Once these are null, any queued UI runnable finds no listener and does nothing.
        rewardedAd = null;
        rewardedListener = null;
    }

    /**
     * Shows the winning rewarded ad, or reports an error if it cannot be shown
     */
    void showWinner() {
        try {
            if (rewardedAd != null) {
                // A copy is taken, so later changes to the ad's reward list don't alter what
                // completion tracking sends.
                rewardData = new ArrayList<>(this.rewardedAd.getRewardData());
            }
            // If the ad is not ready, or any step throws, control falls through to report error
            // code 3.
            if (winningMediator.isAdReadyToShow()) {
                winningMediator.showRewardedAd();
                ChocolateAdCache.remove(winningMediator, "rewardvideo");
                return;
            }
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "showRewardedAd() failed", e);
        }
        // Cleared because loadWinner already set it; otherwise this show failure would be
        // suppressed.
        adHandled = false;
        handleAdError(3, winningMediator);
    }

    @Override
    protected void handleAdError(final int errCode, Mediator mediator) {
        // The base handling always runs, even when the app callback is suppressed.
        super.handleAdError(errCode, mediator);
        if (adHandled) {
            return;
        }
        adHandled = true;
        ChocolateLogger.d("medlogs", "Reward AD Error From : " + errCode);
        // The listener and ad are read when the runnable runs, not when it is posted. A clear() in
        // between drops the callback.
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoFailed(rewardedAd, placement, errCode);
                }
            }
        });
    }

    @Override
    protected void loadWinner(Mediator winner) {
        if (adHandled) {
            return;
        }
        adHandled = true;
        if (rewardedAd == null) {
            ChocolateLogger.e("medlogs", "loadWinner() failed since mLvdoRewardedAd is null");
            handleAdError(3, winner);
            return;
        }
        // The ad object is told it has loaded before the app's onRewardedVideoLoaded is posted.
        rewardedAd.onRewardedLoaded();
        ChocolateLogger.d("medlogs", "Rewarded AD Winner from : " + winner);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoLoaded(rewardedAd, placement);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoCompleted(final Mediator winner, Object rewardAd) {
        try {
            // Fallback for a completion that arrives when showWinner has not captured reward data.
            if (rewardData == null) {
                rewardData = rewardedAd != null ? rewardedAd.getRewardData() : null;
            }
            ChocolateLogger.d("medlogs", "Rewarded Completed from : " + winner);
            LVDOAdUtil.fireRewardCompleteTrack(winner, rewardData, rewardTrackingParams);
            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rewardedListener != null) {
                        ChocolateLogger.d(LOG_TAG, "mLvdoRewardedAdListener: " + String.valueOf(rewardedListener));
                        rewardedListener.onRewardedVideoCompleted(rewardedAd, placement);
                    }
                }
            });
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "onRewardedVideoCompleted() failed. mediator: " + winner + " rewardAd: " + rewardAd, e);
        }
    }

    @Override
    public void onRewardedVideoDismissed(final Mediator winner, Object rewardAd) {
        ChocolateLogger.d("medlogs", "Rewarded Ad Dismissed from : " + winner);
        // Marks the partner's request as no longer in progress once its ad is closed.
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(winner), adType, false);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoDismissed(rewardedAd, placement);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoFailed(Mediator winner, Object rewardAd, int errCode) {
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(winner), adType, false);
        try {
            // Wrapped so that onMediatorResponse below still runs if failure bookkeeping throws;
            // that keeps the mediation round moving.
            onMediatorFailed(winner, errCode);
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "onRewardedVideoFailed() failed. mediator: " + winner + " rewardAd: " + rewardAd + " errorCode: " + errCode, e);
        }
        onMediatorResponse(winner, null, null);
    }

    @Override
    public void onRewardedVideoLoaded(Mediator winner, Object rewardAd) {
        // The request flag is reset only when the base class says so. On a failure it is reset
        // unconditionally.
        if (shouldResetRequestState()) {
            MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(winner), adType, false);
        }
        try {
            onMediatorLoaded(winner);
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "onRewardedVideoLoaded() failed. mediator: " + winner + " rewardAd: " + rewardAd, e);
        }
        onMediatorResponse(winner, null, null);
    }

    @Override
    public void onRewardedVideoShown(Mediator winner, Object rewardAd) {
        try {
            // The impression counts against capInterval and capCount. contextRef may already hold
            // null if the context was collected.
            ChocolateInternal.recordImpression2(contextRef.get(), adType, capInterval, capCount);
            ChocolateLogger.d("medlogs", "Rewarded Ad Shown from : " + winner);
            // Tracking uses winningMediator, not the winner argument of the callback.
            LVDOAdUtil.fireImpressionOrClickTrack2(winningMediator, LVDOConstants.LVDOAdStatus.VIEW_IMPRESSION.getValue());
            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedVideoShown(rewardedAd, placement);
                    }
                }
            });
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "onRewardedVideoShown() failed. mediator: " + winner + " rewardAd: " + rewardAd, e);
        }
    }

    @Override
    public void onRewardedVideoShownError(Mediator winner, Object rewardAd, final int errCode) {
        ChocolateLogger.d("medlogs", "Rewarded Ad Shown Error From : " + winner);
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(winner), adType, false);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoShownError(rewardedAd, placement, errCode);
                }
            }
        });
    }

    @Override
    public void pause() {
        if (winningMediator != null) {
            winningMediator.pause();
        }
    }

    @Override
    public void resume() {
        if (winningMediator != null) {
            winningMediator.resume();
        }
    }

    @Override
    protected void setAdListener(Partner partner, Mediator partnerAd) {
        // The partner argument is unused; every partner ad reports back to this same manager.
        MediationPartnerFactory.setRewardVideoListener(partnerAd, this);
    }

    void loadRewarded(AdRequest adRequest, String placement, LVDORewardedAdListener rewardedListener) {
        // Stored before super.loadAd, so callbacks fired during loading already reach this
        // listener.
        this.rewardedListener = rewardedListener;
        super.loadAd(contextRef.get(), adRequest, placement);
    }

    void setRewardedListener(LVDORewardedAdListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }
}
