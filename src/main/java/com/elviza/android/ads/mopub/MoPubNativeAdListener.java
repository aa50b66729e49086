/*
 * Passes MoPub native ad callbacks to the shared base listener. A failed request becomes a small
 * integer code. A loaded ad is created, prepared and rendered into a view sized 300 by 250
 * density-independent pixels, then wrapped in a white full-width layout and handed on. The
 * activity and container from the constructor are reused by every load, and each load replaces the
 * stored ad view that the click callback reads.
 */
package com.elviza.android.ads.mopub;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationBannerListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

class MoPubNativeAdListener extends BaseAdListener implements
        MoPubNative.MoPubNativeNetworkListener
{
    private Activity activity;
    private RelativeLayout container;
    private View adView;

    /**
     * The mediator's context must be an Activity or the cast throws; the container serves only as
     * the parent passed to createAdView.
     */
    MoPubNativeAdListener(Mediator mediator, Partner partner, MediationBannerListener listener)
    {
        super(mediator, partner, listener);
        activity = (Activity) mediator.mContext;
        container = new RelativeLayout(activity);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode)
    {
        ChocolateLogger.d(MoPubMediator.TAG, "Native MoPub has been failed 2..." + errorCode.toString());
        int code = 0;

        // Four codes result: 0 for no fill or an empty response, 1 for an invalid URL or request,
        // 2 for a connection error, 3 for any other error; the failure always carries a null view.
        switch (errorCode)
        {
            case NETWORK_NO_FILL:
            case EMPTY_AD_RESPONSE:
                code = 0;
                onNativeAdFailed(null,code);
                break;
            case INVALID_REQUEST_URL:
            case NETWORK_INVALID_REQUEST:
                code = 1;
                onNativeAdFailed(null,code);
                break;
            case CONNECTION_ERROR:
                code = 2;
                onNativeAdFailed(null,code);
                break;
            default:
                code = 3;
                onNativeAdFailed(null,code);
        }
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd)
    {
        ChocolateLogger.d(MoPubMediator.TAG, "Native Mopub has been loaded 0...");
        // The ad view is created, then prepared, then rendered, in that order; keeping it in the
        // field lets the click callback report it.
        adView = nativeAd.createAdView(activity, container);
        nativeAd.prepare(adView);
        nativeAd.renderAdView(adView);
        // Impressions are only logged; only clicks reach the base listener.
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener()
        {
            @Override
            public void onImpression(View view)
            {
                ChocolateLogger.d(MoPubMediator.TAG, "Native Mopub Impression 1...");
            }

            @Override
            public void onClick(View view)
            {
                ChocolateLogger.d(MoPubMediator.TAG, "Native Mopub has been clicked 3...");
                onNativeAdClicked(adView);
            }
        });

        // Density converts dp to pixels: at density 2.0 the ad view gets Math.round(600) by
        // Math.round(500), so 600 by 500 pixels, centered in its wrapper.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float scaleFactor = metrics.density;
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                Math.round(300 * scaleFactor), Math.round(250 * scaleFactor));
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(layout);


        // This white wrapper, matching the parent's width and wrapping the ad's height, is what
        // onNativeLoaded receives rather than the bare ad view.
        RelativeLayout relativeLayout = new RelativeLayout(activity);

        RelativeLayout.LayoutParams relParam =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParam.addRule(RelativeLayout.END_OF);
        relativeLayout.setLayoutParams(relParam);
        relativeLayout.setBackgroundColor(Color.WHITE);

        relativeLayout.addView(adView);
        onNativeLoaded(relativeLayout);
    }

}
