/*
 * Connects the mediation base class to the Audience Network SDK for interstitial, rewarded video
 * and banner ads. The SDK is started once, and then a placement or ad unit id is picked. The load
 * methods either reuse a ready ad from a static map keyed by partner type or start a fresh SDK
 * request. cacheInterstitial and cacheRewardedVideo fill that map, and the show methods empty it,
 * so a loaded ad can serve a later instance once. Banner views are reused through Cache, keyed by
 * partner name, ad size and placement.
 */
package com.elviza.android.ads.facebook;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.elviza.android.ads.Cache;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class FacebookMediator extends Mediator
{

    private static final String      LOG_TAG          = "FacebookMediator";

    /**
     * Static, so AudienceNetworkAds.initialize runs only on the first init call across all
     * instances of this class.
     */
    private static boolean           sInitialized     = false;
    private InterstitialAd           interstitialAd;
    private RewardedVideoAd          rewardedVideoAd;
    private AdView                   bannerView;
    private String                   adUnitOrPlacementId;
    /**
     * Shared by all instances and keyed by partner type, with one Entry per type; a put replaces
     * any earlier entry for that type. Hashtable locks single calls only, not a get followed by a
     * use.
     */
    private static Map<String, Entry> adCache = new Hashtable<>();



    /**
     * Each Entry built by the cache methods holds just one ad, and the other field stays null.
     */
    private static class Entry
    {
        InterstitialAd interstitialAd;
        RewardedVideoAd rewardedVideoAd;
    }

    public FacebookMediator(Partner partner, Context context)
    {
        super(partner, context);

        // A placement takes priority over an ad unit id. If both are empty the id stays null, and
        // each load or show path reports failure with code 1.
        if (!TextUtils.isEmpty(mPartner.getAdPlacement()))
        {
            adUnitOrPlacementId = mPartner.getAdPlacement();
        }
        else if (!TextUtils.isEmpty(mPartner.getAdUnitId()))
        {
            adUnitOrPlacementId = mPartner.getAdUnitId();
        }

    }


    @Override
    protected boolean isBannerSupported()
    {
        return true;
    }

    @Override
    protected void init(Context context, List<Partner> partners)
    {
        if( sInitialized )
        {
            return;
        }

        sInitialized = true;
        AudienceNetworkAds.initialize( context );
    }

    @Override
    protected boolean isAdReadyToShow()
    {
        // Matching is by substring and interstitial is checked first. True means a cached ad can
        // be reused, and other types defer to the base class.
        if(mPartner.getType().contains( "interstitial" ))
        {
            return loadAd();
        }
        else if(mPartner.getType().contains( "rewardvideo" ) )
        {
            return getAuctionId();
        }

        return super.isAdReadyToShow();
    }


    @Override
    protected void loadInterstitialAd()
    {
        if (adUnitOrPlacementId == null)
        {
            if (null != mInterstitialListener)
            {
                mInterstitialListener.onInterstitialFailed(this, null, 1);
            }

            return;
        }



        ChocolateLogger.d(LOG_TAG, "Interstitial adUnitOrPlacementId : " + adUnitOrPlacementId);
        FacebookInterstitialListener facebookInterstitialAdListener = new FacebookInterstitialListener(this, mPartner, mInterstitialListener);

        // Reuse path: the cached ad gets this request's listener, and onAdLoaded fires at once
        // with no network request. The entry stays cached until it is shown or cleared.
        if (loadAd())
        {
            interstitialAd = adCache.get( mPartner.getType() ).interstitialAd;
            interstitialAd.setAdListener( facebookInterstitialAdListener );
            facebookInterstitialAdListener.onAdLoaded(interstitialAd);
            return;
        }

        // getTrackingUrl runs before loadAd so that test devices and the child-directed flag apply
        // to this request.
        interstitialAd = new InterstitialAd(mContext, adUnitOrPlacementId);
        interstitialAd.setAdListener( facebookInterstitialAdListener );
        getTrackingUrl();
        interstitialAd.loadAd();
    }


    @Override
    protected void loadRewardedAd()
    {
        if (adUnitOrPlacementId == null)
        {
            if (null != mMediationRewardVideoListener)
            {
                mMediationRewardVideoListener.onRewardedVideoFailed(this, null, 1);
            }

            return;
        }

        ChocolateLogger.d(LOG_TAG, "Reward adUnitOrPlacementId : " + adUnitOrPlacementId);
        FacebookRewardedListener facebookRewardVideoListener = new FacebookRewardedListener(this, mPartner, mMediationRewardVideoListener);

        // Same reuse path as the interstitial one, this time checking for a loaded, valid rewarded
        // video.
        if(getAuctionId())
        {
            rewardedVideoAd = adCache.get(mPartner.getType()).rewardedVideoAd;
            rewardedVideoAd.setAdListener(facebookRewardVideoListener);
            facebookRewardVideoListener.onAdLoaded(rewardedVideoAd);
            return;
        }

        rewardedVideoAd = new RewardedVideoAd(mContext,adUnitOrPlacementId);
        rewardedVideoAd.setAdListener( facebookRewardVideoListener );
        getTrackingUrl();
        rewardedVideoAd.loadAd();

    }


    @Override
    protected void showPushdownAd()
    {
    }


    @Override
    protected void showBannerAd()
    {

        if (adUnitOrPlacementId == null)
        {
            if (null != mBannerListener)
            {
                mBannerListener.onBannerAdFailed(this, null, 1);
            }

            return;
        }

        AdListener bannerAdlistener = new AdListener()
        {
            @Override
            public void onError(Ad ad, AdError error)
            {
                ChocolateLogger.d(LOG_TAG, "onError");
                // Code 0 marks an SDK load error, as opposed to code 1 for a missing id.
                mBannerListener.onBannerAdFailed(FacebookMediator.this, null, 0);
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                ChocolateLogger.d(LOG_TAG, "onAdLoaded");
                // Stores the view so a later banner with the same partner name, size and placement
                // can reuse it. On the reuse path this puts the same view back again.
                Cache.putView( mPartner.getPartnerName(), mAdSize.toString(), mPlacement, (AdView)ad );
                mBannerListener.onBannerAdLoaded(FacebookMediator.this, bannerView);
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                ChocolateLogger.d(LOG_TAG, "onAdClicked");
                mBannerListener.onBannerAdClicked(FacebookMediator.this, bannerView);
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                ChocolateLogger.d(LOG_TAG, "onLoggingImpression");
            }

        };


        try
        {
            // Any error thrown during lookup is logged and falls through to a fresh load.
            View view = Cache.getView( mPartner.getPartnerName(), mAdSize.toString(), mPlacement );
            if( view != null )
            {
                // A view is reused only if it was created with the same Context as this mediator.
                // Otherwise it is evicted and a new view is loaded.
                if( view.getContext() != null && view.getContext().equals( mContext ) )
                {
                    ChocolateLogger.d( LOG_TAG, "BannerCache. found banner view in cache: " + view + " for key: " + mPartner.getPartnerName() );
                    bannerView = (AdView) view;
                    bannerView.setAdListener( bannerAdlistener );
                    bannerAdlistener.onAdLoaded( bannerView );
                    return;
                }

                ChocolateLogger.w( LOG_TAG, "BannerCache. found banner view in cache, but different original context.  view context: " + (view.getContext() != null ? view.getContext() : null ) + " current: " + mContext + " for key: " + mPartner.getPartnerName() );
                Cache.removeView( mPartner.getPartnerName(), mAdSize.toString(), mPlacement );
            }
        }
        catch( Throwable err )
        {
            ChocolateLogger.e( LOG_TAG, "cached native ad failed: " + err );
        }

        ChocolateLogger.d(LOG_TAG, "showBannerAd() adUnitOrPlacementId : " + adUnitOrPlacementId + " adSize: " + mAdSize );

        // Only the height is checked: 50, 250 and 90 map to their SDK sizes, and any other height,
        // such as 100, falls back to BANNER_HEIGHT_50.
        AdSize facebookAdsize = AdSize.BANNER_HEIGHT_50;
        if (mAdSize.getHeight() == 50 )
        {
            facebookAdsize = AdSize.BANNER_HEIGHT_50;
        }
        else if (mAdSize.getHeight() == 250)
        {
            facebookAdsize = AdSize.RECTANGLE_HEIGHT_250;
        }
        else if (mAdSize.getHeight() == 90 )
        {
            facebookAdsize = AdSize.BANNER_HEIGHT_90;
        }

        bannerView = new AdView(mContext , adUnitOrPlacementId, facebookAdsize);

        getTrackingUrl();
        bannerView.setAdListener(bannerAdlistener);
        bannerView.loadAd();

    }


    @Override
    protected void clear()
    {
        // The entry is removed only if it still holds this instance's interstitial. That way
        // clearing one mediator does not evict an ad cached by another instance of the same type.
        if (interstitialAd != null && mPartner != null && adCache.get( mPartner.getType() ) != null
                && adCache.get( mPartner.getType() ).interstitialAd == interstitialAd)
            adCache.remove( mPartner.getType() );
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
    protected void showInterstitialAd()
    {
        // The entry is dropped after showing, so the reuse path never hands out an ad that has
        // already been shown.
        interstitialAd.show();
        adCache.remove( mPartner.getType() );
    }

    @Override
    protected void showRewardedAd()
    {
        rewardedVideoAd.show();
        adCache.remove( mPartner.getType() );
    }

    // Applies test devices and child-directed settings from the ad request.
    private void getTrackingUrl()
    {
        // Test devices go to the static AdSettings, so they carry over to later requests. They are
        // added only when the list is non-empty.
        if( mLvdoAdRequest != null && mLvdoAdRequest.getTestDevices() != null && !mLvdoAdRequest.getTestDevices().isEmpty() )
        {
            AdSettings.addTestDevices( mLvdoAdRequest.getTestDevices() );
        }

        if( mLvdoAdRequest != null )
        {
            // This is set on every request that has an ad request object, overwriting the previous
            // global value.
            AdSettings.setIsChildDirected( mLvdoAdRequest.isCOPPAEnabled());
        }
    }

    void cacheInterstitial(Ad ad)
    {
        // This stores the instance's interstitialAd field rather than the ad argument. It replaces
        // any entry for the type, including one holding a rewarded video.
        Entry entry = new Entry();
        entry.interstitialAd = interstitialAd;
        adCache.put(mPartner.getType(), entry);
    }

    void cacheRewardedVideo(Ad ad)
    {
        Entry entry = new Entry();
        entry.rewardedVideoAd = rewardedVideoAd;
        adCache.put(mPartner.getType(), entry);
    }

    // Whether a loaded, still valid interstitial is cached for this ad type.
    private boolean loadAd()
    {
        Entry entry = adCache.get( mPartner.getType() );
        // The substring check keeps an interstitial entry from being reused under a
        // non-interstitial type. The invalidation check rejects cached ads that are loaded but no
        // longer usable.
        return entry != null && mPartner.getType().contains( "interstitial" ) && entry.interstitialAd != null && entry.interstitialAd.isAdLoaded() && !entry.interstitialAd.isAdInvalidated();
    }

    // Whether a loaded, still valid rewarded video is cached for this ad type.
    private boolean getAuctionId()
    {
        Entry entry = adCache.get(mPartner.getType());
        // Mirrors loadAd for rewarded entries and requires the type to contain "rewardvideo".
        return entry != null && mPartner.getType().contains("rewardvideo") && entry.rewardedVideoAd != null && entry.rewardedVideoAd.isAdLoaded() && !entry.rewardedVideoAd.isAdInvalidated();
    }

}
