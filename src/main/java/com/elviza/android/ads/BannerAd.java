/*
 * A FrameLayout container that shows one mediated banner loaded through an LVDOBannerAd and keeps
 * it fresh with a countdown refresh cycle. The constructor reads the size and placement from XML
 * attributes and may load at once. loadAd stores the request and placement, and later refreshes
 * reuse them. When the internal listener reports a load, the creative view replaces this
 * container's children and the refresh timer starts from zero. When the timer ends, refreshAd
 * requests a new banner only if more than half the view is visible, otherwise the refresh waits
 * for the next scroll; attach, detach, pause, resume and window focus start or cancel the timer,
 * resuming from lastLoadTime rather than restarting the interval.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 *  The BannerAd class is used to show banner ads.
 */
public class BannerAd extends FrameLayout implements ViewTreeObserver.OnScrollChangedListener {
    private static final String LOG_TAG = "FSBannerAd";
    /**
     * Created once in initBannerAd; it performs the loads started through loadAd and supplies the
     * refresh interval and the winning partner name.
     */
    private LVDOBannerAd lvdoBanner;
    private AdSize adSize;
    /**
     * Host callbacks; may be null, and every path that forwards an event checks for that first.
     */
    private BannerAdListener listener;

    public BannerAd(Context context) {
        this(context, null);
    }

    public BannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The TypedArray must be recycled, which the finally block does even when reading an
        // attribute throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BannerAd, 0, 0);
        boolean deferLoad = false;
        try {
            placement = a.getString(R.styleable.BannerAd_ElviZaAdPlacement);
            // A value of 0, 1 or 2 picks a size and sets deferLoad, so initBannerAd loads at once.
            // A missing attribute yields -1, which falls to default: a 320x50 size with no
            // automatic load, leaving the caller to call loadAd.
            switch (a.getInteger(R.styleable.BannerAd_ElviZaAdSize, -1)) {
                case 0:
                    deferLoad = true;
                    adSize = AdSize.BANNER_320_50;
                    break;
                case 1:
                    deferLoad = true;
                    adSize = AdSize.MEDIUM_RECTANGLE_300_250;
                    break;
                case 2:
                    deferLoad = true;
                    adSize = AdSize.LEADERBOARD_728_90;
                    break;
                default:
                    adSize = AdSize.BANNER_320_50;
                    break;
            }

        } catch (Throwable t) {
            // Reading the attributes failed: load right away anyway
            deferLoad = true;
            ChocolateLogger.e(LOG_TAG, "BannerAd(Context context, AttributeSet attrs) failed: " + t);
        } finally {
            a.recycle();
        }
        // internalListener is a field initializer, so it is already set here: instance
        // initializers run right after super() and before the rest of this constructor body.
        initBannerAd(context, deferLoad);
    }

    /**
     * Creates the delegate with the resolved size. When deferLoad is true, it loads at once with
     * the stored request, or a new AdRequest built from the context, and with the placement read
     * from XML, which may be null.
     */
    private void initBannerAd(Context context, boolean deferLoad) {
        lvdoBanner = new LVDOBannerAd(context, adSize, internalListener);
        if (deferLoad) {
            AdRequest rp = adRequest;
            if (rp == null) {
                rp = new AdRequest(context);
            }
            loadAd(rp, placement);
        }
    }

    /**
     * Destroy the banner ad view and cancel the refresh timer.
     */
    public void destroyView() {
        // The delegate call is guarded so that a failure there still lets the timer be cancelled
        // below.
        try {
            lvdoBanner.destroyView();
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "destroyView", e);
        }
        cancelRefreshTimer();
        ChocolateLogger.i(LOG_TAG, "destroyView. refresh timer cancelled");
    }

    /**
     * Get the configured {@link AdSize} of this banner creative
     *
     * @return The configured {@link AdSize}
     */
    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Get the winning partner that has filled the banner placement
     *
     * @return The winning partner name as a string
     */
    public String getWinningPartnerName() {
        return lvdoBanner.getWinningPartnerName();
    }

    /**
     * Loads an advertisement into this {@code BannerAd} container for a placement with an associated placement ID
     *
     * @param rp        The {@link AdRequest}
     * @param placement The {@link String} placement ID
     */
    public void loadAd(AdRequest rp, String placement) {
        // Stops any running refresh countdown. The internal listener restarts it with a full
        // interval once this load succeeds, while a failed load leaves it stopped.
        cancelRefreshTimer();
        // The request and placement are kept so that refreshAd repeats the same query.
        adRequest = rp;
        this.placement = placement;
        lvdoBanner.loadAd(rp, placement);
    }

    /**
     * Loads an advertisement into this {@code BannerAd} container for the default placement
     *
     * @param rp The {@link AdRequest}
     */
    public void loadAd(AdRequest rp) {
        // Stores null as the placement, so later refreshes also use the default placement.
        loadAd(rp, null);
    }

    @Override
    protected void onAttachedToWindow() {
        ChocolateLogger.i(LOG_TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        try {
            // Scroll events drive onScrollChanged, which runs a refresh that was postponed while
            // the view was hidden.
            getViewTreeObserver().addOnScrollChangedListener(this);
        } catch (Throwable t) {

        }
        // Resumes the countdown from the last load time: re-attaching 20 s into a 30 s interval
        // waits 10 s more. Before any load, lastLoadTime is 0, which starts a full interval from
        // now.
        startRefreshTimer(lastLoadTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        ChocolateLogger.i(LOG_TAG, "onDetachedFromWindow. refresh timer cancelled");
        super.onDetachedFromWindow();
        try {
            getViewTreeObserver().removeOnScrollChangedListener(this);
        } catch (Throwable t) {

        }
        // The timer is stopped while detached; lastLoadTime is kept for the next attach.
        cancelRefreshTimer();

    }

    /**
     * Notify the ads SDK the host activity has been paused. Call from onPause() of your activity.
     */
    public void onPause() {
        try {
            // Guarded so that the timer is cancelled even if the delegate throws.
            lvdoBanner.onPause();
        } catch (Exception e) {
            ChocolateLogger.i(LOG_TAG, "onPause", e);
        }
        cancelRefreshTimer();
    }

    /**
     * Notify the ads SDK the host activity has been resumed.
     */
    public void onResume() {
        try {
            lvdoBanner.onResume();
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "onResume", e);
        }
        // Like attaching, this resumes from lastLoadTime; an interval that has already passed
        // triggers refreshAd at once.
        startRefreshTimer(lastLoadTime);
    }

    @Override
    public void onScrollChanged() {
        try {
            // refreshPending is set only by refreshAd when it found the view hidden. It is cleared
            // before refreshing so that further scrolls do not start duplicate requests.
            if (isVisible() && refreshPending) {
                refreshPending = false;
                refreshAd();
            }
        } catch (Throwable t) {
            ChocolateLogger.e(LOG_TAG, "onScrollChanged: " + t);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        ChocolateLogger.i(LOG_TAG, "onWindowFocusChanged: " + hasWindowFocus + " isVisible: " + isVisible());

        if (hasWindowFocus) {
            // Restarts only after an earlier focus loss set pausedByFocus, so gaining focus
            // without a prior loss starts no timer.
            if (pausedByFocus) {
                pausedByFocus = false;
                startRefreshTimer(lastLoadTime);
            }
        } else {
            pausedByFocus = true;
            cancelRefreshTimer();
        }

    }

    /**
     * Set the {@link AdSize} of this banner creative
     *
     * @param aSize The {@link AdSize} to use
     */
    public void setAdSize(AdSize aSize) {
        // Updates both this container's size, which refreshes use, and the delegate's size for its
        // next load.
        adSize = aSize;
        lvdoBanner.setAdSize(aSize);
    }

    /**
     * Set a custom listener for ad events
     *
     * @param listener {@link BannerAdListener}
     */
    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Adapts delegate callbacks for loads made through lvdoBanner. Each event reaches the host
     * with this container as the view, not the creative view.
     */
    private final com.elviza.android.ads.LVDOBannerAdListener internalListener = new com.elviza.android.ads.LVDOBannerAdListener() {

        @Override
        public void onBannerAdClicked(View bannerView, String placement) {
            if (listener != null) {
                listener.onBannerAdClicked(BannerAd.this, placement);
            }
        }

        @Override
        public void onBannerAdClosed(View bannerView, String placement) {
            if (listener != null) {
                listener.onBannerAdClosed(BannerAd.this, placement);
            }
        }

        @Override
        public void onBannerAdFailed(View bannerView, String placement, int errorCode) {
            if (listener != null) {
                listener.onBannerAdFailed(BannerAd.this, placement, errorCode);
            }

        }

        @Override
        public void onBannerAdLoaded(View bannerView, String placement) {
            try {
                // A view can have only one parent, and addView below throws if the creative is
                // still attached elsewhere, so it is detached first.
                ViewGroup parent = (ViewGroup) bannerView.getParent();
                if (parent != null) {
                    parent.removeView(bannerView);
                }
            } catch (Throwable t) {
                ChocolateLogger.e(LOG_TAG, "onBannerAdLoaded: ", t);
            }
            try {
                // Replaces any previous creative so that the container holds a single banner.
                removeAllViews();
                addView(bannerView);
            } catch (Throwable t) {
                ChocolateLogger.e(LOG_TAG, "onBannerAdLoaded.  failed to add banner view: ", t);
            }
            if (listener != null) {
                listener.onBannerAdLoaded(BannerAd.this, placement);
            }
            // 0L marks a fresh load: lastLoadTime becomes now and a full interval is scheduled.
            startRefreshTimer(0L);
            ChocolateLogger.i(LOG_TAG, "onBannerAdLoaded. start refresh timer: " + getBannerAdRefreshSeconds() + " " + getWinningPartnerName() + " banner: " + bannerView + " banner.isAttached: " + bannerView.isAttachedToWindow());
        }

    };


    /**
     * Refresh runs only for intervals of 11 to 999 seconds; 10 or less and 1000 or more disable
     * it. This also caps the milliseconds product at 999000.
     */
    private boolean isRefreshEnabled() {
        return getBannerAdRefreshSeconds() > 10 && getBannerAdRefreshSeconds() < 1000;
    }

    /**
     * Visible means attached, having a parent, and more than 50 percent displayed according to
     * LVDOAdUtil. Exactly 50 counts as hidden, and any exception also reports hidden.
     */
    private boolean isVisible() {

        try {

            if (!isAttachedToWindow()) {
                ChocolateLogger.i(LOG_TAG, "isVisible: not attached to window");
                return false;
            } else {
                View parent = (View) getParent();
                if (parent == null) {
                    ChocolateLogger.i(LOG_TAG, "isVisible parent null. return not visible.");
                    return false;
                }
                int percent = LVDOAdUtil.getViewDisplayPercentage(this, parent);
                return percent > 50;

            }


        } catch (Throwable t) {
            ChocolateLogger.e(LOG_TAG, "isVisible: " + t);
            return false;
        }
    }


    /**
     * A hidden view does not refresh: the request is parked in refreshPending until a scroll shows
     * the view, and no timer runs meanwhile. Otherwise a separate LVDOBannerAd is loaded with the
     * stored size, request and placement.
     */
    private void refreshAd() {
        if (!isVisible()) {
            ChocolateLogger.i(LOG_TAG, "refresh. not visible. do not refresh.");
            refreshPending = true;
            return;
        }
        ChocolateLogger.i(LOG_TAG, "refreshing new ad...");
        LVDOBannerAd banner = new LVDOBannerAd(getContext());
        banner.setAdSize(adSize);
        // Refresh callbacks forward only clicks and closes to the host; the loads and failures of
        // refreshed ads are handled here without notifying it.
        banner.setAdListener(new LVDOBannerAdListener() {

            @Override
            public void onBannerAdClicked(View bannerView, String placement) {
                if (listener != null) {
                    listener.onBannerAdClicked(BannerAd.this, placement);
                }

            }

            @Override
            public void onBannerAdClosed(View bannerView, String placement) {
                if (listener != null) {
                    listener.onBannerAdClosed(BannerAd.this, placement);
                }

            }

            @Override
            public void onBannerAdFailed(View bannerView, String placement,
                                         int errorCode) {
                // A failed refresh keeps the current creative and schedules another attempt a full
                // interval later.
                startRefreshTimer(0L);

            }

            @Override
            public void onBannerAdLoaded(View bannerView, String placement) {
                try {
                    ViewGroup parent = (ViewGroup) bannerView.getParent();
                    if (parent != null) {
                        parent.removeView(bannerView);
                    }
                } catch (Throwable t) {
                    ChocolateLogger.e(LOG_TAG, "refresh.  onBannerAdLoaded failed: " + t);
                }
                try {
                    removeAllViews();
                    addView(bannerView);
                } catch (Throwable t) {
                    ChocolateLogger.e(LOG_TAG, "refresh.  onBannerAdLoaded failed: " + t);
                }
                // Each successful refresh restarts the cycle from now.
                startRefreshTimer(0L);
                ChocolateLogger.i(LOG_TAG, "refreshed new ad: " + banner.getWinningPartnerName());
            }

        });

        // Falls back to a new AdRequest when nothing was loaded through loadAd.
        AdRequest rp = adRequest;

        if (rp == null) {
            rp = new AdRequest(getContext());
        }


        banner.loadAd(rp, placement);
    }

    /**
     * Only one countdown is kept, and each start cancels the previous one first.
     */
    private CountDownTimer refreshTimer;
    private String placement;
    private AdRequest adRequest;
    /**
     * Wall-clock time of the last successful load, or 0 before any load; used to resume a partly
     * elapsed interval.
     */
    private long lastLoadTime;

    /**
     * Schedules the next refresh. A lastLoad of 0 means a load just finished, so lastLoadTime
     * becomes now (even if refresh is disabled) and the full interval applies. Otherwise the
     * elapsed time is subtracted: a 30 s interval with a load 12 s ago gives 30000 - 12000 = 18000
     * ms. A negative remainder means the interval has already passed, so refreshAd runs at once
     * instead of the timer.
     */
    private void startRefreshTimer(long lastLoad) {
        if (lastLoad == 0L)
            lastLoadTime = System.currentTimeMillis();
        cancelRefreshTimer();
        if (!isRefreshEnabled()) {
            ChocolateLogger.i(LOG_TAG, "startRefreshTimer.  refresh not enabled: " + getBannerAdRefreshSeconds());
            return;
        }

        long howLongAgoLoaded = lastLoad == 0 ? 0 : System.currentTimeMillis() - lastLoad;
        long timePending = getBannerAdRefreshSeconds() * 1000 - howLongAgoLoaded;
        // Ticks every second, but only onFinish acts; a refresh that throws is logged so that it
        // cannot escape the timer callback.
        refreshTimer = new CountDownTimer(timePending, 1000L) {

            @Override
            public void onFinish() {
                try {
                    refreshAd();
                } catch (Throwable t) {
                    ChocolateLogger.e(LOG_TAG, "onFinish.  refresh failed: " + t);
                }
            }

            @Override
            public void onTick(long remaining) {
            }
        };
        if (timePending < 0) {
            refreshAd();
        } else {
            ChocolateLogger.i(LOG_TAG, "startRefreshTimer: " + timePending / 1000);
            refreshTimer.start();
        }
    }

    /**
     * The reference is kept after cancelling; cancelling a CountDownTimer that is already
     * cancelled or finished has no effect.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            ChocolateLogger.i(LOG_TAG, "cancelRefreshTimer");
            refreshTimer.cancel();
        }
    }

    /**
     * Set when a refresh was due while the view was hidden; consumed by onScrollChanged.
     */
    private boolean refreshPending;
    /**
     * Set when window focus is lost, so regaining focus knows to restart the countdown.
     */
    private boolean pausedByFocus;

    /**
     * Asks the delegate on each call, so every refresh check uses its current value.
     */
    private int getBannerAdRefreshSeconds() {
        return lvdoBanner.getBannerAdRefreshSeconds();
    }
}
