/*
 * Runs mediation for a preroll video ad and passes partner callbacks on to the app's
 * PrerollAdListener. loadPreroll stores the listener and starts the base class's load. Partner
 * load and fail callbacks feed onMediatorLoaded, onMediatorFailed and onMediatorResponse, and
 * loadWinner then reports the ad as loaded. showPreroll later plays the winning mediator into the
 * LVDOPreRollAd view, and completion or clear removes that view's children. The adShown flag,
 * shared by loadWinner and handleAdError, stops the loaded callback from firing twice until an
 * error resets it.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Manages the Preroll Video Ads from mediation partners
 */
class PrerollMediationManager extends MediationManager implements MediationPrerollVideoListener {

    public static final String TAG = "PrerollMediationManager";
    private LVDOPreRollAd prerollAd;
    /**
     * Set once the loaded callback has been sent, and cleared by an ad error.
     */
    private boolean adShown = false;
    private PrerollAdListener adListener;

    PrerollMediationManager(Context context, LVDOPreRollAd prerollAd) {
        super(context);
        adType = "preroll";
        this.prerollAd = prerollAd;
    }

    /**
     * Posted to the UI thread because it changes the view hierarchy; a null ad view is skipped.
     */
    private void clearPrerollViews() {
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (prerollAd != null) {
                    prerollAd.removeAllViews();
                }
            }
        });
    }

    @Override
    public void pause() {
        // nothing to do
    }

    @Override
    public void resume() {
        // nothing to do
    }

    @Override
    public void clear() {
        // Mediator state is cleared only when there are mediators, but the views are cleared
        // either way.
        if (mediators != null && !mediators.isEmpty()) {
            LVDOAdUtil.clearMediators(mediators);
            MediationStateManager.clearAdRequestInProgress2(mediators, adType);
        }
        clearPrerollViews();
    }

    @Override
    protected void handleAdError(final int errCode, Mediator mediator) {
        super.handleAdError(errCode, mediator);
        ChocolateLogger.d("prefetch_preroll", "Ad is failed to play.." + ErrorCodes.getErrorDescription(errCode) + "...is Ad shown..." + adShown);
        // Both branches report the failure; only the first also resets adShown, so a later winner
        // can report loaded again.
        if (adShown) {
            notifyAdFailed(prerollAd, errCode);
            adShown = false;
        } else {
            notifyAdFailed(prerollAd, errCode);
        }
    }

    /**
     * Shows the loaded preroll ad, or reports an error if none is ready
     */
    void showPreroll() {
        // Only a winner that reports itself ready is shown. A view impression is fired and the
        // impression is recorded against the cap interval and count. The ad is then shown and the
        // winner is removed from the ad cache under "preroll" plus the size. Otherwise the
        // listener gets error code 3.
        if (winningMediator != null && winningMediator.isAdReadyToShow()) {
            ChocolateLogger.d(TAG, "Showing preroll ad from for partner ::" + winningMediator);
            LVDOAdUtil.fireImpressionOrClickTrack2(winningMediator, LVDOConstants.LVDOAdStatus.VIEW_IMPRESSION.getValue());
            ChocolateInternal.recordImpression2(contextRef.get(), adType, capInterval, capCount);
            winningMediator.showPreRollAd(prerollAd);
            ChocolateAdCache.remove(winningMediator, "preroll" + adSize.toString());
        } else {
            ChocolateLogger.d(TAG, "showPrerollAd error");
            notifyAdFailed(prerollAd, 3);
        }
    }

    @Override
    protected void loadWinner(Mediator winner) {
        ChocolateLogger.d("prefetch_preroll", "Preroll Mediation manager... load ad to show.");
        // The adShown guard lets this report loaded at most once until handleAdError resets the
        // flag.
        if (prerollAd != null && !adShown) {
            adShown = true;
            prerollAd.onPrerollLoaded();
            if (adListener != null) {
                adListener.onPrerollAdLoaded(prerollAd, placement);
            }
        }
    }

    @Override
    public void onPrerollAdClicked(Mediator winner, View view) {
        ChocolateLogger.d("medlogs", "Preroll Clicked from : " + winner);
        LVDOAdUtil.fireImpressionOrClickTrack2(winner, LVDOConstants.LVDOAdStatus.CLICK_IMPRESSION.getValue());
        if (adListener != null) {
            adListener.onPrerollAdClicked(view, placement);
        }
    }

    @Override
    public void onPrerollAdCompleted(Mediator winner, View view) {
        ChocolateLogger.d("medlogs", "Preroll Ad Completed for partner..." + winner);
        // Clears this mediator's in-progress request flag, then notifies the listener and empties
        // the ad view.
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(winner), adType, false);
        if (adListener != null) {
            adListener.onPrerollAdCompleted(view, placement);
        }
        clearPrerollViews();
    }

    @Override
    public void onPrerollAdFailed(Mediator winner, View view, int errorcode) {
        // Clears the in-progress flag, records the failure, then passes a null response to the
        // base class, in that order.
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(winner), adType, false);
        onMediatorFailed(winner, errorcode);
        onMediatorResponse(winner, null, view);
    }

    @Override
    public void onPrerollAdLoaded(Mediator mediator, View view) {
        // The in-progress flag is cleared here only when shouldResetRequestState allows it.
        if (shouldResetRequestState()) {
            MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(mediator), adType, false);
        }
        onMediatorLoaded(mediator);
        onMediatorResponse(mediator, null, view);
    }

    @Override
    public void onPrerollAdShown(Mediator winner, View view) {
        ChocolateLogger.d(TAG, "onPrerollAdShown()");
        if (adListener != null) {
            adListener.onPrerollAdShown(view, placement);
        }
    }

    @Override
    public void onPrerollAdShownError(Mediator winner, View view, int errorcode) {
        if (adListener != null) {
            adListener.onPrerollAdShownError(view, placement);
        }
    }

    @Override
    protected void setAdListener(Partner partner, Mediator partnerAd) {
        // Routes the partner's preroll callbacks back to this manager.
        MediationPartnerFactory.setPrerollVideoListener(partnerAd, this);
    }

    void setPrerollAd(LVDOPreRollAd prerollAd) {
        this.prerollAd = prerollAd;
    }

    void loadPreroll(Context context, AdRequest adRequest, AdSize adSize, String placement, PrerollAdListener prerollAdListener) {
        adListener = prerollAdListener;
        super.loadAdWithSize(context, adRequest, adSize, placement);
    }

    private void notifyAdFailed(final View adView, final int errorcode) {
        // Runs on the UI thread, and the listener is read when the task runs, not when it is
        // posted.
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onPrerollAdFailed(adView, placement, errorcode);
                }
            }
        });
    }

    void setPrerollListener(PrerollAdListener adListener) {
        this.adListener = adListener;
    }
}
