/*
 * Hosts a VPAID ad in a WebView. loadAd picks the script URL, either from setAdUrl or else from
 * the VAST parsed by VASTXmlParser, appends a script tag for it to the embedded HTML page and
 * loads that page. The page's JavaScript does the handshake, subscribes to the ad's events and
 * reports each one through the Bridge object registered as VPAIDBridge. Bridge moves to the UI
 * thread, and onAdEvent turns each event into page commands (volume, start, close button) and
 * state changes for the state listener. stopAd, pauseAd and resumeAd reach the ad through
 * evaluateJavascript.
 */
package com.elviza.android.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays a VPAID 2.0 JavaScript ad in a WebView. The ad script comes from {@link #setAdUrl(String)} or
 * from the VPAID media file of the VAST given to {@link #setVastData(String)}. The VPAID events of the
 * ad are reported as {@link VPAIDPlayerConfig.VPAIDAdState}s, its click-throughs to the click listener.
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
class VPAIDPlayer extends WebView {

    // Called from changeState once for each new state.
    interface VPAIDAdStateListener {
        void onVPAIDAdStateChanged(VPAIDPlayerConfig.VPAIDAdState adState);
    }

    private static final String TAG = "VPAIDPlayer";

    // Runs the VPAID protocol on the ad script; the script tag is appended after it
    private static final String PLAYER_HTML = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
            + "<style>html,body{margin:0;height:100%;background:#000;overflow:hidden}"
            + "#slot,#video{position:absolute;top:0;left:0;width:100%;height:100%}"
            + "#close{position:absolute;top:8px;right:8px;color:#fff;font:24px sans-serif;display:none}</style>"
            + "</head><body><video id=\"video\" playsinline></video><div id=\"slot\"></div><div id=\"close\">&#x2715;</div>"
            + "<script>var ad;"
            + "function report(e){VPAIDBridge.onAdEvent(e);}"
            + "function call(f,a){try{if(ad){ad[f].apply(ad,a||[]);}}catch(e){report('AdError');}}"
            + "function onAdScript(){try{ad=getVPAIDAd();ad.handshakeVersion('2.0');"
            + "['AdLoaded','AdStarted','AdStopped','AdSkipped','AdVideoComplete','AdUserClose','AdError','AdClickThru']"
            + ".forEach(function(e){ad.subscribe(function(){report(e);},e);});"
            + "ad.initAd(window.innerWidth,window.innerHeight,VPAIDBridge.viewMode(),500,{AdParameters:''},"
            + "{slot:document.getElementById('slot'),videoSlot:document.getElementById('video'),videoSlotCanAutoPlay:true});"
            + "}catch(e){report('AdError');}}"
            + "document.getElementById('close').onclick=function(){report('AdUserClose');call('stopAd');};"
            + "function showClose(){document.getElementById('close').style.display='block';}"
            + "</script>";

    // Cleared in destroy, so events that arrive late reach no one.
    private VPAIDAdStateListener stateListener;
    private View.OnClickListener clickListener;
    // Starts at not_started. changeState moves it and never notifies for a repeat of the current
    // state.
    private VPAIDPlayerConfig.VPAIDAdState adState = VPAIDPlayerConfig.VPAIDAdState.not_started;
    private String adUrl;
    private String vastData;
    private boolean fullscreen = true;
    private boolean muted;
    private boolean showClose = true;
    private boolean showDefaultUi = true;
    // Set by the first loadAd, even when that call ends in error for lack of a script, so later
    // loadAd or startAd calls do nothing.
    private boolean loaded;

    VPAIDPlayer(Context context) {
        super(context);
        // JavaScript runs both the player page and the ad script. Allowing playback without a user
        // gesture lets the ad video start by itself once startAd is called.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(new WebChromeClient());
        // The page's report and viewMode calls in PLAYER_HTML reach the Bridge methods under the
        // name VPAIDBridge.
        addJavascriptInterface(new Bridge(), "VPAIDBridge");
    }

    void setListeners(VPAIDAdStateListener stateListener, View.OnClickListener clickListener) {
        this.stateListener = stateListener;
        this.clickListener = clickListener;
    }

    /**
     * @param adUrl URL of the VPAID ad script
     */
    void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    /**
     * @param vastData VAST document whose media files include a VPAID script
     */
    void setVastData(String vastData) {
        this.vastData = vastData;
    }

    void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    void setMuted(boolean muted) {
        this.muted = muted;
    }

    void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    /**
     * @param showDefaultUi whether the player's own controls (the close button) may show
     */
    void setShowDefaultUi(boolean showDefaultUi) {
        this.showDefaultUi = showDefaultUi;
    }

    void setDebugEnabled(boolean debugEnabled) {
        // This is a static WebView switch, so it applies to every WebView in the process, not only
        // this player.
        WebView.setWebContentsDebuggingEnabled(debugEnabled);
    }

    /**
     * Loads the ad script and initialises the ad, which plays as soon as it has loaded
     */
    void loadAd() {
        if (loaded) {
            return;
        }
        loaded = true;
        String scriptUrl = adUrl;
        // adUrl wins. The VAST is parsed only when adUrl is null or empty, and a parse failure is
        // logged and falls through to the no-script check.
        if (TextUtils.isEmpty(scriptUrl) && vastData != null) {
            try {
                scriptUrl = new VASTXmlParser(null, vastData).vpaidUrl;
            } catch (Exception e) {
                ChocolateLogger.e(TAG, "loadAd. VAST parse failed", e);
            }
        }
        if (TextUtils.isEmpty(scriptUrl)) {
            ChocolateLogger.e(TAG, "loadAd. no VPAID script");
            // With no usable script, listeners get error at once and no page is loaded.
            changeState(VPAIDPlayerConfig.VPAIDAdState.error);
            return;
        }
        // The URL is HTML-escaped because it sits inside a quoted attribute. onload starts the
        // handshake in onAdScript, and a failed load reports AdError.
        String html = PLAYER_HTML + "<script src=\"" + TextUtils.htmlEncode(scriptUrl)
                + "\" onload=\"onAdScript()\" onerror=\"report('AdError')\"></script></body></html>";
        // Using the script URL as the base URL gives the page that origin, so relative paths used
        // by the ad resolve against it.
        loadDataWithBaseURL(scriptUrl, html, "text/html", "UTF-8", null);
    }

    /**
     * Plays the ad: loads it, unless it is loaded already
     */
    void startAd() {
        // Because loadAd runs once, a second startAd does nothing; the ad itself is started when
        // AdLoaded arrives.
        loadAd();
    }

    void stopAd() {
        callAd("stopAd");
    }

    void pauseAd() {
        callAd("pauseAd");
    }

    void resumeAd() {
        callAd("resumeAd");
    }

    /**
     * The host is paused: pause the ad and the page
     */
    void pause() {
        // The ad is paused before onPause suspends the page. resume does the reverse, resuming the
        // page before the ad, so each call reaches a live page.
        pauseAd();
        onPause();
    }

    void resume() {
        onResume();
        resumeAd();
    }

    @Override
    public void destroy() {
        stateListener = null;
        clickListener = null;
        // Removing the interface before super.destroy stops the page from calling back into a
        // destroyed player.
        removeJavascriptInterface("VPAIDBridge");
        super.destroy();
    }

    VPAIDPlayerConfig.VPAIDAdState getAdState() {
        return adState;
    }

    private void callAd(String function) {
        // Goes through the page's call helper, which does nothing before the ad object exists and
        // reports AdError if the ad throws. For example, callAd("stopAd") runs call('stopAd').
        // Callers pass only fixed names, so there is no quoting to escape.
        evaluateJavascript("call('" + function + "')", null);
    }

    private void changeState(VPAIDPlayerConfig.VPAIDAdState state) {
        // Repeats are dropped, so for example AdVideoComplete followed by AdStopped gives
        // listeners a single completed.
        if (adState == state) {
            return;
        }
        adState = state;
        ChocolateLogger.d(TAG, "ad state: " + state);
        if (stateListener != null) {
            stateListener.onVPAIDAdStateChanged(state);
        }
    }

    private void onAdEvent(String event) {
        ChocolateLogger.d(TAG, "VPAID event: " + event);
        switch (event) {
            case "AdLoaded":
                // The volume is set before startAd: 0 when muted, 1 otherwise, for example
                // call('setAdVolume',[0]).
                evaluateJavascript("call('setAdVolume',[" + (muted ? 0 : 1) + "])", null);
                callAd("startAd");
                break;
            case "AdStarted":
                // The close button shows only when both setShowClose and setShowDefaultUi leave
                // their flags true.
                if (showClose && showDefaultUi) {
                    evaluateJavascript("showClose()", null);
                }
                changeState(VPAIDPlayerConfig.VPAIDAdState.ad_session_in_progress);
                break;
            case "AdVideoComplete":
            case "AdStopped":
                // A close or skip has already moved the state to cancelled, and the AdStopped that
                // follows stopAd must not turn it into completed.
                if (adState != VPAIDPlayerConfig.VPAIDAdState.cancelled) {
                    changeState(VPAIDPlayerConfig.VPAIDAdState.completed);
                }
                break;
            case "AdSkipped":
            case "AdUserClose":
                changeState(VPAIDPlayerConfig.VPAIDAdState.cancelled);
                break;
            case "AdError":
                changeState(VPAIDPlayerConfig.VPAIDAdState.error);
                break;
            case "AdClickThru":
                // The click listener receives this player as its view; opening the click-through
                // page is left to it.
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
            default:
                break;
        }
    }

    // The page's JavaScript calls these methods on a WebView thread, not on the UI thread.
    private class Bridge {

        @JavascriptInterface
        public void onAdEvent(final String event) {
            // Each event is posted to the UI thread because onAdEvent calls evaluateJavascript and
            // listeners may touch views.
            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VPAIDPlayer.this.onAdEvent(event);
                }
            });
        }

        @JavascriptInterface
        public String viewMode() {
            // Passed to initAd as the VPAID view mode when the ad initialises, so setFullscreen
            // has to be called before loadAd to take effect.
            return fullscreen ? "fullscreen" : "normal";
        }
    }
}
