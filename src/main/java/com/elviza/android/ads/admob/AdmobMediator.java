/*
 * Connects this SDK's mediation layer to the Mobile Ads library for interstitial, rewarded and
 * banner slots. Interstitial and rewarded loads share one waterfall. The current partner is put
 * back into the related-partner list, the list is sorted with partnerComparator, and the first
 * entry is tried. Each load failure sends a no-fill tracker and retries with the next entry until
 * the list is empty. Loaded interstitial and rewarded objects go into a static map keyed
 * "type/adUnitId" that every instance shares, so a later load for the same key reuses them, and
 * showing removes the entry. Banners are reused through Cache, keyed by partner name, size and
 * placement.
 */
package com.elviza.android.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elviza.android.ads.Cache;
import com.elviza.android.ads.Chocolate;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * mPartner, mContext, startTime, the listeners and the related-partner list are inherited; this
 * class keeps only the current ad objects and the once-per-cycle flags.
 */
public class AdmobMediator extends Mediator {

    private static final String TAG = "AdmobMediator";

    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    private AdView bannerView;
    private static final String TRUE_VALUE = "True";
    /**
     * Set on the first click or leave-application event, so the listener hears about a click at
     * most once while the flag stays set, even when the library fires both events.
     */
    private boolean interstitialClicked;
    private boolean bannerClicked;
    private boolean rewardEarned;
    /**
     * Fixed at construction and read by getAuctionId for every request this instance builds.
     */
    private boolean childDirected;

    //loaded ad objects, keyed by partner type and ad unit id
    private static Map<String, Object> adCache = new Hashtable<String, Object>();

    public AdmobMediator(Partner partner, final Context context) {
        super(partner, context);
        ChocolateLogger.d(TAG, "[new instantiation] GoogleMediator(parter, context)");
        // mLvdoAdRequest is whatever the super constructor left; a null request counts as not
        // child-directed.
        if (mLvdoAdRequest != null && mLvdoAdRequest.isCOPPAEnabled()) {
            childDirected = true;
        } else {
            childDirected = false;
        }
    }

    @Override
    protected void init(Context context, List<Partner> partners) {
        //default EEA users with unknown consent to non-personalized ads
        try {
            // Only an EEA-or-unknown location with UNKNOWN consent is changed; any stored choice
            // is kept. Throwable is caught so a consent failure still lets the partner loop below
            // run.
            if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown() &&
                    ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.UNKNOWN) {
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            }
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "init. failed to set GDPR consent status", e);
        }

        // The id is recorded before the type check, so only the first partner with a given id
        // decides whether initialize runs. Example: ids A, A, B with ad types give two initialize
        // calls, for A and B.
        Set<String> partnerNames = new HashSet<String>(16);
        // A null partner list makes the loop run zero times.
        for (int x = 0; (partners != null) && (x < partners.size()); x++) {
            Partner partner = partners.get(x);
            //initialize MobileAds only once per distinct ad unit id

            if (partnerNames.contains(partner.getAdUnitId())) {
                continue;
            }
            partnerNames.add(partner.getAdUnitId());
            // Matching is by substring, so any type containing one of these words counts.
            if (partner.getType().contains("rewardvideo")
                    || partner.getType().contains("interstitial")
                    || partner.getType().contains("banner")) {
                MobileAds.initialize(context, partner.getAdUnitId());
            }

            ChocolateLogger.d(TAG, "init " + partner.getPartnerName() + " " + partner.getType() + " adUnitId: " + partner.getAdUnitId());
        }
    }

    /**
     * Returns true only when the chosen ad object exists and reports loaded; isReward picks
     * rewarded over interstitial.
     */
    private boolean setReady(boolean isReward) {
        boolean ready = false;
        if (isReward) {
            if ((rewardedAd != null)
                    && rewardedAd.isLoaded()) {
                ready = true;
            }
        } else {
            if ((interstitialAd != null)
                    && interstitialAd.isLoaded()) {
                ready = true;
            }
        }

        return ready;
    }

    /**
     * Builds a fresh request on every call, so test devices and the COPPA flag reflect the current
     * mLvdoAdRequest.
     */
    private com.google.android.gms.ads.AdRequest getAuctionId() {
        com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
        //add any configured test devices to the request
        if (mLvdoAdRequest != null
                && mLvdoAdRequest.getTestDevices() != null
                && !mLvdoAdRequest.getTestDevices().isEmpty()) {
            for (String testDevice : mLvdoAdRequest.getTestDevices()) {
                builder.addTestDevice(testDevice);
            }
        }
        //child-directed treatment follows the COPPA setting of the request
        return builder.tagForChildDirectedTreatment(childDirected).build();
    }

    @Override
    protected void loadInterstitialAd() {
        // startTime is not reset on fallbacks, so each no-fill tracker reports time since this
        // call. Example: failures at 400 ms and 900 ms report 400 and 900.
        startTime = System.currentTimeMillis();
        // Re-adding the current partner before sorting lets the best-ranked candidate go first.
        // Example: current P2, list [P1, P3], comparator favouring P1 gives mPartner P1 and
        // fallbacks [P2, P3].
        getRelatedPartners().add(mPartner);
        Collections.sort(getRelatedPartners(), partnerComparator);
        mPartner = (Partner) getRelatedPartners().removeFirst();
        getTrackingUrl();
    }

    /**
     * Loads the interstitial for mPartner. The failure callback calls this method again after
     * advancing mPartner, so one call can walk the whole fallback list.
     */
    private void getTrackingUrl() {
        ChocolateLogger.d(TAG, "loadInterstitialInstances() number of instances: " + getRelatedPartners().size());

        final AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdLoaded()");
                // Stored under the partner current at load time, so showInterstitialAd and clear
                // compute the same key from mPartner.
                adCache.put(mPartner.getType() + "/" + mPartner.getAdUnitId(), interstitialAd);
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialLoaded(AdmobMediator.this, interstitialAd);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdFailedToLoad() googleErrorNum: " + i + " adUnitId: " + mPartner.getAdUnitId());
                // Fallback only while candidates remain; the failed partner gets a no-fill tracker
                // before being replaced.
                if (getRelatedPartners().size() > 0) {
                    ChocolateLogger.i(TAG, "onAdFailedToLoad() sent no-fill for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    sendNoFillTracker(mContext, AdmobMediator.this, mPartner, (int) (System.currentTimeMillis() - startTime));
                    mPartner = (Partner) getRelatedPartners().removeFirst();
                    ChocolateLogger.i(TAG, "onAdFailedToLoad() make another attempt for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    getTrackingUrl();
                } else {
                    if (mInterstitialListener != null) {
                        // Once the list is exhausted the listener gets the fixed code 3, not a
                        // mapping of the library error.
                        mInterstitialListener.onInterstitialFailed(AdmobMediator.this, null, 3);
                    }
                }
            }

            @Override
            public void onAdOpened() {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdOpened()");
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialShown(AdmobMediator.this, interstitialAd);
                }
            }

            @Override
            public void onAdImpression() {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdImpression()");
            }

            @Override
            public void onAdLeftApplication() {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdLeftApplication()");
                // Shares the flag with onAdClicked so the two events together yield one click
                // report.
                if (mInterstitialListener != null && !interstitialClicked) {
                    interstitialClicked = true;
                    mInterstitialListener.onInterstitialClicked(AdmobMediator.this, interstitialAd);
                }
            }

            @Override
            public void onAdClosed() {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdClosed()");
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialDismissed(AdmobMediator.this, interstitialAd);
                }
            }

            @Override
            public void onAdClicked() {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdClicked()");
                if (mInterstitialListener != null && !interstitialClicked) {
                    interstitialClicked = true;
                    mInterstitialListener.onInterstitialClicked(AdmobMediator.this, interstitialAd);
                }
            }
        };
        // Cleared first so an object from a previous partner is not reused under a different key.
        interstitialAd = null;
        Object o = adCache.get(mPartner.getType() + "/" + mPartner.getAdUnitId());
        // Only an InterstitialAd is accepted from the shared map.
        if (o != null && (o instanceof InterstitialAd)) {
            interstitialAd = (InterstitialAd) o;
        }

        try {
            // A cached, loaded ad gets this listener attached so later events reach this instance.
            // onAdLoaded is then called directly, which re-puts the same object and notifies the
            // listener without a network request.
            if (interstitialAd != null
                    && interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(adListener);
                adListener.onAdLoaded();
                ChocolateLogger.i(TAG, "loadInterstitialAd: has cached interstitial ad");
            } else {
                interstitialAd = new InterstitialAd(mContext);
                interstitialAd.setAdUnitId(mPartner.getAdUnitId());
                // Immersive mode is set before loading so it applies when the ad is shown.
                interstitialAd.setImmersiveMode(true);
                interstitialAd.setAdListener(adListener);
                ChocolateLogger.i(TAG, "loadInterstitialAd adUnitId: " + mPartner.getAdUnitId());
                interstitialAd.loadAd(getAuctionId());
            }
        } catch (Throwable e) {
            // Any Throwable during setup ends the waterfall with code 3; remaining fallbacks are
            // not tried.
            ChocolateLogger.e(TAG, "loadInterstitialInstances failed:", e);
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialFailed(AdmobMediator.this, null, 3);
            }
        }
    }

    @Override
    protected void showInterstitialAd() {
        if ((interstitialAd != null)
                && interstitialAd.isLoaded()) {
            // The entry is dropped before showing so a later load for this key builds a fresh ad
            // instead of the shown one.
            adCache.remove(mPartner.getType() + "/" + mPartner.getAdUnitId());
            interstitialAd.show();
        }
    }

    @Override
    protected boolean isAdReadyToShow() {
        // Banner and other types defer to the base class.
        if (mPartner.getType().contains("interstitial")) {
            return setReady(false);
        } else if (mPartner.getType().contains("rewardvideo")) {
            return setReady(true);
        }
        return super.isAdReadyToShow();
    }

    @Override
    protected void loadRewardedAd() {
        startTime = System.currentTimeMillis();
        try {
            // User id failures here are only logged, so loading continues with the partner
            // waterfall.
            if (!TextUtils.isEmpty(Chocolate.getUserId(mContext))) {
                MobileAds.getRewardedVideoAdInstance(mContext).setUserId(Chocolate.getUserId(mContext));
            }
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "", e);
        }
        getRelatedPartners().add(mPartner);
        Collections.sort(getRelatedPartners(), partnerComparator);
        mPartner = (Partner) getRelatedPartners().removeFirst();
        // isReady performs the rewarded load for mPartner and recurses on failure, mirroring
        // getTrackingUrl.
        isReady();
    }

    private void isReady() {
        ChocolateLogger.d(TAG, "loadRewardedInstances() number of instances: " + getRelatedPartners().size());

        final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                ChocolateLogger.i(TAG, "onRewardedVideoAdLoaded()");
                // Keyed by the partner current when the load finished.
                adCache.put(mPartner.getType() + "/" + mPartner.getAdUnitId(), rewardedAd);
                if (mMediationRewardVideoListener != null) {
                    mMediationRewardVideoListener.onRewardedVideoLoaded(AdmobMediator.this, rewardedAd);
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(int i) {
                ChocolateLogger.i(TAG, "onRewardedVideoAdFailedToLoad() googleErrorNum: " + i + " adUnitId: " + mPartner.getAdUnitId());
                if (getRelatedPartners().size() > 0) {
                    ChocolateLogger.i(TAG, "onRewardedVideoAdFailedToLoad() sent no-fill for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    sendNoFillTracker(mContext, AdmobMediator.this, mPartner, (int) (System.currentTimeMillis() - startTime));
                    mPartner = (Partner) getRelatedPartners().removeFirst();
                    ChocolateLogger.i(TAG, "onRewardedVideoAdFailedToLoad() make another attempt for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    isReady();
                } else {
                    if (mMediationRewardVideoListener != null) {
                        // The library error is mapped through AdmobMediatorHelper.a: 3 gives 0, 2
                        // gives 2, 1 gives 1, and 0 or anything else gives 3.
                        mMediationRewardVideoListener.onRewardedVideoFailed(AdmobMediator.this, rewardedAd, AdmobMediatorHelper.a(i));
                    }
                }
            }
        };

        // Cleared first so a previous partner's ad is not reported as loaded for this one.
        rewardedAd = null;
        Object o = adCache.get(mPartner.getType() + "/" + mPartner.getAdUnitId());
        if (o != null && (o instanceof RewardedAd)) {
            rewardedAd = (RewardedAd) o;
        }

        try {
            if (rewardedAd != null
                    && rewardedAd.isLoaded()) {
                // A cached, loaded ad is reported at once. Rewarded callbacks are supplied at show
                // time, so nothing is re-attached and the cache entry stays until showing.
                if (mMediationRewardVideoListener != null) {
                    mMediationRewardVideoListener.onRewardedVideoLoaded(AdmobMediator.this, rewardedAd);
                }
                ChocolateLogger.d(TAG, "loadRewardedAd() found cached rewarded ad");
            } else {
                rewardedAd = new RewardedAd(mContext, mPartner.getAdUnitId());
                // The same user id is sent for server-side reward verification when one is set.
                if (!TextUtils.isEmpty(Chocolate.getUserId(mContext))) {
                    rewardedAd.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                            .setUserId(Chocolate.getUserId(mContext)).build());
                }
                ChocolateLogger.i(TAG, "loadRewardedAd: " + mPartner.getAdUnitId());
                rewardedAd.loadAd(getAuctionId(), loadCallback);
            }
        } catch (Exception e) {
            ChocolateLogger.e(TAG, "loadRewardedInstances failed:", e);
            // Nulling makes isAdReadyToShow report false after a failed setup.
            rewardedAd = null;
            if (mMediationRewardVideoListener != null) {
                mMediationRewardVideoListener.onRewardedVideoFailed(AdmobMediator.this, null, 3);
            }
        }
    }

    @Override
    protected void showRewardedAd() {
        // Showing needs an Activity; any other context reports code 10 and shows nothing.
        if (!(mContext instanceof Activity)) {
            if (mMediationRewardVideoListener != null) {
                mMediationRewardVideoListener.onRewardedVideoShownError(AdmobMediator.this, null, 10);
            }
            return;
        }
        // When no loaded ad exists, the method returns without any listener callback.
        if (rewardedAd != null
                && rewardedAd.isLoaded()) {
            ChocolateLogger.i(TAG, " showRewardedAd()");
            RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    ChocolateLogger.i(TAG,
                            "onRewarded() isRewarded: "
                                    + rewardEarned
                                    + " rewardItem: " + rewardItem
                                    + " mMediationRewardVideoListener: " + mMediationRewardVideoListener);
                    //report the reward only once per ad cycle
                    if (mMediationRewardVideoListener != null && !rewardEarned) {
                        // rewardEarned guards the completion report; it is not cleared by this
                        // class's shown code.
                        rewardEarned = true;
                        mMediationRewardVideoListener.onRewardedVideoCompleted(AdmobMediator.this, null);
                    }
                }

                @Override
                public void onRewardedAdOpened() {
                    ChocolateLogger.i(TAG, "onRewardedVideoAdOpened()");
                    if (mMediationRewardVideoListener != null) {
                        mMediationRewardVideoListener.onRewardedVideoShown(AdmobMediator.this, rewardedAd);
                    }
                }

                @Override
                public void onRewardedAdFailedToShow(int i) {
                    if (mMediationRewardVideoListener != null) {
                        // Reports code 6 whatever error the library gives.
                        mMediationRewardVideoListener.onRewardedVideoShownError(AdmobMediator.this, null, 6);
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    ChocolateLogger.i(TAG, "onRewardedVideoAdClosed()");
                    if (mMediationRewardVideoListener != null) {
                        mMediationRewardVideoListener.onRewardedVideoDismissed(AdmobMediator.this, rewardedAd);
                    }
                    // Dropping the reference makes isAdReadyToShow false after the ad closes.
                    rewardedAd = null;
                }
            };

            if (mContext instanceof Activity) {
                rewardedAd.show((Activity) mContext, rewardedAdCallback);
                // Removed after show starts so the next load for this key fetches a new ad.
                adCache.remove(mPartner.getType() + "/" + mPartner.getAdUnitId());
            } else {
                if (mMediationRewardVideoListener != null) {
                    mMediationRewardVideoListener.onRewardedVideoShownError(AdmobMediator.this, null, 10);
                }
            }
        }
    }

    @Override
    protected void showPushdownAd() {

    }

    @Override
    protected boolean isConcurrentRequestAllowed(String slotType) {
        // Concurrent requests are allowed for every slot type.
        return true;
    }

    @Override
    protected boolean isGDPRReady() {
        return true;
    }

    @Override
    protected void resume() {

    }

    @Override
    protected void pause() {

    }

    @Override
    protected void clear() {
        // Removes the entry only when it holds this instance's own interstitial, so an ad cached
        // by another instance under the same key stays.
        if (interstitialAd != null && mPartner != null) {
            String key = mPartner.getType() + "/" + mPartner.getAdUnitId();
            if (adCache.get(key) == interstitialAd)
                adCache.remove(key);
        }
    }

    @Override
    protected boolean isBannerSupported() {
        // A null size is unsupported; only 300x250, 320x50 and 728x90 are accepted, matching the
        // sizes showBannerAd can map.
        if (mAdSize == null) {
            return false;
        }
        if (mAdSize.getWidth() == 300 && mAdSize.getHeight() == 250) {
            return true;
        } else if (mAdSize.getWidth() == 320 && mAdSize.getHeight() == 50) {
            return true;
        } else if (mAdSize.getWidth() == 728 && mAdSize.getHeight() == 90) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void showBannerAd() {
        com.google.android.gms.ads.AdSize adSize;
        // Maps the accepted sizes to library constants, e.g. 320x50 to BANNER. Any other size
        // reports code 1 and returns before loading.
        if (mAdSize.getWidth() == 300 && mAdSize.getHeight() == 250) {
            adSize = com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
        } else if (mAdSize.getWidth() == 320 && mAdSize.getHeight() == 50) {
            adSize = com.google.android.gms.ads.AdSize.BANNER;
        } else if (mAdSize.getWidth() == 728 && mAdSize.getHeight() == 90) {
            adSize = com.google.android.gms.ads.AdSize.LEADERBOARD;
        } else {
            mBannerListener.onBannerAdFailed(AdmobMediator.this, null, 1);
            return;
        }

        final AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                ChocolateLogger.d(TAG, "banner onAdLoaded()");
                // Every load, including a reuse from Cache, stores the view so the next request
                // for this name, size and placement can reuse it.
                Cache.putView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement, bannerView);
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdLoaded(AdmobMediator.this, bannerView);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (mBannerListener != null) {
                    // Uses the same error mapping as rewarded failures.
                    mBannerListener.onBannerAdFailed(AdmobMediator.this, bannerView, AdmobMediatorHelper.a(i));
                    ChocolateLogger.d(TAG, "banner onAdFailedToLoad()");
                }
            }

            @Override
            public void onAdOpened() {
                ChocolateLogger.d(TAG, "banner onAdOpened()");
            }

            @Override
            public void onAdImpression() {
                ChocolateLogger.d(TAG, "banner onAdImpression()");
            }

            @Override
            public void onAdLeftApplication() {
                ChocolateLogger.d(TAG, "banner onAdLeftApplication()");
                if (mBannerListener != null && !bannerClicked) {
                    bannerClicked = true;
                    mBannerListener.onBannerAdClicked(AdmobMediator.this, bannerView);
                }
            }

            @Override
            public void onAdClicked() {
                if (mBannerListener != null && !bannerClicked) {
                    bannerClicked = true;
                    mBannerListener.onBannerAdClicked(AdmobMediator.this, bannerView);
                    ChocolateLogger.d(TAG, "banner onAdClicked()");
                }
            }

            @Override
            public void onAdClosed() {
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdClosed(AdmobMediator.this, bannerView);
                    ChocolateLogger.d(TAG, "banner onAdClosed()");
                }
            }
        };
        try {
            // A cached view is reused only when it was built with this exact context. A view from
            // another context is removed and a fresh one loaded below.
            View view = Cache.getView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
            if (view != null) {
                if (view.getContext() != null && view.getContext().equals(mContext)) {
                    ChocolateLogger.d(TAG, "BannerCache. found banner view in cache: "
                            + view + " for key: " + mPartner.getPartnerName());
                    bannerView = (AdView) view;
                    bannerView.setAdListener(adListener);
                    // Calling onAdLoaded directly notifies the listener at once, with no new
                    // request for the reused view.
                    adListener.onAdLoaded();
                    return;
                } else {
                    ChocolateLogger.w(TAG, "BannerCache. found banner view in cache, but different original context. " +
                            " view context: " + view.getContext() + " current: " + mContext
                            + " for key: " + mPartner.getPartnerName());
                    //clear up cache
                    Cache.removeView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
                }
            }
        } catch (Throwable t) {
            // Any failure while reading the cache falls through to a fresh load.
            ChocolateLogger.e(TAG, "cached native ad failed: " + t);
        }

        // A new view for the mapped size; the listener is attached before loadAd so no load event
        // is missed.
        bannerView = new AdView(mContext);
        bannerView.setAdSize(adSize);
        bannerView.setAdUnitId(mPartner.getAdUnitId());
        //keep banner video ads muted
        bannerView.getVideoController().mute(true);
        bannerView.setAdListener(adListener);
        bannerView.loadAd(getAuctionId());
    }
}
