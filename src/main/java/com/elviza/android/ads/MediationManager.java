package com.elviza.android.ads;

import android.content.Context;
import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Runs the mediation of one ad request: the partners configured for the ad type are tried one after
 * the other, in the order of {@link Mediator#partnerComparator}. The first partner that loads an ad wins
 * and is handed to {@link #loadWinner(Mediator)}; when none does, {@link #handleAdError(int, Mediator)}
 * reports the last error. A partner that does not answer in time counts as having no fill.
 * <p>
 * Subclasses report each partner's answer with {@link #onMediatorLoaded(Mediator)} or
 * {@link #onMediatorFailed(Mediator, int)}, then {@link #onMediatorResponse(Mediator, Object, View)}
 * to go on with the mediation.
 */
abstract class MediationManager {

    private static final String TAG = "MediationManager";
    // How long a partner may take to answer, as for the no-fill tracking of Mediator
    private static final int PARTNER_TIMEOUT_MS = 6000;
    private static final int PREFETCH_PARTNER_TIMEOUT_MS = 35000;

    WeakReference<Context> contextRef;
    // The ad type, as in Partner.getType(): "banner", "interstitial", "rewardvideo", "preroll" or "native"
    String adType;
    String placement;
    AdSize adSize;
    AdRequest adRequest;
    List<Mediator> mediators;
    // The partner being tried; once one has loaded an ad, the winner
    Mediator currentMediator;
    // The partner whose ad is served, null until one has won (the same mediator under each name)
    Mediator winningMediator;
    Mediator winnerMediator;
    Mediator mediator;
    // Frequency cap of the ad type (window and impressions per window), recorded with each impression;
    // none unless configured
    MediationResponse.CapInterval capInterval;
    int capCount;
    // Values added after the reward data to the reward postback (secret and API key), when known
    List<String> rewardTrackingParams = new ArrayList<>();
    // Banner size forced by the configuration, 0 for none
    int sizeOverride;

    private boolean prefetch;
    private boolean done;
    private int nextIndex;
    private int attempt;
    private int lastError;

    MediationManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    protected abstract void clear();

    /**
     * Load the winning ad of the mediation
     */
    protected abstract void loadWinner(Mediator winner);

    /**
     * Give the mediator the listener through which it reports to this manager
     */
    protected abstract void setAdListener(Partner partner, Mediator mediator);

    public abstract void pause();

    public abstract void resume();

    /**
     * The mediation has ended without an ad, or the winner could not be served. Subclasses report
     * the error to their listener.
     */
    protected void handleAdError(int errorCode, Mediator mediator) {
        done = true;
        ChocolateLogger.d(TAG, adType + " mediation failed: " + ErrorCodes.getErrorDescription(errorCode) + "  last partner: " + mediator);
    }

    void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    void setPrefetchEnabled(boolean enabled) {
        setPrefetch(enabled);
    }

    void loadAd(Context context, AdRequest adRequest, String placement) {
        startMediation(context, adRequest, null, placement);
    }

    void loadAdWithSize(Context context, AdRequest adRequest, AdSize adSize, String placement) {
        startMediation(context, adRequest, adSize, placement);
    }

    void startMediation(Context context, AdRequest adRequest, AdSize adSize, String placement) {
        contextRef = new WeakReference<>(context);
        this.adRequest = adRequest;
        this.adSize = adSize;
        this.placement = placement;
        mediators = createMediators(context);
        ChocolateLogger.d(TAG, "startMediation " + adType + " placement: " + placement + " partners: " + mediators.size());
        loadNext(null, null, null);
    }

    boolean isMediationDone() {
        return done;
    }

    /**
     * @return whether a partner answering now no longer has a request in progress, since the mediation has ended
     */
    boolean shouldResetRequestState() {
        return done;
    }

    /**
     * @return whether the mediation results are tracked, i.e. the partners were given a tracking URL
     */
    boolean isTrackingEnabled() {
        return currentMediator != null && currentMediator.getTrackingUrl() != null;
    }

    String getWinningPartnerName() {
        return winningMediator != null ? winningMediator.mPartner.getPartnerName() : "";
    }

    /**
     * The loaded ad expired before it was shown: release the partners' ads
     */
    void onAdExpired() {
        ChocolateLogger.d(TAG, adType + " ad expired: " + winningMediator);
        clear();
    }

    void onMediatorLoaded(Mediator mediator) {
        markLoaded(mediator);
    }

    void markLoaded(Mediator mediator) {
        mediator.setHasAd(true);
        mediator.setResponseTime(System.currentTimeMillis() - mediator.startTime);
    }

    void onMediatorError(Mediator mediator, int errorCode) {
        handleFailure(mediator, errorCode);
    }

    void onMediatorFailed(Mediator mediator, int errorCode) {
        handleFailure(mediator, errorCode);
    }

    void handleFailure(Mediator mediator, int errorCode) {
        mediator.setHasAd(false);
        mediator.setErrorCode(errorCode);
        mediator.setStatus(LVDOConstants.LVDOAdStatus.RESPONSE_EMPTY);
        mediator.setResponseTime(System.currentTimeMillis() - mediator.startTime);
        if (mediator == currentMediator) {
            lastError = errorCode;
        }
        ChocolateLogger.d(TAG, adType + " partner failed: " + MediatorUtils.describe(mediator) + " error: " + ErrorCodes.getErrorDescription(errorCode));
    }

    void onMediatorResponse(Mediator mediator, Object ad, View adView) {
        loadNext(mediator, ad, adView);
    }

    /**
     * Goes on with the mediation once a partner has answered: a partner with an ad wins, otherwise the
     * next partner is tried. Answers after the mediation has ended, or of a partner that timed out, are ignored.
     *
     * @param mediator the partner that answered, or null to start
     * @param ad       its ad object, if any
     * @param adView   its ad view, if any
     */
    void loadNext(Mediator mediator, Object ad, View adView) {
        if (done || (mediator != null && mediator != currentMediator)) {
            ChocolateLogger.d(TAG, "loadNext. ignore late answer of " + mediator + " mediation done: " + done);
            return;
        }
        if (mediator != null && mediator.hasAd()) {
            if (adView != null) {
                mediator.setAdView(adView);
            }
            if (ad != null) {
                mediator.setNativeAdObject(ad);
            }
            win(mediator);
            return;
        }
        while (nextIndex < mediators.size()) {
            Mediator next = mediators.get(nextIndex++);
            if (!canLoad(next)) {
                continue;
            }
            currentMediator = next;
            startLoading(next);
            return;
        }
        done = true;
        handleAdError(lastError, mediator);
    }

    private void win(Mediator winner) {
        done = true;
        attempt++;
        winner.setStatus(LVDOConstants.LVDOAdStatus.WON);
        winningMediator = winner;
        winnerMediator = winner;
        this.mediator = winner;
        ChocolateLogger.d(TAG, adType + " winner: " + winner);
        loadWinner(winner);
    }

    private boolean canLoad(Mediator next) {
        String reason = null;
        if (Build.VERSION.SDK_INT < next.minSDKIntVersion()) {
            reason = "min sdk " + next.minSDKIntVersion();
        } else if (Chocolate.isSubjectToGDPR(next.mContext) && !next.isGDPRReady()) {
            reason = "not GDPR ready";
        } else if ("banner".equals(adType) && !next.isBannerSupported()) {
            reason = "banner size not supported: " + adSize;
        } else if (MediationStateManager.isAdRequestInProgress(MediatorUtils.getMediatorKey(next), adType)
                && !next.isConcurrentRequestAllowed(adType)) {
            reason = "request already in progress";
        }
        if (reason != null) {
            ChocolateLogger.d(TAG, "skip partner " + MediatorUtils.describe(next) + ": " + reason);
        }
        return reason == null;
    }

    private void startLoading(final Mediator next) {
        MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(next), adType, true);

        final int thisAttempt = ++attempt;
        LVDOAdUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!done && thisAttempt == attempt) {
                    ChocolateLogger.d(TAG, adType + " partner timed out: " + MediatorUtils.describe(next));
                    MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(next), adType, false);
                    handleFailure(next, 0);
                    loadNext(next, null, null);
                }
            }
        }, prefetch ? PREFETCH_PARTNER_TIMEOUT_MS : PARTNER_TIMEOUT_MS);

        ChocolateLogger.d(TAG, adType + " load partner: " + MediatorUtils.describe(next));
        next.startTime = System.currentTimeMillis();
        try {
            next.loadAd();
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "loadAd failed: " + MediatorUtils.describe(next), t);
            MediationStateManager.setAdRequestInProgress2(MediatorUtils.getMediatorKey(next), adType, false);
            handleFailure(next, 3);
            loadNext(next, null, null);
        }
    }

    /**
     * @return one mediator for each partner network that has partners of the ad type, set up for this request
     * and sorted; the network's other partners of the type are its related partners, tried by the mediator itself
     */
    private List<Mediator> createMediators(Context context) {
        List<Mediator> list = new ArrayList<>();
        Map<String, List<Partner>> partnersByName = ChocolateInternal.getInstance().getPartners();
        for (List<Partner> partners : partnersByName.values()) {
            LinkedList<Partner> ofType = new LinkedList<>();
            for (Partner partner : partners) {
                if (partner.getType() != null && partner.getType().contains(adType)) {
                    ofType.add(partner);
                }
            }
            if (ofType.isEmpty()) {
                continue;
            }
            Collections.sort(ofType, Mediator.partnerComparator);
            Mediator mediator = MediationPartnerFactoryUtil.getMediationPartner2(ofType.removeFirst(), context);
            if (mediator == null) {
                continue;
            }
            for (Partner partner : ofType) {
                mediator.addRelatedPartner(partner);
            }
            mediator.setLvdoAdRequest(adRequest);
            mediator.setAdSize(adSize);
            mediator.setPlacement(placement);
            mediator.setAdUnitId(mediator.mPartner.getAdUnitId());
            mediator.setPrefetch(prefetch);
            setAdListener(mediator.mPartner, mediator);
            list.add(mediator);
        }
        Collections.sort(list, new Comparator<Mediator>() {
            @Override
            public int compare(Mediator mediator1, Mediator mediator2) {
                return Mediator.partnerComparator.compare(mediator1.mPartner, mediator2.mPartner);
            }
        });
        return list;
    }
}
