/*
 * Runs one mediated native ad and its viewability. loadAd builds a NativeAdMediationManager, gated
 * by a request counter that is static and so shared by every instance. Callbacks pass through
 * DecoratedListener, which posts them to the UI thread, lowers that counter and, on load, hooks
 * scroll, layout and attach listeners onto the ad view. Those listeners drive checkViewability,
 * which tracks one impression and pauses or resumes the mediator. A listener must be set, from the
 * constructor or setListener, before loadAd, and destroyView undoes the view hooks and drops the
 * manager.
 */
package com.elviza.android.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicInteger;

class InternalNativeAd implements ViewTreeObserver.OnScrollChangedListener,
    View.OnLayoutChangeListener,
    View.OnAttachStateChangeListener,
    ChocolatePlatformAd
{
    private static final String TAG = "InternalNativeAd";

    private static final int VIEWABLE_PERCENT_THRESHOLD = 50;
    private static final int MAX_CONCURRENT_REQUESTS = 3;
    /**
     * Counts loads in flight across all instances: raised when loadAd starts a request, lowered
     * when a load succeeds or fails with any code but 5. With three outstanding, a fourth loadAd
     * is refused with code 5 and the count stays at three.
     */
    private static AtomicInteger concurrentRequests = new AtomicInteger(0);

    private int position;

    private NativeAdMediationManager mediationManager;

    private Activity activity;
    private boolean isResumed;
    private boolean isPaused;
    private NativeAdListener listener;
    private boolean isAttached;
    private boolean impressionTracked;
    /**
     * Null until setPositionOverride is called; once set, it replaces the manager's position in
     * getEffectivePosition.
     */
    private Integer positionOverride;
    private boolean preloadEnabled;
    private String placementId;

    /**
     * A null listener is skipped, so loadAd will refuse to run until setListener supplies one.
     */
    InternalNativeAd(Context context, int position, NativeAdListener adViewListener) {
        activity = (Activity) context;
        Chocolate.initContext(context);

        if (adViewListener != null) {
            setListener(adViewListener);
        }
    }

    /**
     * The override wins when set; otherwise the manager's position is used, and 0 is returned
     * before loadAd or after destroyView clears the manager.
     */
    int getEffectivePosition() {
        if (positionOverride != null) return positionOverride;

        return mediationManager != null ? mediationManager.position : 0;
    }

    void setPositionOverride(int positionOverride) {
        this.positionOverride = positionOverride;
    }

    int getPosition() {
        return position;
    }

    String getAuctionId() {
        if (mediationManager != null &&
                mediationManager.mediator != null) {

            return mediationManager.mediator.getAuctionId();
        }
        return null;
    }

    void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    private static void incrementRequestCount() {
        concurrentRequests.incrementAndGet();
    }

    static void decrementRequestCount() {
        // Clamps at zero so surplus decrements cannot leave a negative count that would admit more
        // than MAX_CONCURRENT_REQUESTS loads.
        if (concurrentRequests.decrementAndGet() < 0) concurrentRequests.set(0);
    }

    @Override
    public void destroyView() {
        // Teardown is posted to the UI thread because it detaches listeners from the ad view. Each
        // step has its own try so a failure in destroyNative is only logged and clear and the
        // nulling still run.
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeViewListeners();

                try {
                    mediationManager.mediator.destroyNative();
                } catch (Exception e) {
                    ChocolateLogger.e(TAG, "destroyView() failed", e);
                }

                try {
                    if (mediationManager != null) {
                        mediationManager.clear();
                    }
                } catch (Exception e) {
                    ChocolateLogger.e(TAG, "destroyView() failed", e);
                }

                // With the manager gone, getAdView returns null and later viewability checks and
                // mediator calls do nothing.
                mediationManager = null;
            }
        });
    }

    /**
     * Does nothing before loadAd or after destroyView, when there is no manager or mediator.
     */
    void notifyAdShown() {
        if (mediationManager != null &&
                mediationManager.mediator != null) {

            mediationManager.mediator.pauseAd();
        }
    }

    void notifyAdHidden() {
        if (mediationManager != null &&
                mediationManager.mediator != null) {

            mediationManager.mediator.resumeAd();
        }
    }

    @Override
    public String getWinningPartnerName() {
        return mediationManager != null ? mediationManager.getWinningPartnerName() : "";
    }

    @Override
    public boolean isReady() {
        // True exactly when the manager reports a non-empty winning partner; before loadAd the
        // name is "" and this is false.
        return !TextUtils.isEmpty(getWinningPartnerName());
    }

    void loadAd(AdRequest request, String placementId) {
        this.placementId = placementId;

        if (listener == null) {
            ChocolateLogger.e(TAG, "loadAdMediation.  cannot do mediation w/out setting listener");
            return;
        }

        // The refusal here skips incrementRequestCount, and DecoratedListener skips the decrement
        // for code 5, so the count is not lowered for a request it never counted.
        if (concurrentRequests.get() >= MAX_CONCURRENT_REQUESTS) {
            ChocolateLogger.e(TAG, "loadAd. Too many concurrent inview mediation requests.");

            listener.onNativeAdFailed(placementId, 5);
            return;
        }

        incrementRequestCount();

        // Each call makes a fresh manager; the position passed below is the value from
        // setPosition, not getEffectivePosition.
        mediationManager = new NativeAdMediationManager(activity);

        if (preloadEnabled) {
            mediationManager.setPrefetch(true);
        }

        mediationManager.loadAd(activity, request, position, placementId, listener);
    }

    void setListener(NativeAdListener listener) {
        this.listener = new DecoratedListener(listener);
    }

    /**
     * Wraps the caller's listener so each callback reaches it on the UI thread, and keeps the
     * shared request count in step with finished loads.
     */
    private class DecoratedListener implements NativeAdListener {
        NativeAdListener delegate;

        DecoratedListener(NativeAdListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onNativeAdClicked(final String placementId) {
            ChocolateLogger.d(TAG, "clicked: " +
                    InternalNativeAd.this.getWinningPartnerName() +
                    " auction id: " +
                    InternalNativeAd.this.getAuctionId()

            );

            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.onNativeAdClicked(placementId);
                    }
                }
            });
        }

        @Override
        public void onNativeAdFailed(final String placementId, final int errorCode) {
            ChocolateLogger.d(TAG, "failed to load: " +
                    ErrorCodes.getErrorDescription(errorCode)
            );

            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.onNativeAdFailed(placementId, errorCode);
                    }

                    // Code 5 is the cap refusal from loadAd, which never incremented the count.
                    if (errorCode != 5) {
                        decrementRequestCount();
                    }
                }
            });
        }

        @Override
        public void onNativeAdLoaded(final View view, final String placementId) {
            ChocolateLogger.d(TAG, "loaded: " +
                    InternalNativeAd.this.getWinningPartnerName() +
                    " auction id: " +
                    InternalNativeAd.this.getAuctionId()
            );

            // Hooks are added on the callback's own thread, before the posted delivery, so the
            // loaded view is watched for scroll, layout and attach changes from here on.
            addViewListeners(view);

            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Decrements before delivering, so a new load started from the caller's
                    // onNativeAdLoaded already sees the freed slot.
                    decrementRequestCount();

                    if (delegate != null) {
                        delegate.onNativeAdLoaded(view, placementId);
                    }
                }
            });
        }
    }

    InternalNativeAd(Context context) {
        activity = (Activity) context;
        Chocolate.initContext(context);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any Throwable is logged rather than rethrown, so viewability errors never escape into
        // the view framework's callback.
        try {
            checkViewability("onLayoutChange");
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "onLayoutChange: " + e);
        }
    }

    @Override
    public void onScrollChanged() {
        try {
            checkViewability("onScrollChanged");
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "onScrollChanged: " + e);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Only while attached can checkViewability track an impression or resume the mediator.
        isAttached = true;

        try {
            if (mediationManager != null &&
                    mediationManager.mediator != null) {

                mediationManager.mediator.mPartner.getPartnerName();
            }
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "onViewAttachedToWindow: " + e);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Unhooks before clearing the flag; checks stop until a later load adds listeners again.
        removeViewListeners();

        isAttached = false;

        try {
            if (mediationManager != null &&
                    mediationManager.mediator != null) {

                mediationManager.mediator.mPartner.getPartnerName();
            }
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "onViewDetachedFromWindow: " + e);
        }
    }

    private void removeViewListeners() {
        try {
            View adView = getAdView();
            // Returns quietly when there is no manager, mediator or view, as after destroyView.
            if (adView == null) return;

            ViewTreeObserver viewTreeObserver = adView.getViewTreeObserver();
            viewTreeObserver.removeOnScrollChangedListener(this);
            adView.removeOnLayoutChangeListener(this);
            adView.removeOnAttachStateChangeListener(this);

            ChocolateLogger.d(TAG, "removeViewListeners");
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "removeViewListeners error: " + e);
        }
    }

    private void addViewListeners(View view) {
        try {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            viewTreeObserver.addOnScrollChangedListener(this);
            view.addOnLayoutChangeListener(this);
            view.addOnAttachStateChangeListener(this);
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "setViewListeners exception: ", e);
        }
    }

    /**
     * The threshold is strict: a view 50% visible counts as not viewable. Example: attached, 60%
     * shown, not resumed, no impression yet, so trackViewability(60, action) runs once and the
     * mediator resumes. At 40% while attached neither branch runs; once detached and not paused,
     * the mediator is paused.
     */
    private void checkViewability(String action) {
        View adView = getAdView();
        if (adView == null) return;

        View parentView = (View) adView.getParent();
        if (parentView == null) return;

        int displayPercent = LVDOAdUtil.getViewDisplayPercentage(adView, parentView);

        if (!impressionTracked && isAttached && displayPercent > VIEWABLE_PERCENT_THRESHOLD) {
            // Set before tracking so the impression is sent at most once per instance, even if
            // trackViewability throws.
            impressionTracked = true;
            mediationManager.trackViewability(displayPercent, action);
        }

        if (isAttached && displayPercent > VIEWABLE_PERCENT_THRESHOLD && !isResumed) {
            resumeMediator();
        } else if (!isAttached && !isPaused) {
            pauseMediator();
        }
    }

    /**
     * The flags change only after pause succeeds; if it throws they stay as they were and the next
     * check tries again.
     */
    private void pauseMediator() {
        try {
            mediationManager.mediator.pause();
            isPaused = true;
            isResumed = false;

            ChocolateLogger.d(TAG, "native pause.  partner: " + getWinningPartnerName());
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "native pause failed: " + e);
        }
    }

    /**
     * As with pause, the flags move only on success, so a failed resume is retried on the next
     * qualifying check.
     */
    private void resumeMediator() {
        try {
            mediationManager.mediator.resume();
            isPaused = false;
            isResumed = true;

            ChocolateLogger.d(TAG, "native resume.  partner: " + getWinningPartnerName());
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "native resume failed: " + e);
        }
    }

    /**
     * Returns null unless manager, mediator and view all exist; callers treat null as nothing to
     * watch.
     */
    private View getAdView() {
        if (mediationManager != null &&
                mediationManager.mediator != null &&
                mediationManager.mediator.getAdView() != null) {

            return mediationManager.mediator.getAdView();
        }

        return null;
    }

    /**
     * Must be called before loadAd to take effect, since loadAd reads this field when it builds
     * the request.
     */
    void setPosition(int position) {
        this.position = position;
    }
}
