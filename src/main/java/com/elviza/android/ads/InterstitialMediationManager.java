/*
 * Runs interstitial mediation for one LVDOInterstitialAd. It registers itself as the listener on
 * each mediator, takes the partner callbacks, and passes them on to the publisher's listener on
 * the UI thread. Load results go through loadWinner or handleAdError, and the adHandled flag lets
 * only the first of them reach the listener. Shown, click and dismiss events are passed on without
 * that check. After clear, both lvdoAd and listener are null, so later callbacks notify no one.
 */
package com.elviza.android.ads;

import android.content.Context;

import java.util.List;

class InterstitialMediationManager extends MediationManager implements MediationInterstitialListener {

    private LVDOInterstitialAdListener listener;
    private LVDOInterstitialAd lvdoAd;
    private boolean adHandled; // only the first loaded or failed result is reported

    InterstitialMediationManager(Context context, LVDOInterstitialAd lvdoAd) {
        super(context);
        // This type string keys the in-progress state, the cache removal and the impression
        // recording done below.
        adType = "interstitial";
        this.lvdoAd = lvdoAd;
    }

    @Override
    protected void clear() {
        // Mediator cleanup runs only when mediators exist. The two references are dropped either
        // way.
        if (mediators != null && !mediators.isEmpty()) {
            LVDOAdUtil.clearMediators(mediators);
            MediationStateManager.clearAdRequestInProgress2(mediators, adType);
        }
        lvdoAd = null;
        listener = null;
    }

    void showMediatorAd() {
        // With no mediator, or one that is not ready, adHandled is reset so that handleAdError
        // sends error code 0 to the listener, even after a load was already reported.
        if (currentMediator == null || !currentMediator.isAdReadyToShow()) {
            adHandled = false;
            handleAdError(0, currentMediator);
        } else {
            currentMediator.showInterstitialAd();
            // The shown mediator is removed from the interstitial cache once it has shown its ad.
            ChocolateAdCache.remove(currentMediator, "interstitial");
        }
    }

    @Override
    protected void handleAdError(int errorCode, Mediator mediator) {
        // The base class handling always runs. Only the listener notification is limited to the
        // first result.
        super.handleAdError(errorCode, mediator);
        if (adHandled) {
            return;
        }
        adHandled = true;

        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialFailed(lvdoAd, placement, errorCode);
                }
            }
        });
    }

    @Override
    protected void loadWinner(Mediator mediator) {
        if (adHandled) {
            return;
        }
        // The flag is set before any check, so a second winner or error for this load is ignored.
        adHandled = true;

        if (lvdoAd == null) {
            ChocolateLogger.e("medlogs", "InterstitialMediationManager.loadWinner() failed since mLvdoInterstitialAd is null");
            handleAdError(3, mediator);
            return;
        }

        // The ad is marked loaded before the listener is told on the UI thread.
        lvdoAd.markLoaded();
        ChocolateLogger.d("medlogs", "InterstitialMediationManager.loadWinner() : " + mediator);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialLoaded(lvdoAd, placement);
                }
            }
        });
    }

    @Override
    protected void setAdListener(Partner partner, Mediator mediator) {
        MediationPartnerFactory.setInterstitialListener(mediator, this);
    }

    @Override
    public void onInterstitialLoaded(Mediator mediator, Object unifiedAd) {
        // Here the in-progress flag is cleared only when tracking is enabled. Failure and
        // dismissal clear it unconditionally.
        if (isTrackingEnabled()) {
            MediationStateManager.setAdRequestInProgress2(MediatorUtils.getAdUnitId(mediator), adType, false);
        }
        // Both success and failure hand the mediator's result back to the base class through
        // loadNext.
        markLoaded(mediator);
        loadNext(mediator, null, null);
    }

    @Override
    public void onInterstitialFailed(Mediator mediator, Object unifiedAd, int errCode) {
        ChocolateLogger.d("medlogs", "Interstitial Failed from : " + mediator + "..with error ..." + errCode);
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getAdUnitId(mediator), adType, false);
        handleFailure(mediator, errCode);
        loadNext(mediator, null, null);
    }

    @Override
    public void onInterstitialShown(Mediator mediator, Object unifiedAd) {
        ChocolateLogger.d("medlogs", "InterstitialMediationManager.onInterstitialShown() fire impression: " + mediator);
        // The impression is recorded against the base class capInterval and capCount, and tracking
        // is fired, before the listener hears of the show.
        ChocolateInternal.recordImpression2(contextRef.get(), adType, capInterval, capCount);
        LVDOAdUtil.fireImpressionOrClickTrack2(mediator, LVDOConstants.LVDOAdStatus.VIEW_IMPRESSION.getValue());
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialShown(lvdoAd, placement);
                }
            }
        });
    }

    @Override
    public void onInterstitialClicked(Mediator mediator, Object unifiedAd) {
        ChocolateLogger.d("medlogs", "Interstitial Clicked from : " + mediator);
        LVDOAdUtil.fireImpressionOrClickTrack2(mediator, LVDOConstants.LVDOAdStatus.CLICK_IMPRESSION.getValue());
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialClicked(lvdoAd, placement);
                }
            }
        });
    }

    @Override
    public void onInterstitialDismissed(Mediator mediator, Object unifiedAd) {
        ChocolateLogger.d("medlogs", "Interstitial Dismissed from : " + mediator);
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getAdUnitId(mediator), adType, false);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDismissed(lvdoAd, placement);
                }
            }
        });
    }

    @Override
    public void pause() {
        if (this.currentMediator != null) {
            this.currentMediator.pause();
        }
    }

    @Override
    public void resume() {
        if (this.currentMediator != null) {
            this.currentMediator.resume();
        }
    }

    void setListener(LVDOInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is assigned before super.loadAd starts loading, so a result reported during the
     * load can reach it.
     */
    void loadAd(Context context, AdRequest request, String placementId, LVDOInterstitialAdListener listener) {
        this.listener = listener;
        super.loadAd(context, request, placementId);
    }
}
