/*
 * Runs mediation for one banner request and bridges partner callbacks to a single
 * LVDOBannerAdListener. loadBanner stores the listener and starts mediation with the size taken
 * from InternalBannerAd. Partner load and failure callbacks feed onMediatorLoaded, onMediatorError
 * and onMediatorResponse of MediationManager, whose winner and error hooks are overridden here. A
 * mediator's in-progress flag in MediationStateManager is cleared when it fails, closes, is
 * served, or loads after mediation is done. fireImpression records and tracks the winner's view
 * impression.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.view.View;

class BannerMediationManager extends MediationManager implements
        MediationBannerListener {

    private static final String LOG_TAG = "BannerMediationManager";
    private LVDOBannerAdListener bannerListener;
    /**
     * Supplies the request size and attaches view listeners to the served banner.
     */
    private InternalBannerAd internalBannerAd;
    BannerMediationManager(Context context, InternalBannerAd internalBannerAd) {
        super(context);
        this.internalBannerAd = internalBannerAd;
    }

    void loadBanner(Context context,
                    AdRequest rp,
                    String placement,
                    LVDOBannerAdListener listener

            ) {
        // adType keys the in-progress state, impression records and cache cleanup to banners.
        adType = "banner";
        bannerListener = listener;
        startMediation(context, rp, internalBannerAd.getAdSize(), placement);
    }

    /**
     * Clear the mediators and their in-progress request state
     */
    @Override
    protected void clear(){

        // There is nothing to clear before mediation has produced mediators.
        if(mediators != null && !mediators.isEmpty()){
            LVDOAdUtil.clearMediators(mediators);
            MediationStateManager.clearAdRequestInProgress2(mediators, adType);
        }
    }


    /**
     * A mediation process has ended and resulted in an error
     */
    @Override
    protected void handleAdError(int error, Mediator currentMediator) {
        super.handleAdError(error, currentMediator);
        if (bannerListener != null) {
            // The failure carries the winner's view when a winner exists, otherwise null.
            View bannerView = null;
            if (winnerMediator != null) {
                bannerView = winnerMediator.getAdView();
            }

            bannerListener.onBannerAdFailed(bannerView, placement, error);

        }
    }


    /**
     * Load the winning banner ad object.
     *
     * @param currentMediator - mediator for which the ad was received
     */
    @Override
    protected void loadWinner(Mediator currentMediator) {
        // To serve a winner, the view gets listeners through setViewListeners, its cache entry
        // keyed by partner name, size and placement is dropped, and the host is told. Then the
        // mediator's in-progress flag and ad-cache entry are cleared. Any exception becomes
        // handleAdError with code 3, so the host still hears a failure.
        try {

            View newBannerAdView = currentMediator.getAdView();

            internalBannerAd.setViewListeners(newBannerAdView);

            // Clear from cache since we are serving it
            Cache.removeView(
                    winnerMediator.mPartner.getPartnerName(),
                    adSize.toString(),
                    placement);

            if (bannerListener != null) {
                bannerListener.onBannerAdLoaded(newBannerAdView, placement);
                ChocolateLogger.i(LOG_TAG, "onBannerAdLoaded " + newBannerAdView);
            }

            // Set since we are showing the ad
            MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(currentMediator), adType, false);
            ChocolateAdCache.remove(currentMediator, "banner");
        } catch (Exception ex) {

            ChocolateLogger.e(LOG_TAG,
                    "loadWinner exception: ", ex);
            // Fail if loading the winner banner ad encounters an error
            handleAdError(3, currentMediator);
        }

    }


    @Override
    public void onBannerAdClicked(Mediator currentMediator, View bannerView) {
        ChocolateLogger.d("medlogs", "Banner Clicked from : " + currentMediator);
        // Click tracking fires before the host callback.
        LVDOAdUtil.fireImpressionOrClickTrack2(currentMediator, LVDOConstants.LVDOAdStatus.CLICK_IMPRESSION.getValue());
        bannerListener.onBannerAdClicked(bannerView, placement);
    }


    @Override
    public void onBannerAdClosed(Mediator currentMediator, View bannerView) {
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(currentMediator), adType, false);
        ChocolateLogger.d("medlogs", "Banner Closed from : " + currentMediator);
        bannerListener.onBannerAdClosed(bannerView, placement);

    }

    @Override
    public void onBannerAdFailed(final Mediator currentMediator, View bannerView,
                                 int error) {
        // The failed mediator's in-progress flag is cleared and its error recorded; it is then
        // reported as a response with no ad object.
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(currentMediator), adType, false);
        onMediatorError(currentMediator, error);
        onMediatorResponse(currentMediator, null, bannerView);
    }

    /**
     * Placement mediater callback for when an ad is fetched
     */
    @Override
    public void onBannerAdLoaded(Mediator currentMediator, View bannerView) {
        // Only a load arriving after mediation is done clears the flag here; otherwise it stays
        // set until loadWinner clears it for the mediator it serves.
        if(isMediationDone() ) {
            MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(currentMediator), adType, false);
        }

        onMediatorLoaded(currentMediator);
        onMediatorResponse(currentMediator, null, bannerView);
    }

    @Override
    protected void setAdListener(Partner partner, Mediator mediator) {
        // Routes the partner's banner callbacks to this manager's MediationBannerListener methods.
        MediationPartnerFactory.setBannerListener(mediator, this);
    }




    /**
     * Requires a winner, otherwise it logs and returns. It records the impression for adType with
     * capInterval and capCount, fires view tracking, and notifies the mediator; viewPercent and
     * reason appear only in the log.
     */
    void fireImpression(int viewPercent, String reason) {
        if(winnerMediator == null){
            ChocolateLogger.w("BannerMediationManager", "fireBannerImpression() failed. mWinnerMediator is null");
            return;
        }
        ChocolateInternal.recordImpression2(contextRef.get(), adType, capInterval, capCount);
        LVDOAdUtil.fireImpressionOrClickTrack2(winnerMediator, LVDOConstants.LVDOAdStatus.VIEW_IMPRESSION.getValue());
        winnerMediator.fireMediatorImpressionEvent();
        ChocolateLogger.d("BannerMediationManager", "Fire banner impression: " + viewPercent + "%" + " visible.  Source: " + reason + " Winning partner: " + winnerMediator);

    }
    void setBannerListener(LVDOBannerAdListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /**
     * Pausing and resuming do nothing here; BannerAd handles its refresh timer itself.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }
}
