/*
 * Adapts Unity Ads to the Mediator contract: the constructor and init start the SDK when given an
 * Activity, and the load methods register a fresh UnityAdsListener that turns SDK events into
 * mediation callbacks. The show methods either display the placement or push a failure through
 * that listener, so a load must come before a show for a failure to be reported. Banners go
 * through UnityBanners with an anonymous listener that forwards to mBannerListener. clear
 * unregisters the current listener.
 */
package com.elviza.android.ads.unityads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.ElviZaAds;
import com.elviza.android.ads.MediationBannerListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.List;

public class UnityAdsMediator extends Mediator
{
    private static final String logTag = "UnityAdsMediator";
    /**
     * The listener from the most recent load, replaced on each load; loadAd uses it to report a
     * show that cannot run, and clear unregisters it.
     */
    private UnityAdsListener listener;
    /**
     * Records the kind of the last load; here it only picks the wording of log messages.
     */
    private boolean rewarded;

    public UnityAdsMediator(Partner partner, Context mContext)
    {
        super(partner, mContext);
        UnityAds.setDebugMode(isTestModeEnabled());
        try
        {
            // Initialization needs an Activity and is skipped if the SDK is already up; the
            // partner's ad unit id is used as the game id, and any exception is only logged so
            // construction still succeeds.
            if (mContext instanceof Activity && !UnityAds.isInitialized())
            {
                UnityAds.initialize((Activity) mContext, partner.getAdUnitId(), ElviZaAds.isTestModeEnabled());
            }
        }
        catch (Exception e)
        {
            ChocolateLogger.e(logTag, "UnityAdsMediator:", e);
        }
    }

    @Override
    protected boolean isBannerSupported()
    {
        // Only a 320x50 size counts as a supported banner.
        return mAdSize.getWidth() == 320 && mAdSize.getHeight() == 50;
    }

    @Override
    protected boolean isGDPRReady()
    {
        return true;
    }

    @Override
    protected void loadInterstitialAd()
    {
        rewarded = false;
        // The argument to setReady selects the listener kind, so false means interstitial.
        setReady(false);
    }

    @Override
    protected void loadRewardedAd()
    {
        rewarded = true;
        setReady(true);
    }

    @Override
    protected void pause()
    {
    }

    @Override
    protected void resume()
    {
    }

    @Override
    protected void showBannerAd()
    {
        // Banners need an Activity; without one the banner fails with code 10 and nothing is
        // loaded.
        if (!(mContext instanceof Activity))
        {
            MediationBannerListener mBannerListener = this.mBannerListener;
            if (mBannerListener != null)
                mBannerListener.onBannerAdFailed(this, null, 10);
            return;
        }
        // The banner listener is set globally on UnityBanners, replacing any earlier one; error,
        // hide and unload callbacks clear it after forwarding.
        UnityBanners.setBannerListener(new IUnityBannerListener()
        {
            @Override
            public void onUnityBannerClick(String s)
            {
                ChocolateLogger.d(logTag, "onUnityBannerClick: " + s);
                // This reads the mBannerListener field when the callback fires, since the local
                // copy above exists only inside the failure branch.
                if (mBannerListener != null)
                    mBannerListener.onBannerAdClicked(UnityAdsMediator.this, null);
            }

            @Override
            public void onUnityBannerError(String s)
            {
                ChocolateLogger.d(logTag, "onUnityBannerError: " + s);
                if (mBannerListener != null)
                    mBannerListener.onBannerAdFailed(UnityAdsMediator.this, null, 3);
                UnityBanners.setBannerListener(null);
            }

            @Override
            public void onUnityBannerHide(String s)
            {
                ChocolateLogger.d(logTag, "onUnityBannerHide: " + s);
                if (mBannerListener != null)
                    mBannerListener.onBannerAdClosed(UnityAdsMediator.this, null);
                UnityBanners.setBannerListener(null);
            }

            @Override
            public void onUnityBannerLoaded(String s, View view)
            {
                ChocolateLogger.d(logTag, "onUnityBannerLoaded: " + s);
                if (mBannerListener != null)
                    mBannerListener.onBannerAdLoaded(UnityAdsMediator.this, view);
            }

            @Override
            public void onUnityBannerShow(String s)
            {
                // A show is not forwarded; the banner view was already delivered through
                // onBannerAdLoaded.
                ChocolateLogger.d(logTag, "onUnityBannerShow: " + s);

            }

            @Override
            public void onUnityBannerUnloaded(String s)
            {
                ChocolateLogger.d(logTag, "onUnityBannerUnloaded: " + s);
                if (mBannerListener != null)
                    mBannerListener.onBannerAdClosed(UnityAdsMediator.this, null);
                UnityBanners.setBannerListener(null);
            }

        });

        // With no placement configured, the overload that takes no placement is used.
        if (mPartner.getAdPlacement() != null)
            UnityBanners.loadBanner((Activity) mContext, mPartner.getAdPlacement());
        else
            UnityBanners.loadBanner((Activity) mContext);
    }

    @Override
    protected void showInterstitialAd()
    {

        // Both show methods go through loadAd, which shows the ad when ready and otherwise reports
        // a failure.
        loadAd();
    }

    @Override
    protected void showRewardedAd()
    {
        loadAd();
    }

    @Override
    protected void showPushdownAd()
    {
    }

    private void setReady(boolean isRewardedAd)
    {
        // A new listener is made on every load, bound to the rewarded or interstitial callback of
        // the base class.
        if (isRewardedAd)
            listener = new UnityAdsListener(this, mPartner, mMediationRewardVideoListener);
        else
            listener = new UnityAdsListener(this, mPartner, mInterstitialListener);
        UnityAds.addListener(listener);
        // If the SDK already holds fill for the placement, the load is reported at once by calling
        // onUnityAdsReady directly, and its ready flag keeps a later SDK ready event from
        // reporting again; otherwise the result arrives later through SDK callbacks.
        if (UnityAds.isInitialized() && UnityAds.isReady(mPartner.getAdPlacement()))
        {
            ChocolateLogger.d(logTag, "loadAd. found placement fill in native unity cache. partner: " + mPartner.getAdPlacement() + " type: " + (!isRewardedAd ? "interstitial" : "rewarded"));
            listener.onUnityAdsReady(mPartner.getAdPlacement());
            return;
        }
        ChocolateLogger.d(logTag, "loadAd. type: " + (!isRewardedAd ? "interstitial" : "rewarded") + " placement " + mPartner.getAdPlacement() );
    }

    private void loadAd()
    {
        if (UnityAds.isReady(mPartner.getAdPlacement()))
        {
            ChocolateLogger.d(logTag, "show. " + (!rewarded ? "Interstitial" : "Rewarded"));
            // The listener registered at load receives the start, finish and error events of this
            // show.
            UnityAds.show((Activity) mContext, mPartner.getAdPlacement());
            return;
        }
        else if (listener != null)
        {
            ChocolateLogger.d(logTag, "show. failed; not ready: " + (!rewarded ? "Interstitial" : "Rewarded"));
            // Passing started as true makes the listener report a show failure:
            // onRewardedVideoShownError for rewarded, onInterstitialFailed with code 3 for
            // interstitial. With no prior load the listener is null and nothing is reported.
            listener.reportError(UnityAds.UnityAdsError.INTERNAL_ERROR, mPartner.getAdPlacement(), true);
        }
    }

    @Override
    protected void init(Context context, List<Partner> partnerList)
    {
        // Init needs a non-empty partner list and an Activity context; otherwise it returns
        // without initializing.
        if (partnerList == null || partnerList.isEmpty())
            return;
        else if (!(context instanceof Activity))
            return;
        String aid = null;
        // The last partner with a non-null ad unit id wins, e.g. ids null, "a", "b" give "b"; if
        // none has one, the SDK is not initialized.
        for (int i = 0; i < partnerList.size(); i++)
        {
            Partner partner = partnerList.get(i);
            if (partner.getAdUnitId() != null)
                aid = partner.getAdUnitId();
        }
        ChocolateLogger.i(logTag, "init. gameId: " + aid + " test mode: " + ElviZaAds.isTestModeEnabled());
        if (aid != null)
            UnityAds.initialize((Activity) context, aid, ElviZaAds.isTestModeEnabled());

    }

    @Override
    protected void clear()
    {
        // Only the listener from the latest load is unregistered here.
        if (listener != null)
            UnityAds.removeListener(listener);
    }
}
