/*
 * Receives AppLovin SDK callbacks for one interstitial load attempt and forwards them to the
 * mediation layer through the inherited BaseAdListener handlers. AppLovinMediator.getStatus
 * creates one instance per attempt and sets the dialog, type and placement before loading starts,
 * so adReceived can store the ad in the mediator's shared cache. On a load failure it either moves
 * the mediator on to the next related partner and loads again, or reports the failure once no
 * partner remains.
 */
package com.elviza.android.ads.applovin;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationInterstitialListener;
import com.elviza.android.ads.Partner;

class AppLovinInterstitialAdListener extends BaseAdListener implements AppLovinAdClickListener, AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdVideoPlaybackListener {
	private static final String TAG = "AppLovinInterstitial";
	private final AppLovinMediator mediator;

	private String type;
	private String placement;
	/**
	 * Dialog that will show this ad; it is stored together with the ad in the mediator's cache
	 * when the ad arrives.
	 */
	private AppLovinInterstitialAdDialog dialog;


	AppLovinInterstitialAdListener(AppLovinMediator mediator, Partner partner, MediationInterstitialListener listener) {
		super(mediator, partner, listener);

		this.mediator = mediator;

	}

	void setDialog(AppLovinInterstitialAdDialog dialog) {
		this.dialog = dialog;
	}

	void setType(String type) {
		this.type = type;
	}

	@Override
	public void adClicked(AppLovinAd appLovinAd) {
		ChocolateLogger.d(TAG, "AppLovin Ad Clicked..");
		onInterstitialClicked(mMediator, appLovinAd);
	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
		ChocolateLogger.d(TAG, "AppLovin Ad Displayed..");
		onInterstitialShown(mMediator, appLovinAd);
	}

	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		ChocolateLogger.d(TAG, "AppLovin Ad  Hidden..");
		onInterstitialDismissed(mMediator, appLovinAd);
	}

	@Override
	public void adReceived(AppLovinAd appLovinAd) {
		ChocolateLogger.d(TAG, "AppLovin Ad Received..");
		// Caching comes before the loaded callback, so the mediator's readiness and show lookups
		// by type/placement already find the ad when the mediation layer reacts.
		mediator.cacheInterstitialAd(appLovinAd, dialog, placement, type);
		onInterstitialLoaded(mMediator, appLovinAd);
	}

	@Override
	public void failedToReceiveAd(int i) {
		ChocolateLogger.d(TAG, "AppLovin failed To Receive Ad.." + i);

		// map the AppLovin error code to the mediation error code
		int err;
		// Maps the AppLovin code to a mediation code: -103 gives 2, -900 gives 1, 204 gives 0, and
		// any other value, such as -1, gives 3.
		switch (i) {
			case -103:
				err = 2;
				break;
			case -900:
				err = 1;
				break;
			case 204:
				err = 0;
				break;
			default:
				err = 3;
		}

		try {
			// While related partners remain, the failure is reported as a no-fill for the current
			// partner and another partner is tried instead of reporting failure.
			if (mediator.getRelatedPartners().size() > 0) {
				// telemetry
				ChocolateLogger.i(TAG, "failedToReceiveAd() sent no-fill for " + mediator.mPartner.getAdUnitId() + " ad network id: " + mediator.mPartner.getAdNetworkId());
				// Elapsed milliseconds since the mediator's load began; for example, a startTime
				// 1500 ms in the past gives 1500.
				mediator.sendNoFillTracker(mediator.mContext, mediator, mediator.mPartner, ((int) (System.currentTimeMillis() - mediator.startTime)));

				// get next request
				mediator.mPartner = mediator.getRelatedPartners().removeFirst();
				ChocolateLogger.i(TAG, "onRewardedVideoAdFailedToLoad() make another attempt for " + mPartner.getAdUnitId() + " ad network id: " + mediator.mPartner.getAdNetworkId());
				mediator.getStatus();
			} else {
				onInterstitialFailed(mediator, null, err);
			}
		} catch (Exception e) {
			ChocolateLogger.e(TAG, "", e);
			// Any exception on the retry path is reported as the generic code 3.
			onInterstitialFailed(mediator, null, 3);
		}
	}

	@Override
	public void videoPlaybackBegan(AppLovinAd appLovinAd) {
		ChocolateLogger.d(TAG, "AppLovin Video Playback Began..");
	}

	@Override
	public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
		ChocolateLogger.d(TAG, "AppLovin Video Playback Ended..");
	}

	void setPlacement(String placement) {
		this.placement = placement;
	}
}
