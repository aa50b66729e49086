/*
 * Adapts the AppLovin SDK to the mediation framework for interstitial, rewarded video and banner
 * ads. One static AppLovinSdk and one static map of loaded ads, keyed by "type/placement", are
 * shared by all mediator instances, so an ad loaded through one instance can be shown through
 * another with the same partner type and placement. Interstitial and rewarded loads first add the
 * current partner to the related-partner list, sort that list and take its head, then either
 * replay a cached entry or ask the SDK to load. The listeners write results back into the map, and
 * the show methods remove an entry after showing it. Banners load into an AppLovinAdView and are
 * reused through the shared view cache when the context matches.
 */
package com.elviza.android.ads.applovin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.elviza.android.ads.AdSize;
import com.elviza.android.ads.Cache;
import com.elviza.android.ads.Chocolate;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class AppLovinMediator extends Mediator {
	private static final String TAG = "AppLovin";


	private AppLovinAdService adService;
	/**
	 * Static, so the SDK is initialized by whichever of the constructor or init runs first, and
	 * the other skips it.
	 */
	private static boolean initialized = false;
	/**
	 * Built on the first getSdk call and kept, so the SDK key and verbose setting of the first
	 * partner to ask apply to every later caller.
	 */
	private static AppLovinSdk sdk;

	/**
	 * One loaded ad and what is needed to show it. An interstitial entry fills dialog, and a
	 * rewarded entry fills incentivizedInterstitial and rewardListener. key holds only the
	 * placement.
	 */
	private static class Entry {
		AppLovinAd ad;
		String key;
		AppLovinIncentivizedInterstitial incentivizedInterstitial;
		ApplovinRewardAdListener rewardListener;
		AppLovinInterstitialAdDialog dialog;
	}

	/**
	 * A later load for the same type/placement key replaces the earlier entry.
	 */
	private static Map<String, Entry> entries = new Hashtable<>();

	private AppLovinAdView bannerView;

	/**
	 * Sets up the user id and adService here as well, so adService is set even when init later
	 * returns early because initialized is already true.
	 */
	public AppLovinMediator(Partner partner, Context context) {
		super(partner, context);
		if (!initialized) {
			initialized = true;
			AppLovinSdk.initializeSdk(context);
		}
		ChocolateLogger.d(TAG, "ID : " + mPartner.getSdkKey() + " PL : " + mPartner.getAdPlacement());
		applyUserId(getSdk(context));
		adService = getSdk(context).getAdService();
	}

	@Override
	protected void init(Context context, List<Partner> mPartners) {
		// Devices below the Lollipop API level skip initialization.
		if (Build.VERSION.SDK_INT < minSDKIntVersion()) {
			ChocolateLogger.e(TAG, "Skipping init on partner: " + mPartner.getPartnerName() + " min sdk not met: " + minSDKIntVersion() + " device: " + Build.VERSION.SDK_INT);
			return;
		}

		if (initialized)
			return;
		initialized = true;

		AppLovinSdk.initializeSdk(context);
		ChocolateLogger.d(TAG, "mediator init. ID : " + mPartner.getSdkKey() + " PL : " + mPartner.getAdPlacement());
		applyUserId(getSdk(context));
		adService = getSdk(context).getAdService();
	}

	/**
	 * Verbose SDK logging follows the test-mode flag at the moment the SDK is first created.
	 */
	private AppLovinSdk getSdk(Context context) {
		if (sdk != null) {
			return sdk;
		} else {
			AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings(context);
			appLovinSdkSettings.setVerboseLogging(isTestModeEnabled());
			return sdk = AppLovinSdk.getInstance(mPartner.getSdkKey(), appLovinSdkSettings, context);
		}

	}

	@Override
	protected boolean isAdReadyToShow() {
		// Chooses by the partner type text. A type containing "interstitial" needs a cached dialog
		// and ad, and one containing "rewardvideo" needs a cached incentivized interstitial and
		// ad. For example, type "interstitial" with placement "z1" looks up "interstitial/z1".
		// Other types fall back to the base class.
		if (getTrackingUrl()) {
			Entry entry = entries.get(mPartner.getType() + "/" + mPartner.getAdPlacement());
			return entry != null && entry.dialog != null && entry.ad != null;
		} else if (isReady()) {
			Entry entry = entries.get(mPartner.getType() + "/" + mPartner.getAdPlacement());
			return entry != null && entry.incentivizedInterstitial != null && entry.ad != null;
		} else {
			return super.isAdReadyToShow();
		}
	}

	/**
	 * Guards against a null partner or type, so the contains checks never call on null.
	 */
	private String loadAd() {
		if (mPartner != null && mPartner.getType()  != null) {
			return mPartner.getType();
		}
		return "";
	}

	/**
	 * Any Throwable while reading or setting the user id is logged and ignored, so construction
	 * continues.
	 */
	private void applyUserId(AppLovinSdk instance) {
		try {
			if (!TextUtils.isEmpty(Chocolate.getUserId(mContext)))
				instance.setUserIdentifier(Chocolate.getUserId(mContext));
		} catch (Throwable e) {
			ChocolateLogger.e(TAG, "", e);
		}
	}

	/**
	 * Chooses the AppLovin size by width alone; heights are ignored, and an unmatched width falls
	 * back to BANNER.
	 */
	private AppLovinAdSize getAuctionId() {
		if (mAdSize.getWidth() == AdSize.MEDIUM_RECTANGLE_300_250.getWidth()) {
			return AppLovinAdSize.MREC;
		} else if (mAdSize.getWidth() == AdSize.BANNER_320_50.getWidth()) {
			return AppLovinAdSize.BANNER;
		} else if (mAdSize.getWidth() == AdSize.LEADERBOARD_728_90.getWidth()) {
			return AppLovinAdSize.LEADER;
		}
		return AppLovinAdSize.BANNER;
	}

	private void applyPrivacySettings(Context context) {
		// Under GDPR, consent is set to false; otherwise the SDK's consent setting is left as it
		// is.
		if (Chocolate.isSubjectToGDPR(mContext)) {
			AppLovinPrivacySettings.setHasUserConsent(false, context);
		}

		// Age restriction follows the request's COPPA flag and is only set when a request exists.
		if (mLvdoAdRequest != null) {
			AppLovinPrivacySettings.setIsAgeRestrictedUser(mLvdoAdRequest.isCOPPAEnabled(), context);
		}
	}

	private boolean getTrackingUrl() {
		return loadAd().contains("interstitial");
	}

	private boolean isReady() {
		return loadAd().contains("rewardvideo");
	}

	/**
	 * True only when the context and the banner view both exist and the view belongs to this
	 * mediator's context. The banner callbacks check it before notifying the listener.
	 */
	@SuppressWarnings("RedundantIfStatement")
	private boolean buildTrackingUrl() {
		if (mContext != null && bannerView != null) {
			if (bannerView.getContext() == null) {
				return false;
			} else if (!bannerView.getContext().equals(mContext)) {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}


	@Override
	protected boolean isGDPRReady() {
		return true;
	}

	@Override
	protected void clear() {
		if (bannerView != null) {
			try {
				bannerView.destroy();
			} catch (Throwable e) {
				ChocolateLogger.e(TAG, "clear() : " + e);
			}
		}
	}

	void cacheRewardAd(AppLovinAd appLovinAd, AppLovinIncentivizedInterstitial incentivizedInterstitial, ApplovinRewardAdListener rewardListener, String placement, String type) {
		Entry entry = new Entry();
		entry.incentivizedInterstitial = incentivizedInterstitial;
		entry.ad = appLovinAd;
		entry.key = placement;
		entry.rewardListener = rewardListener;
		entries.put(type + "/" + placement, entry);
	}

	/**
	 * Replaces any earlier entry under the same key, even a rewarded one, because both kinds share
	 * the map.
	 */
	void cacheInterstitialAd(AppLovinAd appLovinAd, AppLovinInterstitialAdDialog dialog, String placement, String type) {
		Entry entry = new Entry();
		entry.ad = appLovinAd;
		entry.dialog = dialog;
		entry.key = placement;
		entries.put(type + "/" + placement, entry);
	}

	@Override
	protected boolean isBannerSupported() {
		return true;
	}

	@Override
	protected void showPushdownAd() {

	}

	@Override
	protected boolean isConcurrentRequestAllowed(String type) {
		// Banners may load concurrently; other types follow the base class rule.
		if (type.equals("banner")) {
			return true;
		} else {
			return super.isConcurrentRequestAllowed(type);
		}
	}

	@Override
	protected void loadInterstitialAd() {
		// The interstitial listener reads startTime to time its no-fill reports.
		startTime = System.currentTimeMillis();
		applyPrivacySettings(mContext);
		// Adding the current partner before sorting lets it compete with the related ones. The
		// head chosen by partnerComparator becomes mPartner, and the rest stay queued for retries
		// after a failure.
		getRelatedPartners().add(mPartner);
		// sort the related partners
		Collections.sort(this.getRelatedPartners(), partnerComparator);
		// take the first partner of the sorted list
		mPartner = this.getRelatedPartners().removeFirst();
		getStatus();
	}

	@Override
	protected void showInterstitialAd() {
		ChocolateLogger.d(TAG, "showInterstitialAd ");
		// Removing the entry after showAndRender means each cached ad is shown once; a missing
		// dialog or ad reports failure code 3.
		Entry entry = entries.get(mPartner.getType() + "/" + mPartner.getAdPlacement());
		if (entry != null && entry.dialog != null && entry.ad != null) {
			entry.dialog.showAndRender(entry.ad);
			entries.remove(mPartner.getType() + "/" + mPartner.getAdPlacement());
		} else {
			ChocolateLogger.d(TAG, "showInterstitialAd failed");
			if (mInterstitialListener != null) {
				mInterstitialListener.onInterstitialFailed(this, null, 3);
			}
		}
	}

	/**
	 * Starts one interstitial load attempt for mPartner with a fresh listener. It either replays a
	 * cached ad or creates a dialog and asks the ad service to load. The listener's failure path
	 * calls back here for the next partner.
	 */
	void getStatus() {
		AppLovinInterstitialAdListener listener = new AppLovinInterstitialAdListener(this, mPartner, mInterstitialListener);


		AppLovinInterstitialAdDialog dialog = null;
		AppLovinAd appLovinAd = null;
		Entry entry = entries.get(loadAd() + "/" + mPartner.getAdPlacement());

		if (entry != null) {
			dialog = entry.dialog;
			appLovinAd = entry.ad;
		}

		if (dialog != null && appLovinAd != null) {
			ChocolateLogger.d(TAG, "loadInterstitialInstances found cached");
			listener.setType(mPartner.getType());
			listener.setDialog(dialog);
			listener.setPlacement(mPartner.getAdPlacement());
			dialog.setAdDisplayListener(listener);
			dialog.setAdClickListener(listener);
			dialog.setAdVideoPlaybackListener(listener);
			// Replaying calls adReceived directly, which stores a new entry with the same ad and
			// dialog and reports the ad as loaded right away.
			listener.adReceived(appLovinAd);

		} else {
			dialog = AppLovinInterstitialAd.create(getSdk(mContext), mContext);
			dialog.setAdDisplayListener(listener);
			dialog.setAdClickListener(listener);
			dialog.setAdVideoPlaybackListener(listener);
			listener.setType(mPartner.getType());
			listener.setDialog(dialog);
			listener.setPlacement(mPartner.getAdPlacement());

			// Without a placement the generic interstitial size is requested; otherwise the
			// placement is used as the zone id.
			if (TextUtils.isEmpty(mPartner.getAdPlacement())) {
				adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, listener);
			} else {
				ChocolateLogger.d(TAG, "loadInterstitialInstances interstitialPlacementId: " + mPartner.getAdPlacement());
				adService.loadNextAdForZoneId(mPartner.getAdPlacement(), listener);
			}
		}
	}

	@Override
	protected void loadRewardedAd() {
		// Partners are ranked the same way as for interstitials before loading.
		startTime = System.currentTimeMillis();
		applyPrivacySettings(mContext);
		getRelatedPartners().add(mPartner);
		// sort the related partners
		Collections.sort(this.getRelatedPartners(), partnerComparator);
		// take the first partner of the sorted list
		mPartner = this.getRelatedPartners().removeFirst();
		loadRewardedVideoAd();
	}

	@Override
	protected void showRewardedAd() {
		Entry entry = entries.get(mPartner.getType() + "/" + mPartner.getAdPlacement());
		if (entry != null && entry.incentivizedInterstitial != null && entry.ad != null && entry.rewardListener != null) {
			// The single listener is passed for every callback role that show accepts; the entry
			// is then removed, so it cannot be shown twice.
			entry.incentivizedInterstitial.show(mContext, entry.rewardListener, entry.rewardListener, entry.rewardListener, entry.rewardListener);
			entries.remove(mPartner.getType() + "/" + mPartner.getAdPlacement());
		} else {
			if (mMediationRewardVideoListener != null) {
				mMediationRewardVideoListener.onRewardedVideoShownError(this, null, 3);
			}
		}
	}

	void loadRewardedVideoAd() {
		// Mirrors getStatus for rewarded ads: a cached incentivized interstitial is replayed
		// through adReceived, and otherwise a new one is created and preloaded.
		ApplovinRewardAdListener listener = new ApplovinRewardAdListener(this, mPartner, mMediationRewardVideoListener);
		AppLovinIncentivizedInterstitial incentivizedInterstitial = null;
		AppLovinAd appLovinAd = null;
		Entry entry = entries.get(mPartner.getType() + "/" + mPartner.getAdPlacement());
		if (entry != null) {
			incentivizedInterstitial = entry.incentivizedInterstitial;
			appLovinAd = entry.ad;
		}

		if (incentivizedInterstitial != null && appLovinAd != null) {
			listener.setBidToken(mPartner.getType());
			listener.setIncentivizedInterstitial(incentivizedInterstitial);
			listener.setZoneId(mPartner.getAdPlacement());
			listener.adReceived(appLovinAd);
		} else {
			AppLovinIncentivizedInterstitial aip;
			if (TextUtils.isEmpty(mPartner.getAdPlacement())) {
				aip = AppLovinIncentivizedInterstitial.create(getSdk(mContext));
			} else {
				aip = AppLovinIncentivizedInterstitial.create(mPartner.getAdPlacement(), getSdk(mContext));
			}

			listener.setZoneId(mPartner.getAdPlacement());
			listener.setIncentivizedInterstitial(aip);
			listener.setBidToken(mPartner.getType());
			aip.preload(listener);
		}
	}

	@Override
	protected void showBannerAd() {
		ChocolateLogger.d(TAG, "applovin load banner: AdSize: " + mAdSize.toString());
		getSdk(mContext);
		applyPrivacySettings(mContext);
		AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {
			@Override
			public void adReceived(final AppLovinAd ad) {
				ChocolateLogger.d(TAG, "applovin banner adReceived() applovin adsize: " + ad.getSize().toString() + " " + ad.getSize().getWidth() + "x" + ad.getSize().getHeight());
				// Accepted only when both width and height equal the requested size; a mismatch is
				// reported through failedToReceiveAd(0).
				if (ad.getSize().getWidth() == mAdSize.getWidth() && ad.getSize().getHeight() == mAdSize.getHeight()) {
					if (mBannerListener != null && buildTrackingUrl()) {
						ChocolateLogger.d(TAG, "applovin banner adReceived() is valid: " + ad.getSize().toString());
						// A valid banner view is stored in the shared view cache under partner
						// name, size and placement, so a later request can reuse it.
						Cache.putView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement, bannerView);
						mBannerListener.onBannerAdLoaded(AppLovinMediator.this, bannerView);
					} else {
						ChocolateLogger.d(TAG, "applovin banner adReceived() is not valid");
					}
				} else {
					ChocolateLogger.d(TAG, "applovin banner adReceived() but it's not the correct size");
					failedToReceiveAd(0);
				}
			}

			@Override
			public void failedToReceiveAd(final int errorCode) {
				ChocolateLogger.d(TAG, "applovin banner failedToReceiveAd() errorCode: " + errorCode);
				if (mBannerListener != null && buildTrackingUrl()) {
					// Every banner failure is reported with code 0, whatever the AppLovin code
					// was.
					mBannerListener.onBannerAdFailed(AppLovinMediator.this, null, 0);
				}
			}
		};

		final AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
			@Override
			public void adClicked(AppLovinAd ad) {
				ChocolateLogger.d(TAG, "applovin banner adClicked()");
				if (mBannerListener != null && buildTrackingUrl()) {
					mBannerListener.onBannerAdClicked(AppLovinMediator.this, bannerView);
				}
			}
		};

		final AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener() {
			@Override
			public void adDisplayed(AppLovinAd ad) {
				ChocolateLogger.d(TAG, "applovin banner adDisplayed()");
			}

			@Override
			public void adHidden(AppLovinAd ad) {
				ChocolateLogger.d(TAG, "applovin banner adHidden()");
				if (mBannerListener != null && buildTrackingUrl()) {
					mBannerListener.onBannerAdClosed(AppLovinMediator.this, bannerView);
				}
			}
		};

		try {
			// A cached view is reused only when it was created with the same context. A view from
			// another context is dropped from the cache, and a fresh one is loaded.
			View view = Cache.getView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);

			if (view != null) {
				if (view.getContext() != null && view.getContext().equals(mContext)) {
					ChocolateLogger.d(TAG, "BannerCache. found banner view in cache: " + view + " for key: " + mPartner.getPartnerName());
					if (mBannerListener != null) {
						bannerView = (AppLovinAdView) view;
						bannerView.setAdClickListener(appLovinAdClickListener);
						bannerView.setAdDisplayListener(appLovinAdDisplayListener);
						mBannerListener.onBannerAdLoaded(AppLovinMediator.this, (AppLovinAdView) view);
						ChocolateLogger.d(TAG, "banner onAdLoaded()");
					}
					// Returns after reuse even without a banner listener, so no new load starts
					// for a matching cached view.
					return;
				} else {
					ChocolateLogger.d(TAG, "BannerCache. found banner view in cache, but different original context.  view context: " + view.getContext() + " current: " + mContext + " for key: " + mPartner.getPartnerName());
					Cache.removeView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
				}
			}

		} catch (Throwable e) {
			// A failure while reading the cache is logged, and a fresh load follows.
			ChocolateLogger.e(TAG, "cached banner ad failed: " + e);
		}

		ChocolateLogger.d(TAG, "applovin load banner: " + mAdSize.toString() + " placement: " + mPartner.getAdPlacement());

		if (!TextUtils.isEmpty(mPartner.getAdPlacement())) {
			bannerView = new AppLovinAdView(getAuctionId(), mPartner.getAdPlacement(), mContext);

		} else {
			bannerView = new AppLovinAdView(getAuctionId(), mContext);

		}
		// Listeners are attached before loadNextAd, so no callback arrives before they are set.
		bannerView.setAdLoadListener(appLovinAdLoadListener);
		bannerView.setAdClickListener(appLovinAdClickListener);
		bannerView.setAdDisplayListener(appLovinAdDisplayListener);
		bannerView.loadNextAd();
	}

	@Override
	protected int minSDKIntVersion() {
		return Build.VERSION_CODES.LOLLIPOP;
	}

	@Override
	protected void pause() {
		if (bannerView != null) {
			try {
				bannerView.pause();
			} catch (Throwable e) {
				ChocolateLogger.e(TAG, "pause() : " + e);
			}
		}
	}

	@Override
	protected void resume() {
		if (bannerView != null) {
			try {
				bannerView.resume();
			} catch (Throwable e) {
				ChocolateLogger.e(TAG, "resume() : " + e);
			}
		}
	}

}
