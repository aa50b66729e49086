package com.elviza.android.ads;

import android.view.View;

public interface MediationPrerollVideoListener {

  /**
   * Preroll video ad has been successfully loaded.
   * @param mediationPartner
   * @param view
   */
  void onPrerollAdLoaded(Mediator mediationPartner, View view);

  /**
   * Preroll video ad has been successfully shown.
   * @param mediationPartner
   * @param view
   */
  void onPrerollAdShown(Mediator mediationPartner, View view);

  /**
   * Preroll video ad has failed to show.
   * @param mediationPartner
   * @param view
   * @param errorCode
   */
  void onPrerollAdShownError(Mediator mediationPartner, View view, int errorCode);

  /**
   * Preroll video has been clicked.
   * @param mediationPartner
   * @param view
   */
  void onPrerollAdClicked(Mediator mediationPartner, View view);

  /**
   * Preroll video has failed to load.
   * @param mediationPartner
   * @param view
   * @param errorStatus
   */
  void onPrerollAdFailed(Mediator mediationPartner, View view, int errorStatus);

  /**
   * Preroll video ad has been fully viewed.
   * @param mediationPartner
   * @param view
   */
  void onPrerollAdCompleted(Mediator mediationPartner, View view);
}
