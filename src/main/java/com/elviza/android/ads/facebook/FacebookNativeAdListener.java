/*
 * Renders a Facebook native ad into a full-width container and hands that view to the mediation
 * layer through a banner listener. The constructor keeps the NativeAd and takes the mediator's
 * context as an Activity, which onAdLoaded needs to build views; a context that is not an Activity
 * fails with ClassCastException at construction. On load the ad is rendered with the HEIGHT_300
 * template, wrapped in a LinearLayout, registered for interaction and passed to onNativeLoaded.
 * Errors and clicks reach the base class with a null first argument, while impressions and media
 * downloads are only logged.
 */
package com.elviza.android.ads.facebook;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationBannerListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;

import java.util.ArrayList;
import java.util.List;

class FacebookNativeAdListener extends BaseAdListener implements NativeAdListener
{

    private static final String LOG_TAG = "FacebookNativeAd";
    /**
     * The NativeAd given at construction; onAdLoaded renders this object, not the Ad argument it
     * receives.
     */
    private NativeAd nativeAd;
    private Activity activity;

    FacebookNativeAdListener(Mediator mediator, Partner partner, MediationBannerListener listener, NativeAd ad)
    {
        super(mediator, partner, listener);

        activity = (Activity) mediator.mContext;
        nativeAd = ad;
    }


    @Override
    public void onAdLoaded(Ad ad)
    {
        ChocolateLogger.d(LOG_TAG, "Facebook Native Ad Loaded.");

        // The wrapper matches the parent's width and wraps its height around the rendered view.
        LinearLayout linearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);

        View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);
        linearLayout.addView(adView);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adView);


        // Registering a native ad so that the user can click on it...
        nativeAd.registerViewForInteraction(adView, null);
        // The layout is handed on only after the rendered view is registered for interaction, so
        // it can already take clicks when delivered.
        this.onNativeLoaded( linearLayout );

    }


    @Override
    public void onError(Ad ad, AdError error)
    {
        ChocolateLogger.d(LOG_TAG, "Facebook Native Ad Error : " + error.getErrorMessage() + " " + error.getErrorCode()  );

        // Uses the same code mapping as the other Facebook listeners: 1001 and 1002 become 0, 2000
        // becomes 1, 1000 becomes 2, and anything else becomes 3. For example, code 1000 calls
        // onNativeAdFailed(null, 2).
        switch (error.getErrorCode())
        {
            case 1002:
            case 1001:
                onNativeAdFailed(null, 0);
                break;
            case 1000:
                onNativeAdFailed(null, 2);
                break;
            case 2000:
                onNativeAdFailed(null, 1);
                break;
            case 0:
            case 1:
            case 2:
            case 1003:
            case 2001:
            default:
                onNativeAdFailed(null, 3);
        }
    }


    @Override
    public void onAdClicked(Ad ad)
    {
        ChocolateLogger.d(LOG_TAG, "Facebook Native Ad Clicked." );
        // The click is passed on with null rather than the clicked ad.
        onNativeAdClicked( null );
    }


    @Override
    public void onLoggingImpression(Ad ad)
    {
        ChocolateLogger.d(LOG_TAG, "Facebook Native Ad Logging Impression." );
    }


    @Override
    public void onMediaDownloaded(Ad ad)
    {
        ChocolateLogger.d(LOG_TAG, "onMediaDownloaded: ad: " + ad );
    }

}
