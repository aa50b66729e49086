package com.zallerio.basecode.videoPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.util.ArrayList;

/**
 * Ads logic for handling the IMA SDK integration code and events: requests the preroll of the
 * VAST ad tag, plays it in the VideoPlayerWithAdPlayback, then plays the content video
 * (at once when there is no ad tag or the ad fails).
 */
public class VideoPlayerController {

    /**
     * Log interface, so we can output the log commands to the UI or similar.
     */
    public interface Logger {
        void log(String logMessage);
    }

    // Container with references to video player and ad UI ViewGroup.
    private AdDisplayContainer mAdDisplayContainer;

    // The AdsLoader instance exposes the requestAds method.
    private AdsLoader mAdsLoader;

    // AdsManager exposes methods to control ad playback and listen to ad events.
    private AdsManager mAdsManager;

    // Factory class for creating SDK objects.
    private ImaSdkFactory mSdkFactory;

    // Ad-enabled video player.
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;

    // On-screen text shown while the ad and the video load.
    private View mLoadingText;

    // View that handles taps to toggle ad pause/resume during video playback.
    private View mPlayPauseToggle;

    // VAST ad tag URL to use when requesting ads during video playback.
    private String mCurrentAdTagUrl;

    // Tracks if the SDK is playing an ad, since the SDK might not necessarily use the video
    // player provided to play the video ad.
    private boolean mIsAdPlaying;

    // Receives the log messages (ad events and errors).
    private Logger mLog;

    // Inner class implementation of AdsLoader.AdsLoadedListener.
    private class AdsLoadedListener implements AdsLoader.AdsLoadedListener {
        /**
         * An event raised when ads are successfully loaded from the ad server via AdsLoader.
         */
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
            // events for ad playback and errors.
            mAdsManager = adsManagerLoadedEvent.getAdsManager();

            // Attach event and error event listeners.
            mAdsManager.addAdErrorListener((AdErrorEvent adErrorEvent) -> {
                log("Ad Error: " + adErrorEvent.getError().getMessage());
                resumeContent();
            });
            mAdsManager.addAdEventListener((AdEvent adEvent) -> {
                if (adEvent.getType() != AdEvent.AdEventType.AD_PROGRESS) {
                    log("Event: " + adEvent.getType());
                }

                // These are the suggested event types to handle. For full list of all ad
                // event types, see the documentation for AdEvent.AdEventType.
                switch (adEvent.getType()) {
                    case LOADED:
                        // AdEventType.LOADED will be fired when ads are ready to be
                        // played. AdsManager.start() begins ad playback.
                        mAdsManager.start();
                        break;
                    case CONTENT_PAUSE_REQUESTED:
                        // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before
                        // a video ad is played.
                        pauseContent();
                        break;
                    case CONTENT_RESUME_REQUESTED:
                        // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is
                        // completed and you should start playing your content.
                        resumeContent();
                        break;
                    case PAUSED:
                        mIsAdPlaying = false;
                        break;
                    case RESUMED:
                        mIsAdPlaying = true;
                        break;
                    case ALL_ADS_COMPLETED:
                        if (mAdsManager != null) {
                            mAdsManager.destroy();
                            mAdsManager = null;
                        }
                        break;
                    default:
                        break;
                }
            });
            mAdsManager.init();
        }
    }

    public VideoPlayerController(Context context, VideoPlayerWithAdPlayback videoPlayerWithAdPlayback,
                                 View loadingText, View playPauseToggle, String language,
                                 ViewGroup companionViewGroup, Logger log) {
        mVideoPlayerWithAdPlayback = videoPlayerWithAdPlayback;
        mLoadingText = loadingText;
        mPlayPauseToggle = playPauseToggle;
        mIsAdPlaying = false;
        mLog = log;

        mSdkFactory = ImaSdkFactory.getInstance();

        // The SDK plays the ads in our player and draws its ad UI over it.
        mAdDisplayContainer = ImaSdkFactory.createAdDisplayContainer(
                mVideoPlayerWithAdPlayback.getAdUiContainer(), mVideoPlayerWithAdPlayback.getVideoAdPlayer());

        // Set up spots for companions.
        CompanionAdSlot companionAdSlot = mSdkFactory.createCompanionAdSlot();
        companionAdSlot.setContainer(companionViewGroup);
        companionAdSlot.setSize(728, 90);
        ArrayList<CompanionAdSlot> companionAdSlots = new ArrayList<>();
        companionAdSlots.add(companionAdSlot);
        mAdDisplayContainer.setCompanionSlots(companionAdSlots);

        // Create an AdsLoader and optionally set the language.
        ImaSdkSettings imaSdkSettings = mSdkFactory.createImaSdkSettings();
        imaSdkSettings.setLanguage(language);
        mAdsLoader = mSdkFactory.createAdsLoader(context, imaSdkSettings, mAdDisplayContainer);

        mAdsLoader.addAdErrorListener((AdErrorEvent adErrorEvent) -> {
            log("Ad Error: " + adErrorEvent.getError().getMessage());
            resumeContent();
        });
        mAdsLoader.addAdsLoadedListener(new VideoPlayerController.AdsLoadedListener());

        // Event raised by VideoPlayerWithAdPlayback when content video is complete.
        mVideoPlayerWithAdPlayback.setOnContentCompleteListener(() -> mAdsLoader.contentComplete());
    }

    private void log(String message) {
        if (mLog != null) {
            mLog.log(message);
        }
    }

    private void pauseContent() {
        mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();
        mIsAdPlaying = true;
        setPlayPauseOnAdTouch();
    }

    private void resumeContent() {
        mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
        mIsAdPlaying = false;
        removePlayPauseOnAdTouch();
    }

    /**
     * Set the ad tag URL the player should use to request ads when playing a content video.
     */
    public void setAdTagUrl(String adTagUrl) {
        mCurrentAdTagUrl = adTagUrl;
    }

    /**
     * Request and subsequently play video ads from the ad server.
     */
    public void requestAndPlayAds() {
        if (mCurrentAdTagUrl == null || mCurrentAdTagUrl.equals("")) {
            log("No VAST ad tag URL specified");
            resumeContent();
            return;
        }

        // Since we're switching to a new video, tell the SDK the previous video is finished.
        if (mAdsManager != null) {
            mAdsManager.destroy();
        }
        mAdsLoader.contentComplete();

        mLoadingText.setVisibility(View.VISIBLE);

        // Create the ads request.
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(mCurrentAdTagUrl);
        request.setContentProgressProvider(mVideoPlayerWithAdPlayback.getContentProgressProvider());

        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        mAdsLoader.requestAds(request);
    }

    /**
     * Touch to toggle play/pause during ad play instead of seeking.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setPlayPauseOnAdTouch() {
        // Use AdsManager pause/resume methods instead of the video player pause/resume methods
        // in case the SDK is using a different, SDK-created video player for ad playback.
        mPlayPauseToggle.setOnTouchListener((View view, MotionEvent event) -> {
            // If an ad is playing, touching it will toggle playback.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mIsAdPlaying) {
                    mAdsManager.pause();
                } else {
                    mAdsManager.resume();
                }
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * Remove the play/pause on touch behavior.
     */
    private void removePlayPauseOnAdTouch() {
        mPlayPauseToggle.setOnTouchListener(null);
    }

    /**
     * Set metadata about the content video. In more complex implementations, this might
     * be more than just a URL and could trigger additional decisions regarding ad tag selection.
     */
    public void setContentVideo(String videoPath) {
        mVideoPlayerWithAdPlayback.setContentVideoPath(videoPath);
    }

    /**
     * Save position of the video, whether it's an ad or content. Should be called when the app is
     * paused.
     */
    public void pause() {
        mVideoPlayerWithAdPlayback.savePosition();
        if (mAdsManager != null && mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
            mAdsManager.pause();
        } else {
            mVideoPlayerWithAdPlayback.pause();
        }
    }

    /**
     * Restore the previously saved progress location of the video. Should be called when
     * the app is resumed.
     */
    public void resume() {
        mVideoPlayerWithAdPlayback.restorePosition();
        if (mAdsManager != null && mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
            mAdsManager.resume();
        } else {
            mVideoPlayerWithAdPlayback.play();
        }
    }
}
