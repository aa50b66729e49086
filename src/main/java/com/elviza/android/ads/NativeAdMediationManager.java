/*
 * Runs the mediation for native ads through the banner listener interface, because partners report
 * their native ad as a view. loadAd stores the list position and the app's listener, then starts
 * the shared mediation. Each partner load or failure is recorded on its mediator and then passed
 * on, so the base class either declares a winner or tries the next partner. The winner's view goes
 * to the app's listener, and trackViewability later fires that view's impression. A partner's
 * in-progress request flag is cleared on failure, on close and on winning, and clear resets the
 * flags of all partners.
 */
package com.elviza.android.ads;

import android.app.Activity;
import android.view.View;

/**
 * Manages the native ads from mediation partners. Partners report native ads as banner views.
 */
class NativeAdMediationManager extends MediationManager implements MediationBannerListener {

    private static final String LOG_TAG = "NativeAdMediationManager";
    private NativeAdListener listener;
    // Position of the ad in the app's list
    int position;

    NativeAdMediationManager(Activity activity) {
        super(activity);
        // Only partners whose configured type contains "native" are mediated.
        adType = "native";
    }

    void loadAd(Activity activity, AdRequest request, int position, String placement, NativeAdListener listener) {
        // The listener must be set before startMediation, because a partner whose loadAd throws is
        // reported through handleAdError before startMediation returns.
        this.position = position;
        this.listener = listener;
        startMediation(activity, request, null, placement);
    }

    @Override
    protected void clear() {
        if (mediators != null && !mediators.isEmpty()) {
            LVDOAdUtil.clearMediators(mediators);
            // The in-progress flags are cleared too, so these partners can be requested again.
            MediationStateManager.clearAdRequestInProgress2(mediators, adType);
        }
    }

    @Override
    protected void handleAdError(int errorCode, Mediator mediator) {
        super.handleAdError(errorCode, mediator);
        if (listener != null) {
            listener.onNativeAdFailed(placement, errorCode);
        }
    }

    @Override
    protected void loadWinner(Mediator winner) {
        ChocolateLogger.d(LOG_TAG, "loadWinner: " + winner);
        // The winner's request is finished at this point, so its flag is cleared here and not in
        // onBannerAdLoaded.
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(winner), adType, false);
        if (listener != null) {
            listener.onNativeAdLoaded(winner.getAdView(), placement);
        }
    }

    @Override
    protected void setAdListener(Partner partner, Mediator mediator) {
        MediationPartnerFactory.setBannerListener(mediator, this);
    }

    /**
     * The native ad became viewable: fire its impression
     */
    void trackViewability(int viewPercent, String reason) {
        // mediator is set only once a partner has won, so no impression fires before that.
        if (mediator == null) {
            ChocolateLogger.w(LOG_TAG, "trackViewability() failed. no winning mediator");
            return;
        }
        LVDOAdUtil.fireImpressionOrClickTrack2(mediator, LVDOConstants.LVDOAdStatus.VIEW_IMPRESSION.getValue());
        mediator.fireMediatorImpressionEvent();
        ChocolateLogger.d(LOG_TAG, "Fire native impression: " + viewPercent + "% visible.  Source: " + reason + " Winning partner: " + mediator);
    }

    @Override
    public void onBannerAdLoaded(Mediator mediator, View adView) {
        // Order matters: onMediatorLoaded marks the mediator as having an ad, which loadNext
        // checks before declaring a winner. In the reverse order, the loaded partner would be
        // treated as empty and the next partner tried.
        onMediatorLoaded(mediator);
        onMediatorResponse(mediator, null, adView);
    }

    @Override
    public void onBannerAdFailed(Mediator mediator, View adView, int errorCode) {
        // The flag is cleared first so the partner can be requested again; onMediatorFailed
        // records the error, and onMediatorResponse moves on to the next partner.
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(mediator), adType, false);
        onMediatorFailed(mediator, errorCode);
        onMediatorResponse(mediator, null, adView);
    }

    @Override
    public void onBannerAdClicked(Mediator mediator, View adView) {
        LVDOAdUtil.fireImpressionOrClickTrack2(mediator, LVDOConstants.LVDOAdStatus.CLICK_IMPRESSION.getValue());
        if (listener != null) {
            listener.onNativeAdClicked(placement);
        }
    }

    @Override
    public void onBannerAdClosed(Mediator mediator, View adView) {
        // A closed ad ends the partner's request, so the partner can be requested again.
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(mediator), adType, false);
    }

    @Override
    public void pause() {
        if (mediator != null) {
            mediator.pause();
        }
    }

    @Override
    public void resume() {
        if (mediator != null) {
            mediator.resume();
        }
    }
}
