/*
 * Connects the Criteo publisher SDK to the mediation framework: partner entries become Criteo ad
 * units, bids are fetched, and results go back through the framework's banner, interstitial and
 * rewarded-video listeners. init registers the ad units, and only its first call does any work;
 * each load or banner call then requests a bid for the partner's zone and, on success, loads a
 * Criteo interstitial or banner view with the returned token. Loaded interstitials serve both the
 * interstitial and the rewarded types. They sit in a static map keyed by partner type, and static
 * timestamps decide whether they are still fresh. One inner listener class receives the Criteo
 * callbacks and routes each by the ad type string to the matching framework listener.
 */
package com.elviza.android.ads.criteo;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.criteo.publisher.BidResponse;
import com.criteo.publisher.BidToken;
import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoBannerAdListener;
import com.criteo.publisher.CriteoBannerView;
import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.CriteoInterstitial;
import com.criteo.publisher.CriteoInterstitialAdDisplayListener;
import com.criteo.publisher.CriteoInterstitialAdListener;
import com.criteo.publisher.model.AdSize;
import com.criteo.publisher.model.BannerAdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;
import com.elviza.android.ads.Cache;
import com.elviza.android.ads.Chocolate;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationBannerListener;
import com.elviza.android.ads.MediationInterstitialListener;
import com.elviza.android.ads.MediationRewardVideoListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class CriteoMediator extends Mediator 
{
	private static final String TAG = "CriteoMediator";
	/**
	 * 59 * 60 * 1000 = 3,540,000 ms, so a loaded interstitial or rewarded ad counts as cached for
	 * up to 59 minutes after its fresh load.
	 */
	private static final long AD_EXPIRY_MS = 59 * 60L * 1000;
	private static final String DEFAULT_ACCOUNT_ID = "YOUR_CRITEO_PUBLISHER_ID";
	private static final String TEST_INTERSTITIAL_ZONE_ID = "YOUR_CRITEO_INTERSTITIAL_AD_UNIT_ID";
	private static final String TEST_BANNER_ZONE_ID = "YOUR_CRITEO_BANNER_AD_UNIT_ID";

	private CriteoBannerView bannerView;
	/**
	 * Static, so it is shared by every mediator instance and only the first init call in the
	 * process registers ad units with Criteo.
	 */
	private static boolean initialized;

	/**
	 * Set only when a freshly bid interstitial reports it was received, and reset to 0 on show;
	 * with 0 the age check in isInterstitialCached fails because the current time is far beyond
	 * AD_EXPIRY_MS.
	 */
	private static long lastInterstitialLoadTime;
	private static long lastRewardedLoadTime;

	/**
	 * Static and keyed by partner type, so every mediator instance of the same type sees and
	 * replaces the same ad; Hashtable synchronizes each single get, put and remove.
	 */
	private static Map<String, CriteoInterstitial> interstitials = new Hashtable<>();


	public CriteoMediator(Partner pPartner, Context pContext)
	{
		super(pPartner, pContext);
		ChocolateLogger.d(TAG, "CriteoMediator " + pPartner.getType());
	}

	@Override
	protected void clear() {

	}

	@Override
	protected void pause() {

	}

	@Override
	protected void resume() {

	}

	@Override
	protected void showPushdownAd() {

	}

	@Override
	protected int minSDKIntVersion() {
		return 19;
	}

	@Override
	protected void init(Context context, List<Partner> partners)
	{
		ChocolateLogger.d(TAG, "init");
		// Checked and set before the SDK call, so later calls return here even when Criteo.init
		// threw.
		if(initialized)
			return;
		initialized = true;

		// The first partner with a non-empty account id supplies it; if none has one, or test mode
		// is on, it stays null and DEFAULT_ACCOUNT_ID is used.
		String accountId = null;
		List adUnits = new ArrayList<>(8);
		if(!isTestModeEnabled()) {
			for (Partner p : partners) {
				if(accountId == null && !TextUtils.isEmpty(p.getAccountId())) {
					accountId = p.getAccountId();
				}

				// Type matching uses substrings in this order, so a type containing both "banner"
				// and "interstitial" registers only the two banner sizes. Banner partners register
				// both 300x250 and 320x50, interstitial and rewarded partners share an
				// interstitial unit, and preroll registers a 300x250 banner.
				if (p.getType().contains("banner")) {
					adUnits.add(new BannerAdUnit(p.getZoneId(), new AdSize(300, 250)));
					adUnits.add(new BannerAdUnit(p.getZoneId(), new AdSize(320, 50)));
				} else if(p.getType().contains("rewardvideo") || p.getType().contains("interstitial")) {
					adUnits.add(new InterstitialAdUnit(p.getZoneId()));
				} else if (p.getType().contains("preroll")) {
					adUnits.add(new BannerAdUnit(p.getZoneId(), new AdSize(300, 250)));
				}
			}
		}
		else{
			// In test mode the partner list is ignored and the fixed test zones are registered
			// instead.
			BannerAdUnit criteo320x50Banner = new BannerAdUnit(TEST_BANNER_ZONE_ID, new AdSize(320, 50));
			BannerAdUnit criteo300x250Banner = new BannerAdUnit(TEST_BANNER_ZONE_ID, new AdSize(300, 250));
			InterstitialAdUnit interstitial = new InterstitialAdUnit(TEST_INTERSTITIAL_ZONE_ID);

			adUnits.add(criteo300x250Banner);
			adUnits.add(criteo320x50Banner);
			adUnits.add(interstitial);

		}

		try {
			String accountToUse = accountId == null ? DEFAULT_ACCOUNT_ID : accountId;
			// The cast and the SDK call both sit inside the try, so any failure here is logged and
			// swallowed rather than passed to the caller.
			Criteo.init((Application) context.getApplicationContext(), accountToUse, adUnits);
			ChocolateLogger.e(TAG, "init success: " + adUnits);
		} catch (Throwable t) {
			ChocolateLogger.e(TAG, "init failed", t);
		}

	}

	@Override
	protected boolean isAdReadyToShow()
	{
		// Interstitial is checked before rewardvideo, and any other type, including the empty
		// string from getAdType, falls back to the superclass answer.
		if(getAdType().contains("interstitial"))
			return isInterstitialCached();
		else if(getAdType().contains("rewardvideo"))
			return isRewardedCached();
		else
			return super.isAdReadyToShow();
	}

	@Override
	protected boolean isBannerSupported()
	{
		// Only these three exact sizes are accepted; any other mAdSize makes banner loading
		// unsupported for this partner.
		if (mAdSize.getWidth() == 300  && mAdSize.getHeight() == 250) return true;
		if (mAdSize.getWidth() == 320  && mAdSize.getHeight() == 50) return true;
		if (mAdSize.getWidth() == 728  && mAdSize.getHeight() == 90) return true;
		return false;
	}

	@Override
	protected void loadInterstitialAd()
	{
		if (Chocolate.isTestModeEnabled()) {
			// Test mode overwrites the partner's zone id itself, so the cache lookup, the logging
			// and the ad unit below all use the test zone.
			mPartner.setZoneId(TEST_INTERSTITIAL_ZONE_ID);
		}

		if(isInterstitialCached()) {
			ChocolateLogger.d(TAG, "loadInterstitialAd found in cache " + mPartner.getZoneId());

			// A new listener is attached so the cached ad's callbacks reach this mediator's
			// listeners; loading is false so those callbacks do not refresh the load timestamp and
			// the ad still expires 59 minutes after its original load.
			MyCriteoListener listener = new MyCriteoListener(this, mPartner.getType(), false);
			CriteoInterstitial interstitial = interstitials.get(mPartner.getType());
			interstitial.setCriteoInterstitialAdListener(listener);
			interstitial.setCriteoInterstitialAdDisplayListener(listener);

			if(mInterstitialListener != null)
				mInterstitialListener.onInterstitialLoaded(this, interstitial);
		}
		else {
			ChocolateLogger.d(TAG, "loadInterstitialAd " + mPartner.getZoneId());
			InterstitialAdUnit adUnit = new InterstitialAdUnit(mPartner.getZoneId());
			// The bid is requested synchronously from the SDK; only a successful bid yields a
			// token that loadAd can use.
			BidResponse bidResponse = Criteo.getInstance().getBidResponse(adUnit);
			if(bidResponse.isBidSuccess()) {
				bidResponse.getPrice();
				BidToken criteoToken = bidResponse.getBidToken();
				MyCriteoListener listener = new MyCriteoListener(this, mPartner.getType(), true);
				CriteoInterstitial criteoInterstitial = new CriteoInterstitial(mContext, adUnit);
				criteoInterstitial.setCriteoInterstitialAdDisplayListener(listener);
				criteoInterstitial.setCriteoInterstitialAdListener(listener);

				// Stored before loadAd so that onAdReceived can find this ad in the map by its
				// type when the SDK reports it loaded.
				interstitials.put(mPartner.getType(), criteoInterstitial);

				criteoInterstitial.loadAd(criteoToken);
			}
			else {
				if(mInterstitialListener != null)
					mInterstitialListener.onInterstitialFailed(this, null, 0);
			}
		}
	}

	@Override
	protected void loadRewardedAd()
	{
		if (Chocolate.isTestModeEnabled()) {
			mPartner.setZoneId(TEST_INTERSTITIAL_ZONE_ID);
		}

		// Uses the same map as interstitials but is checked against lastRewardedLoadTime, so the
		// two types age separately even though both hold CriteoInterstitial objects.
		if(isRewardedCached()) {
			ChocolateLogger.d(TAG, "loadRewardedAd found in cache");
			MyCriteoListener listener = new MyCriteoListener(this, mPartner.getType(), false);
			CriteoInterstitial interstitial = interstitials.get(mPartner.getType());
			interstitial.setCriteoInterstitialAdDisplayListener(listener);
			interstitial.setCriteoInterstitialAdListener(listener);

			if(mMediationRewardVideoListener != null)
				mMediationRewardVideoListener.onRewardedVideoLoaded(this, interstitial);
		}
		else {
			ChocolateLogger.d(TAG, "loadRewardedAd " + mPartner.getZoneId());
			InterstitialAdUnit adUnit = new InterstitialAdUnit(mPartner.getZoneId());
			BidResponse bidResponse = Criteo.getInstance().getBidResponse(adUnit);
			if(bidResponse.isBidSuccess()) {
				BidToken criteoToken = bidResponse.getBidToken();
				MyCriteoListener listener = new MyCriteoListener(this, mPartner.getType(), true);
				CriteoInterstitial criteoInterstitial = new CriteoInterstitial(mContext, adUnit);
				criteoInterstitial.setCriteoInterstitialAdDisplayListener(listener);
				criteoInterstitial.setCriteoInterstitialAdListener(listener);

				interstitials.put(mPartner.getType(), criteoInterstitial);

				criteoInterstitial.loadAd(criteoToken);
			}
			else {
				if(mMediationRewardVideoListener != null)
					mMediationRewardVideoListener.onRewardedVideoFailed(this, null, 0);
			}

		}
	}

	@Override
	protected void showInterstitialAd()
	{
		ChocolateLogger.d(TAG, "showInterstitialAd");
		// Resetting the timestamp makes the cache check fail until a new fresh load completes,
		// even for an ad that another instance puts back under this type.
		lastInterstitialLoadTime = 0;
		CriteoInterstitial interstitial = interstitials.get(mPartner.getType());
		// If nothing loaded is stored, the call does nothing and no listener is told.
		if(interstitial != null && interstitial.isAdLoaded()){
			interstitial.show();
			// Removing the entry after show means the next load request always starts a new bid
			// for this type.
			interstitials.remove(mPartner.getType());
		}

	}

	@Override
	protected void showRewardedAd()
	{
		ChocolateLogger.d(TAG, "showRewardedAd() ");
		lastRewardedLoadTime = 0;
		CriteoInterstitial interstitial = interstitials.get(mPartner.getType());
		if(interstitial != null && interstitial.isAdLoaded()){
			interstitial.show();
			interstitials.remove(mPartner.getType());
		}
	}

	@Override
	protected void showBannerAd()
	{
		if (Chocolate.isTestModeEnabled()) {
			mPartner.setZoneId(TEST_BANNER_ZONE_ID);
		}

		ChocolateLogger.d(TAG, "showBannerAd " + mPartner.getZoneId());
		try
		{
			// The banner cache key is partner name, size string and placement, so the same partner
			// at another size or placement gets its own view.
			View view = Cache.getView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
			if (view != null)
			{
				// A cached view is reused only for the same Context it was created with; a view
				// from another context is evicted and a new bid is made below.
				if (view.getContext() != null && view.getContext().equals(mContext))
				{
					ChocolateLogger.d(TAG, "BannerCache. found banner view in cache: " + view + " for key: " + mPartner.getPartnerName());
					bannerView = (CriteoBannerView) view;
					MyCriteoListener bannerListener = new MyCriteoListener(this, mPartner.getType(), false);

					bannerView.setCriteoBannerAdListener(new MyCriteoListener(this, mPartner.getType(), false));
					// Calling onAdReceived directly replays the load callback: it puts the view
					// back in the cache and reports onBannerAdLoaded without a new bid.
					bannerListener.onAdReceived(bannerView);
					return;
				}
				else
				{
					ChocolateLogger.w(TAG, "BannerCache. found banner view in cache, but different original context.  view context: " + view.getContext() + " current: " + mContext + " for key: " + mPartner.getPartnerName());
					Cache.removeView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
				}
			}
		}
		catch(Throwable t) {
			// Any error while reading the cache is only logged, and control falls through to a
			// fresh bid.
			ChocolateLogger.e(TAG, "cached native ad failed: " + t);
		}

		try {
			// The Criteo ad unit takes its size from the requested mAdSize, e.g. a 320x50 request
			// asks for a 320x50 bid on the partner's zone.
			BannerAdUnit adUnit = new BannerAdUnit(mPartner.getZoneId(), new AdSize(mAdSize.getWidth(), mAdSize.getHeight()));
			BidResponse bidResponse = Criteo.getInstance().getBidResponse(adUnit);
			if (bidResponse.isBidSuccess()) {
				bidResponse.getPrice();
				BidToken criteoToken = bidResponse.getBidToken();

				bannerView = new CriteoBannerView(mContext, adUnit);
				MyCriteoListener listener = new MyCriteoListener(this, mPartner.getType(), true);
				bannerView.setCriteoBannerAdListener(listener);
				bannerView.loadAd(criteoToken);
			} else {
				if (mBannerListener != null)
					mBannerListener.onBannerAdFailed(this, null, 0);
			}
		}
		catch(Throwable t) {
			// Errors from the bid or view creation are reported to the banner listener with code
			// 0, the same as a lost bid.
			ChocolateLogger.e(TAG, "showBannerAd failed: " + t);
			if (mBannerListener != null)
				mBannerListener.onBannerAdFailed(this, null, 0);
		}

	}

	// A cached interstitial counts as ready only while it is younger than AD_EXPIRY_MS
	private boolean isInterstitialCached()
	{
		// Three conditions must all hold: an entry exists for this type, the SDK reports it
		// loaded, and less than 3,540,000 ms have passed since lastInterstitialLoadTime.
		CriteoInterstitial interstitial = interstitials.get(mPartner.getType());
		return interstitial != null && interstitial.isAdLoaded() && System.currentTimeMillis() - lastInterstitialLoadTime < AD_EXPIRY_MS;
	}

	private boolean isRewardedCached()
	{
		CriteoInterstitial interstitial = interstitials.get(mPartner.getType());
		return interstitial != null && interstitial.isAdLoaded() && System.currentTimeMillis() - lastRewardedLoadTime < AD_EXPIRY_MS;
	}

	private String getAdType() {
		// Returns an empty string instead of null, so the contains checks in isAdReadyToShow never
		// throw when the partner or its type is missing.
		return mPartner != null && mPartner.getType() != null ? mPartner.getType() : "";
	}

	/**
	 * An inner class, so the listener fields it calls are those of the mediator that created it.
	 * adType picks the target listener by substring, tested as interstitial, then rewardvideo,
	 * then banner. loading is true only for fresh bids and decides whether onAdReceived stamps a
	 * new load time.
	 */
	private class MyCriteoListener implements CriteoBannerAdListener, CriteoInterstitialAdListener, CriteoInterstitialAdDisplayListener {

		Mediator mediator;
		String adType;
		boolean loading;

		MyCriteoListener(Mediator mediator, String adType, boolean loading) {
			this.mediator = mediator;
			this.adType = adType;
			this.loading = loading;
		}

		@Override
		public void onAdClicked() {
			ChocolateLogger.d(TAG, "onAdClicked: " + adType);
			if (adType.contains("interstitial")) {
				if (mInterstitialListener != null)
					mInterstitialListener.onInterstitialClicked(mediator, interstitials.get(adType));
			}
			else if (adType.contains("rewardvideo")) {
				//NO OP
			}
			else if (adType.contains("banner")) {
				if (mBannerListener != null)
					mBannerListener.onBannerAdClicked(mediator, bannerView);
			}
		}

		@Override
		public void onAdClosed() {
			ChocolateLogger.d(TAG, "onAdClosed: " + adType);
			if (adType.contains("interstitial")) {
				if (mInterstitialListener != null)
					mInterstitialListener.onInterstitialDismissed(mediator, null);
			}
			else if (adType.contains("rewardvideo")) {
				if (mMediationRewardVideoListener != null) {
					// Closing a rewarded ad is reported as completed and then dismissed, so any
					// close counts as a finished video.
					mMediationRewardVideoListener.onRewardedVideoCompleted(mediator, null);
					mMediationRewardVideoListener.onRewardedVideoDismissed(mediator, null);
				}
			}
			else if (adType.contains("banner")) {
				if (mBannerListener != null)
					mBannerListener.onBannerAdClosed(mediator, bannerView);
			}
		}

		@Override
		public void onAdFailedToDisplay(CriteoErrorCode criteoErrorCode) {
			ChocolateLogger.d(TAG, "onAdFailedToDisplay: " + adType + " criteoErrorCode: " + criteoErrorCode);
			if (adType.contains("rewardvideo")) {
				if (mMediationRewardVideoListener != null) {
					// Display failures use code 3, while failures to receive an ad use code 0.
					mMediationRewardVideoListener.onRewardedVideoShownError(CriteoMediator.this, null, 3);
				}
			}
			else if (adType.contains("interstitial")) {
				if (mInterstitialListener != null)
					mInterstitialListener.onInterstitialFailed(CriteoMediator.this, null, 3);
			}
		}

		@Override
		public void onAdFailedToReceive(CriteoErrorCode criteoErrorCode) {
			ChocolateLogger.d(TAG, "onAdFailedToReceive: " + adType + " criteoErrorCode: " + criteoErrorCode);
			if (adType.contains("interstitial")) {
				if (mInterstitialListener != null)
					mInterstitialListener.onInterstitialFailed(mediator, null, 0);
			}
			else if (adType.contains("rewardvideo")) {
				if (mMediationRewardVideoListener != null) {
					mMediationRewardVideoListener.onRewardedVideoFailed(mediator, null, 0);
				}
			}
			else if (adType.contains("banner")) {
				if (mBannerListener != null)
					mBannerListener.onBannerAdFailed(mediator, null, 0);
			}
		}

		@Override
		public void onAdLeftApplication() {
			ChocolateLogger.d(TAG, "onAdLeftApplication: " + adType);
			//NO OP
		}

		@Override
		public void onAdOpened() {
			ChocolateLogger.d(TAG, "onAdOpened: " + adType);
			if (adType.contains("interstitial")) {
				if (mInterstitialListener != null) {
					mInterstitialListener.onInterstitialShown(mediator, interstitials.get(adType));
				}
			}
			else if (adType.contains("rewardvideo")) {
				if (mMediationRewardVideoListener != null) {
					mMediationRewardVideoListener.onRewardedVideoShown(mediator, interstitials.get(adType));
				}
			}
			else if (adType.contains("banner")) {
				//NO OP
			}
		}

		@Override
		public void onAdReadyToDisplay() {
			ChocolateLogger.d(TAG, "onAdReadyToDisplay: " + adType);

		}

		@Override
		public void onAdReceived(View view) {
			ChocolateLogger.d(TAG, "onAdReceived: " + adType + " view: " + view + " criteo banner view: " + bannerView);
			if(view instanceof CriteoBannerView) {
				bannerView = (CriteoBannerView) view;
				// The received view is cached under partner name, size and placement so a later
				// showBannerAd with the same Context can reuse it.
				Cache.putView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement, bannerView);
			}
			if (mBannerListener != null) {
				try {
					mBannerListener.onBannerAdLoaded(mediator, bannerView);
				} catch (Throwable t) {
					// If the framework's loaded callback throws, the banner is reported as failed
					// with code 3 instead.
					mBannerListener.onBannerAdFailed(CriteoMediator.this, null, 3);
				}
			}
		}

		@Override
		public void onAdReceived() {
			ChocolateLogger.d(TAG, "onAdReceived: " + adType);
			if (adType.contains("interstitial")) {
				// Only a fresh load stamps the time; a cached ad keeps its original load time and
				// so its original expiry.
				if(loading)
					lastInterstitialLoadTime = System.currentTimeMillis();

				if(mInterstitialListener != null) {
					CriteoInterstitial interstitial = interstitials.get(adType);
					// The SDK callback alone is not trusted: the stored ad must also report
					// loaded, otherwise a failure with code 0 is sent.
					if (interstitial != null && interstitial.isAdLoaded())
						mInterstitialListener.onInterstitialLoaded(mediator, interstitial);
					else
						mInterstitialListener.onInterstitialFailed(CriteoMediator.this, null, 0);
				}
			}
			else if (adType.contains("rewardvideo")) {
				// Same rule as for interstitials, but the rewarded timestamp is stamped, so
				// rewarded readiness is measured from this moment.
				if(loading)
					lastRewardedLoadTime = System.currentTimeMillis();
				if(mMediationRewardVideoListener != null) {
					CriteoInterstitial interstitial = interstitials.get(adType);
					if (interstitial != null && interstitial.isAdLoaded())
						mMediationRewardVideoListener.onRewardedVideoLoaded(mediator, interstitial);
					else
						mMediationRewardVideoListener.onRewardedVideoFailed(CriteoMediator.this, null, 0);
				}
			}
		}
	}
}
