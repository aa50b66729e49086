/*
 * Banner adapter listener whose onBannerAd callbacks take only the view and pass it, with the
 * stored mediator, to BaseAdListener's native forwarding methods.
 */
package com.elviza.android.ads;

import android.view.View;

/**
 * Native ad listener that forwards banner callbacks
 *
 */
class ChocoalteNativeAdListener extends BaseAdListener {

	/**
	 * Leaves the mediator, partner and banner listener null; the cast selects the banner
	 * constructor among the overloads.
	 */
	ChocoalteNativeAdListener(){
		super(null, null, (MediationBannerListener) null);
	};
	ChocoalteNativeAdListener(Mediator mediator, Partner chocolatePartner,
			MediationBannerListener listener) {
		super(mediator, chocolatePartner, listener);
	}

	public void onBannerAdClicked(View bannerView) {
		super.onNativeAdClicked(bannerView);
		
	}

	public void onBannerAdClosed(View bannerView) {
		super.onNativeAdClosed(bannerView);
		
	}

	public void onBannerAdFailed(View bannerView,
			int error) {
		super.onNativeAdFailed(bannerView, error);
		
	}

	public void onBannerAdLoaded(View bannerView) {
		super.onNativeLoaded(bannerView);
		
	}
}
