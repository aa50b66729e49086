/*
 * Base for partner adapter listeners that pass ad events to one mediation listener for banner,
 * interstitial, preroll or rewarded video. Each constructor stores the mediator, the partner and
 * exactly one listener type, leaving the other three null. A subclass may therefore use only the
 * callback group that matches the constructor it called. Banner events go through the onNative
 * methods and are tagged with the stored mediator, while the other groups pass on the mediator
 * given in each call.
 */
package com.elviza.android.ads;

import android.view.View;

/**
 * Forwards partner ad callbacks to the mediation listeners
 */
public class BaseAdListener {

	/**
	 * Attached to every banner event that the onNative methods forward.
	 */
	protected Mediator mMediator;
	protected Partner mPartner;

	/**
	 * Banner click, close, failure and load all report the stored mediator and the given view to
	 * bannerListener.
	 */
	protected void onNativeAdClicked(View bannerView) {
		bannerListener.onBannerAdClicked(mMediator, bannerView);
	}


	protected void onNativeAdClosed(View bannerView) {
		bannerListener.onBannerAdClosed(mMediator, bannerView);

	}

	protected void onNativeAdFailed(View bannerView,
			int error) {
		bannerListener.onBannerAdFailed(mMediator, bannerView, error);

	}


	protected void onNativeLoaded(View bannerView) {

		bannerListener.onBannerAdLoaded(mMediator, bannerView);
	}

	/**
	 * Only the listener set by the chosen constructor is non-null.
	 */
	private MediationBannerListener bannerListener;
	private MediationInterstitialListener interstitialListener;
	private MediationPrerollVideoListener prerollListener;
	private MediationRewardVideoListener rewardedListener;

	/**
	 * For banner adapters; the onNative methods need this constructor.
	 */
	public BaseAdListener(Mediator mediator, Partner chocolatePartner,
			MediationBannerListener bannerListener) {
		mMediator = mediator;
		mPartner = chocolatePartner;
		this.bannerListener = bannerListener;
	}

	/**
	 * For interstitial adapters; only the onInterstitial methods may be used with it.
	 */
	public BaseAdListener(Mediator mediator, Partner chocolatePartner,
			MediationInterstitialListener interstitialListener) {
		mMediator = mediator;
		mPartner = chocolatePartner;
		this.interstitialListener = interstitialListener;
	}

	/**
	 * For preroll adapters; only the onPreroll methods may be used with it.
	 */
	public BaseAdListener(Mediator mediator, Partner chocolatePartner,
			MediationPrerollVideoListener prerollListener) {
		mMediator = mediator;
		mPartner = chocolatePartner;
		this.prerollListener = prerollListener;
	}

	/**
	 * Called when an interstitial ad has been clicked.
	 */
	public void onInterstitialClicked(Mediator mediator, Object sourceAd) {
		interstitialListener.onInterstitialClicked(mediator, sourceAd);
	}

	/**
	 * This method is called when the mediation provider has indicated that an
	 * interstitial ad has been closed.
	 */
	public void onInterstitialDismissed(Mediator mediator, Object sourceAd) {
		interstitialListener.onInterstitialDismissed(mediator, sourceAd);
	}

	public void onInterstitialFailed(Mediator mediator, Object sourceAd,
			int error) {
		interstitialListener.onInterstitialFailed(mediator, sourceAd, error);

	}

	/**
	 * Placement mediater callback for when an ad is fetched
	 */
	public void onInterstitialLoaded(Mediator mediator, Object sourceAd) {
		interstitialListener.onInterstitialLoaded(mediator, sourceAd);
	}

	/**
	 * This method is called when a partner interstitial view is shown.
	 */
	public void onInterstitialShown(Mediator mediator, Object sourceAd) {
		interstitialListener.onInterstitialShown(mediator, sourceAd);

	}

	/**
	 * Preroll callbacks pass the mediator given in the call, not mMediator.
	 */
	protected void onPrerollAdClicked(Mediator mediator, View adView) {
		prerollListener.onPrerollAdClicked(mediator, adView);
	}

	protected void onPrerollAdCompleted(Mediator mediator, View adView) {
		prerollListener.onPrerollAdCompleted(mediator, adView);

	}

	protected void onPrerollAdFailed(Mediator mediator, View adView, int error) {
		prerollListener.onPrerollAdFailed(mediator, adView, error);
	}

	protected void onPrerollAdLoaded(Mediator mediator, View adView) {
		prerollListener.onPrerollAdLoaded(mediator, adView);
	}

	protected void onPrerollAdShown(Mediator mediator, View adView) {
		prerollListener.onPrerollAdShown(mediator, adView);

	}

	protected void onPrerollAdShownError(Mediator mediator, View adView,
			int error) {

		prerollListener.onPrerollAdShownError(mediator, adView, error);
	}

	/**
	 * For rewarded video adapters; only the onRewardedVideo methods may be used with it.
	 */
	public BaseAdListener(Mediator mediator, Partner chocolatePartner,
			MediationRewardVideoListener rewardedListener) {
		mMediator = mediator;
		mPartner = chocolatePartner;
		this.rewardedListener = rewardedListener;
	}

	protected void onRewardedVideoCompleted(Mediator mediator, Object sourceAd) {
		rewardedListener.onRewardedVideoCompleted(mediator, sourceAd);
	}

	protected void onRewardedVideoDismissed(Mediator mediator, Object sourceAd) {
		rewardedListener.onRewardedVideoDismissed(mediator, sourceAd);

	}

	public void onRewardedVideoFailed(Mediator mediator, Object sourceAd,
			int error) {
		rewardedListener.onRewardedVideoFailed(mediator, sourceAd, error);

	}

	protected void onRewardedVideoLoaded(Mediator mediator, Object sourceAd) {
		rewardedListener.onRewardedVideoLoaded(mediator, sourceAd);

	}

	protected void onRewardedVideoShown(Mediator mediator, Object sourceAd) {
		rewardedListener.onRewardedVideoShown(mediator, sourceAd);

	}

	protected void onRewardedVideoShownError(Mediator mediator, Object sourceAd) {
		// This method takes no error argument, so it always passes code 3 to the listener.
		rewardedListener.onRewardedVideoShownError(mediator, sourceAd,
				3);

	}

}
