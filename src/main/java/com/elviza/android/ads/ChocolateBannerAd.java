/*
 * A banner view that fetches an ad description and plays it as either a VAST video or a VPAID ad
 * once the view is attached to a window. loadAd must run first, because its completion callback
 * sets adReady, isVpaid and either vpaidUrl or vastParser, and onAttachedToWindow reads these to
 * choose a player. A scroll listener on the parent's tree observer, together with window-focus
 * changes, resumes playback when more than half the view is shown and pauses it otherwise. Player
 * callbacks go through internalListener, which forwards them to the caller's listener and clears
 * adReady on close or failure.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class ChocolateBannerAd extends RelativeLayout implements
        ChocolatePlatformAd,
        ViewTreeObserver.OnScrollChangedListener,
        VPAIDPlayer.VPAIDAdStateListener {
    private static final String LOG_TAG = "ChocolateNativeAd";
    private ChocoalteNativeAdListener adListener;
    private ChocolateAdFetcherTask fetcherTask;
    private String adSlotId;
    private AdSize adSize;
    /**
     * Set true when the fetch completes and cleared by close, failure or destroyView; it gates
     * starting playback and the scroll-driven pause and resume.
     */
    private boolean adReady;
    /**
     * Once true, later attaches rebuild the VAST player from its saved position instead of from
     * zero.
     */
    private boolean vastStarted;
    private VASTPlayer vastPlayer;

    private VPAIDPlayer vpaidPlayer;
    private boolean isVpaid;
    private String vpaidUrl;

    private VASTXmlParser vastParser;
    /**
     * Keeps addScrollListener from registering twice, and scrollObserver remembers the observer so
     * that removal targets the same one.
     */
    private boolean scrollListenerAdded;
    private ViewTreeObserver scrollObserver;

    public ChocolateBannerAd(Context context, AdSize adSize, String adSlotId) {
        super(context);
        this.adSlotId = adSlotId;
        this.adSize = adSize;

        configureLayout();

        // The parent may not exist yet at construction or attach, so each layout pass retries
        // registration; the call does nothing once a listener is registered.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                addScrollListener(v);
            }
        });
    }

    /**
     * Nothing happens before the ad is ready. The first ready call plays from 0. For example,
     * after attach, detach and reattach, the second attach builds a new player starting at
     * vastPlayer.getSavedPosition().
     */
    private void startVastPlayback() {
        boolean shouldPlay = adReady && !vastStarted;
        if (shouldPlay) {
            ChocolateLogger.d(LOG_TAG, "playVASTAd; calling playVastAdFromPosition");
            vastStarted = true;
            playVastFromPosition(0);
        } else if (adReady && vastPlayer != null) {
            ChocolateLogger.d(LOG_TAG, "playVASTAd; resuming");
            playVastFromPosition(vastPlayer.getSavedPosition());
        }
    }

    /**
     * On a reattach the existing player is only resumed, and only while its session is in
     * progress. Otherwise a new muted, inline player with no close button is created, and its
     * clicks are forwarded through internalListener.
     */
    private void startVpaidPlayback() {
        if (vpaidPlayer != null) {
            resumePlayback();
            return;
        }
        vpaidPlayer = new VPAIDPlayer(getContext());
        vpaidPlayer.setListeners(this, new OnClickListener() {
            @Override
            public void onClick(View view) {
                internalListener.onBannerAdClicked(ChocolateBannerAd.this);
            }
        });

        vpaidPlayer.setFullscreen(false);
        vpaidPlayer.setMuted(true);
        vpaidPlayer.setShowClose(false);
        vpaidPlayer.setAdUrl(vpaidUrl);

        // Clears all children so the player is the only child of this layout.
        removeAllViews();
        addView(vpaidPlayer);
        vpaidPlayer.startAd();
    }

    private void resumePlayback() {
        // Exceptions from either player are logged and swallowed, so a resume triggered by
        // scrolling or focus never propagates an error.
        try {
            if (this.isVpaid) {
                if (vpaidPlayer != null
                        && vpaidPlayer.getAdState() == VPAIDPlayerConfig.VPAIDAdState.ad_session_in_progress) {
                    vpaidPlayer.resumeAd();
                }
            } else {
                if (this.vastPlayer != null) {
                    this.vastPlayer.resumeVideo();
                }
            }
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "resumeActiveVideo", e);
        }
    }

    private void configureLayout() {
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void destroyView() {
        ChocolateLogger.d(LOG_TAG, "destroyView");
        // adReady is cleared first so that later scroll or focus events do not resume a player
        // that is being destroyed.
        adReady = false;
        removeScrollListener();

        try {
            if (vpaidPlayer != null) {
                vpaidPlayer.destroy();
            }
            if (vastPlayer != null) {
                vastPlayer.destroy();
            }
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "destroyView", e);
        }
    }

    @Override
    public String getWinningPartnerName() {
        return LVDOConstants.PARTNER.CHOCOLATE.toString();
    }

    @Override
    public boolean isReady() {
        return adReady;
    }

    @Override
    protected void onAttachedToWindow() {
        ChocolateLogger.d(LOG_TAG, "onAttachedToWindow (top level) this: " + this);
        super.onAttachedToWindow();
        // Any Throwable raised while starting playback is reported to the caller as error code 3.
        addScrollListener(this);

        try {
            if (this.isVpaid) {
                startVpaidPlayback();
            } else {
                startVastPlayback();
            }

        } catch (Throwable t) {

            ChocolateLogger.e(LOG_TAG, "onAttachedToWindow (top level) FAILED: " + t);

            if (adListener != null) {
                adListener.onBannerAdFailed(this, 3);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ChocolateLogger.d(LOG_TAG, "onDetachedFromWindow");
        removeScrollListener();
        super.onDetachedFromWindow();

        // Detaching also cancels a fetch that may still be pending.
        if (fetcherTask != null) {
            fetcherTask.cancel(true);
        }
    }

    @Override
    public void onScrollChanged() {
        try {
            View externalView = LVDOAdUtil.getViewParent(this);
            float percentage = LVDOAdUtil.getViewDisplayPercentage(this, externalView);

            // For example, 60% visible while shown resumes playback, and 40% pauses it. Exactly
            // 50% counts as not visible, so playback pauses.
            if (isShown() && percentage > 50.00) {
                if (adReady) {
                    resumePlayback();
                }
            } else {
                if (adReady) {
                    pausePlayback();
                }
            }
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "Exception in Scrolling : " + e);
        }
    }

    @Override
    public void onVPAIDAdStateChanged(VPAIDPlayerConfig.VPAIDAdState adState) {
        ChocolateLogger.d(LOG_TAG, "onVPAIDAdStateChanged. adState: " + adState.name());
        // Completion, cancellation and error are all reported as a close, and a close clears
        // adReady.
        switch (adState) {
            case completed:
            case cancelled:
            case error:
                internalListener.onBannerAdClosed(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        ChocolateLogger.d(LOG_TAG, "onWindowFocusChanged..." + hasWindowFocus);
        if (hasWindowFocus) {
            View externalView = LVDOAdUtil.getViewParent(this);

            // Regaining focus resumes playback only when a parent exists and more than half the
            // view is shown. Losing focus always pauses, because pausePlayback checks the player
            // state itself.
            if (null != externalView
                    && isShown()
                    && LVDOAdUtil.getViewDisplayPercentage(this, externalView) > 50) {
                ChocolateLogger.d(LOG_TAG, "onWindowFocusChanged more than 50%; should resume");
                resumePlayback();
            }
        } else if (!hasWindowFocus) {
            ChocolateLogger.d(LOG_TAG, "onWindowFocusChanged; lost focus, should pause");
            pausePlayback();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private void pausePlayback() {
        try {
            if (this.isVpaid) {
                if (vpaidPlayer != null
                        && vpaidPlayer.getAdState() == VPAIDPlayerConfig.VPAIDAdState.ad_session_in_progress) {
                    vpaidPlayer.pauseAd();
                }

            } else {
                if (vastPlayer != null && vastPlayer.isPlaying()) {
                    vastPlayer.pauseVideo();
                }
            }
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "pauseActiveVideo", e);
        }
    }

    /**
     * When both players exist, only the VPAID player is stopped.
     */
    void stopAd() {
        if (vpaidPlayer != null) {
            vpaidPlayer.stopAd();
        } else if (vastPlayer != null) {
            vastPlayer.stopVideo();
        }
    }

    private void addScrollListener(View v) {
        if (v != null) {
            View parent = LVDOAdUtil.getViewParent(v);
            // The flag prevents duplicate registration until removeScrollListener resets it.
            if (parent != null && !scrollListenerAdded) {
                scrollListenerAdded = true;
                ViewTreeObserver treeObserver = parent.getViewTreeObserver();
                treeObserver.addOnScrollChangedListener(this);
                scrollObserver = treeObserver;

                ChocolateLogger.d(LOG_TAG, "added scroll changed wrappedBannerAdListener");
            }
        }
    }

    private void removeScrollListener() {
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, so in that case only the references are reset.
        if (scrollObserver != null && scrollObserver.isAlive()) {
            scrollObserver.removeOnScrollChangedListener(this);
        }
        scrollObserver = null;
        scrollListenerAdded = false;
    }

    /**
     * Both listeners are dereferenced in the callbacks without null checks, so callers must pass
     * non-null ones. On completion, priority and CPM are reported to the bidder before the loaded
     * callback fires.
     */
    void loadAd(String adTagUrl
            , ChocoalteNativeAdListener adListener
            , final CPMBidderListener bidderListener) {
        this.adListener = adListener;

        fetcherTask = new ChocolateAdFetcherTask(getContext(), "banner", new ChocolateAdFetcherTask.VastXmlParserListener() {
            @Override
            public void onComplete(VASTXmlParser parser) {
                adReady = true;
                isVpaid = parser.isVpaid;

                // A VPAID ad keeps only its URL, and a VAST ad keeps the whole parser for building
                // VASTPlayer later.
                if (isVpaid) {
                    vpaidUrl = parser.vpaidUrl;
                } else {
                    vastParser = parser;
                }

                bidderListener.onPriorityLevelUpdated(parser.getPriorityLevel());
                bidderListener.onPriceCPMUpdated(parser.getPriceCPM());
                ChocolateBannerAd.this.adListener.onBannerAdLoaded(ChocolateBannerAd.this);
            }

            @Override
            public void onFailed(int errorCode) {
                ChocolateBannerAd.this.adListener.onBannerAdFailed(ChocolateBannerAd.this, errorCode);
            }
        });

        // When the test flag is set, the given tag is replaced by a fixed test value before the
        // fetch.
        if (ChocolateInternal.useTestVast) {
            adTagUrl = "test vast 4";
        }

        fetcherTask.fetchOrReuse(adTagUrl);

    }

    /**
     * Every call builds a new VASTPlayer from the stored parser and replaces this view's children
     * with it; the old player only has its own children cleared.
     */
    private void playVastFromPosition(long position) {
        if (vastPlayer != null) {
            vastPlayer.removeAllViews();
        }

        ChocolateLogger.d(LOG_TAG, "playVastAdFromPosition");
        vastPlayer = new VASTPlayer(getContext(), vastParser, "banner", adSize, adSlotId);
        vastPlayer.setBannerAd(this);
        vastPlayer.setNativeAdListener(internalListener);
        removeAllViews();
        addView(vastPlayer);
        vastPlayer.playVastVideoAd(position);
    }

    /**
     * Unlike pausePlayback, this pauses without checking session or playing state, and prefers the
     * VPAID player when both exist.
     */
    void pauseAd() {
        if (vpaidPlayer != null) {
            vpaidPlayer.pauseAd();
        } else if (vastPlayer != null) {
            vastPlayer.pause();
        }
    }

    /**
     * Forwards player events to the caller's listener only when one is set. Close and failure both
     * clear adReady, so scroll and focus changes stop driving playback afterwards.
     */
    private ChocoalteNativeAdListener internalListener = new ChocoalteNativeAdListener() {

        @Override
        public void onBannerAdClicked(View view){
            if(null != adListener)
                adListener.onBannerAdClicked(view);
        }

        @Override
        public void onBannerAdClosed(View view){
            if(null != adListener)
                adListener.onBannerAdClosed(view);

            adReady = false;
        }

        @Override
        public void onBannerAdFailed(View view, int errorCode){
            // Removing the failed player's views is attempted first, and any Throwable it raises
            // is logged so the failure is still forwarded.
            try {
                removeAllViews();
            } catch (Throwable tr) {
                ChocolateLogger.e(LOG_TAG, "onBannerLoadAdFailed", tr);
            }

            if (adListener != null) {
                adListener.onBannerAdFailed(view, errorCode);
            }

            adReady = false;
        }

        @Override
        public void onBannerAdLoaded(View view){
            if(null != adListener)
                adListener.onBannerAdLoaded(view);
        }
    };
}
