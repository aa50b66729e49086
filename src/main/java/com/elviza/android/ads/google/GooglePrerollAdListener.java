/*
 * Adapts the preroll callbacks, which carry a view and an ad unit ID, to the BaseAdListener
 * helpers that take the mediator and the view. Every callback drops the ad unit ID and passes the
 * mMediator stored by the base constructor. GoogleVideoController is what calls these methods as
 * its video ad events arrive.
 */
package com.elviza.android.ads.google;

import android.view.View;

import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.MediationPrerollVideoListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.elviza.android.ads.PrerollAdListener;

class GooglePrerollAdListener extends BaseAdListener implements PrerollAdListener {
    GooglePrerollAdListener(Mediator mediator, Partner partner, MediationPrerollVideoListener listener) {
        super(mediator, partner, listener);
    }

    @Override
    public void onPrerollAdLoaded(View v, String adUnitID) {
        onPrerollAdLoaded(mMediator, v);
    }

    @Override
    public void onPrerollAdShown(View v, String adUnitID) {
        onPrerollAdShown(mMediator, v);
    }

    @Override
    public void onPrerollAdShownError(View v, String adUnitID) {
        // This callback receives no error code, so the fixed code 3 is passed on.
        onPrerollAdShownError(mMediator, v, 3);
    }

    @Override
    public void onPrerollAdCompleted(View v, String adUnitID) {
        onPrerollAdCompleted(mMediator, v);
    }

    @Override
    public void onPrerollAdClicked(View v, String adUnitID) {
        onPrerollAdClicked(mMediator, v);
    }

    @Override
    public void onPrerollAdFailed(View v, String adUnitID, int error) {
        // Unlike the shown-error path, the caller's error code is forwarded unchanged.
        onPrerollAdFailed(mMediator, v, error);
    }
}
