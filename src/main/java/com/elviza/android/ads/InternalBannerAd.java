/*
 * Runs one banner ad's load through a mediation manager and tracks whether the winning banner view
 * is visible on screen. Loads from all instances are serialized through a static queue. loadAd
 * appends a request, and only the request at the head runs mediation. When that banner loads,
 * fails or is destroyed, its entries and any entries older than three minutes are purged, and the
 * new head is started. App callbacks pass through a wrapping listener that logs, switches to the
 * UI thread and advances the queue, while view events drive a one-time impression and the pause
 * and resume of the winning mediator.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

class InternalBannerAd implements ChocolatePlatformAd, ViewTreeObserver.OnScrollChangedListener,
        View.OnLayoutChangeListener, View.OnAttachStateChangeListener {

    private static final String TAG = InternalBannerAd.class.getSimpleName();
    /**
     * Comparisons against this threshold are strict, so a banner that is exactly 50 percent
     * visible triggers neither resume nor pause.
     */
    private static final int MIN_VISIBLE_PERCENT = 50;
    /**
     * removeRequests purges entries older than this, so a head that never reports back stops
     * blocking later requests once a later purge runs.
     */
    private static final long REQUEST_TIMEOUT_MS = 3 * 60 * 1000; // 3 minutes
    /**
     * loadAd rejects a request only when the queue already holds more than this, so up to 11
     * entries can be queued.
     */
    private static final int MAX_PENDING_REQUESTS = 10;
    /**
     * Shared by every instance and guarded by synchronizing on the list itself; index 0 is the
     * request whose mediation is running.
     */
    private static final ArrayList<Request> requestQueue = new ArrayList<>(16);
    private AdSize adSize;
    private String placementId;
    private AdRequest adRequest;
    private Context context;
    /**
     * Null means getSizeOverride falls back to the mediation manager's value.
     */
    private Integer sizeOverride;
    /**
     * Reset by each loadAd, so at most one impression fires per load.
     */
    private boolean impressionSent;
    private boolean attachedToWindow;
    private boolean prefetchEnabled;
    /**
     * paused and resumed make pause and resume edge-triggered; both start false, so the first
     * check on an attached view fires one of them.
     */
    private boolean paused;
    private boolean resumed;
    private BannerMediationManager mediationManager;
    /**
     * listener is the decorating wrapper handed to mediation; userListener is the app's own
     * listener, stored by the DecoratedListener constructor.
     */
    private LVDOBannerAdListener listener, userListener;


    /**
     * Leaves both listeners null, so loadAd refuses to run until setListener is called.
     */
    InternalBannerAd(Context context) {
        this.context = context;
        Chocolate.initContext(context);
    }

    InternalBannerAd(Context context, AdSize adSize, LVDOBannerAdListener listener) {
        this.context = context;
        this.adSize = adSize;
        Chocolate.initContext(context);
        if (null != listener) {
            this.listener = new DecoratedListener(listener);
        }
    }

    /**
     * A queue entry: when loadAd enqueued it, in epoch milliseconds, and which banner it starts.
     */
    private static class Request {
        long timestamp;
        InternalBannerAd owner;

        Request(long timestamp, InternalBannerAd banner) {
            this.timestamp = timestamp;
            this.owner = banner;
        }
    }

    void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    void loadAd(AdRequest request, String placementId) {
        if (null == listener) {
            ChocolateLogger.e(TAG, "loadAdMediation.  cannot do mediation w/out setting listener");
            return;
        }
        this.adRequest = request;
        this.placementId = placementId;
        impressionSent = false;
        synchronized (requestQueue) {
            // With null, owner.equals(null) is false for every entry, so only timed-out entries
            // go; this can still start a newly promoted head.
            removeRequests(null);
            if (requestQueue.size() > MAX_PENDING_REQUESTS) {
                // too many pending requests
                notifyFailed(userListener, 5);
                return;
            }
            requestQueue.add(new Request(System.currentTimeMillis(), this));
            // Size 1 means this request is the head; otherwise it waits until removeRequests
            // promotes it.
            if (requestQueue.size() == 1) {
                startMediation();
            }
        }
    }


    /**
     * Replaces both the wrapper and the stored userListener.
     */
    void setListener(LVDOBannerAdListener listener) {
        this.listener = new DecoratedListener(listener);
    }

    private void startMediation() {
        // Each mediation run gets a new manager, which replaces the previous one.
        mediationManager = new BannerMediationManager(context, InternalBannerAd.this);
        if (prefetchEnabled) {
            mediationManager.setPrefetchEnabled(true);
        }
        // The decorated listener is passed so that loaded and failed callbacks release the queue.
        mediationManager.loadBanner(context, adRequest, placementId, listener);
    }


    /**
     * Posts the failure to the UI thread with a null banner view.
     */
    private void notifyFailed(final LVDOBannerAdListener listener, final int errorCode) {
        LVDOAdUtil.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                listener.onBannerAdFailed(null, placementId, errorCode);
            }
        });
    }


    @Override
    public void destroyView() {
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Must run before the manager is nulled, because getBannerView finds the view
                // through it.
                removeViewListeners();
                try {
                    if (null != mediationManager) {
                        mediationManager.clear();
                    }
                } catch (Exception exc) {
                    ChocolateLogger.e(TAG, "destroyView() mediationManager.removeBannerViewListeners() failed", exc);
                }
                mediationManager = null;
                // Drops this banner's queued entries; if one was the head, the next entry starts
                // mediation.
                loadNextRequest();
            }
        });
    }


    @Override
    public String getWinningPartnerName() {
        String ret = "";
        if (null != mediationManager) {
            ret = mediationManager.getWinningPartnerName();
        }
        return ret;
    }

    @Override
    public boolean isReady() {
        // TextUtils.isEmpty is also true for null, so a banner without a winning partner is not
        // ready.
        return !TextUtils.isEmpty(getWinningPartnerName());
    }

    private void removeViewListeners() {

        try {
            View winningBanner = getBannerView();
            if (null == winningBanner) {
                return;
            }
            winningBanner.getViewTreeObserver().removeOnScrollChangedListener(this);
            winningBanner.removeOnLayoutChangeListener(this);
            winningBanner.removeOnAttachStateChangeListener(this);
            ChocolateLogger.d(TAG, "removeBannerViewListeners() Removed listeners");

        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "removeBannerViewListeners() Couldn't remove listeners: " + t);
        }
    }

    /**
     * Registers this object for scroll, layout and attach events on the winning view;
     * removeViewListeners undoes the same three.
     */
    void setViewListeners(View winningBanner) {
        try {
            winningBanner.getViewTreeObserver().addOnScrollChangedListener(this);
            winningBanner.addOnLayoutChangeListener(this);
            winningBanner.addOnAttachStateChangeListener(this);
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "setBannerViewListeners exception: ", t);
        }
    }


    void resumeMediator() {
        if (null != mediationManager && null != mediationManager.winningMediator) {
            mediationManager.winningMediator.resumeAd();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            checkVisibility("onLayoutChange");
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "onLayoutChange: " + t);
        }
    }

    @Override
    public void onScrollChanged() {
        try {
            checkVisibility("onScrollChanged");
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "onScrollChanged: " + t);
        }
    }

    private void checkVisibility(String methodName) {

        // Null until mediation has a winning mediator with a view.
        View winningBanner = getBannerView();
        if (null == winningBanner) {
            return;
        }
        View rootBannerView = (View) winningBanner.getParent();
        if (null == rootBannerView) {
            return;
        }

        // The percentage is measured against the parent. Example: at 70 the impression fires once
        // and resume fires if not already resumed; at 30 pause fires if not already paused; at 50
        // only nothing happens.
        int bannerPercent = LVDOAdUtil.getViewDisplayPercentage(winningBanner, rootBannerView);

        if (!impressionSent && attachedToWindow && bannerPercent > MIN_VISIBLE_PERCENT) {
            impressionSent = true;
            // mediationManager is non-null here because getBannerView returned a view through it.
            mediationManager.fireImpression(bannerPercent, methodName);
        }

        // if the view is attached and more than half of it is visible..
        // fire resume
        if (attachedToWindow && bannerPercent > MIN_VISIBLE_PERCENT && !resumed) {
            resumeNativeBanner();
        }

        // if the view is still attached to window but less than half of it is visible...
        // fire pause
        if (attachedToWindow && bannerPercent < MIN_VISIBLE_PERCENT && !paused) {
            pauseNativeBanner();
        }
    }

    private void resumeNativeBanner() {
        try {
            resumeMediator();
            // The flags change only after resumeMediator returns, so a throw leaves them as they
            // were and the next check tries again.
            paused = false;
            resumed = true;
            ChocolateLogger.d(TAG, "native banner resume.  partner: " + getWinningPartnerName());
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "native banner resume failed: " + t);
        }
    }

    private void pauseNativeBanner() {
        try {
            pauseMediator();
            paused = true;
            resumed = false;
            ChocolateLogger.d(TAG, "native banner pause.  partner: " + getWinningPartnerName());
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "native banner pause failed: " + t);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {

        // This flag gates the impression, resume and pause decisions in checkVisibility.
        attachedToWindow = true;

        try {

            if (null != mediationManager && null != mediationManager.winningMediator &&
                    null != mediationManager.winningMediator.mPartner.getPartnerName()) {
                // Drops the cached view keyed by winning partner, size text and placement; a null
                // adSize throws and is caught below.
                View cachedView = Cache.removeView(mediationManager.winningMediator.mPartner.getPartnerName(), adSize.toString(), placementId);
                ChocolateLogger.d(TAG, "BannerCache. onViewAttachedToWindow: " + mediationManager.winningMediator.mPartner.getPartnerName() + " cache item removed: " + cachedView);
            }

        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "onViewAttachedToWindow: " + t);
        }

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        attachedToWindow = false;

        try {

            if (null != mediationManager && null != mediationManager.winningMediator &&
                    null != mediationManager.winningMediator.mPartner.getPartnerName()) {
                // Detaching clears the same cache key as attaching.
                View cachedView = Cache.removeView(mediationManager.winningMediator.mPartner.getPartnerName(), adSize.toString(), placementId);
                ChocolateLogger.d(TAG, "BannerCache. onViewDetachedFromWindow: " + mediationManager.winningMediator.mPartner.getPartnerName() + " cache item removed: " + cachedView);
            }

        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "onViewDetachedFromWindow: " + t);
        }
    }


    /**
     * An explicit override wins, then the manager's value, and 0 when neither exists.
     */
    int getSizeOverride() {

        int override = 0;
        if (null != sizeOverride) {
            override = sizeOverride;
        } else if (null != mediationManager) {
            override = mediationManager.sizeOverride;
        }
        return override;
    }


    private View getBannerView() {

        View winningBanner = null;
        if (null != mediationManager && null != mediationManager.winningMediator) {
            winningBanner = mediationManager.winningMediator.getAdView();
        }
        return winningBanner;
    }

    String getAuctionId() {
        String auctionId = null;
        if (null != mediationManager && null != mediationManager.winningMediator) {
            auctionId = mediationManager.winningMediator.getAuctionId();
        }
        return auctionId;
    }

    void pauseMediator() {
        if (null != mediationManager && null != mediationManager.winningMediator) {
            mediationManager.winningMediator.pauseAd();
        }
    }

    void setPrefetchEnabled(boolean enabled) {
        prefetchEnabled = enabled;
    }

    // removes the banner's requests and the timed-out ones; the request that becomes the head is started
    private static void removeRequests(InternalBannerAd bannerAd) {
        // The head is captured first so that a change can be detected by identity after removal.
        Request head = requestQueue.isEmpty() ? null : requestQueue.get(0);
        try {
            if (requestQueue.size() > 0) {
                // Iterating backward keeps index removals from shifting entries that have not been
                // visited yet.
                for (int i = requestQueue.size() - 1; i >= 0; i--) {
                    Request request = requestQueue.get(i);
                    // Example: with queue [A, B, C] and bannerAd C, C is removed, A stays head and
                    // nothing is started.
                    if (request.owner.equals(bannerAd))
                        requestQueue.remove(i);
                    else if (System.currentTimeMillis() - request.timestamp > REQUEST_TIMEOUT_MS) {
                        requestQueue.remove(i);
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        // Example: with [A expired, B], A is removed, B becomes the new head and starts mediation.
        if (!requestQueue.isEmpty() && requestQueue.get(0) != head) {
            requestQueue.get(0).owner.startMediation();
        }
    }

    /**
     * Called when this banner finishes, fails or is destroyed, so the next queued banner can
     * proceed.
     */
    private void loadNextRequest() {
        synchronized (requestQueue) {
            removeRequests(InternalBannerAd.this);
        }
    }

    @Deprecated
    public static void clearPrefetchCache() {
        Cache.clearAll();
    }

    @Deprecated
    public static int getNumPrefetchedAds() {
        return Cache.getCacheSize();
    }


    /**
     * Wraps the app listener. It logs each event, delivers it on the UI thread and, on load or
     * failure, advances the shared queue; clicks and closes do not advance it.
     */
    private class DecoratedListener implements LVDOBannerAdListener {

        DecoratedListener(LVDOBannerAdListener userListener) {
            InternalBannerAd.this.userListener = userListener;
        }

        @Override
        public void onBannerAdClicked(final View bannerView, final String placementId) {

            ChocolateLogger.d(TAG, "clicked: " + getWinningPartnerName() + " auction id: " + getAuctionId());

            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // userListener is null when setListener received null.
                    if (null != userListener) {
                        userListener.onBannerAdClicked(bannerView, placementId);
                    }
                }
            });

        }

        @Override
        public void onBannerAdClosed(final View bannerView, final String placementId) {

            ChocolateLogger.d(TAG, "closed: " + getWinningPartnerName() + " auction id: " + getAuctionId());

            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != userListener) {
                        userListener.onBannerAdClosed(bannerView, placementId);
                    }
                }
            });
        }

        @Override
        public void onBannerAdFailed(final View bannerView, final String placementId, final int errorCode) {

            ChocolateLogger.d(TAG, "failed to load: " + ErrorCodes.getErrorDescription(errorCode));

            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Exceptions from the app's callback are swallowed so that loadNextRequest
                    // below still runs and the queue is not blocked.
                    try {
                        if (null != userListener) {
                            userListener.onBannerAdFailed(bannerView, placementId, errorCode);
                        }
                    } catch (Throwable ignore) {
                    }

                    loadNextRequest();
                }
            });
        }

        @Override
        public void onBannerAdLoaded(final View bannerView, final String placementId) {

            ChocolateLogger.d(TAG, "loaded: " + getWinningPartnerName() + " auction id: " + getAuctionId());

            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // As with failure, a throwing app callback must not stop the queue from
                    // advancing.
                    try {
                        if (null != userListener) {
                            userListener.onBannerAdLoaded(bannerView, placementId);
                        }
                    } catch (Throwable ignore) {
                    }

                    loadNextRequest();
                }
            });
        }

    }

    AdSize getAdSize() {
        return adSize;
    }

    /**
     * Takes priority over the manager's sizeOverride in getSizeOverride.
     */
    void setSizeOverride(int sizeOverride) {
        this.sizeOverride = sizeOverride;
    }

}
