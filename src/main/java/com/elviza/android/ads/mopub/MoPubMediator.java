/*
 * Adapts MoPub banner, interstitial and rewarded-video ads to the Mediator base class, and
 * forwards each SDK callback to the banner, interstitial or rewarded listener kept by the base
 * class. For interstitial and rewarded loads, the current partner is added to its related
 * partners, the list is sorted with partnerComparator and the first entry is loaded. Each load
 * failure sends a no-fill tracker and retries with the next related partner; only when none are
 * left does the listener hear of the failure. Loaded interstitials live in a static map so a later
 * load can reuse a ready instance, and banners are reused through Cache only if they were built
 * with the same Context. init starts the MoPub SDK once per distinct ad unit id on the UI thread.
 */
package com.elviza.android.ads.mopub;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elviza.android.ads.AdSize;
import com.elviza.android.ads.Cache;
import com.elviza.android.ads.Chocolate;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.LVDOAdUtil;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoPubMediator extends Mediator {

    static final String TAG = "MoPubMediator";

    /**
     * Shared by every mediator instance and keyed by partner type plus "/" plus ad unit id.
     * Entries are added when an interstitial loads and removed when one is shown. Hashtable
     * rejects null keys and values.
     */
    private static Map<String, MoPubInterstitial> interstitialCache = new Hashtable<>();
    /**
     * The three prefixes are joined into "m_age:<age>,m_gender:<gender>,m_marital:<status>". A
     * value that was never captured is written as the text "null" by string concatenation.
     */
    private static final String KEY_AGE      = "m_age:";
    private static final String KEY_GENDER   = ",m_gender:";
    private static final String KEY_MARITAL  = ",m_marital:";

    private MoPubView bannerView;
    private MoPubInterstitial interstitial;

    /**
     * Filled by prepareOptions from mLvdoAdRequest. gender and maritalStatus keep their previous
     * value when the request's field is null, while age is always overwritten.
     */
    private String age;
    private String gender;
    private String maritalStatus;


    /**
     * A single listener serves every interstitial this mediator creates. It reads mPartner when
     * the callback fires, so the cache key and the log lines reflect whichever partner is current
     * at that moment.
     */
    private MoPubInterstitial.InterstitialAdListener interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            // When loadInterstitial reuses a cached instance it calls this method directly, so the
            // put rewrites the same key with the same instance.
            interstitialCache.put(mPartner.getType() + "/" + mPartner.getAdUnitId(), interstitial);
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialLoaded(MoPubMediator.this, interstitial);
            }
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial _interstitial, MoPubErrorCode errorCode) {
            if (_interstitial != null) {
                destroyInterstitial(_interstitial);
                ChocolateLogger.d(TAG, "onInterstitialFailed");
            }
            // The SDK error is folded into the codes passed on: SERVER_ERROR gives 1,
            // NO_CONNECTION or NETWORK_TIMEOUT gives 2, the three no-fill kinds give 0, and
            // anything else gives 3. For example, NETWORK_TIMEOUT reaches handleFailure as 2.
            int error = 0;
            switch (errorCode) {
                case SERVER_ERROR:
                    error = 1;
                    break;
                case NO_CONNECTION:
                case NETWORK_TIMEOUT:
                    error = 2;
                    break;
                case NO_FILL:
                case WARMUP:
                case NETWORK_NO_FILL:
                    error = 0;
                    break;
                default:
                    error = 3;
                    break;
            }
            // The mapped code reaches the listener only if no related partner is left to retry.
            handleFailure(error);
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialShown(MoPubMediator.this, interstitial);
            }
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialClicked(MoPubMediator.this, interstitial);
            }
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial _interstitial) {
            // The listener is told before the instance is destroyed, so it still receives a live
            // object.
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialDismissed(MoPubMediator.this ,_interstitial);
            }
            if (_interstitial != null) {
                destroyInterstitial(_interstitial);
                // Inside this anonymous class, the unqualified interstitial is the mediator's
                // field, so the log compares the field with the instance the SDK passed in.
                ChocolateLogger.d(TAG, "onInterstitialDismissed.  interstitial destroyed. same? " + isSameInterstitial(interstitial, _interstitial) + " isReady?: " + _interstitial.isReady());
            }
        }

        // Tries the next related partner, or reports the failure when none is left.
        void handleFailure(final int errorCode) {
            try {
                if (getRelatedPartners().size() > 0) {
                    ChocolateLogger.i(TAG,"onInterstitialFailed() sent no-fill for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    // startTime is set once in loadInterstitialAd and is not reset between
                    // retries, so the reported time is counted from the first attempt. For
                    // example, a start at 1000 ms and a failure at 3500 ms reports 2500.
                    sendNoFillTracker(mContext, MoPubMediator.this, mPartner, (int) (System.currentTimeMillis() - startTime));
                    // The list was sorted in loadInterstitialAd, so the next partner is the next
                    // one in partnerComparator order.
                    mPartner = getRelatedPartners().removeFirst();
                    ChocolateLogger.i(TAG,"onInterstitialFailed() make another attempt for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    // This re-enters the load with the new mPartner. A ready cached instance makes
                    // onInterstitialLoaded fire synchronously inside this call.
                    loadInterstitial();
                } else if (mInterstitialListener != null){
                    mInterstitialListener.onInterstitialFailed(MoPubMediator.this, null,errorCode);
                }
            } catch (Exception e) {
                ChocolateLogger.e(TAG, "", e);
                // Any exception while retrying is reported as code 3.
                mInterstitialListener.onInterstitialFailed(MoPubMediator.this, null, 3);
            }
        }

        // Returns false whenever the first argument is null, including when both are null.
        boolean isSameInterstitial(MoPubInterstitial _interstitial1, MoPubInterstitial _interstitial2) {
            return _interstitial1 != null && _interstitial1.equals(_interstitial2);
        }
    };

    /**
     * MoPubRewardedVideos holds this listener globally once loadRewarded sets it. The adUnitId
     * arguments are ignored and mPartner decides what is loaded next.
     */
    private MoPubRewardedVideoListener rewardedVideoListener = new MoPubRewardedVideoListener() {
        @Override
        public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
            try {
                ChocolateLogger.d(TAG, "onRewardedVideoLoadFailure");
                if (getRelatedPartners().size() > 0) {
                    ChocolateLogger.i(TAG,"onRewardedVideoLoadFailure() sent no-fill for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    // Same retry path as the interstitial one: the elapsed time is counted from
                    // loadRewardedAd, then the next sorted partner is loaded.
                    sendNoFillTracker(mContext, MoPubMediator.this, mPartner, (int) (System.currentTimeMillis() - startTime));
                    mPartner = getRelatedPartners().removeFirst();
                    ChocolateLogger.i(TAG,"onRewardedVideoLoadFailure() make another attempt for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    loadRewarded();
                } else if (mMediationRewardVideoListener != null){
                    // Failure is reported as 0 whatever the MoPub error code was.
                    mMediationRewardVideoListener.onRewardedVideoFailed(MoPubMediator.this, null,0);
                }
            } catch (Exception e) {
                ChocolateLogger.e(TAG, "", e);
                mMediationRewardVideoListener.onRewardedVideoFailed(MoPubMediator.this, null, 3);
            }
        }

        @Override
        public void onRewardedVideoLoadSuccess(String adUnitId) {

            ChocolateLogger.d(TAG, "onRewardedVideoLoadSuccess");

            if (mMediationRewardVideoListener != null) {
                // No ad object is passed to the listener, so callers must not expect one.
                mMediationRewardVideoListener.onRewardedVideoLoaded(MoPubMediator.this, null);
            }
        }


        @Override
        public void onRewardedVideoStarted(String adUnitId) {
            ChocolateLogger.d(TAG, "onRewardedVideoStarted");
            if (mMediationRewardVideoListener != null) {
                mMediationRewardVideoListener.onRewardedVideoShown(MoPubMediator.this, null);
            }
        }

        @Override
        public void onRewardedVideoClicked(String adUnitId) {
            ChocolateLogger.d(TAG, "onRewardedVideoClicked");
        }

        @Override
        public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
            ChocolateLogger.d(TAG, "onRewardedVideoPlaybackError");
            if (mMediationRewardVideoListener != null) {
                // Playback errors are always reported as code 3.
                mMediationRewardVideoListener.onRewardedVideoShownError(MoPubMediator.this, null, 3);
            }
        }

        @Override
        public void onRewardedVideoClosed(String adUnitId) {
            ChocolateLogger.d(TAG, "onRewardedVideoClosed");
            if (mMediationRewardVideoListener != null) {
                mMediationRewardVideoListener.onRewardedVideoDismissed(MoPubMediator.this, null);
            }
        }

        @Override
        public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
            ChocolateLogger.d(TAG, "onRewardedVideoCompleted");
            if (mMediationRewardVideoListener != null) {
                mMediationRewardVideoListener.onRewardedVideoCompleted(MoPubMediator.this, null);
            }
        }
    };

    public MoPubMediator(Partner partner, Context context) {
        super(partner, context);
    }

    /**
     * Any Throwable from destroy is swallowed so cleanup never interrupts the caller.
     */
    private void destroyInterstitial(MoPubInterstitial interstitial) {
        if (interstitial != null) {
            try {
                interstitial.destroy();
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    protected boolean isGDPRReady() {
         return true;
    }

    private String getPartnerType() {
        // Returns "" for a null partner or type, so the contains checks below simply fail.
        return mPartner != null && mPartner.getType() != null ? mPartner.getType() : "";
    }

    @Override
    protected boolean isAdReadyToShow() {
        // An interstitial type asks the held instance, a rewardvideo type asks the SDK by ad unit
        // id, and anything else falls back to the base class.
        if (getPartnerType().contains("interstitial")) {
            if (interstitial != null) {
                return interstitial.isReady();
            }
            return false;
        } else if (getPartnerType().contains("rewardvideo")) {
            return MoPubRewardedVideos.hasRewardedVideo(mPartner.getAdUnitId());
        }
        return super.isAdReadyToShow();
    }

    @Override
    protected void init(final Context context, final List<Partner> partners) {
        // A null or empty list does nothing.
        if (partners == null || partners.size() == 0) {
            return;
        }

        // Removes duplicate ad unit ids so initializeSdk runs once per id. For partners with ids
        // A, B, A it runs twice. The set is touched only inside the runnable.
        final Set<String> seen = new HashSet<>(16);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < partners.size(); i++) {
                    // Each partner has its own try, so one failing initialization does not stop
                    // the rest of the loop.
                    try {
                        final Partner partner = partners.get(i);
                        if (!seen.contains(partner.getAdUnitId())) {
                            seen.add(partner.getAdUnitId());
                            MoPub.initializeSdk(context,
                                    new SdkConfiguration.Builder(partner.getAdUnitId()).build(),
                                    new SdkInitializationListener() {
                                        @Override
                                        public void onInitializationFinished() {
                                            ChocolateLogger.d(TAG, "onInitializationFinished: " + partner.getAdUnitId());
                                        }
                                    });
                        }
                    } catch (Exception ex) {
                        ChocolateLogger.e(TAG, "init failed:", ex);
                    }
                }
            }
        });
    }

    @Override
    protected boolean isConcurrentRequestAllowed(String type) {
        return false;
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
    }

    @Override
    protected void clear() {
        ChocolateLogger.i(TAG,"clear: " + bannerView);
        if (bannerView != null) {
            try {
                bannerView.destroy();
            } catch (Throwable ex) {
                ChocolateLogger.e(TAG, "clear: " + ex);
            }
        }
    }

    @Override
    protected boolean isBannerSupported() {
        // Only 300x250 and 320x50 pass, and both width and height must match.
        return (mAdSize.getWidth() == 300 && mAdSize.getHeight() == 250) ||
                (mAdSize.getWidth() == 320 && mAdSize.getHeight() == 50);
    }

    /**
     * Compares only the width against the widths of the AdSize constants. A width that matches
     * none of them falls through to HEIGHT_50.
     */
    private MoPubView.MoPubAdSize toMoPubAdSize() {
        if (mAdSize.getWidth() == AdSize.MEDIUM_RECTANGLE_300_250.getWidth()) {
            return MoPubView.MoPubAdSize.HEIGHT_250;
        }
        else if (mAdSize.getWidth() == AdSize.BANNER_320_50.getWidth()) {
            return MoPubView.MoPubAdSize.HEIGHT_50;
        }
        else if (mAdSize.getWidth() == AdSize.LEADERBOARD_728_90.getWidth()) {
            return MoPubView.MoPubAdSize.HEIGHT_90;
        }

        return MoPubView.MoPubAdSize.HEIGHT_50;
    }

    private boolean isBannerContextValid() {
        // Banner callbacks count only while bannerView was built or reused with the current
        // mContext. Otherwise the callbacks below drop the event.
        return bannerView != null && mContext != null && bannerView.getContext() != null && bannerView.getContext().equals(mContext);
    }

    @Override
    protected void showBannerAd() {
        // A new listener is made on each call. Its callbacks report the bannerView field, not the
        // banner argument.
        MoPubView.BannerAdListener listener = new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                ChocolateLogger.w(TAG,"onBannerLoaded");
                if (mBannerListener != null && isBannerContextValid()) {
                    // A loaded banner is cached under partner name, size string and placement, so
                    // a later call with the same key and Context reuses it without a new request.
                    Cache.putView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement, bannerView);
                    mBannerListener.onBannerAdLoaded(MoPubMediator.this, bannerView);
                }
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                ChocolateLogger.w(TAG,"onBannerFailed");
                if (mBannerListener != null && isBannerContextValid()) {
                    // Failure is reported as 0 whatever the MoPub error code was.
                    mBannerListener.onBannerAdFailed(MoPubMediator.this, null, 0);
                }
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                ChocolateLogger.w(TAG,"onBannerClicked");
                if (mBannerListener != null && isBannerContextValid()) {
                    mBannerListener.onBannerAdClicked(MoPubMediator.this, bannerView);
                }
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
                ChocolateLogger.w(TAG,"onBannerExpanded");
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
                ChocolateLogger.w(TAG,"onBannerCollapsed");
            }
        };

        try {
            View view = Cache.getView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
            if (view != null) {
                // A cached view is reused only if it was created with the current Context.
                // Otherwise it is evicted and a fresh view is built below.
                if (view.getContext() != null && view.getContext().equals(mContext)){
                    ChocolateLogger.d(TAG,"BannerCache. found banner view in cache: " + view + " for key: " + mPartner.getPartnerName() + " " + mAdSize.toString());
                    // Without a banner listener, a matching cached view is neither attached nor
                    // reported, yet the method still returns without loading.
                    if (mBannerListener != null) {
                        // The cast assumes this cache key holds a MoPubView. A ClassCastException
                        // is caught below, and a new view is then built.
                        bannerView = (MoPubView) view;
                        bannerView.setBannerAdListener(listener);
                        mBannerListener.onBannerAdLoaded(MoPubMediator.this, bannerView);
                    }

                    return;
                } else {
                    ChocolateLogger.w(TAG, "BannerCache. found banner view in cache, but different original context.  view context: " + view.getContext() + " current: " + mContext + " for: " + mPartner.getPartnerName());
                    Cache.removeView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
                }
            }
        } catch (Throwable ex) {
            ChocolateLogger.e(TAG,"cached banner ad failed: " + ex);
        }

        bannerView = new MoPubView(mContext);
        bannerView.setAdUnitId(mPartner.getAdUnitId());
        bannerView.setAdSize(toMoPubAdSize());
        // The SDK's test flag follows Chocolate's test mode.
        bannerView.setTesting(Chocolate.isTestModeEnabled());
        bannerView.setBannerAdListener(listener);
        bannerView.loadAd();
    }

    @Override
    protected int minSDKIntVersion() {
        return 19;
    }

    @Override
    protected void showInterstitialAd() {

        // Shows only a ready instance, then drops its cache entry so a later load cannot reuse an
        // ad already shown. Otherwise code 3 is reported with the current, possibly null,
        // instance.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
            interstitialCache.remove(mPartner.getType() + "/" + mPartner.getAdUnitId());
        } else {
            mInterstitialListener.onInterstitialFailed(this, interstitial, 3);
        }
    }

    @Override
    protected void loadInterstitialAd() {
        // Retry timing for no-fill trackers is measured from here.
        startTime = System.currentTimeMillis();
        // The current partner joins its related partners, and whichever sorts first by
        // partnerComparator loads first. For example, with mPartner A and related [B], if B sorts
        // first then B loads and A stays queued for a retry.
        getRelatedPartners().add(mPartner);
        Collections.sort(getRelatedPartners(), partnerComparator);
        mPartner = getRelatedPartners().removeFirst();
        loadInterstitial();
    }


    @Override
    protected void loadRewardedAd() {
        startTime = System.currentTimeMillis();
        getRelatedPartners().add(mPartner);
        Collections.sort(getRelatedPartners(), partnerComparator);
        mPartner = getRelatedPartners().removeFirst();
        loadRewarded();
    }

    @Override
    protected void showPushdownAd() {

    }

    private void loadInterstitial() {

        // Options are refreshed before every attempt, including retries, so keywords reflect the
        // latest request.
        prepareOptions();
        // Because the map is static, a cached instance may have been created by another mediator.
        interstitial = interstitialCache.get(mPartner.getType() + "/" + mPartner.getAdUnitId());

        if (interstitial != null && interstitial.isReady()) {
            // The listener is reattached so callbacks reach this mediator, then the load is
            // reported at once without a network request.
            interstitial.setInterstitialAdListener(interstitialAdListener);
            interstitialAdListener.onInterstitialLoaded(interstitial);
            ChocolateLogger.d(TAG, "loadInterstitialAd. found Mopub interstitial in cache. ad id:" + mPartner.getAdUnitId());
        } else {
            // A cached but not-ready instance is destroyed and replaced. Its map entry stays until
            // a new load for the same key overwrites it.
            if (interstitial != null) {
                ChocolateLogger.d(TAG, "loadInterstitialAd. destroyed old instance. ad id:" + mPartner.getAdUnitId());
                destroyInterstitial(interstitial);
            }
            // mContext must be an Activity, or this cast throws.
            interstitial = new MoPubInterstitial((Activity) mContext, mPartner.getAdUnitId());
            interstitial.setInterstitialAdListener(interstitialAdListener);
            // Demographic keywords are sent only when a request exists and COPPA is disabled.
            if (mLvdoAdRequest != null && !mLvdoAdRequest.isCOPPAEnabled()) {
                ChocolateLogger.i(TAG,KEY_AGE + age + KEY_GENDER + gender + KEY_MARITAL + maritalStatus);
                interstitial.setKeywords(KEY_AGE + age + KEY_GENDER + gender + KEY_MARITAL + maritalStatus);
            }
            ChocolateLogger.d(TAG, "loadInterstitialAd. did not find Mopub interstitial in cache. ad id:" + mPartner.getAdUnitId());
            interstitial.setTesting(Chocolate.isTestModeEnabled());
            interstitial.load();
        }
    }

    private void loadRewarded() {
        ChocolateLogger.d(TAG, "loadRewardedInstances()" +
                " number of instances: " + getRelatedPartners().size() +
                " adUnitId: " + mPartner.getAdUnitId());

        // The SDK keeps one global rewarded listener, so it is set again on every attempt.
        MoPubRewardedVideos.setRewardedVideoListener(rewardedVideoListener);
        // An already available video is reported as loaded synchronously, without a new request.
        if (MoPubRewardedVideos.hasRewardedVideo(mPartner.getAdUnitId())) {
            rewardedVideoListener.onRewardedVideoLoadSuccess(mPartner.getAdUnitId());
        } else {
            MoPubRewardedVideos.loadRewardedVideo(mPartner.getAdUnitId());
        }
    }

    @Override
    protected void showRewardedAd() {

        if (MoPubRewardedVideos.hasRewardedVideo(mPartner.getAdUnitId())) {
            MoPubRewardedVideos.showRewardedVideo(mPartner.getAdUnitId());
        } else {
            // Showing without an available video reports code 11.
            mMediationRewardVideoListener.onRewardedVideoFailed(MoPubMediator.this, null, 11);
        }
    }

    private void captureGender() {
        // mLvdoAdRequest is not checked here. The only caller, prepareOptions, has already
        // returned when it is null.
        if (mLvdoAdRequest.getGender() != null) {
            gender = mLvdoAdRequest.getGender();
        }
    }

    private void captureMaritalStatus() {
        if (mLvdoAdRequest != null) {
            if (mLvdoAdRequest.getMaritalStatus() != null) {
                maritalStatus = mLvdoAdRequest.getMaritalStatus();
            }
        }
    }

    private void captureAge() {
        if (mLvdoAdRequest != null) {
            // Unlike gender and marital status, age is overwritten even when the request returns
            // null.
            age = mLvdoAdRequest.getAge();
        }
    }

    private void prepareOptionsStub() {
    }

    private void prepareOptions() {
        // With no request, the previously captured values remain in use.
        if (mLvdoAdRequest == null) return;

        prepareOptionsStub();

        captureAge();
        captureMaritalStatus();
        captureGender();

    }
}
