/*
 * Bridges Facebook rewarded video callbacks to BaseAdListener's rewarded-video calls, using the
 * mediator and partner given at construction. A loaded ad is cached in the Facebook mediator
 * before success is reported. Errors are turned into a numeric failure code, and completion and
 * closing are passed on with a null ad. Clicks and impressions are only logged.
 */
package com.elviza.android.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationRewardVideoListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;

class FacebookRewardedListener extends BaseAdListener implements RewardedVideoAdListener
{

    private static final String LOG_TAG = "FacebookNativeAd";

    FacebookRewardedListener(Mediator mediator, Partner partner, MediationRewardVideoListener listener)
    {
        super(mediator, partner, listener);
    }


    @Override
    public void onError(Ad ad, AdError error)
    {
        ChocolateLogger.d(LOG_TAG, "Facebook Rewarded Ad Error : " + error.getErrorMessage() + " " + error.getErrorCode()  );

        // Failure codes: 1001 and 1002 become 0, 2000 becomes 1, 1000 becomes 2, and all other
        // codes become 3. For example, code 1001 calls onRewardedVideoFailed with 0.
        switch (error.getErrorCode())
        {
            case 1002:
            case 1001:
                super.onRewardedVideoFailed(mMediator, this, 0);
                break;
            case 1000:
                super.onRewardedVideoFailed(mMediator, this, 2);
                break;
            case 2000:
                super.onRewardedVideoFailed(mMediator, this, 1);
                break;
            case 0:
            case 1:
            case 2:
            case 1003:
            case 2001:
            default:
                super.onRewardedVideoFailed(mMediator, this, 3);
        }

    }


    @Override
    public void onAdLoaded(Ad ad)
    {
        // If the mediator is not a FacebookMediator, the cast throws; any exception while caching
        // or reporting is logged and reported as failure code 3.
        try
        {
            ((FacebookMediator) mMediator).cacheRewardedVideo(ad);
            onRewardedVideoLoaded(mMediator, ad);
        }
        catch (Exception err)
        {
            ChocolateLogger.e(LOG_TAG, "onAdLoaded: " + err);
            onRewardedVideoFailed(mMediator, this, 3);
        }
    }


    /**
     * Clicks are logged here and not passed to the mediation listener.
     */
    @Override
    public void onAdClicked(Ad ad)
    {
        ChocolateLogger.d(LOG_TAG, "Facebook Rewarded Ad Clicked"  );
    }


    @Override
    public void onLoggingImpression(Ad ad)
    {
        ChocolateLogger.d(LOG_TAG, "Facebook Rewarded Ad Logging Impression"  );
    }


    /**
     * Facebook's completion callback carries no ad, so null is passed as the ad. Completion is
     * reported apart from closing, which onRewardedVideoClosed reports as a dismissal.
     */
    @Override
    public void onRewardedVideoCompleted()
    {
        super.onRewardedVideoCompleted(mMediator, null);
    }


    @Override
    public void onRewardedVideoClosed()
    {
        super.onRewardedVideoDismissed(mMediator, null);
    }

}
