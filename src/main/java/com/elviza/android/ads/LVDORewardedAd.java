/*
 * Rewarded video ad whose load first takes a ready prefetched ad from InternalRewardedAd's cache
 * for the placement, otherwise starts a new RewardedMediationManager. Taking a cached ad adopts
 * its mediation manager and its reward data list, points the manager at this ad's listener and
 * reports the load at once. The loaded and shown flags, together with the winning mediator's own
 * readiness, decide isReady. showRewardAd records the reward data, checks readiness and marks the
 * ad shown before it shows it.
 */
package com.elviza.android.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewarded video ad of the SDK. Loading takes a ready ad prefetched by {@link InternalRewardedAd}
 * when there is one, else runs a {@link RewardedMediationManager}.
 */
class LVDORewardedAd implements ChocolatePlatformAd {

    private static final String TAG = "LVDORewardedAd";

    private final Context context;
    private final LVDORewardedAdListener listener;
    private RewardedMediationManager mediationManager;
    // user id, reward name, reward amount of the reward to grant; shared with an adopted prefetched ad
    private List<String> rewardData = new ArrayList<>(3);
    /**
     * Passed to each new mediation manager on load, so it must be set before loadAd to take
     * effect.
     */
    private boolean prefetch;
    private boolean loaded;
    private boolean shown;

    LVDORewardedAd(Context context, LVDORewardedAdListener listener) {
        Chocolate.initContext(context);
        this.context = context;
        this.listener = listener;
    }

    void loadAd(AdRequest adRequest) {
        loadAd(adRequest, null);
    }

    void loadAd(AdRequest adRequest, String placement) {
        LVDORewardedAd cachedAd = InternalRewardedAd.removeCachedAd(placement);
        // A cached ad is used only if it is ready and, when a request is given, the request allows
        // its winning partner; a null request allows any partner.
        if (cachedAd != null && cachedAd.isReady()
                && (adRequest == null || adRequest.isPartnerAllowed(cachedAd.getWinningPartnerName()))) {
            ChocolateLogger.i(TAG, "loadAd. found prefetched ad: " + cachedAd.getWinningPartnerName());
            mediationManager = cachedAd.mediationManager;
            // The list is shared, not copied, so reward data that showRewardAd later writes is
            // also seen through the cached ad.
            rewardData = cachedAd.rewardData;
            loaded = true;
            shown = false;
            // From here on, events of the adopted manager go to this ad's listener.
            mediationManager.setRewardedListener(listener);
            LVDOAdUtil.fireTrackEvent2(mediationManager.winningMediator, LVDOConstants.LVDOAdStatus.RECYCLED.getValue());
            listener.onRewardedVideoLoaded(this, placement);
            return;
        }
        // Both flags are reset so isReady stays false until onRewardedLoaded is called for the new
        // mediation.
        loaded = false;
        shown = false;
        mediationManager = new RewardedMediationManager(context, this);
        mediationManager.setPrefetch(prefetch);
        mediationManager.loadRewarded(adRequest, placement, listener);
    }

    void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    @Override
    public boolean isReady() {
        // An ad that has been shown, or has no winner yet, is never ready, even if the mediator
        // could still show.
        return loaded && !shown && mediationManager != null
                && mediationManager.winningMediator != null
                && mediationManager.winningMediator.isAdReadyToShow();
    }

    /**
     * Shows the loaded ad; the reward is granted to the user when the video completes
     */
    void showRewardAd(String placementId, String userId, String rewardName, String rewardAmount) {
        // The reward data is replaced even when no ad is ready; clearing it first keeps exactly
        // three entries, in the order user id, reward name, amount.
        rewardData.clear();
        rewardData.add(userId);
        rewardData.add(rewardName);
        rewardData.add(rewardAmount);
        if (!isReady()) {
            ChocolateLogger.e(TAG, "showRewardAd. no ad ready to show. winning partner: " + getWinningPartnerName());
            if (listener != null) {
                // The failure is reported instead of showing, and the method returns without
                // changing any flag.
                listener.onRewardedVideoShownError(this, placementId, 3);
            }
            return;
        }
        // The ad is marked shown before it is shown, so isReady is false from here and a second
        // call reports an error instead of showing twice.
        shown = true;
        mediationManager.showWinner();
    }

    void onPause() {
        if (mediationManager != null) {
            mediationManager.pause();
        }
    }

    void onResume() {
        if (mediationManager != null) {
            mediationManager.resume();
        }
    }

    @Override
    public void destroyView() {
        // A manager whose ad is still ready is kept, so a loaded but unshown ad survives this
        // call. Otherwise the manager is cleared and dropped, and getWinningPartnerName then
        // returns "".
        if (mediationManager != null && !isReady()) {
            mediationManager.clear();
            mediationManager = null;
        }
    }

    @Override
    public String getWinningPartnerName() {
        return mediationManager != null ? mediationManager.getWinningPartnerName() : "";
    }

    List<String> getRewardData() {
        return rewardData;
    }

    /**
     * The mediation has loaded an ad
     */
    void onRewardedLoaded() {
        loaded = true;
    }
}
