/*
 * Plays one VAST video ad inside a FrameLayout, overlays skip and mute buttons, sends VAST
 * tracking URLs and Open Measurement events, and reports the ad's lifecycle to preroll,
 * full-screen, native and bidder listeners. Playback begins with playVastVideoAd, which opens the
 * measurement session on the first call and builds a video view whose prepared callback adds the
 * overlays and starts a 250 ms monitor. Once the position passes half a second the monitor fires
 * impressions and starts a 500 ms timer that drives the skip countdown, quartile and progress
 * trackers. Completion, skipping or an error end the ad. Boolean flags keep each one-time tracker
 * from firing twice, and cleanup releases the timers, the measurement session and the volume
 * observer.
 */
package com.elviza.android.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iab.omid.library.chocolateplatform.adsession.AdEvents;
import com.iab.omid.library.chocolateplatform.adsession.AdSession;
import com.iab.omid.library.chocolateplatform.adsession.AdSessionConfiguration;
import com.iab.omid.library.chocolateplatform.adsession.AdSessionContext;
import com.iab.omid.library.chocolateplatform.adsession.Owner;
import com.iab.omid.library.chocolateplatform.adsession.Partner;
import com.iab.omid.library.chocolateplatform.adsession.video.PlayerState;
import com.iab.omid.library.chocolateplatform.adsession.video.Position;
import com.iab.omid.library.chocolateplatform.adsession.video.VastProperties;
import com.iab.omid.library.chocolateplatform.adsession.video.VideoEvents;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the click, prepared, completion and error listener of each video view it
 * creates, and as the volume listener of its content observer, so every playback callback returns
 * to this class.
 */
class VASTPlayer extends FrameLayout implements VolumeChangeListener,
        AbstractVideoAdsView.AbstractVideoViewPreparedListener,
        AbstractVideoAdsView.AbstractVideoViewClickListener,
        AbstractVideoAdsView.AbstractVideoViewCompletionListener,
        AbstractVideoAdsView.AbstractVideoViewErrorListener
{
    private final static String LOG_TAG = "VASTPlayer";

    /**
     * Registered in the constructor and again when window focus comes back after a pause;
     * unregistered on focus loss and in cleanup. It reports volume changes through onVolumeChange.
     */
    private VolumeContentObserver volumeObserver;
    private VASTXmlParser vastParser;
    private TextView skipButton;
    private ImageView muteButton;
    /**
     * Replaced by a new instance on each setupVideoView call; handleResume removes the old view's
     * surface and builds a fresh one.
     */
    private AbstractVideoAdsView videoView;
    /**
     * Each of these flags lets its tracker or state change happen at most once per player. Only
     * clickFired is ever reset, by onWindowFocusChanged when focus is regained.
     */
    private boolean impressionFired;
    private boolean firstQuartileFired;
    private boolean midpointFired;
    private boolean thirdQuartileFired;
    private boolean completed;
    private boolean clickFired;
    private boolean errored;

    /**
     * Device volume divided by 15, rounded to one decimal, e.g. 7 gives 0.4666… and then 0.5;
     * passed to the measurement start and volumeChange events.
     */
    private double adVolume;
    /**
     * Polls every 250 ms until the impression fires; cancelled from inside its own task or by
     * cancelTimers.
     */
    private Timer progressTimer;
    /**
     * Set by handlePause and cleared by handleResume; while set, skip timer ticks return before
     * any countdown or quartile work.
     */
    private boolean paused;
    private AdSize adSize;
    private String adId;
    private String adType;
    private PrerollAdListener prerollListener;
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /** Main administrating instance to which session Clients have to be registered. */
    private AdSession adSession;
    /**
     * videoEvents is cleared with adSession in endOmSession, so fireEventTracker sends no more
     * measurement events after the session ends.
     */
    private AdEvents adEvents;
    private VideoEvents videoEvents;
    /**
     * Set on the first playVastVideoAd. It keeps the measurement session from being opened twice
     * and lets handleResume rebuild the view only after playback has begun.
     */
    private boolean hasVideoStarted;
    /**
     * Milliseconds read in handlePause; handleResume seeks the rebuilt view to this point.
     */
    private long savedPosition;
    /**
     * Set only when focus loss paused this player, so focus gain resumes only a video this class
     * paused itself.
     */
    private boolean pausedByWindow;
    private CPMBidderListener bidderListener;
    private ChocolateFullScreenAdListener fullScreenListener;

    /**
     * Holds a Configuration orientation constant after the first onLayout and is compared on each
     * later layout.
     */
    private int lastOrientation = -10;

    /**
     * Set by dismissAd; afterwards onWindowFocusChanged neither pauses nor resumes playback.
     */
    private boolean skipped;
    private ChocolateBannerAd bannerAd;
    private ChocoalteNativeAdListener nativeAdListener;
    /**
     * Created by startSkipTimer2 only while null; cancelTimers nulls it, so a later prepare can
     * start a new one.
     */
    private Timer skipTimer;
    /**
     * Keeps the start tracker to one firing even if the skip timer is created again after a view
     * rebuild.
     */
    private boolean startFired;
    /**
     * Doubles as the mute state: the volume-off icon means muted. setupMuteButton and handleResume
     * read it to restore that state on a new video view.
     */
    private int muteIconRes = R.drawable.choc_volume_up_large_white_18dp;
    /**
     * Last second handed to trackProgress; starting at -1 lets second 0 be processed.
     */
    private long lastProgressPos = -1;


    public VASTPlayer(Context context, VASTXmlParser vastXmlInfo, String adType,
                      AdSize adSize, String adId)
    {
        super(context);

        // Substring match, so any type containing "banner" gets a fixed medium-rectangle size;
        // other types span the parent's width, wrap their height and are centered.
        if (adType.contains("banner")) {
            setLayoutParams(createBannerLayoutParams());

        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            setLayoutParams(layoutParams);
        }

        this.adSize = adSize;
        this.adId = adId;
        this.adType = adType;
        vastParser = vastXmlInfo;

        ChocolateLogger.i(LOG_TAG, "VASTPlayer constructed");

        // The Handler binds to the looper of the thread running the constructor. The observer is
        // registered on the application context for the system settings URI and its descendants.
        volumeObserver = new VolumeContentObserver(getContext(), new Handler(), this);
        getContext().getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, volumeObserver);

        int priorityLevel = vastXmlInfo.getPriority();
        float priceCPM = vastXmlInfo.getPriceCPM();
        if (bidderListener != null) {
            bidderListener.onPriorityLevelUpdated(priorityLevel);
            bidderListener.onPriceCPMUpdated(priceCPM);
        }

        // Skip offset rule: ads that are neither banners nor reward videos get a 7-second offset
        // when the VAST has none; banners and reward videos get null, and since
        // TextUtils.isEmpty(null) is true, onPrepared then builds no skip button.
        if (!adType.contains("banner") && !adType.contains("rewardvideo")) {
            if (TextUtils.isEmpty(vastXmlInfo.getSkipOffset())) {
                vastXmlInfo.setSkipOffset("00:00:07");
            }
        } else {
            vastXmlInfo.setSkipOffset(null);
        }

    } // VASTPlayer


    private boolean isPortrait()
    {
        return (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }


    /**
     * Runs only from the skip button's click listener. Timers are cancelled first so no pending
     * skip tick touches the button after the views are removed. Event 12 fires close URLs only,
     * while 13 also reports skipped to measurement. The measurement session itself is left for
     * cleanup to finish.
     */
    private void dismissAd()
    {
        cancelTimers();

        skipped = true;
        fireEventTracker(12, "close");
        fireEventTracker(13, "skip");

        if (skipButton != null) {
            removeView(skipButton);
        }

        // Stops the view only while it plays; removeAllViews then detaches the video, skip and
        // mute views together.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }

        removeAllViews();
        // Listeners are told in this order: preroll completed, full-screen dismissed, native
        // closed.
        if (prerollListener != null) {
            prerollListener.onPrerollAdCompleted(VASTPlayer.this, adId);
        }
        if (fullScreenListener != null) {
            fullScreenListener.onInterstitialDismissed(null);
        }
        if (nativeAdListener != null) {
            nativeAdListener.onBannerAdClosed(bannerAd);
        }
    }


    /**
     * Only fire impression tracker if current position is beyond half a second.
     * Repeat check every 0.25 seconds for good measure.
     */
    private void startPlaybackMonitor()
    {
        progressTimer = new Timer();
        // The task runs on the Timer's background thread with no initial delay, so the video
        // position is read off the UI thread.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (videoView != null && videoView.getCurrentPosition() > 499) {

                    try {
                        // Cancelling inside its own task stops later runs, but the current run
                        // still finishes and posts the impression work.
                        if (progressTimer != null) {
                            progressTimer.cancel();
                        }
                    } catch (Exception e) {
                        ChocolateLogger.w(LOG_TAG, "", e);
                    }

                    // Posts to the UI thread because the work below touches views and listener
                    // callbacks.
                    LVDOAdUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fireImpressionTrackers();

                            if (prerollListener != null) {
                                prerollListener.onPrerollAdShown(VASTPlayer.this, adId);
                            }

                            if (skipButton != null) {
                                skipButton.bringToFront();
                            }

                            // The cast applies before the division and gives whole seconds,
                            // truncated: 15,900 ms becomes 15.
                            int duration = (int) videoView.getDuration() / 1000;
                            ChocolateLogger.i(LOG_TAG, "Video ad playing? " + videoView.isPlaying() + "  curr pos: " + videoView.getCurrentPosition());

                            // Passing the duration in seconds starts the skip countdown and the
                            // quartile tracking; a duration of 0 starts nothing.
                            startSkipTimer2(duration);
                        }
                    });
                }
            }
        }, 0, 250);
    }


    /**
     * Sets up Open Measurement for this ad. It returns early when the parser has no verification
     * resources, and all later measurement calls check for null sessions.
     */
    private void startOmSession()
    {
        if (!hasVastMedia()) {
            return;
        }

        try {
            String version = "3.2.8";
            Partner partner = Partner.createPartner("Chocolateplatform", version);
            // Loads the measurement service script from the app's assets; it is passed into the
            // native session context.
            String scriptContent = LVDOAdUtil.readAssetFile(getContext(), "om/omsdk_v1.js");
            // Builds a native-ad context with the parser's verification script resources and an
            // empty custom reference string.
            AdSessionContext context = AdSessionContext.createNativeAdSessionContext(
                    partner, scriptContent, vastParser.createVerificationScriptResources(), "");
            // Native code owns both impression and video events, so this class must report them
            // itself through adEvents and videoEvents.
            AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(
                    Owner.NATIVE, Owner.NATIVE, false);
            adSession = AdSession.createAdSession(config, context);
            adEvents = AdEvents.createAdEvents(adSession);
            videoEvents = VideoEvents.createVideoEvents(adSession);
            adSession.start();

            boolean isAutoPlay = true;
            float offset = 0;
            Position position = Position.STANDALONE;
            // Declares the ad as skippable with a 0 s skip offset, auto-played and standalone; the
            // loaded event right after start carries these properties.
            VastProperties vastProperties = VastProperties.createVastPropertiesForSkippableVideo(
                    offset, isAutoPlay, position);
            videoEvents.loaded(vastProperties);
            ChocolateLogger.i(LOG_TAG, "startOMSession success");

        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "startOMSession failed", e);
        }
    } // startOmSession


    boolean isPlaying()
    {
        return (videoView != null && videoView.isPlaying());
    }


    void handlePause()
    {
        // saves the playback position and stops skip timer updates while paused

        ChocolateLogger.i(LOG_TAG, " onPause currentPosition: " + savedPosition + " " +
                videoView + " hasVideoStarted: " + hasVideoStarted);

        // Without a view the previous savedPosition is kept; the playback itself is not paused
        // here, which pause() adds.
        if (videoView != null) {
            try {
                savedPosition = videoView.getCurrentPosition();
            } catch (Exception e) {
                ChocolateLogger.e(LOG_TAG, "onPause", e);
            }
        }

        // Stops skip-timer ticks from updating the countdown and trackers until handleResume.
        paused = true;

    } // handlePause


    void handleResume()
    {
        ChocolateLogger.i(LOG_TAG, " onResume currentPosition: " + savedPosition + " " +
                videoView + " hasVideoStarted: " + hasVideoStarted);

        // Before the first playVastVideoAd there is no view to rebuild, and paused stays set.
        if (!hasVideoStarted) {
            return;
        }

        try {
            if (videoView != null) {
                // Replaces the surface with a new view seeked to savedPosition. hasVideoStarted is
                // already true, so no second measurement session opens, and the new view's
                // prepared callback restarts the monitor and restores the mute button.
                removeView(videoView.getView());
                playVastVideoAd(savedPosition);

                // muteIconRes survives the rebuild, so a muted ad is muted again on the new view
                // 100 ms later.
                if (muteIconRes == R.drawable.choc_volume_off_large_white_18dp) {
                    LVDOAdUtil.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    setMuted(true);
                                }
                            },
                            100
                    );

                    ChocolateLogger.i(LOG_TAG, " onResume currentPosition: " + savedPosition + " Should be muted");

                } else {
                    ChocolateLogger.i(LOG_TAG, " onResume currentPosition: " + savedPosition + " Should not be muted");
                }
            }

        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "onResume", e);
        }

        // Cleared even when the rebuild threw, so skip ticks resume their updates.
        paused = false;

    } // handleResume


    /**
     * Pauses the player only; the paused flag, saved position and trackers are left unchanged.
     */
    void pauseVideo()
    {
        if (videoView != null && videoView.isPlaying()) {
            ChocolateLogger.i(LOG_TAG, " pauseActiveVideo");
            videoView.pause();
        }
    }


    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        ChocolateLogger.i(LOG_TAG, " onAttachedToWindow");
    }

    /**
     * Fires click trackers and opens the click-through URL.
     */
    @Override
    public void onClick(View v)
    {
        // startsWith("http") admits https as well. For any other click-through, or null, the click
        // is ignored entirely: no trackers, callbacks or browser.
        if (!isHttpUrl(vastParser.getClickThroughUrl())) {
            return;
        }

        // Click trackers fire once until window focus returns, which clears clickFired.
        fireClickTrackers();

        // invoke clicked
        if (prerollListener != null) {
            prerollListener.onPrerollAdClicked(this, adId);
        }
        if (fullScreenListener != null) {
            fullScreenListener.onInterstitialClicked(null);
        }
        // Native listeners hear about clicks only once a banner ad has been set.
        if (bannerAd != null && nativeAdListener != null) {
            nativeAdListener.onBannerAdClicked(bannerAd);
        }

        // Opens the click-through in the in-app browser activity under the "extra_url" extra.
        try {
            ChocolateLogger.i(LOG_TAG, "LVDOConstants.URL_EXTRA: " + vastParser.getClickThroughUrl());
            Intent intent = new Intent(getContext(), VDOBrowserActivity.class);
            if (Chocolate.isTestModeEnabled()) {
                intent.putExtra("extra_url", "https://foxnews.com/");
            } else {
                intent.putExtra("extra_url", "" + vastParser.getClickThroughUrl());
            }
            getContext().startActivity(intent);

        } catch (ActivityNotFoundException e)  {
            ChocolateLogger.e(LOG_TAG, "BrowserActivity must be define in Manifest file" + e);
            Uri uri  = Uri.parse(vastParser.getClickThroughUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        }

    } // onClick


    @Override
    public void onCompletion()
    {
        ChocolateLogger.i(LOG_TAG, " onCompletion...");

        try {
            // The complete tracker and the end of the measurement session happen once, even if
            // completion is reported again.
            if (!completed) {
                completed = true;
                fireEventTracker(6, "complete");
                endOmSession();
            }
        } catch (Exception e) {
            ChocolateLogger.w(LOG_TAG, "onCompletion.1: " + e);
        }

        // Each teardown step has its own try block, so one failure does not stop the later steps
        // or the listener callbacks.
        try {
            if (skipButton != null) {
                removeView(skipButton);
            }
        } catch (Exception e) {
            ChocolateLogger.w(LOG_TAG, "onCompletion.2: " + e);
        }

        try {
            removeAllViews();
        } catch (Exception e) {
            ChocolateLogger.w(LOG_TAG, "onCompletion.3: " + e);
        }

        try {
            if (prerollListener != null) {
                prerollListener.onPrerollAdCompleted(this, adId);
            }
        } catch (Exception e) {
            ChocolateLogger.w(LOG_TAG, "onCompletion.4: " + e);
        }

        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                ChocolateLogger.w(LOG_TAG, "onCompletion.5: " + e);
            }
        }
        // Cancels the timers, unregisters the volume observer and stops the view; endOmSession has
        // already run and does nothing the second time.
        cleanup();

        // Full-screen and native callbacks run after cleanup and outside any try block.
        if (fullScreenListener != null) {
            fullScreenListener.onInterstitialDismissed(null);
        }
        if (nativeAdListener != null) {
            nativeAdListener.onBannerAdClosed(bannerAd);
        }

    } // onCompletion


    @Override
    protected void onDetachedFromWindow()
    {
        ChocolateLogger.i(LOG_TAG, " onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Detaching from the window releases timers, measurement and the observer just as
        // completion does.
        cleanup();
    }


    @Override
    public boolean onError(Exception e)
    {
        ChocolateLogger.e(LOG_TAG, "Playback failed for Ad: error..");
        // Timers stop first so no skip tick or monitor run acts on the failed view.
        cancelTimers();

        // Keeps onWindowFocusChanged from pausing or resuming the failed video.
        errored = true;

        try {
            if (videoView != null) {
                videoView.stopPlayback();
            }
        } catch (Exception e1) {
            ChocolateLogger.w(LOG_TAG, "onError.1: " + e1);
        }

        try {
            removeAllViews();
        } catch (Exception e1) {
            ChocolateLogger.w(LOG_TAG, "onError.2: " + e1);
        }

        try {
            if (prerollListener != null) {
                prerollListener.onPrerollAdShownError(VASTPlayer.this, adId);
            }
        } catch (Exception e1) {
            ChocolateLogger.w(LOG_TAG, "onError.3: " + e1);
        }

        try {
            if (fullScreenListener != null) {
                // The full-screen listener receives failure code 3 for playback errors.
                fullScreenListener.onInterstitialFailed(null, 3);
            }
        } catch (Exception e1) {
            ChocolateLogger.w(LOG_TAG, "onError.4: " + e1);
        }

        return true; // true - have handled the error

    } // onError


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        try {
            // No orientation events without a measurement session or for the exact type "banner";
            // note the equals check here, unlike the constructor's contains.
            if (videoEvents == null || adType.equals("banner")) {
                return;
            }

            // Reads the orientation on each layout and reports only changes. For example, turning
            // a portrait screen to landscape fires event 11 (fullscreen), and turning back fires
            // 16 (normalScreen).
            int orientation = getContext().getResources().getConfiguration().orientation;
            if (lastOrientation != orientation) {
                // -10 marks the first layout, where no change is reported
                if (lastOrientation != -10) {
                    if (isPortrait()) {
                        fireEventTracker(16, "normalScreen");
                    } else {
                        fireEventTracker(11, "fullscreen");
                    }
                }
                lastOrientation = getContext().getResources().getConfiguration().orientation;
            }

        } catch (Throwable e) {
            // Throwable is caught so tracking problems never break layout.
            ChocolateLogger.e(LOG_TAG, "onLayout", e);
        }
    }


    @Override
    public void onPrepared(int audioVolume)
    {
        // Scales the prepared volume the same way as onVolumeChange, e.g. 9 gives 0.6; no event
        // fires here.
        adVolume = roundVolume(audioVolume/15.0f);
        ChocolateLogger.i(LOG_TAG, "onPrepared adVolume: " + adVolume);
    }


    @Override
    public void onVolumeChange(int volume)
    {
        // adVolume is updated before the event fires because the measurement volumeChange call
        // reads the field.
        adVolume = roundVolume(volume/15.0f);
        fireEventTracker(15, "volumeChanged");
    }


    /**
     * Pauses the video when the window loses focus and resumes it when focus
     * returns, unless the ad was skipped, completed or failed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        ChocolateLogger.i(LOG_TAG, "onWindowFocusChanged hasWindowFocus: " + hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);

        // After a skip, focus changes neither restart nor pause the video.
        if (skipped) {
            ChocolateLogger.i(LOG_TAG, "Video has been skipped...");

        } else if (hasWindowFocus) {
            // Resumes only a video this player paused on focus loss, and only if it has not
            // completed or failed.
            if (videoView != null && pausedByWindow && !completed && !errored) {
                ChocolateLogger.i(LOG_TAG, " Resume currentPosition : " + savedPosition);
                pausedByWindow = false;
                if (!videoView.isPlaying()) {
                    videoView.start();
                    videoView.getView().requestFocus();
                }

                // registering volume observer between activity transitions
                if (volumeObserver != null) {
                    getContext().getApplicationContext().getContentResolver().
                            registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
                }

                // The resume tracker fires even if the view was already playing.
                fireEventTracker(10, "resume");
            }

        } else if (videoView != null && !completed && !errored) {
            ChocolateLogger.i(LOG_TAG, "Pause currentPosition : " +  videoView.getCurrentPosition());

            pausedByWindow = true;

            fireEventTracker(9, "pause");
            if (videoView.isPlaying()) {
                try {
                    videoView.pause();
                } catch (Throwable e) {
                    ChocolateLogger.e(LOG_TAG, "", e);
                }
            }

            if (volumeObserver != null) {
                getContext().getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
            }
        }

        if (hasWindowFocus) {
            clickFired = false;  // we rely on this to allow a single click only from the activity
        }

    } // onWindowFocusChanged


    void resumeVideo()
    {
        // Starts the existing view without touching flags, trackers or the saved position.
        if (videoView != null && !videoView.isPlaying()) {
            ChocolateLogger.i(LOG_TAG, " resumeActiveVideo");
            videoView.start();
        }
    }


    void pause()
    {
        // Records the position and sets the paused flag before stopping the player, so
        // handleResume can rebuild from savedPosition.
        handlePause();
        pauseVideo();
    }


    void stopVideo()
    {
        // Stops timers and playback but leaves the measurement session and volume observer, which
        // cleanup releases.
        cancelTimers();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }


    void destroy()
    {
        // Releases resources and removes every child view without calling any listener.
        cleanup();
        removeAllViews();
    }


    public void setBidderListener(CPMBidderListener bidderListener)
    {
        this.bidderListener = bidderListener;
        // The current priority and CPM are pushed as soon as a listener is set.
        if (bidderListener != null) {
            bidderListener.onPriorityLevelUpdated(vastParser.getPriority());
            bidderListener.onPriceCPMUpdated(vastParser.getPriceCPM());
        }
    }


    /**
     * Make sure to not crash the app due to missing strings.xml resources.
     */
    private String getStringResource(int id, String defValue)
    {
        String result;

        try {
            // Throwable covers a missing resource, in which case the supplied English default is
            // shown.
            result = getResources().getString(id);

        } catch (Throwable e) {
            ChocolateLogger.e(LOG_TAG, "", e);
            result = defValue;
        }

        return result;
    }


    private RelativeLayout.LayoutParams createBannerLayoutParams()
    {
        // Converts the medium-rectangle size from dp to pixels with the screen density, truncated
        // to whole pixels.
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (AdSize.MEDIUM_RECTANGLE_300_250.getWidth() * density);
        int height = (int)(AdSize.MEDIUM_RECTANGLE_300_250.getHeight() * density);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(width, height);
        lps.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        return lps;
    }


    private void endOmSession()
    {
        try {
            // Nulling both fields makes later calls no-ops and stops fireEventTracker's
            // measurement calls; adEvents is kept.
            if (adSession != null) {
                adSession.finish();
                adSession = null;
                videoEvents = null;
            }
        } catch (Throwable e) {
            ChocolateLogger.e(LOG_TAG, "cleanup adSession.finish", e);
        }
    }


    private void fireClickTrackers()
    {
        // clickFired limits click trackers to one send between focus gains; the URLs go out in one
        // asynchronous batch.
        if (!clickFired) {
            clickFired = true;

            ChocolateLogger.i(LOG_TAG, "Start calling click tracker");
            if (vastParser != null) {
                List<String> clickTrackers = vastParser.getClickTrackingList();
                String[] urls = new String[clickTrackers.size()];
                clickTrackers.toArray(urls);
                new VASTTrackerHelper(getContext()).sendTrackersAsync(urls);
            }
        }
    }


    private void fireImpressionTrackers()
    {
        ChocolateLogger.i(LOG_TAG, "Start calling impression tracker");

        // The whole block runs once per player, so a view rebuild after resume does not count a
        // second impression.
        if (!impressionFired) {
            impressionFired = true;

            if (vastParser != null) {
                List<String> list = vastParser.getImpressionUrls();
                if (list != null) {
                    ChocolateLogger.i(LOG_TAG, "list size: " + list.size());
                    // Each impression URL is fired on its own through the utility.
                    for (String impressionUrl : list) {
                        LVDOAdUtil.fireTrackingUrl(impressionUrl, "chocolate", null);
                    }
                }

                try {
                    if (videoEvents != null) {
                        // The measurement start event needs the duration and current volume; it is
                        // sent before impressionOccurred.
                        videoEvents.start(videoView.getDuration(), (float) adVolume);
                        ChocolateLogger.i(LOG_TAG, "videoEvents.start  adVolume: " + adVolume + " duration: " + videoView.getDuration());
                    }
                } catch (Throwable e) {
                    ChocolateLogger.e(LOG_TAG, "executeImpressionTracker videoEvents.start", e);
                }

                try {
                    if (adEvents != null) {
                        adEvents.impressionOccurred();
                    }
                } catch (Exception e) {
                    ChocolateLogger.e(LOG_TAG, "executeImpressionTracker adEvents.impressionOccurred", e);
                }
            }

            // Runs even without a parser, as long as the impression has not fired yet.
            if (fullScreenListener != null) {
                fullScreenListener.onInterstitialShown(null);
            }
        }
    }


    private boolean hasVastMedia()
    {
        // True only when there is at least one verification resource; it decides only whether a
        // measurement session opens.
        return vastParser != null && vastParser.getVerificationResources().size() > 0;
    }


    /**
     * Called by onCompletion, onDetachedFromWindow and destroy. Repeated calls do no harm because
     * cancelTimers and endOmSession null what they release and every step is wrapped in try.
     */
    void cleanup()
    {
        cancelTimers();
        endOmSession();

        if (volumeObserver != null) {
            try {
                getContext().getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
            } catch (Throwable e) {
                ChocolateLogger.e(LOG_TAG, "cleanup()", e);
            }
        }

        if (videoView != null) {
            try {
                videoView.stopPlayback();
            } catch (Throwable e) {
                ChocolateLogger.e(LOG_TAG, "cleanup()", e);
            }
        }
    }

    Bitmap getVideoBitmap()
    {
        // Returns null when no view has been created yet.
        return (videoView != null) ? videoView.getBitmap() : null;
    }


    long getSavedPosition()
    {
        // Milliseconds from the last handlePause, or 0 if it has not run.
        return savedPosition;
    }

    @Override
    public void onPrepared()
    {
        if (!TextUtils.isEmpty(vastParser.getSkipOffset()) && skipButton == null) {

            skipButton = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.choc_skip_button,
                    null, false);
            final FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.RIGHT);
            skipButton.setLayoutParams(lps);

            addView(skipButton);
            if (adSession != null) {
                adSession.addFriendlyObstruction(skipButton);
            }
        }

        setupMuteButton();

        ChocolateLogger.i(LOG_TAG, " mAdVideoView onPrepared()  playing: " + videoView.isPlaying() + "  curr pos: " + videoView.getCurrentPosition());

        startPlaybackMonitor();
    }


    private void trackQuartiles(long currPos, int videoDuration)
    {
        // Positions and duration are in seconds with integer division, so a 15 s video fires
        // quartiles at 3, 7 and 11 s. A jump past several marks in one tick fires each of them.
        if (currPos >= videoDuration/4 && !firstQuartileFired) {
            ChocolateLogger.i(LOG_TAG, "executeQuartileTracker start first q");
            firstQuartileFired = true;
            fireEventTracker(3, "First Quartile");
        }

        if (currPos >= videoDuration/2  && !midpointFired) {
            ChocolateLogger.i(LOG_TAG, "executeQuartileTracker start midpoint");
            midpointFired = true;
            fireEventTracker(4, "mid point");
        }

        if (currPos >= 3*videoDuration/4 && !thirdQuartileFired) {
            ChocolateLogger.i(LOG_TAG, "executeQuartileTracker start third q");
            thirdQuartileFired = true;
            fireEventTracker(5, "Third Quartile");
        }

        // Progress trackers are checked on the same tick as the quartiles.
        trackProgress(currPos, videoDuration);

    } // trackQuartiles


    /**
     * Track progress of the video showing the skip button
     */
    private void startSkipTimer2(final int videoDuration)
    {

        // Converts the VAST skip offset into seconds, relative to the duration.
        final int skipAfterSeconds = vastParser.convertProgressOffsetToSeconds(
                (int) videoView.getDuration()/1000, vastParser.getSkipOffset());

        // Runs only with a known duration and no live skip timer; the start tracker fires on the
        // first run.
        if (videoDuration > 0 && skipTimer == null) {

            if (!startFired) {
                startFired = true;
                fireEventTracker(2, "start");
            }

            skipTimer = new Timer();
            // Ticks every 500 ms on the timer thread, reading the position there and posting view
            // and tracker work to the UI thread.
            skipTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (paused) {
                            return;
                        }
                        // Whole seconds played; two ticks usually see the same value.
                        final long elapsed = videoView.getCurrentPosition()/1000;

                        LVDOAdUtil.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (skipButton != null) {
                                                skipButton.bringToFront();

                                                // Countdown example: with a 7 s offset and 3 s
                                                // elapsed the text reads "Skip in 4". From 7 s on it
                                                // reads "Skip", and a click dismisses the ad.
                                                if (elapsed < skipAfterSeconds) {
                                                    String skipIn = getStringResource(R.string.chocolate_skip_in, "Skip in");
                                                    skipButton.setText(skipIn + " " + (skipAfterSeconds-elapsed));

                                                } else {
                                                    skipButton.setText(getStringResource(R.string.chocolate_skip, "Skip"));
                                                    skipButton.setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View view)
                                                        {
                                                            dismissAd();
                                                        }
                                                    });
                                                }
                                                skipButton.setVisibility(View.VISIBLE);
                                            }

                                            // Quartile and progress tracking run even when the ad
                                            // has no skip button.
                                            trackQuartiles(elapsed, videoDuration);

                                        } catch (Exception e) {
                                            ChocolateLogger.e(LOG_TAG, "skipTimer failed: ", e);
                                        }
                                    }
                                }
                        );

                        // Stops both timers once elapsed reaches one second before the end, e.g.
                        // at 14 s of a 15 s video. The UI work already posted for that tick still
                        // runs.
                        if (elapsed >= videoDuration - 1) {
                            cancelTimers();
                        }

                    } catch (Exception e) {
                        ChocolateLogger.e(LOG_TAG, "startSkipTimer() failed", e);
                    }
                }
            }, 0, 500);
        }

    } // startSkipTimer2


    void setPrerollAdListener(PrerollAdListener listener)
    {
        prerollListener = listener;
    }


    void setFullScreenAdListener(ChocolateFullScreenAdListener listener)
    {
        fullScreenListener = listener;
    }

    /**
     * Native Ad
     */
    void setNativeAdListener(ChocoalteNativeAdListener listener)
    {
        nativeAdListener = listener;
    }


    void playVastVideoAd(long currentPosition)
    {
        // The session must exist before setupVideoView so the new view can be registered with it.
        if (!hasVideoStarted) {
            startOmSession();
        }
        hasVideoStarted = true;

        setupVideoView(vastParser.getMediaFileUrl());

        // A position of 0 starts from the beginning without a seek; start is requested right away
        // and onPrepared follows later.
        if (currentPosition > 0) {
            videoView.seekTo(currentPosition);
        }
        videoView.start();

        ChocolateLogger.i(LOG_TAG, "  VASTPlayer playVastVideoAd position: " + currentPosition);

    } // playVastVideoAd


    private void cancelTimers()
    {
        try {
            if (skipTimer != null) {
                // Fields are nulled so repeated calls are no-ops and startSkipTimer2 can create a
                // new timer.
                skipTimer.cancel();
                skipTimer = null;
            }
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        } catch (Throwable e) {
            ChocolateLogger.e(LOG_TAG, "", e);
        }
    }


    private void setupVideoView(String mediaUrl)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Each call creates and adds a new view, which draws above earlier children; that is why
        // the skip and mute buttons are brought to the front after a rebuild.
        videoView = AbstractVideoAdsView.create(getContext());
        videoView.getView().setLayoutParams(params);

        videoView.setVideoPath(mediaUrl);
        addView(videoView.getView());
        videoView.setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        // Registers the view with measurement only when a session exists.
        if (adSession != null) {
            adSession.registerAdView(videoView.getView());
            ChocolateLogger.i(LOG_TAG, "adSession.registerAdView");
        }

    } // setupVideoView


    private boolean isHttpUrl(String url)
    {
        return url != null && url.startsWith("http");
    }


    private void trackProgress(long currPos, int videoDuration)
    {
        // Runs at most once per distinct second, so the two ticks of each second do not resend
        // progress URLs.
        if (vastParser != null && currPos != lastProgressPos) {
            lastProgressPos = currPos;
            // A tracking URL fires when its offset, converted against the duration, equals the
            // current second; e.g. an offset that converts to 10 fires at elapsed 10.
            for (Tracking tracking : vastParser.getTrackings()) {
                // 14 is the progress event
                if (tracking.getEventType() == 14 &&
                        (currPos == vastParser.convertProgressOffsetToSeconds(videoDuration, tracking.getOffset()))) {
                    ChocolateLogger.i(LOG_TAG, "Progress Tracker : " + tracking.getUrl());
                    new VASTTrackerHelper(getContext()).sendTrackersAsync(tracking.getUrl());
                }
            }
        }
    }


    private void fireEventTracker(int eventType, String eventType2)
    {
        // Measurement events go out only while a session is alive. Codes without a case here, such
        // as 2 (start) and 12 (close), only send URLs.
        if (videoEvents != null && adSession != null) {
            try {
                switch (eventType) {
                    case 16:
                        videoEvents.playerStateChange(PlayerState.NORMAL);
                        ChocolateLogger.i(LOG_TAG, " videoEvents.playerStateChange normal screen");
                        break;

                    case 11:
                        videoEvents.playerStateChange(PlayerState.FULLSCREEN);
                        ChocolateLogger.i(LOG_TAG, " videoEvents.playerStateChange fullscreen");
                        break;

                    case 15:
                        videoEvents.volumeChange((float) adVolume);
                        ChocolateLogger.i(LOG_TAG, " videoEvents.volumeChange adVolume: " + adVolume);
                        break;

                    case 10:
                        videoEvents.resume();
                        ChocolateLogger.i(LOG_TAG, "videoEvents.resume (onResume)");
                        break;

                    case 9:
                        videoEvents.pause();
                        ChocolateLogger.i(LOG_TAG, "videoEvents.pause (onPause)");
                        break;

                    case 13:
                        videoEvents.skipped();
                        ChocolateLogger.i(LOG_TAG, "videoEvents.skipped");
                        break;

                    case 3:
                        videoEvents.firstQuartile();
                        ChocolateLogger.i(LOG_TAG, "videoEvents.firstQuartile");
                        break;

                    case 4:
                        videoEvents.midpoint();
                        ChocolateLogger.i(LOG_TAG, "videoEvents.midpoint");
                        break;

                    case 5:
                        videoEvents.thirdQuartile();
                        ChocolateLogger.i(LOG_TAG, "videoEvents.thirdQuartile");
                        break;

                    case 6:
                        videoEvents.complete();
                        ChocolateLogger.i(LOG_TAG, " videoEvents.complete");

                    default: break;
                }
            } catch (Throwable e) {
                ChocolateLogger.e(LOG_TAG, "executeEventTracker failed", e);
            }
        }

        // VAST URLs for the code are always looked up, with or without measurement; eventType2
        // serves only as the log label.
        if (vastParser != null) {
            try {
                List<String> trackingList = vastParser.getTrackingUrlsByEvent(eventType);

                if (trackingList.size() == 0) {
                    ChocolateLogger.i(LOG_TAG, "executeEventTracker. no corresponding event " + eventType2);
                } else {
                    String[] urls = new String[trackingList.size()];
                    trackingList.toArray(urls);
                    new VASTTrackerHelper(getContext()).sendTrackersAsync(urls);
                    ChocolateLogger.i(LOG_TAG, "executeEventTracker. event " + eventType2);
                }
            } catch (Exception e) {
                ChocolateLogger.i(LOG_TAG, "executeEventTracker : " + e);
            }
        }

    } // fireEventTracker


    private double roundVolume(double value)
    {
        // BigDecimal.valueOf goes through the double's decimal string, so 0.45 rounds half-up to
        // 0.5 and 2/15 (0.133…) to 0.1.
        BigDecimal bigDecimal = BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }


    void setBannerAd(ChocolateBannerAd bannerAd)
    {
        // Used by onClick and the close callbacks to report on the native listener.
        this.bannerAd = bannerAd;
    }


    private void setupMuteButton()
    {
        // On a later prepare the existing button is reused: it moves to the front and the current
        // mute state is applied to the new video view.
        if (muteButton != null) {
            muteButton.bringToFront();
            setMuted(muteIconRes == R.drawable.choc_volume_off_large_white_18dp);
            return;
        }
        muteButton = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.choc_mute_button,
                null, false);
        final FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        muteButton.setLayoutParams(lps);

        addView(muteButton);
        if (adSession != null) {
            adSession.addFriendlyObstruction(muteButton);
        }

        // A click toggles the state: if the icon shows volume on, the ad is muted, and vice versa.
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                setMuted(muteIconRes == R.drawable.choc_volume_up_large_white_18dp);
            }
        });

        // Ads whose type is exactly "banner" start muted; all others start with sound.
        setMuted(adType.equals("banner"));
    }

    private void setMuted(boolean isMuted)
    {
        // Requires an existing video view and mute button; muteIconRes keeps the state and the
        // icon in step.
        if (isMuted) {
            videoView.mute();
            muteIconRes = R.drawable.choc_volume_off_large_white_18dp;
        } else {
            videoView.unmute();
            muteIconRes = R.drawable.choc_volume_up_large_white_18dp;
        }

        muteButton.setImageResource(muteIconRes);
    }
}
