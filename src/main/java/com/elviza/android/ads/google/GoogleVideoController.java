/*
 * Plays a single video preroll through the IMA SDK inside a RelativeLayout, reporting its progress
 * to a GooglePrerollAdListener. The constructor builds a child container and then requests ads
 * immediately, with custom targeting merged into the ad tag URL's cust_params. When the AdsManager
 * arrives it is initialised and its events are routed to onAdEvent2 and onAdError2. Playback only
 * begins once startToPlayAd is called after the manager has loaded. The contentPaused, paused and
 * playbackError flags are shared between the event handlers and the window focus handling.
 */
package com.elviza.android.ads.google;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elviza.android.ads.AdRequest;
import com.elviza.android.ads.ChocolateLogger;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.net.URLEncoder;
import java.util.Iterator;

class GoogleVideoController extends RelativeLayout {
    private ViewGroup adContainer;
    /**
     * True while an ad holds the content, from STARTED or CONTENT_PAUSE_REQUESTED until
     * CONTENT_RESUME_REQUESTED; focus handling pauses the ad only while this is set.
     */
    private boolean contentPaused;

    private ImaSdkFactory sdkFactory;
    private AdsLoader adsLoader;
    private AdsManager adsManager;

    private GooglePrerollAdListener prerollListener;
    private String adTagUrl;
    private String adUnitId;
    private AdRequest adRequest;

    private Context context;

    private static final String logTag = "GAMMediator";

    /**
     * Once set by an ad error it is never cleared, so later start or resume events report no shown
     * or completed callback.
     */
    private boolean playbackError = false;
    /**
     * Records that this view paused the ad on focus loss, so a regained focus resumes only an ad
     * that was paused here.
     */
    private boolean paused = false;

    /**
     * setupContainer must run first, because requestAds binds the ad display container to
     * adContainer.
     */
    public GoogleVideoController(Context context, String adTagUrl, String adUnitId, GooglePrerollAdListener googlePrerollAdListener, AdRequest adRequest) {
        super(context);
        this.adRequest = adRequest;
        this.adUnitId = adUnitId;
        this.prerollListener = googlePrerollAdListener;
        this.adTagUrl = adTagUrl;
        this.context = context;
        setupContainer();
        initAdsLoader();
    }

    /**
     * Example: targeting {a: "b c"} gives a%3Db+c; for ...&cust_params=x%3D1&sz=2 this inserts
     * %26a%3Db+c just before &sz, giving cust_params=x%3D1%26a%3Db+c&sz=2.
     */
    private String appendCustomTargeting(String adURL, AdRequest adRequest) {
        try{
            if(adRequest.getCustomTargeting() != null && adRequest.getCustomTargeting().length() > 0) {
                StringBuilder custom = new StringBuilder();
                for(Iterator<String> iter = adRequest.getCustomTargeting().keys(); iter.hasNext();) {
                    String key = iter.next();
                    String value =  adRequest.getCustomTargeting().optString(key, null);
                    // Keys for which optString yields null are skipped, and no separator is added
                    // for them.
                    if(value != null) {
                        if(custom.length() > 0){
                            custom.append("%26");//&
                        }
                        custom.append(key);
                        custom.append("%3D");//=
                        custom.append(URLEncoder.encode(value, "UTF-8"));
                        ChocolateLogger.i(logTag, "addCustomTargeting: "+key+"="+value);
                    }
                }

                int customTargetIndex = adURL.indexOf("cust_params=");
                if(customTargetIndex != -1) {
                    StringBuilder url = new StringBuilder(adURL);
                    // 12 is the length of "cust_params=", so the search for the next parameter
                    // starts after the existing value.
                    int searchIndex = customTargetIndex + 12;
                    int addIndex = url.indexOf("&", searchIndex);
                    if(addIndex != -1){
                        return url.insert(addIndex, "%26" + custom.toString()).toString();
                    }

                    // cust_params is the last parameter, so the new pairs go at the end of the
                    // URL.
                    return url.toString() + "%26" + custom.toString();
                } else {
                    //append "&cust_params="
                    return adURL + "&cust_params=" + custom.toString();
                }
            }
        }catch (Exception e){
            // Any failure, such as an encoding exception, is logged and the untouched adURL is
            // returned.
            ChocolateLogger.e(logTag, "addCustomParams: ", e);
        }

        return adURL;
    }

    /**
     * Runs when the SDK asks to resume content. Clearing contentPaused stops focus changes from
     * pausing or resuming the ad, and removeAllViews also detaches adContainer.
     */
    private void onPlaybackFinished(){
        contentPaused = false;
        if(!playbackError){
            prerollListener.onPrerollAdCompleted(this, adUnitId);
        }else{
            ChocolateLogger.e(logTag, "Ad Playback Error");
        }

        removeAllViews();
    }

    private void onAdEvent2(AdEvent adEvent){
        ChocolateLogger.v(logTag, "Event : " + adEvent.getType());
        // Event types not listed here are logged and otherwise ignored.
        switch (adEvent.getType()) {
            case LOADED:
                prerollListener.onPrerollAdLoaded(this, adUnitId);
                break;
            case CONTENT_PAUSE_REQUESTED:
                contentPaused = true;
                break;
            case CONTENT_RESUME_REQUESTED:
                onPlaybackFinished();
                break;
            case ALL_ADS_COMPLETED:
                if(adsManager != null){
                    adsManager.destroy();
                }
                break;
            case STARTED:
                onAdStarted();
                break;
        }
    }

    private void requestAds(String adTagUrl) {
        AdDisplayContainer adDisplayContainer = sdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(adContainer);

        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(appendCustomTargeting(adTagUrl, adRequest));

        // Assigns the adsLoader field, which initAdsLoader relies on being non-null when it
        // attaches listeners right after this call.
        adsLoader = sdkFactory.createAdsLoader(context, sdkFactory.createImaSdkSettings(), adDisplayContainer);

        ChocolateLogger.i(logTag, "GoogleVideoController ad tag url: " + request.getAdTagUrl());

        adsLoader.requestAds(request);
    }

    private void onAdStarted(){
        // Setting contentPaused here as well lets focus handling pause the ad even if no
        // CONTENT_PAUSE_REQUESTED event came first.
        contentPaused = true;
        if(!playbackError){
            prerollListener.onPrerollAdShown(this, adUnitId);
        }else{
            ChocolateLogger.e(logTag, "Ad Playback Error");
            removeAllViews();
        }
    }

    private void onAdError2(){
        ChocolateLogger.e(logTag, "Google Ad Error...");
        // Loader errors and manager errors both end here, and the failure is reported with the
        // fixed code 3.
        playbackError = true;
        prerollListener.onPrerollAdFailed(this, adUnitId, 3);
    }

    private void initAdsLoader() {
        sdkFactory = ImaSdkFactory.getInstance();

        requestAds(this.adTagUrl);

        adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                // The manager's event listeners are registered before init(), so events raised
                // during initialisation are not missed.
                adsManager = adsManagerLoadedEvent.getAdsManager();
                adsManager.addAdEventListener(new AdEvent.AdEventListener() {
                    @Override
                    public void onAdEvent(AdEvent adEvent) {
                        onAdEvent2(adEvent);
                    }
                });

                adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                    @Override
                    public void onAdError(AdErrorEvent adErrorEvent) {
                        onAdError2();
                    }
                });

                adsManager.init();
            }
        });

        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent adErrorEvent) {
                onAdError2();
            }
        });
    }

    private void setupContainer() {
        adContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE, which turns the centering rule on.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        adContainer.setLayoutParams(layoutParams);
        addView(adContainer);
    }

    public void startToPlayAd(){
        // Calling this before the manager has loaded does nothing, and the call is not remembered
        // for later.
        if(adsManager != null){
            adsManager.start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (adsManager != null) {
                // Resumes only if an ad is still holding the content and was paused by this view.
                if (contentPaused && paused) {
                    adsManager.resume();
                    paused = false;
                }
            }
        } else {
            if(adsManager != null){
                if (contentPaused) {
                    adsManager.pause();
                    paused = true;
                }
            }
        }
    }
}
