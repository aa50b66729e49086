/*
 * Receives AppLovin rewarded-video callbacks for one load and turns them into the mediation
 * callbacks inherited from BaseAdListener. The mediator supplies the interstitial, bid token and
 * zone id through setters. When an ad arrives, it goes to the mediator's cache with those values,
 * and then the load is reported. When a load fails, the listener moves through the mediator's list
 * of related partners one at a time, retrying the load each time, and reports failure only when
 * the list is empty. Display, hide and a fully watched video become shown, dismissed and completed
 * events; the other callbacks only log.
 */
package com.elviza.android.ads.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationRewardVideoListener;
import com.elviza.android.ads.Partner;

import java.util.Map;

class ApplovinRewardAdListener extends BaseAdListener implements AppLovinAdRewardListener
        , AppLovinAdLoadListener
        , AppLovinAdVideoPlaybackListener
        , AppLovinAdDisplayListener
        , AppLovinAdClickListener {

  private static final String TAG = "AppLovinRewarded";

  private final AppLovinMediator mediator;
  /**
   * Sent unchanged to cacheRewardAd in adReceived, so it should be set before the load, or the
   * cache receives null.
   */
  private AppLovinIncentivizedInterstitial incentivizedInterstitial;
  private String bidToken;
  private String zoneId;

  ApplovinRewardAdListener(AppLovinMediator mediator, Partner partner, MediationRewardVideoListener listener) {
    super(mediator, partner, listener);
    this.mediator = mediator;
  }

  void setIncentivizedInterstitial(AppLovinIncentivizedInterstitial incentivizedInterstitial) {
    this.incentivizedInterstitial = incentivizedInterstitial;
  }

  void setBidToken(String bidToken) {
    this.bidToken = bidToken;
  }

  @Override
  public void adClicked(final AppLovinAd ad) {
    ChocolateLogger.d(TAG, "Rewarded video ad clicked." + ad.getType().getLabel());
  }

  @Override
  public void adDisplayed(final AppLovinAd ad) {
    ChocolateLogger.d(TAG, "Rewarded video ad displayed.");
    onRewardedVideoShown(mMediator, ad);
  }

  @Override
  public void adHidden(final AppLovinAd ad) {
    ChocolateLogger.d(TAG, "Rewarded video ad hidden.");
    // A failure in the dismissal callback is logged and swallowed, so it never propagates back
    // into the SDK's hide callback.
    try {
      onRewardedVideoDismissed(mMediator, ad);
    } catch (Throwable t) {
      ChocolateLogger.e(TAG, "adHidden failed: " + t);
    }
  }

  @Override
  public void adReceived(final AppLovinAd ad) {
    ChocolateLogger.d(TAG, "Rewarded video loaded.");

    // The ad is cached together with its interstitial, zone and bid token before the load is
    // reported.
    mediator.cacheRewardAd(ad, incentivizedInterstitial, this, zoneId, bidToken);
    onRewardedVideoLoaded(mediator, ad);
  }

  void setZoneId(String zoneId) {
    this.zoneId = zoneId;
  }

  @Override
  public void failedToReceiveAd(final int ecode) {
    ChocolateLogger.d(TAG, "Rewarded video failed." + ecode);

    // Map AppLovin error codes to mediation error codes
    final int errorCode;
    // Only three SDK codes get a specific mapping; any other code maps to 3, the same code sent
    // when the fallback throws.
    switch (ecode) {
      case -900:
        errorCode = 1;
        break;
      case -103:
        errorCode = 2;
        break;
      case 204:
        errorCode = 0;
        break;
      default:
        errorCode = 3;
    }

    try {
      // While related partners remain, the failed partner gets a no-fill tracker carrying the
      // milliseconds since the mediator's startTime. The head of the list then becomes mPartner
      // and loading restarts. For example, with two related partners, the first two failures retry
      // and the third reports failure.
      if (mediator.getRelatedPartners().size() > 0) {
        ChocolateLogger.i(TAG, "failedToReceiveAd() sent no-fill for " + mediator.mPartner.getAdUnitId() + " ad network id: "
                + mediator.mPartner.getAdNetworkId());
        mediator.sendNoFillTracker(mediator.mContext, mediator, mediator.mPartner, (int)
                (System.currentTimeMillis() - mediator.startTime));
        mediator.mPartner = (Partner) mediator.getRelatedPartners().removeFirst();
        ChocolateLogger.i(TAG, "onRewardedVideoAdFailedToLoad() make another attempt for "
                + mPartner.getAdUnitId() + " ad network id: " + mediator.mPartner.getAdNetworkId());
        mediator.loadRewardedVideoAd();
      } else {
        onRewardedVideoFailed(mediator, null, errorCode);
      }
    } catch (Exception e) {
      ChocolateLogger.e(TAG, "", e);
      onRewardedVideoFailed(mediator, null, 3);
    }
  }

  public void userDeclinedToViewAd(final AppLovinAd ad) {
    ChocolateLogger.d(TAG, "Rewarded video user declined to view ad.");
  }

  @Override
  public void userOverQuota(final AppLovinAd ad, final Map response) {
    ChocolateLogger.d(TAG, "Rewarded video user over quota.");

  }

  @Override
  public void userRewardRejected(final AppLovinAd ad, final Map response) {
    ChocolateLogger.d(TAG, "Rewarded video user reward rejected.");

  }

  @Override
  public void userRewardVerified(final AppLovinAd ad, final Map response) {
    // Both values are cast to String and only logged; no reward is forwarded here.
    String rewardCurrencyName = (String) response.get("currency");
    ChocolateLogger.d(TAG, "Reward for Applovin Ad Amount is..." + (String) response.get("amount")
            + "...name of reward..." + rewardCurrencyName);
  }

  @Override
  public void validationRequestFailed(final AppLovinAd ad, final int responseCode) {
    ChocolateLogger.d(TAG, "Rewarded video user validation request failed with error code..." + responseCode);
  }

  @Override
  public void videoPlaybackBegan(final AppLovinAd ad) {
    ChocolateLogger.d(TAG, "Rewarded video playback Began.");
  }

  @Override
  public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullVideoWatched) {
    ChocolateLogger.d(TAG, "Rewarded video playback ended and full played " + fullVideoWatched);
    // Only a full watch reports completion; a partial view is ignored whatever percentViewed is.
    if (fullVideoWatched) {
      onRewardedVideoCompleted(mMediator, ad);
    }
  }

}
