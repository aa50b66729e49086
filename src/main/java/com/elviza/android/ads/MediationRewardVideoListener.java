package com.elviza.android.ads;

public interface MediationRewardVideoListener {

  /**
   * Rewarded video ad has been successfully loaded.
   * @param mediationPartner
   * @param ad
   */
  void onRewardedVideoLoaded(Mediator mediationPartner, Object ad);

  /**
   * Rewarded video ad has been successfully shown.
   * @param mediationPartner
   * @param ad
   */
  void onRewardedVideoShown(Mediator mediationPartner, Object ad);

  /**
   * Rewarded video ad has failed to show.
   * @param mediationPartner
   * @param ad
   * @param errorCode
   */
  void onRewardedVideoShownError(Mediator mediationPartner, Object ad, int errorCode);

  /**
   * Rewarded video has failed to load.
   * @param mediationPartner
   * @param ad
   * @param errorStatus
   */
  void onRewardedVideoFailed(Mediator mediationPartner, Object ad, int errorStatus);

  /**
   * Rewarded video ad has been completely viewed.
   * @param mediationPartner
   * @param ad
   */
  void onRewardedVideoCompleted(Mediator mediationPartner, Object ad);

  /**
   * Rewarded video ad has been dismissed by the user.
   * @param mediationPartner
   * @param ad
   */
  void onRewardedVideoDismissed(Mediator mediationPartner, Object ad);
}
