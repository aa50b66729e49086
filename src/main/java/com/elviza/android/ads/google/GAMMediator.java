/*
 * Adapts Google Ad Manager to the mediation base class for banner, interstitial, rewarded and
 * pre-roll formats. Interstitial and rewarded loads work through a waterfall. The current partner
 * is merged into the related-partner list, the list is sorted with the inherited comparator, and
 * each load failure sends a no-fill tracker and retries with the next partner until the list is
 * empty. Loaded interstitial and rewarded ads are kept in a static map shared by every instance,
 * keyed by partner type, a slash and ad unit id, and removed once shown. Banners are reused from a
 * separate view cache when they were created with the same context, and every ad request carries
 * the child-directed flag and custom targeting.
 */
package com.elviza.android.ads.google;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.elviza.android.ads.Cache;
import com.elviza.android.ads.Chocolate;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GAMMediator extends Mediator
{
    private final static String TAG            = "GAMMediator";
    private final static String TRUE_VALUE     = "True";
    /**
     * Current banner view, either reused from the view cache or newly built by showBannerAd; the
     * banner listener callbacks report this field, so it is assigned before any of them can fire.
     */
    private PublisherAdView bannerView;
    /**
     * Interstitial for the current partner, set by the interstitial load path and read by the
     * readiness check, show and clear.
     */
    private PublisherInterstitialAd interstitialAd;
    /**
     * Rewarded ad for the current partner; set to null when the ad closes, so showing again needs
     * a new load.
     */
    private RewardedAd rewardedAd;
    // local cache for ad instances
    private static Map<String, Object> adCache = new Hashtable<>();
    /**
     * Fixed at construction from the inherited request; drives both the tfcd URL parameter for
     * pre-roll and the child-directed flag on every PublisherAdRequest.
     */
    private boolean coppaEnabled;
    /**
     * Private and only ever set to true, so the completion callback fires at most once per
     * mediator even if the SDK reports several rewards.
     */
    private boolean rewardEarned;
    /**
     * Shared by the click and left-application callbacks so that a tap reported through both
     * reaches the listener as one click; nothing in this class resets it.
     */
    private boolean interstitialClicked;
    /**
     * Same once-only click guard as the interstitial flag, used by the banner callbacks.
     */
    private boolean bannerClicked;
    /**
     * Built later on the main thread by loadPreRollAd; while it is still null, showPreRollAd
     * reports a failure.
     */
    private GoogleVideoController prerollController;

    public GAMMediator(Partner partner, Context context)
    {
        super(partner, context);
        ChocolateLogger.d(TAG, "[new instantiation] GoogleMediator(parter, context)");
        // Only a non-null request with COPPA enabled turns the flag on; otherwise it keeps its
        // default of false.
        if (mLvdoAdRequest != null && mLvdoAdRequest.isCOPPAEnabled())
            coppaEnabled = true;
    }

    /**
     * Only the consent state is touched here, and the partner list is ignored. When the device is
     * in the EEA or its location is unknown and no consent was recorded, consent is set to
     * non-personalized; a status that is already known is left alone. Any throwable from the
     * consent library is logged and swallowed, so init never throws.
     */
    @Override
    protected void init(final Context context, final List<Partner> partners)
    {
        try
        {
            if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.UNKNOWN)
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        } catch (Throwable throwable)
        {
            ChocolateLogger.e(TAG, "init. failed to set GDPR consent status", throwable);
        }
    }

    /**
     * Reports readiness unconditionally; consent is set up in init.
     */
    @Override
    protected boolean isGDPRReady()
    {
        return true;
    }

    /**
     * Allows concurrent requests for every format, including ones this class does not handle.
     */
    @Override
    protected boolean isConcurrentRequestAllowed(String format)
    {
        return true;
    }

    @Override
    protected void clear()
    {
        // Removes the interstitial from the shared cache only when the cached entry is this very
        // object (identity compare), so an ad another instance stored under the same key is kept.
        // Rewarded ads and banners are not touched here.
        if (interstitialAd != null && mPartner != null)
        {
            String key = mPartner.getType() + "/" + mPartner.getAdUnitId();
            if (adCache.get(key) == interstitialAd)
                adCache.remove(key);
        }
    }

    /**
     * No lifecycle work is done on pause or resume for any format.
     */
    @Override
    protected void pause()
    {
    }

    @Override
    protected void resume()
    {
    }

    @Override
    protected void loadInterstitialAd()
    {
        // startTime is set once per load, so the elapsed time in every no-fill tracker counts from
        // the first attempt: a load started at 1000 ms that fails at 1350 ms reports 350.
        startTime = System.currentTimeMillis();
        // The current partner joins the related list before sorting, so the comparator decides
        // which partner is tried first; removeFirst takes that partner and leaves the rest as
        // fallbacks. With current A and related [B, C] sorted to [B, A, C], B loads first and A,
        // then C, follow on failure.
        getRelatedPartners().add(mPartner);
        Collections.sort(getRelatedPartners(), partnerComparator);
        mPartner = getRelatedPartners().removeFirst();
        getTrackingUrl();
    }

    @Override
    protected void loadRewardedAd()
    {
        startTime = System.currentTimeMillis();
        try
        {
            // Sets the user id on the rewarded video singleton when one exists; a failure is
            // logged with an empty message and does not stop the load.
            if (!TextUtils.isEmpty(Chocolate.getUserId(mContext)))
                MobileAds.getRewardedVideoAdInstance(mContext).setUserId(Chocolate.getUserId(mContext));
        } catch (Throwable e3)
        {
            ChocolateLogger.e(TAG, "", e3);
        }
        // Same partner ordering as the interstitial path; isReady then performs the actual load.
        getRelatedPartners().add(mPartner);
        Collections.sort(getRelatedPartners(), partnerComparator);
        mPartner = getRelatedPartners().removeFirst();
        isReady();
    }

    @Override
    protected void loadPreRollAd()
    {
        // Pre-roll needs a secure ad URL; without one the listener gets failure code 4 at once and
        // nothing is posted.
        if (!mPartner.isAdURLSecure())
        {
            mPrerollVideoListener.onPrerollAdFailed(this, getAdView(), 4);
            return;
        }
        ChocolateLogger.d(TAG, "Preroll Google AD URL: " + mPartner.getAdUnitId());
        String adURL = mPartner.getAdURLSecure();
        final String tfcdUrl = coppaEnabled ? (adURL + "&tfcd=1") : adURL;
        // The controller is a view, since showPreRollAd adds it to a ViewGroup, so it is created
        // on the main looper; loadPreRollAd returns before the controller exists.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    GooglePrerollAdListener prerollListener = new GooglePrerollAdListener(GAMMediator.this, mPartner, mPrerollVideoListener);
                    prerollController = new GoogleVideoController(mContext, tfcdUrl, mPlacement, prerollListener, mLvdoAdRequest);
                }catch (Exception e)
                {
                    // An exception while building the listener or the controller leaves
                    // prerollController unchanged and reports failure code 4 from the main thread.
                    ChocolateLogger.e(TAG, "loadPreRollAd failed:", e);
                    mPrerollVideoListener.onPrerollAdFailed(GAMMediator.this, getAdView(), 4);
                }
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Loads the rewarded ad for the current partner, trying the shared cache first. A cached ad
     * that is already loaded is reported directly, without the load callback. Otherwise a new
     * RewardedAd is created and loaded with the callback below, which caches it on success or
     * moves on to the next related partner on failure.
     */
    private void isReady()
    {
        ChocolateLogger.d(TAG, "loadRewardedInstances() number of instances: " + getRelatedPartners().size());
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback()
        {
            // Stores the loaded ad under the current partner's key, so a later load for the same
            // type and ad unit can reuse it until it is shown.
            @Override
            public void onRewardedAdLoaded()
            {
                // Ad successfully loaded.
                adCache.put(mPartner.getType() + "/" + mPartner.getAdUnitId(), rewardedAd);
                if (mMediationRewardVideoListener != null)
                    mMediationRewardVideoListener.onRewardedVideoLoaded(GAMMediator.this, rewardedAd);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode)
            {
                ChocolateLogger.i(TAG, "onRewardedVideoAdFailedToLoad() googleErrorNum: " + errorCode + " adUnitId: " + mPartner.getAdUnitId());
                // While fallbacks remain, this partner gets a no-fill tracker and the next one is
                // loaded by calling isReady again; only when the list is empty does the listener
                // see a failure, with the SDK code converted by the helper. With two fallbacks,
                // three failures give two trackers and one failure callback.
                if (getRelatedPartners().size() > 0)
                {
                    ChocolateLogger.i(TAG, "onRewardedVideoAdFailedToLoad() sent no-fill for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    sendNoFillTracker(mContext, GAMMediator.this, mPartner, (int) (System.currentTimeMillis() - startTime));
                    mPartner = getRelatedPartners().removeFirst();
                    ChocolateLogger.i(TAG, "onRewardedVideoAdFailedToLoad() make another attempt for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    isReady();
                } else if (mMediationRewardVideoListener != null)
                    mMediationRewardVideoListener.onRewardedVideoFailed(GAMMediator.this, rewardedAd, GAMMediatorHelper.convertStatus(errorCode));
            }
        };
        // Reset first, so a missing entry or a non-rewarded object under the key leads to a fresh
        // load instead of reusing the old field value.
        rewardedAd = null;
        Object object = adCache.get(mPartner.getType() + "/" + mPartner.getAdUnitId());
        if (object != null && object instanceof RewardedAd)
            rewardedAd = (RewardedAd) object;
        try
        {
            // A cached ad that is no longer loaded is replaced rather than waited on.
            if (rewardedAd != null && rewardedAd.isLoaded())
            {
                if (mMediationRewardVideoListener != null)
                    mMediationRewardVideoListener.onRewardedVideoLoaded(GAMMediator.this, rewardedAd);
                ChocolateLogger.d(TAG, "loadRewardedAd() found cached rewarded ad");
            } else
            {
                rewardedAd = new RewardedAd(mContext, mPartner.getAdUnitId());
                // Server-side verification options carry the same user id when one is set.
                if (!TextUtils.isEmpty(Chocolate.getUserId(mContext)))
                    rewardedAd.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                            .setUserId(Chocolate.getUserId(mContext)).build());
                ChocolateLogger.i(TAG, "loadRewardedAd: " + mPartner.getAdUnitId());
                rewardedAd.loadAd(getAuctionId(), adLoadCallback);
            }
        } catch (Exception e)
        {
            // Construction or load errors clear the field and report failure code 3 without trying
            // the remaining partners.
            ChocolateLogger.e(TAG, "loadRewardedInstances failed:", e);
            rewardedAd = null;
            if (mMediationRewardVideoListener != null)
                mMediationRewardVideoListener.onRewardedVideoFailed(GAMMediator.this, null, 3);
        }
    }

    @Override
    protected void showRewardedAd()
    {
        // Showing requires an Activity context; otherwise the shown-error callback gets code 10
        // and nothing is shown.
        if (!(mContext instanceof Activity))
        {
            if (mMediationRewardVideoListener != null)
                mMediationRewardVideoListener.onRewardedVideoShownError(this, null, 10);
            return;
        }
        // When no loaded ad is held, the method returns without any callback.
        if (rewardedAd != null && rewardedAd.isLoaded())
        {
            ChocolateLogger.i(TAG, " showRewardedAd()");
            RewardedAdCallback adCallback = new RewardedAdCallback()
            {
                @Override
                public void onRewardedAdOpened()
                {
                    // Ad opened.
                    ChocolateLogger.i(TAG, "onRewardedAdOpened()");
                    if (mMediationRewardVideoListener != null)
                        mMediationRewardVideoListener.onRewardedVideoShown(GAMMediator.this, rewardedAd);
                }

                @Override
                public void onRewardedAdClosed()
                {
                    // Ad closed.
                    ChocolateLogger.i(TAG, "onRewardedAdClosed() instance cleared");
                    if (mMediationRewardVideoListener != null)
                        mMediationRewardVideoListener.onRewardedVideoDismissed(GAMMediator.this, rewardedAd);
                    // Cleared after the dismiss callback, so the listener still receives the ad,
                    // and so the readiness check turns false afterwards.
                    rewardedAd = null;
                }

                @Override
                public void onUserEarnedReward(RewardItem reward)
                {
                    // User earned reward.
                    ChocolateLogger.i(TAG, "onRewarded() isRewarded: " + rewardEarned + " rewardItem: " + reward + " mMediationRewardVideoListener: " + mMediationRewardVideoListener);
                    // Completion is sent with a null ad, and only for the first reward this
                    // instance sees.
                    if (mMediationRewardVideoListener != null && !rewardEarned)
                    {
                        rewardEarned = true;
                        mMediationRewardVideoListener.onRewardedVideoCompleted(GAMMediator.this, null);
                    }
                }

                // The SDK error code is not passed on; the listener always gets code 6.
                @Override
                public void onRewardedAdFailedToShow(int errorCode)
                {
                    // Ad failed to display
                    if (mMediationRewardVideoListener != null)
                        mMediationRewardVideoListener.onRewardedVideoShownError(GAMMediator.this, null, 6);
                }
            };
            if (mContext instanceof Activity)
            {
                rewardedAd.show((Activity) mContext, adCallback);
                // The cache entry is removed right after show starts, so no later load for the
                // same key can pick up an ad that has been displayed.
                adCache.remove(mPartner.getType() + "/" + mPartner.getAdUnitId());
            } else if (mMediationRewardVideoListener != null)
                mMediationRewardVideoListener.onRewardedVideoShownError(GAMMediator.this, null, 10);
        }
    }

    @Override
    protected boolean isAdReadyToShow()
    {
        // Chooses the check by substring of the partner type; "interstitial" is tested first, so a
        // type containing both words counts as an interstitial. Any other type defers to the base
        // class.
        if (mPartner.getType().contains("interstitial"))
        {
            return setReady(false);

        } else if (mPartner.getType().contains("rewardvideo"))
        {
            return setReady(true);

        } else
        {
            return super.isAdReadyToShow();
        }
    }

    private boolean setReady(boolean isRewarded)
    {
        // True only when the matching ad object exists and the SDK reports it loaded; a null or
        // still-loading ad gives false.
        boolean result = false;
        if (isRewarded)
        {
            if (rewardedAd != null && rewardedAd.isLoaded())
                result = true;

        } else
        {
            if (interstitialAd != null && interstitialAd.isLoaded())
                result = true;
        }
        return result;
    }

    private void buildTrackingUrl()
    {
        // Logs each related partner's type, name, partner id and network id; no state changes.
        for (Partner partner : getRelatedPartners())
        {
            ChocolateLogger.d(TAG, "loadRewardedAd. instance: " + partner.getType() + " " + partner.getPartnerName() + " " + partner.getPartnerId() + " " + partner.getAdNetworkId());
        }
    }

    @Override
    protected void showInterstitialAd()
    {
        // Does nothing, and tells no listener, if the ad is missing or not loaded.
        if (interstitialAd != null && interstitialAd.isLoaded())
        {
            interstitialAd.show();
            // Dropping the shared cache entry after show keeps the displayed ad from being handed
            // to a later load.
            adCache.remove(mPartner.getType() + "/" + mPartner.getAdUnitId());
        }
    }

    @Override
    protected void showPushdownAd()
    {
    }

    @Override
    protected void showPreRollAd(ViewGroup pushdownView)
    {
        if (pushdownView != null)
        {
            // Any previous child views are removed before the controller is attached. A null
            // container or a missing controller both end in failure code 3.
            pushdownView.removeAllViews();
            if (prerollController != null)
            {
                pushdownView.addView(prerollController);
                prerollController.startToPlayAd();
                return;
            } else
                ChocolateLogger.d(TAG, "Google Video Controller is not available to play ad...");
        }
        mPrerollVideoListener.onPrerollAdFailed(this, getAdView(), 3);
    }

    @Override
    protected void showBannerAd()
    {
        com.google.android.gms.ads.AdSize adSize = null;
        // Only three fixed sizes are mapped: 300x250 to MEDIUM_RECTANGLE, 320x50 to BANNER and
        // 728x90 to LEADERBOARD. Any other size, such as 320x100, fails at once with code 1,
        // matching isBannerSupported.
        if (mAdSize.getWidth() == 300 && mAdSize.getHeight() == 250)
        {
            adSize = com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;

        } else if (mAdSize.getWidth() == 320 && mAdSize.getHeight() == 50)
        {
            adSize = com.google.android.gms.ads.AdSize.BANNER;

        } else if (mAdSize.getWidth() == 728 && mAdSize.getHeight() == 90)
        {
            adSize = com.google.android.gms.ads.AdSize.LEADERBOARD;

        } else
        {
            mBannerListener.onBannerAdFailed(this, null, 1);
            return;
        }
        AdListener adListener = new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                ChocolateLogger.d(TAG, "banner onAdLoaded()");
                // Every load, including a reuse from the cache, stores the view under partner
                // name, size string and placement, so the next banner request can reuse it.
                Cache.putView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement, bannerView);
                if (mBannerListener != null)
                    mBannerListener.onBannerAdLoaded(GAMMediator.this, bannerView);
            }

            @Override
            public void onAdFailedToLoad(int errCode)
            {
                if (mBannerListener != null)
                {
                    mBannerListener.onBannerAdFailed(GAMMediator.this, bannerView, GAMMediatorHelper.convertStatus(errCode));
                    ChocolateLogger.d(TAG, "banner onAdFailedToLoad()");
                }
            }

            @Override
            public void onAdImpression()
            {
                ChocolateLogger.d(TAG, "banner onAdImpression()");
            }

            @Override
            public void onAdClicked()
            {
                // A click and leaving the application both count as a click, but the flag lets
                // only the first one through.
                if (mBannerListener != null && !bannerClicked)
                {
                    bannerClicked = true;
                    mBannerListener.onBannerAdClicked(GAMMediator.this, bannerView);
                    ChocolateLogger.d(TAG, "banner onAdClicked()");
                }
            }

            @Override
            public void onAdOpened()
            {
                ChocolateLogger.d(TAG, "banner onAdOpened()");
            }

            @Override
            public void onAdLeftApplication()
            {
                ChocolateLogger.d(TAG, "banner onAdLeftApplication()");
                if (mBannerListener != null && !bannerClicked)
                {
                    bannerClicked = true;
                    mBannerListener.onBannerAdClicked(GAMMediator.this, bannerView);
                }
            }

            @Override
            public void onAdClosed()
            {
                if (mBannerListener != null)
                {
                    mBannerListener.onBannerAdClosed(GAMMediator.this, bannerView);
                    ChocolateLogger.d(TAG, "banner onAdClosed()");
                }
            }
        };

        try
        {
            // A cached view is reused only when it was created with this mediator's context. Reuse
            // rebinds this listener and calls onAdLoaded directly, so the caller gets the same
            // callbacks as after a fresh load. A view from another context is evicted and a new
            // one is loaded.
            View view = Cache.getView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
            if (view != null)
            {
                if (view.getContext() != null && view.getContext().equals(mContext))
                {
                    ChocolateLogger.d(TAG, "BannerCache. found banner view in cache: " + view + " for key: " + mPartner.getPartnerName());
                    bannerView = (PublisherAdView) view;
                    bannerView.setAdListener(adListener);
                    adListener.onAdLoaded();
                    return;
                }
                ChocolateLogger.w(TAG, "BannerCache. found banner view in cache, but different original context.  view context: " + view.getContext() + " current: " + mContext + " for key: " + mPartner.getPartnerName());
                Cache.removeView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
            }
        } catch (Throwable e)
        {
            // Any throwable during the lookup, such as a cached view that is not a
            // PublisherAdView, is logged, and the code falls through to a fresh load.
            ChocolateLogger.e(TAG, "cached native ad failed: " + e);
        }

        bannerView = new PublisherAdView(mContext);
        bannerView.setAdSizes(adSize);
        bannerView.setAdUnitId(mPartner.getAdUnitId());
        // Video in the banner is muted before the request goes out.
        bannerView.getVideoController().mute(true);
        bannerView.setAdListener(adListener);
        bannerView.loadAd(getAuctionId());
    }

    private PublisherAdRequest getAuctionId()
    {
        // Builds the request used by every load in this class: each custom-targeting key with a
        // non-null string value becomes a targeting pair, and keys without a value are skipped. An
        // exception, including one from a null inherited request, is logged; pairs added before it
        // stay, and the request is still built with the child-directed flag.
        PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();
        try
        {
            if (mLvdoAdRequest.getCustomTargeting() != null && mLvdoAdRequest.getCustomTargeting().length() > 0)
            {
                Iterator iterator = mLvdoAdRequest.getCustomTargeting().keys();
                while (iterator.hasNext())
                {
                    String key = iterator.next().toString();
                    String value = mLvdoAdRequest.getCustomTargeting().optString(key, null);
                    if (value != null)
                    {
                        requestBuilder.addCustomTargeting(key, value);
                        ChocolateLogger.i(TAG, "addCustomTargeting: " + key + "=" + value);
                    }
                }
            }
        } catch (Exception e)
        {
            ChocolateLogger.e(TAG, "getAdRequest: ", e);
        }
        return requestBuilder.tagForChildDirectedTreatment(coppaEnabled).build();
    }

    @Override
    protected boolean isBannerSupported()
    {
        // A null size is unsupported; otherwise the same three sizes as showBannerAd are accepted.
        if (mAdSize == null)
            return false;
        if (mAdSize.getWidth() == 300 && mAdSize.getHeight() == 250)
        {
            return true;

        } else if (mAdSize.getWidth() == 320 && mAdSize.getHeight() == 50)
        {
            return true;

        } else if (mAdSize.getWidth() == 728 && mAdSize.getHeight() == 90)
        {
            return true;
        }
        return false;
    }

    ///////////////////////////
    // Interstitial
    ///////////////////////////
    private void getTrackingUrl()
    {
        // Loads the interstitial for the current partner, like the rewarded path. A loaded ad from
        // the shared cache is reused; otherwise a new PublisherInterstitialAd is built and loaded,
        // and load failures move on to the next related partner.
        ChocolateLogger.d(TAG, "loadInterstitialInstances() number of instances: " + getRelatedPartners().size());
        AdListener adListener = new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdLoaded()");
                adCache.put(mPartner.getType() + "/" + mPartner.getAdUnitId(), interstitialAd);
                if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialLoaded(GAMMediator.this, interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errCode)
            {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdFailedToLoad() googleErrorNum: " + errCode + " adUnitId: " + mPartner.getAdUnitId());
                // Same fallback as the rewarded path, except that the final failure reports the
                // fixed code 3 instead of a converted SDK code.
                if (getRelatedPartners().size() > 0)
                {
                    ChocolateLogger.i(TAG, "onAdFailedToLoad() sent no-fill for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    sendNoFillTracker(mContext, GAMMediator.this, mPartner, (int) (System.currentTimeMillis() - startTime));
                    mPartner = getRelatedPartners().removeFirst();
                    ChocolateLogger.i(TAG, "onAdFailedToLoad() make another attempt for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    getTrackingUrl();
                } else if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialFailed(GAMMediator.this, null, 3);
            }

            @Override
            public void onAdImpression()
            {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdImpression()");
            }

            @Override
            public void onAdOpened()
            {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdOpened()");
                // The shown callback is driven by the SDK opening the ad, not by
                // showInterstitialAd itself.
                if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialShown(GAMMediator.this, interstitialAd);
            }

            @Override
            public void onAdClicked()
            {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdClicked()");
                if (mInterstitialListener != null && !interstitialClicked)
                {
                    interstitialClicked = true;
                    mInterstitialListener.onInterstitialClicked(GAMMediator.this, interstitialAd);
                }
            }

            @Override
            public void onAdLeftApplication()
            {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdLeftApplication()");
                if (mInterstitialListener != null && !interstitialClicked)
                {
                    interstitialClicked = true;
                    mInterstitialListener.onInterstitialClicked(GAMMediator.this, interstitialAd);
                }
            }

            @Override
            public void onAdClosed()
            {
                ChocolateLogger.i(TAG, "loadInterstitialAd onAdClosed()");
                if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialDismissed(GAMMediator.this, interstitialAd);
            }
        };

        // Reset so a missing entry, or one of another type, leads to a fresh ad.
        interstitialAd = null;
        Object object = adCache.get(mPartner.getType() + "/" + mPartner.getAdUnitId());
        if (object != null && object instanceof PublisherInterstitialAd)
            interstitialAd = (PublisherInterstitialAd) object;
        try
        {
            if (interstitialAd != null && interstitialAd.isLoaded())
            {
                // A cached ad first gets this instance's listener, so later SDK events reach this
                // mediator. Then onAdLoaded is called by hand to announce the load, which also
                // rewrites the same cache entry.
                interstitialAd.setAdListener(adListener);
                adListener.onAdLoaded();
                ChocolateLogger.i(TAG, "loadInterstitialAd: has cached interstitial ad");
            } else
            {
                interstitialAd = new PublisherInterstitialAd(mContext);
                interstitialAd.setAdUnitId(mPartner.getAdUnitId());
                interstitialAd.setImmersiveMode(true);
                interstitialAd.setAdListener(adListener);
                ChocolateLogger.i(TAG, "loadInterstitialAd adUnitId: " + mPartner.getAdUnitId());
                interstitialAd.loadAd(getAuctionId());
            }
        } catch (Throwable e)
        {
            // Setup errors clear the field and report code 3 without trying the remaining
            // partners.
            ChocolateLogger.e(TAG, "loadInterstitialInstances failed:", e);
            interstitialAd = null;
            if (mInterstitialListener != null)
                mInterstitialListener.onInterstitialFailed(GAMMediator.this, null, 3);
        }
    }
}
