/*
 * Turns the Facebook SDK's interstitial callbacks into the shared mediation calls of
 * BaseAdListener, using the mediator and partner given at construction. When an ad loads, it is
 * first cached in the Facebook mediator and then reported as loaded. Facebook error codes are
 * turned into a small numeric failure code. Display, click and dismissal are passed on unchanged,
 * and impressions are only logged.
 */
package com.elviza.android.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationInterstitialListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;

class FacebookInterstitialListener extends BaseAdListener implements InterstitialAdListener
{

    private static final String LOG_TAG = "FacebookNativeAd";


    FacebookInterstitialListener(Mediator mediator, Partner partner, MediationInterstitialListener listener)
    {
        super(mediator, partner, listener);
    }


    @Override
    public void onError(Ad ad, AdError error)
    {
        ChocolateLogger.d(LOG_TAG, "Facebook Interstitial Ad Error : " + error.getErrorMessage() + " " + error.getErrorCode()  );

        // Maps Facebook's error code onto the mediation failure code: 1001 and 1002 give 0, 2000
        // gives 1, 1000 gives 2, and every other code, listed or not, falls to 3. For example, an
        // error with code 2000 calls onInterstitialFailed with 1.
        switch (error.getErrorCode())
        {
            case 1002:
            case 1001:
                onInterstitialFailed(mMediator, this, 0);
                break;
            case 1000:
                onInterstitialFailed(mMediator, this, 2);
                break;
            case 2000:
                onInterstitialFailed(mMediator, this, 1);
                break;
            case 0:
            case 1:
            case 2:
            case 1003:
            case 2001:
            default:
                onInterstitialFailed(mMediator, this, 3);
        }

    }


    @Override
    public void onAdLoaded(Ad ad)
    {
        // The ad is cached before the load is reported. If the mediator is not a FacebookMediator,
        // the cast throws ClassCastException; that or any other exception here is reported as
        // failure code 3 instead of a load.
        try
        {
            ((FacebookMediator) mMediator).cacheInterstitial(ad);
            onInterstitialLoaded(mMediator, ad);
        }
        catch (Exception err)
        {
            ChocolateLogger.e(LOG_TAG, "onAdLoaded: " + err);
            onInterstitialFailed(mMediator, this, 3);
        }
    }


    @Override
    public void onAdClicked(Ad ad)
    {
        super.onInterstitialClicked(mMediator, ad);
    }


    /**
     * Impressions are only logged; nothing reaches the mediation listener.
     */
    @Override
    public void onLoggingImpression(Ad ad)
    {
        ChocolateLogger.d(LOG_TAG, "Facebook Interstitial Ad Logging Impression"  );
    }


    @Override
    public void onInterstitialDisplayed(Ad ad)
    {
        super.onInterstitialShown(mMediator, ad);
    }


    @Override
    public void onInterstitialDismissed(Ad ad)
    {
        super.onInterstitialDismissed(mMediator, ad);
    }
}
