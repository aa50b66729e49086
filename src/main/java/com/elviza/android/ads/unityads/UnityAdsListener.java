/*
 * Translates Unity Ads callbacks into the shared BaseAdListener callbacks, in interstitial or
 * rewarded mode depending on which constructor built it. The started and ready flags record
 * whether a show has begun and whether the load was already reported. Errors are routed by those
 * flags to a load success, a show error or a load failure. The listener removes itself from
 * UnityAds on error and on finish.
 */
package com.elviza.android.ads.unityads;

import android.text.TextUtils;

import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationInterstitialListener;
import com.elviza.android.ads.MediationRewardVideoListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

/**
 * This is a derived android listener from the UnityAds lib.
 */
class UnityAdsListener extends BaseAdListener implements IUnityAdsListener, IUnityAdsExtendedListener
{
    private static final String logTag = "UnityAdsMediator";
    /**
     * Fixed by the constructor; every event below forwards to the rewarded or the interstitial
     * callback family based on it.
     */
    private boolean rewarded;
    /**
     * Becomes true in onUnityAdsStart or through reportError; once true, any error is reported as
     * a show failure rather than a load failure.
     */
    private boolean started = false;
    /**
     * Keeps onUnityAdsReady from reporting a load more than once per instance.
     */
    private boolean ready = false;

    UnityAdsListener(Mediator mediator, Partner partner, com.elviza.android.ads.MediationInterstitialListener listener)
    {
        super(mediator, partner, listener);
        rewarded = false;
    }

    UnityAdsListener(Mediator mediator, Partner partner, MediationRewardVideoListener listener)
    {
        super(mediator, partner, listener);
        rewarded = true;
    }

    /**
     * Sends an error into our callback as if it originated with the network.
     *
     * @param error     the error to report
     * @param placement the placement the error belongs to
     * @param started   whether the ad had already started showing
     */
    void reportError(UnityAds.UnityAdsError error, String placement, boolean started)
    {
        // The field is set before delegating so that onUnityAdsError takes the branch matching the
        // caller's view of whether the ad had started.
        this.started = started;
        onUnityAdsError(error, placement);
    }

    /**
     * Implementation of IUnityAdsListener interface.
     */
    @Override
    public void onUnityAdsClick(String s)
    {
        ChocolateLogger.d(logTag, "onUnityAdsClick  s: " + s + " isRewarded-> " + rewarded);
        // Clicks are forwarded only in interstitial mode; in rewarded mode they are just logged.
        if (!rewarded)
            onInterstitialClicked(mMediator, null);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s)
    {
        try
        {
            // Catching Throwable lets a failed removal be logged without stopping the error report
            // below.
            UnityAds.removeListener(this);
        }
        catch (Throwable t)
        {
            ChocolateLogger.e(logTag, "onUnityAdsError: " + t);
        }
        ChocolateLogger.d(logTag, "onUnityAdsError : " + s + " == " + unityAdsError);
        // Even after an error, if nothing has started and the partner's placement is ready, a load
        // success is reported instead of a failure.
        if (!started && UnityAds.isReady(mPartner.getAdPlacement()))
        {
            if (rewarded)
                onRewardedVideoLoaded(mMediator, null);
            else
                onInterstitialLoaded(mMediator, null);
            return;
        }
        if (started)
        {
            if (rewarded)
                onRewardedVideoShownError(mMediator, null);
            else
                onInterstitialFailed(mMediator, null, 3);
            return;
        }
        // Maps the error to a numeric code: DEVICE_ID_ERROR and INVALID_ARGUMENT give 1,
        // FILE_IO_ERROR gives 2, INTERNAL_ERROR gives 3, and any other value gives 0.
        int errTmp;
        switch (unityAdsError)
        {
            case DEVICE_ID_ERROR:
            case INVALID_ARGUMENT:
                errTmp = 1;
                break;
            case FILE_IO_ERROR:
                errTmp = 2;
                break;
            case INTERNAL_ERROR:
                errTmp = 3;
                break;
            default:
                errTmp = 0;
        }
        if (rewarded)
            onRewardedVideoFailed(mMediator, null, errTmp);
        else
            onInterstitialFailed(mMediator, null, errTmp);
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState)
    {
        ChocolateLogger.d(logTag, "onUnityAdsFinish : " + s + " == " + finishState);
        // Only the COMPLETED state reports the reward, and it is reported before the dismissal;
        // any other finish state still dismisses.
        if (finishState == UnityAds.FinishState.COMPLETED)
        {
            if (rewarded)
                onRewardedVideoCompleted(mMediator, null);
        }
        if (rewarded)
            onRewardedVideoDismissed(mMediator, null);
        else
            onInterstitialDismissed(mMediator, null);
        ChocolateLogger.d(logTag, "dismissed : " + s + " == " + finishState);
        try
        {
            UnityAds.removeListener(this);
        }
        catch (Throwable t)
        {
            ChocolateLogger.e(logTag, "onUnityAdsFinish: " + t);
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1)
    {
        ChocolateLogger.d(logTag, "onUnityAdsPlacementStateChanged  s: " + s + " placementState1: " + placementState + " placementState2: " + placementState1 + " isRewarded -> " + rewarded);
    }

    @Override
    public void onUnityAdsReady(String s)
    {
        ChocolateLogger.d(logTag, "onUnityAdsReady : " + s);
        // TextUtils.equals also tolerates null, and ready events for other placements are ignored.
        if (!ready && TextUtils.equals(s, mPartner.getAdPlacement()))
        {
            ready = true;
            if (rewarded)
                onRewardedVideoLoaded(mMediator, null);
            else
                onInterstitialLoaded(mMediator, null);
        }
    }

    @Override
    public void onUnityAdsStart(String s)
    {
        ChocolateLogger.d(logTag, "onUnityAdsStart : " + s);
        // Set before forwarding so that a later error is treated as a show error.
        started = true;
        if (rewarded)
            onRewardedVideoShown(mMediator, null);
        else
            onInterstitialShown(mMediator, null);
    }
}
