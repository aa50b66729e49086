/*
 * Plays one audio or video asset passed in the launching intent, either locally through an
 * ad-capable player controller or on a connected Cast device, and reports playback to analytics
 * and to a server presenter. onCreate reads the asset and setup models, builds the views, and
 * wires the player, touch, cast and callback listeners. It then hands a content URL and ad tag to
 * the controller or to the Cast sender. Once content is prepared, three timers share the
 * activity's fields: a one-second handler loop for quartile and beacon analytics, a one-second
 * Timer that clears the resume marker near the end, and a five-second countdown that saves the
 * current position. onStop removes the handler loop, onBackPressed and onDestroy cancel the other
 * two, and completion or an error dialog leads back through onBackPressed, which returns a refresh
 * key to the caller.
 */
package com.zallerio.basecode.view.tabactivity;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.zallerio.basecode.R;
import com.zallerio.basecode.chromecast.CastAudioVideo;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.model.GetMarkerModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.VideoPlayerModel;
import com.zallerio.basecode.playerPresenter.PlayerActivityContract;
import com.zallerio.basecode.playerPresenter.PlayerPresenterImpl;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.SampleVideoPlayer;
import com.zallerio.basecode.videoPlayer.VideoItem;
import com.zallerio.basecode.videoPlayer.VideoPlayer;
import com.zallerio.basecode.videoPlayer.VideoPlayerController;
import com.zallerio.basecode.videoPlayer.VideoPlayerWithAdPlayback;
import com.zallerio.basecode.view.fragments.ShareDialogFragment;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MultimediaPlayerActivity extends AppCompatActivity implements DialogButtonPressResponse, AudioManager.OnAudioFocusChangeListener, View.OnClickListener, PlayerActivityContract.PlayerActivityView, PlayerActivityContract.PlayerSetMarkerResponce, PlayerActivityContract.PlayerSetDMP, PlayerActivityContract.PlayerGetMarker {
    /**
     * Static, so it is shared through the class rather than the instance. onBackPressed sets it to
     * null, and onResume, stopVideoPlay and onError check for null before using it.
     */
    public static SampleVideoPlayer mVideoPlayer;
    /**
     * Static one-second Timer that runs ProgressTimerTask. It is created once in the prepared
     * listener, then cancelled and nulled by cancelTimer.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    public VideoPlayerController mVideoPlayerController;
    /**
     * Both handlers are created in onCreate on the main thread, so their posts run there. handler
     * drives the per-second analytics runnable and mHandler carries ProgressTimerTask work off the
     * Timer thread.
     */
    protected Handler handler;
    protected Handler mHandler;
    protected ProgressTimerTask mProgressTimerTask;
    private ImageView ivThumbnail, ivPlayIcon;
    private RelativeLayout videoContainer;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    private TextView tvVideoLoadingText, tvShare;
    private Runnable runnable;
    private ImageView ivBackImgTop;
    private ImageView ivHomeIcon;
    private ProgressBar progressBarVideoPlay;
    private String userId;
    private String mediaTitleVideoPlay;
    private RelativeLayout rlShareContainer;
    private NewAssetModel newAssetModel;
    private String videoUrl;
    /**
     * Next playback second at which a beacon analytics event is due. It starts at 15 and advances
     * by incrementBeacon, so events fall at 15, 30, 45 seconds and so on.
     */
    private int beacon = 15;
    private int incrementBeacon = 15;
    /**
     * Media length in milliseconds. Zero means it has not been read yet, and the prepared listener
     * uses that as the guard that starts the timers only once.
     */
    private long videoDuration;
    /**
     * currentPosition holds the latest raw position. videoCurrentPosition keeps the last positive
     * one, which selects start versus resume analytics and is reported on stop; both completion
     * and stopVideoPlay reset it to 0.
     */
    private long currentPosition;
    private long videoCurrentPosition;
    /**
     * Lets the countdown skip its first tick, which fires as soon as the timer starts. As a result
     * the first position marker goes out five seconds in rather than at zero.
     */
    private boolean firstTime = false;
    private int seekDuration = 0;
    /**
     * Set by ProgressTimerTask near the end of the media. Once it is true, the countdown stops
     * sending position markers, so a cleared marker is not written again.
     */
    private boolean stopSetMarker = false;
    private String adTagUrl;
    private VideoItem mVideoItem;
    private ImageView imageViewShare;
    private RelativeLayout headerContainer, videoHeaderContainer;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private boolean isVideoPlaying = true;
    private UtilityClass utilityClass;
    /**
     * Becomes true when a completion arrives while an ad is showing. The next completion then
     * counts as the end of content, and for audio cards the ad UI container is painted black.
     */
    private boolean adsDisplayed = false;
    private String fromPage = "";
    private String assetSource = "asset_feed -> assets -> ";
    /**
     * Countdown tick interval in milliseconds, so 5000 gives one position marker every five
     * seconds.
     */
    private int TIMER_INTERVAL = 5000;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * One flag per quartile, so each progress milestone event is sent at most once for the life of
     * this activity.
     */
    private boolean flag10 = false;
    private boolean flag25 = false;
    private boolean flag50 = false;
    private boolean flag75 = false;
    /**
     * Blocks repeated pause events until a resume event clears it again.
     */
    private boolean flagPauseVideo = false;
    private boolean flag;
    private AudioManager audioManager;
    private Button btnVolumeControlTop, btnVolumeControl;
    private Button btnFullScreen, btnCloseFullScreenTop;
    /**
     * Shared by both volume buttons, so toggling either one flips the mute state for both.
     */
    private boolean isVolumeON = true;
    private boolean isFullScreenON = false;
    /**
     * Updated in onConfigurationChanged. The touch listener reads it to decide whether to reveal
     * the portrait controls.
     */
    private boolean isScreenPortrait = true;
    /**
     * 16:9 height computed from the screen width in settingVideoConfiguration. It stays 0 if that
     * computation throws.
     */
    private int topVideoViewHeight;
    private PlayerPresenterImpl playerPresenter;
    private MediaRouteButton mediaRouteButton;
    /**
     * Ensures the clear-marker request near the end of the media is sent only once.
     */
    private boolean clearMarkerFlag = true;
    private Drawable drawable = null;
    private CastStateListener castStateListener;
    /**
     * Makes sendDMP run only on the first countdown tick that sends a marker.
     */
    boolean behaviourFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multimedia_player);
        playerPresenter = new PlayerPresenterImpl(this);
        // Both models come from the launching intent. If the asset model is missing, the getters
        // below throw and the catch absorbs it, leaving videoUrl null until the fallback further
        // down replaces it.
        setUpModel = getIntent().getParcelableExtra("setUpModel");
        newAssetModel = getIntent().getParcelableExtra("assestFeedList");
        fromPage = getIntent().getStringExtra("fromLiveAlert");
        handler = new Handler();
        try {
            videoUrl = newAssetModel.getResourceUrl();
            mediaTitleVideoPlay = newAssetModel.getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sharedPref = getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        // Reads the stored sign-up id, or an empty string when none is stored. It is sent with
        // every marker and behavioural request.
        userId = sharedPref.getString("signup_id", "");
        HomeActivity.isAppFromBG = false;
        Log.e("USERID", userId);
        mHandler = new Handler();
        try {
            utilityClass = new UtilityClass(MultimediaPlayerActivity.this);
            googleAnalyticsMethods = new GoogleAnalyticsMethods(
                    MultimediaPlayerActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before the video container's layout params are built below, because it sets
        // topVideoViewHeight; if it runs later, that height is still 0.
        settingVideoConfiguration();

        ivThumbnail = (ImageView) findViewById(R.id.ivThumbnail);
        ivPlayIcon = (ImageView) findViewById(R.id.ivPlayIcon);
        ivBackImgTop = (ImageView) findViewById(R.id.ivBackImgTop);
        ivHomeIcon = (ImageView) findViewById(R.id.ivHomeIcon);
        imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
        mVideoPlayer = (SampleVideoPlayer) findViewById(R.id.videoPlayer);
        progressBarVideoPlay = (ProgressBar) findViewById(R.id.progressBarVideoPlay);
        videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
        headerContainer = (RelativeLayout) findViewById(R.id.headerContainer);
        videoHeaderContainer = (RelativeLayout) findViewById(R.id.videoHeaderContainer);
        rlShareContainer = (RelativeLayout) findViewById(R.id.rlShareContainer);
        mVideoPlayerWithAdPlayback = (VideoPlayerWithAdPlayback) findViewById(R.id.videoPlayerWithAdPlayback);
        mVideoPlayerWithAdPlayback.setVisibility(View.VISIBLE);
        tvVideoLoadingText = (TextView) findViewById(R.id.videoLoadingText);
        tvShare = (TextView) findViewById(R.id.tvShare);
        btnFullScreen = (Button) findViewById(R.id.btnFullScreen);
        btnCloseFullScreenTop = (Button) findViewById(R.id.btnCloseFullScreenTop);
        btnVolumeControlTop = (Button) findViewById(R.id.btnVolumeControlTop);
        btnVolumeControl = (Button) findViewById(R.id.btnVolumeControl);
        tvVideoLoadingText.setTypeface(AppController.getInstance().latoRegular);
        mVideoPlayer.enablePlaybackControls();
        ivBackImgTop.setOnClickListener(this);
        ivHomeIcon.setOnClickListener(this);
        btnFullScreen.setOnClickListener(this);
        btnCloseFullScreenTop.setOnClickListener(this);
        btnVolumeControlTop.setOnClickListener(this);
        btnVolumeControl.setOnClickListener(this);
        rlShareContainer.setOnClickListener(this);
        // All overlay controls start hidden. The touch and prepared listeners reveal them for
        // three seconds at a time.
        videoHeaderContainer.setVisibility(View.GONE);
        mediaRouteButton = findViewById(R.id.media_route_button);
        CastButtonFactory.setUpMediaRouteButton(this, mediaRouteButton);
        mediaRouteButton.setVisibility(View.GONE);
        btnVolumeControl.setVisibility(View.GONE);
        btnFullScreen.setVisibility(View.GONE);
        btnVolumeControlTop.setVisibility(View.GONE);
        btnCloseFullScreenTop.setVisibility(View.GONE);
        try {
            headerContainer.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Header text colour "light", compared case-insensitively, picks the light icon tint.
            // Any other value, a null, or an exception picks the dark tint.
            if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                changeHeaderIconColor(getResources().getColor(R.color.applicationLightTextColor));
            } else {
                changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
        }
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        Display display = getWindowManager().getDefaultDisplay();
        // Places the video container under the header at the 16:9 height. onConfigurationChanged
        // rebuilds the same params on return to portrait.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                topVideoViewHeight);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);
        videoContainer.setLayoutParams(layoutParams);
        try {
            mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
        }
        // Lets the sensor drive orientation, so rotating the device reaches
        // onConfigurationChanged.
        rotationON();
        adTagUrl = utilityClass.getVideoAdsUrl(setUpModel);
        // Replaces a null ad tag with an empty string, so VideoItem and the logger's comparison
        // never see null.
        if (adTagUrl == null) {
            adTagUrl = "";
        }
        // A null URL or one shorter than five characters is replaced with a fixed fallback
        // address, so the controller always receives a non-null content string.
        if (videoUrl == null || videoUrl.length() < 5) {
            videoUrl = "https://www.wrong.url.com";
        }
        progressBarVideoPlay.setVisibility(View.INVISIBLE);
        if (AppController.getCastContext().getCastState() == CastState.NO_DEVICES_AVAILABLE) {
            mediaRouteButton.setVisibility(View.INVISIBLE);
        }
        Context castContext = new ContextThemeWrapper(this, R.style.Theme_MediaRouter);
        // Reads a drawable from the MediaRouteButton style attributes, then recycles the array at
        // once. The drawable is tinted light and used as the cast button's remote indicator.
        TypedArray typedArray = castContext.obtainStyledAttributes(null, R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
        drawable = typedArray.getDrawable(2);
        typedArray.recycle();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.applicationLightTextColor));
        mediaRouteButton.setRemoteIndicatorDrawable(drawable);
        // The listener re-applies the tint on every cast state change. It hides the cast button
        // when no devices exist and shows it when a session connects, which also sends the asset
        // to the Cast device. The reference is kept so onDestroy can unregister it.
        AppController.getCastContext().addCastStateListener(castStateListener = newState -> {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.applicationLightTextColor));
            mediaRouteButton.setRemoteIndicatorDrawable(drawable);
            if (newState == CastState.NO_DEVICES_AVAILABLE) {
                mediaRouteButton.setVisibility(View.GONE);
            } else if (newState == CastState.CONNECTED) {
                mediaRouteButton.setVisibility(View.VISIBLE);
                loadVideoOnChromeCast();
            } else if (newState == CastState.NOT_CONNECTED) {
                mediaRouteButton.setVisibility(View.INVISIBLE);
            }
        });
        try {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager != null) {
                // Opening the player unmutes the music stream and resets the volume state and icon
                // to on, whatever was left from earlier.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
            if (btnVolumeControl != null)
                btnVolumeControl.setBackgroundResource(R.drawable.ic_volume_up_white);
            isVolumeON = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On each touch, reveals the full-screen or portrait control set and the cast button, then
        // schedules them all to hide after three seconds. Returning false leaves the event
        // unconsumed so the player still handles it.
        mVideoPlayer.setOnTouchListener((view, motionEvent) -> {
            if (isFullScreenON) {
                btnVolumeControlTop.setVisibility(View.VISIBLE);
                btnCloseFullScreenTop.setVisibility(View.VISIBLE);
            } else if (isScreenPortrait) {
                btnVolumeControl.setVisibility(View.VISIBLE);
                btnFullScreen.setVisibility(View.VISIBLE);
            }
            if (AppController.getCastContext().getCastState() == CastState.NO_DEVICES_AVAILABLE) {
                mediaRouteButton.setVisibility(View.INVISIBLE);
            } else {
                mediaRouteButton.setVisibility(View.VISIBLE);
            }
            // Each touch queues its own hide. Several quick touches queue several hides, and the
            // earliest one hides every control.
            new Handler().postDelayed(() -> {
                btnVolumeControl.setVisibility(View.GONE);
                btnFullScreen.setVisibility(View.GONE);
                mediaRouteButton.setVisibility(View.GONE);
                btnVolumeControlTop.setVisibility(View.GONE);
                btnCloseFullScreenTop.setVisibility(View.GONE);
            }, 3000);
            // While casting, local playback controls are disabled so they do not act on the idle
            // local player.
            if (AppController.getCastContext().getCastState() == CastState.CONNECTED) {
                mVideoPlayer.disablePlaybackControls();
            }
            return false;
        });
        // The getIsAdDisplayed checks inside keep controls, timers, analytics and the per-second
        // loop to the non-ad case. The listener itself starts playback on every prepare.
        mVideoPlayer.setOnPreparedListener(video -> {
            tvVideoLoadingText.setVisibility(View.GONE);
            mVideoPlayer.start();
            if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                mVideoPlayer.enablePlaybackControls();
                mediaRouteButton.setVisibility(View.VISIBLE);
                btnVolumeControl.setVisibility(View.VISIBLE);
                btnFullScreen.setVisibility(View.VISIBLE);
                btnVolumeControlTop.setVisibility(View.VISIBLE);
                btnCloseFullScreenTop.setVisibility(View.VISIBLE);
                try {
                    new Handler().postDelayed(() -> {
                        btnVolumeControl.setVisibility(View.GONE);
                        btnFullScreen.setVisibility(View.GONE);
                        mediaRouteButton.setVisibility(View.GONE);
                        btnVolumeControlTop.setVisibility(View.GONE);
                        btnCloseFullScreenTop.setVisibility(View.GONE);
                    }, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (progressBarVideoPlay != null)
                progressBarVideoPlay.setVisibility(View.INVISIBLE);

            // During buffering updates, the spinner is hidden once playback has passed 100 ms.
            video.setOnBufferingUpdateListener((mediaPlayer, i) -> {
                if (progressBarVideoPlay != null) {
                    if (mediaPlayer.getCurrentPosition() > 100) {
                        progressBarVideoPlay.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // Black only for audio cards after an ad has completed; otherwise the ad UI layer is
            // transparent so the player shows through.
            if (fromPage.equalsIgnoreCase("FromAudioCard") && adsDisplayed) {
                ViewGroup adGroup = mVideoPlayerWithAdPlayback.getAdUiContainer();
                adGroup.setBackgroundColor(Color.BLACK);
            } else {
                ViewGroup adGroup = mVideoPlayerWithAdPlayback.getAdUiContainer();
                adGroup.setBackgroundColor(Color.TRANSPARENT);
            }
            if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                // Runs only while videoDuration is still 0, so the one-second Timer and the
                // five-second countdown start once. A later prepare with a known duration skips
                // this block.
                if (videoDuration == 0) {
                    videoDuration = mVideoPlayer.getDuration();
                    try {
                        seekDuration = 0;
                    } catch (Exception e) {
                        seekDuration = 0;
                        e.printStackTrace();
                    }
                    try {
                        progressBarVideoPlay.setVisibility(View.INVISIBLE);
                        UPDATE_PROGRESS_TIMER = new Timer();
                        mProgressTimerTask = new ProgressTimerTask();
                        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 1000);
                        setCountDownTimer();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Reached with 0 only if getDuration returned 0 just above, in which case it
                // retries the read.
                if (videoDuration == 0) {
                    videoDuration = mVideoPlayer.getDuration();
                    currentPosition = mVideoPlayer.getCurrentPosition();
                }
                // Media at least one second long resets the beacon schedule, so the first beacon
                // is due at the 15-second mark.
                if (videoDuration >= 1000) {
                    Log.v("minutes", "" + videoDuration / 1000 / 60
                            % 60);
                    beacon = 15;
                    incrementBeacon = 15;
                    Log.d("beacon", "" + beacon);
                }
                // Counts each non-ad prepare on the home fragment's video ads counter, if that
                // fragment exists.
                if (HomeActivity.homePageFragment != null) {
                    HomeActivity.homePageFragment.videoAdsCounter = (HomeActivity.homePageFragment.videoAdsCounter + 1);
                }
                try {
                    // A last position of 0 means this is a fresh start, so start events are sent
                    // to both analytics services. A positive value means playback is resuming,
                    // which sends only the resume event.
                    if (videoCurrentPosition == 0) {
                        if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(
                                    getString(R.string.analyticsCategoryVideo),
                                    getString(R.string.analyticsActionPlay_Native),
                                    newAssetModel.getTitle(), 2, 1, 1);
                            utilityClass.sendVideoFirebaseAnalytics("video_start", 0, newAssetModel.getUuid(),
                                    mVideoPlayer.getDuration() / 1000, 0, newAssetModel.getResourceUrl(), newAssetModel.getTitle(),
                                    newAssetModel.getResourceUrl());
                        } else {
                            try {
                                utilityClass.sendAudioFirebaseAnalytics("audio_start", 0, newAssetModel.getUuid(),
                                        mVideoPlayer.getDuration() / 1000, 0, newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(
                                        getString(R.string.analyticsCategoryAudio),
                                        getString(R.string.analyticsActionPlay),
                                        newAssetModel.getTitle(), 2, 1, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(
                                    getString(R.string.analyticsCategoryVideo),
                                    getString(R.string.analyticsActionResume_Native),
                                    newAssetModel.getTitle(), 2, 5, 1);
                        } else {
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(
                                    getString(R.string.analyticsCategoryAudio),
                                    getString(R.string.analyticsActionResume),
                                    newAssetModel.getTitle(), 2, 5, 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Self-reposting loop run once a second on the main handler. It requests audio
                // focus, pauses when the device is locked, records positions, sends quartile and
                // beacon events, and enables auto-rotate. cancelTimerTask stops it by removing the
                // callback.
                runnable = () -> {
                    try {
                        if (!flag) {
                            turnOffBackGroundMusic();
                        }
                        try {
                            // Pauses playback when the lock screen is up, so media does not keep
                            // playing behind the keyguard.
                            KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                            if (myKM != null && myKM.inKeyguardRestrictedInputMode()) {
                                mVideoPlayer.pause();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            videoDuration = mVideoPlayer
                                    .getDuration();
                            currentPosition = mVideoPlayer.getCurrentPosition();
                            // Only positive positions are kept, so a momentary 0 read does not
                            // wipe the last known position used for resume and stop events.
                            if (currentPosition > 0) {
                                videoCurrentPosition = currentPosition;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mVideoPlayer.isPlaying()) {
                            try {
                                // Position over ten, divided by duration in seconds, gives whole
                                // percent. For example, 30000 ms of 120000 ms gives 3000 / 120 =
                                // 25. A duration under one second makes the divisor 0; the
                                // ArithmeticException that follows is caught just below.
                                long percetage = ((mVideoPlayer.getCurrentPosition() / 10) / (mVideoPlayer.getDuration() / 1000));
                                if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                                    // The else-if chain sends at most one milestone per tick,
                                    // lowest unsent first. After a seek to 60 percent, the next
                                    // three ticks send 10, 25 and 50 in turn.
                                    if ((percetage) >= 10 && !flag10) {
                                        flag10 = true;
                                        utilityClass.sendVideoFirebaseAnalytics("video_progress", (mVideoPlayer.getCurrentPosition() / 1000), newAssetModel.getUuid(),
                                                mVideoPlayer.getDuration() / 1000, 10, newAssetModel.getResourceUrl(), newAssetModel.getTitle(),
                                                newAssetModel.getResourceUrl());
                                    } else if ((percetage) >= 25 && !flag25) {
                                        flag25 = true;
                                        utilityClass.sendVideoFirebaseAnalytics("video_progress", (mVideoPlayer.getCurrentPosition() / 1000), newAssetModel.getUuid(),
                                                mVideoPlayer.getDuration() / 1000, 25, newAssetModel.getResourceUrl(), newAssetModel.getTitle(),
                                                newAssetModel.getResourceUrl());
                                        googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryVideo),
                                                getString(R.string.analyticsAction25Complete_Native),
                                                newAssetModel.getTitle(), 2);
                                    } else if ((percetage) >= 50 && !flag50) {
                                        flag50 = true;
                                        utilityClass.sendVideoFirebaseAnalytics("video_progress", (mVideoPlayer.getCurrentPosition() / 1000), newAssetModel.getUuid(),
                                                mVideoPlayer.getDuration() / 1000, 50, newAssetModel.getResourceUrl(), newAssetModel.getTitle(),
                                                newAssetModel.getResourceUrl());
                                        googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryVideo),
                                                getString(R.string.analyticsAction50Complete_Native),
                                                newAssetModel.getTitle(), 2);
                                    } else if ((percetage) >= 75 && !flag75) {
                                        flag75 = true;
                                        utilityClass.sendVideoFirebaseAnalytics("video_progress", (mVideoPlayer.getCurrentPosition() / 1000), newAssetModel.getUuid(),
                                                mVideoPlayer.getDuration() / 1000, 75, newAssetModel.getResourceUrl(), newAssetModel.getTitle(),
                                                newAssetModel.getResourceUrl());
                                        googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryVideo),
                                                getString(R.string.analyticsAction75Complete_Native),
                                                newAssetModel.getTitle(), 2);
                                    }
                                } else {
                                    try {
                                        if ((percetage) >= 10 && !flag10) {
                                            flag10 = true;
                                            utilityClass.sendAudioFirebaseAnalytics("audio_progress", (mVideoPlayer.getCurrentPosition() / 1000), newAssetModel.getUuid(),
                                                    mVideoPlayer.getDuration() / 1000, 10, newAssetModel.getResourceUrl(), newAssetModel.getTitle(),
                                                    newAssetModel.getResourceUrl());
                                        } else if ((percetage) >= 25 && !flag25) {
                                            flag25 = true;
                                            utilityClass.sendAudioFirebaseAnalytics("audio_progress", (mVideoPlayer.getCurrentPosition() / 1000), newAssetModel.getUuid(),
                                                    mVideoPlayer.getDuration() / 1000, 25, newAssetModel.getResourceUrl(), newAssetModel.getTitle(),
                                                    newAssetModel.getResourceUrl());

                                            googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
                                                    getString(R.string.analyticsAction25Complete),
                                                    newAssetModel.getTitle(), 2);
                                        } else if ((percetage) >= 50 && !flag50) {
                                            flag50 = true;
                                            utilityClass.sendAudioFirebaseAnalytics("audio_progress", (mVideoPlayer.getCurrentPosition() / 1000), newAssetModel.getUuid(),
                                                    mVideoPlayer.getDuration() / 1000, 50, newAssetModel.getResourceUrl(), newAssetModel.getTitle(),
                                                    newAssetModel.getResourceUrl());

                                            googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
                                                    getString(R.string.analyticsAction50Complete),
                                                    newAssetModel.getTitle(), 2);

                                        } else if ((percetage) >= 75 && !flag75) {
                                            flag75 = true;
                                            utilityClass.sendAudioFirebaseAnalytics("audio_progress", (mVideoPlayer.getCurrentPosition() / 1000), newAssetModel.getUuid(),
                                                    mVideoPlayer.getDuration() / 1000, 75, newAssetModel.getResourceUrl(), newAssetModel.getTitle(),
                                                    newAssetModel.getResourceUrl());

                                            googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
                                                    getString(R.string.analyticsAction75Complete),
                                                    newAssetModel.getTitle(), 2);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // When the whole second equals the due beacon, a video beacon is
                                // sent and the next one is scheduled. If playback is already past
                                // it, after a seek, the schedule catches up one step per tick
                                // without sending. For example, with the beacon at 15 and playback
                                // at 47 s, it moves to 30, then 45, then 60.
                                if (mVideoPlayer.getCurrentPosition() / 1000 == beacon) {
                                    currentPosition = mVideoPlayer.getCurrentPosition();
                                    if (videoDuration == 0) {
                                        videoDuration = mVideoPlayer.getDuration();
                                    }
                                    if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                                        googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(
                                                getString(R.string.analyticsCategoryVideo),
                                                getString(R.string.analyticsActionBeacon),
                                                newAssetModel.getTitle(), 2, 3,
                                                (long) (mVideoPlayer.getCurrentPosition() / 1000));
                                    }
                                    beacon = beacon + incrementBeacon;
                                } else if (mVideoPlayer.getCurrentPosition()
                                        / 1000 > beacon) {
                                    beacon = beacon + incrementBeacon;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Turns system auto-rotate on every tick. Any exception here lands in the
                        // outer catch, and the repost below still runs because it sits outside
                        // that try.
                        Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reposting only while both references exist keeps the loop going each second
                    // until cancelTimerTask removes it.
                    if (handler != null && runnable != null) {
                        handler.postDelayed(runnable, 1000);
                    }
                };
                if (handler != null) {
                    handler.postDelayed(runnable, 1000);
                }
            }
            try {
                // Shows the spinner when buffering starts, but only if the loading text is not
                // already on screen. It hides the spinner when buffering ends.
                video.setOnInfoListener((mediaPlayer, i, i1) -> {
                    switch (i) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            if (tvVideoLoadingText != null && !tvVideoLoadingText.isShown())
                                progressBarVideoPlay.setVisibility(View.VISIBLE);
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                            break;
                    }
                    return false;
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {

            }

            @Override
            public void onPause() {
                try {
                    // Pause events are video-only and are skipped during ads, at position 0, or if
                    // a pause was already reported since the last resume.
                    if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed() && !flagPauseVideo && mVideoPlayer != null && mVideoPlayer.getCurrentPosition() > 0) {
                        if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(
                                    getString(R.string.analyticsCategoryVideo),
                                    getString(R.string.analyticsActionPause_Native),
                                    newAssetModel.getTitle(), 2, 4, 1);
                            flagPauseVideo = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResume() {
                try {
                    // Sends a resume event for video cards outside ads and re-arms pause
                    // reporting.
                    if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed() && fromPage.equalsIgnoreCase("FromVideoCard")) {
                        googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(
                                getString(R.string.analyticsCategoryVideo),
                                getString(R.string.analyticsActionResume_Native),
                                newAssetModel.getTitle(), 2, 5, 1);
                        flagPauseVideo = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCompleted() {
                try {
                    // The first completion seen while an ad is showing is ignored, and the lines
                    // below then set adsDisplayed. The next completion, or any completion when no
                    // ad is showing, reports the content end with 100 percent and leaves through
                    // onBackPressed.
                    if (adsDisplayed || !mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                        currentPosition = mVideoPlayer.getCurrentPosition();
                        if (videoDuration == 0) {
                            videoDuration = mVideoPlayer
                                    .getDuration();
                        }
                        if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(
                                    getString(R.string.analyticsCategoryVideo),
                                    getString(R.string.analyticsActionComplete),
                                    newAssetModel.getTitle(), 2, 2, 1);
                            utilityClass.sendVideoFirebaseAnalytics("video_complete", videoDuration / 1000, newAssetModel.getUuid(),
                                    videoDuration / 1000, 100, newAssetModel.getResourceUrl(), newAssetModel.getTitle(),
                                    newAssetModel.getResourceUrl());
                        } else {
                            utilityClass.sendAudioFirebaseAnalytics("audio_complete", videoDuration / 1000, newAssetModel.getUuid(),
                                    videoDuration / 1000, 100, newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                        }
                        videoCurrentPosition = 0;
                        onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                    adsDisplayed = true;
                }
            }

            @Override
            public void onError() {
                try {
                    if (mVideoPlayer != null) {
                        // When an ad is showing or the network is reachable, shows a no-content
                        // dialog with value 0; its OK button then closes the player through
                        // dialogOKButtonPressed. When offline, only the spinner is hidden.
                        if (mVideoPlayerWithAdPlayback.getIsAdDisplayed() || utilityClass.checkInternetConnection()) {
                            utilityClass.showDialogWithSingleButton(
                                    getString(R.string.noContentAvailable), 0, MultimediaPlayerActivity.this);
                        } else {
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout adUiContainer = new LinearLayout(this);
        // The logger only writes SDK messages to the log; lines containing STARTED are logged a
        // second time at error level.
        VideoPlayerController.Logger logger = logMessage -> {
            Log.i("TN-IMA_SDK", logMessage);
            if (logMessage != null) {
                if (!logMessage.equals("")) {
                    if (!logMessage.contains("ALL_ADS_COMPLETED")
                            && !logMessage.contains("Ad Error")) {
                        if (adTagUrl.equals("")) {
                        }
                    }
                }
            }
            if (logMessage != null) {
                if (logMessage.contains("STARTED")) {
                    Log.e("TN-IMA_SDK", logMessage);
                }
            }
        };
        // The controller receives the ad-capable player, the loading text and the container it
        // manages, together with an ad UI language and a fresh ad UI layout.
        mVideoPlayerController = new VideoPlayerController(this, mVideoPlayerWithAdPlayback, tvVideoLoadingText, videoContainer,
                getString(R.string.adUiLanguage), adUiContainer, logger);
        mVideoItem = new VideoItem(videoUrl, mediaTitleVideoPlay, adTagUrl);
        // If a Cast session is already connected at start, the asset goes straight to the Cast
        // device and local playback is never started from here.
        if (AppController.getCastContext().getCastState() == CastState.CONNECTED) {
            loadVideoOnChromeCast();
        } else {
            loadVideo();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Restarts the position-marker timer, cancelling any earlier one first so two never run at
     * once. Each tick after the first sends the current whole second to the presenter, unless the
     * end-of-media clear has set stopSetMarker. The first such send also triggers sendDMP once.
     */
    public void setCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A total of Long.MAX_VALUE milliseconds means the timer practically never finishes, and
        // onFinish restarts it if it does.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, TIMER_INTERVAL) {
            @Override
            public void onTick(long l) {
                if (firstTime) {
                    if (!stopSetMarker) {
                        int currentSeconds = (mVideoPlayer.getCurrentPosition() / 1000);
                        playerPresenter.setDurationMarker(newAssetModel.getUuid(), currentSeconds, userId);
                        if (!behaviourFlag) {
                            behaviourFlag = true;
                            sendDMP();
                        }
                    }
                }
                firstTime = true;
            }

            @Override
            public void onFinish() {
                countDownTimer.start();

            }
        }.start();

    }

    /**
     * Builds a query string of behaviour entries from the asset's comma-separated keywords and
     * sends it with the device id and user id. Empty keywords return early, and a null keyword
     * string throws into the catch.
     */
    private void sendDMP() {
        try {
            if (newAssetModel.getKeywords().isEmpty()) {
                return;
            }
            String[] keywords = newAssetModel.getKeywords().split(",");
            String result = "";
            for (int i = 0; i < keywords.length; i++) {
                String word = "behavior[]=Keyword:" + keywords[i] + "&";
                result = result + word;
            }
            // Drops the trailing ampersand. For example, keywords "a,b" become
            // "behavior[]=Keyword:a&behavior[]=Keyword:b".
            result = result.substring(0, result.length() - 1);
            Log.e("DMPRD", "" + result);
            playerPresenter.setBehavioural(utilityClass.getDeviceID(this), result, userId, "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseGetMarker(GetMarkerModel getMe) {
        try {
            seekDuration = Integer.parseInt(getMe.getSeconds());
        } catch (Exception e) {
            seekDuration = 0;
            e.getMessage();
        }
        loadVideo();
    }

    @Override
    public void onFailureGetMarker(String msg) {
        seekDuration = 0;
        loadVideo();
    }

    @Override
    public void onResponseMarker(String msg) {
        //Nothing to implement
    }

    @Override
    public void onFailureMarker(String msg) {
        //Nothing to implement
    }

    /**
     * Cancels the countdown and the one-second Timer with its task, nulling each so a second call
     * does nothing. The per-second handler loop is not touched here; cancelTimerTask removes that.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
            UPDATE_PROGRESS_TIMER = null;
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
            mProgressTimerTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        // The listener is registered on a cast context obtained through AppController, so it is
        // removed here to stop it acting on this activity after destruction.
        if (castStateListener != null) {
            AppController.getCastContext().removeCastStateListener(castStateListener);
            castStateListener = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isScreenPortrait = true;
            headerContainer.setVisibility(View.VISIBLE);
            btnFullScreen.setVisibility(View.VISIBLE);
            btnVolumeControl.setVisibility(View.VISIBLE);
            mediaRouteButton.setVisibility(View.VISIBLE);
            // Portrait with full-screen mode on keeps the 16:9 height but centres the video and
            // shows the video header container instead of the main header.
            if (isFullScreenON) {
                headerContainer.setVisibility(View.GONE);
                videoHeaderContainer.setVisibility(View.VISIBLE);
                btnFullScreen.setVisibility(View.GONE);
                btnVolumeControl.setVisibility(View.GONE);
                mediaRouteButton.setVisibility(View.GONE);
                RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight);
                newLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoContainer.setLayoutParams(newLayoutParams);
            } else {
                RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight);
                newLayoutParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);
                videoContainer.setLayoutParams(newLayoutParams);
            }
            try {
                mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape stretches the container to the full parent in both directions, replacing
            // the BELOW rule, so the header no longer constrains it.
            isScreenPortrait = false;
            headerContainer.setVisibility(View.GONE);
            btnFullScreen.setVisibility(View.GONE);
            btnVolumeControl.setVisibility(View.GONE);
            mediaRouteButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(newLayoutParams);
            try {
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.black));
            } catch (Exception e) {
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Computes the portrait video height from the default display's width. If the window manager
     * is missing or a call throws, topVideoViewHeight stays 0.
     */
    private void settingVideoConfiguration() {
        try {
            Display display;
            int displayWidth, displayHeight;
            WindowManager windowManager = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                displayWidth = size.x;
                // 16:9 video area across the full screen width
                displayHeight = (displayWidth * 9) / 16;
                // For example, a width of 1080 px gives 1080 * 9 / 16 = 607 px after integer
                // division.
                topVideoViewHeight = displayHeight;

                display.getSize(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the thumbnail and play icon, then gives the controller the content URL and ad tag from
     * mVideoItem and asks it to request ads and play. mVideoItem must already be built, as it is
     * in onCreate before the first call.
     */
    private void loadVideo() {
        ivPlayIcon.setVisibility(View.GONE);
        ivThumbnail.setVisibility(View.GONE);
        mVideoPlayerController.setContentVideo(mVideoItem.getVideoUrl());
        mVideoPlayerController.setAdTagUrl(mVideoItem.getAdTagUrl());
        mVideoPlayerController.requestAndPlayAds();

    }

    /**
     * Shows the thumbnail and play icon over the idle local player, then sends the asset's
     * resource URL and title to the Cast device through CastAudioVideo.
     */
    private void loadVideoOnChromeCast() {
        ivThumbnail.setVisibility(View.VISIBLE);
        ivPlayIcon.setVisibility(View.VISIBLE);
        VideoPlayerModel videoPlayerModel = new VideoPlayerModel("", newAssetModel.getResourceUrl(), newAssetModel.getTitle(), "", "false", 0, 100, 111);
        CastAudioVideo castAudioVideo = new CastAudioVideo(this);
        castAudioVideo.playOnRemoteMediaPlayer(videoPlayerModel, "");
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int value) {
        if (value == 0) {
            onBackPressed();
        }
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int value) {

    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int value) {

    }

    /**
     * Switches orientation to follow the sensor; failures are only logged.
     */
    private void rotationON() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns RESULT_OK with the caller's key_refresh value echoed back, then cancels timers,
     * releases the static player reference and finishes with the reverse slide animation. If the
     * launching intent has no extras, the catch skips setting the result.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("key_refresh", getIntent().getExtras().getInt("key_refresh"));
            setResult(RESULT_OK, returnIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
        cancelTimer();
        // Nulling the static player makes onResume, onError and stopVideoPlay skip player calls
        // from here on.
        mVideoPlayer = null;
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null && !mVideoPlayer.isPlaying() && (AppController.getCastContext().getCastState() == CastState.NOT_CONNECTED
                || AppController.getCastContext().getCastState() == CastState.NO_DEVICES_AVAILABLE)) {
            mVideoPlayer.enablePlaybackControls();
            mVideoPlayer.resume();
        } else if (mVideoPlayer != null) {
            mVideoPlayer.disablePlaybackControls();
        }
    }

    @Override
    protected void onStop() {
        stopVideoPlay();
        super.onStop();
    }

    /**
     * Removes the analytics loop, sends a stop event with the last position in seconds if one was
     * recorded, and stops playback with the ad UI hidden. It returns true only when the player
     * existed and all of those steps ran without throwing.
     */
    public boolean stopVideoPlay() {
        cancelTimerTask();
        boolean retValue = false;
        try {
            if (videoCurrentPosition > 0) {
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(
                        getString(R.string.analyticsCategoryVideo),
                        getString(R.string.analyticsActionStop_Native),
                        newAssetModel.getTitle(), 2, 3, videoCurrentPosition / 1000);
            }
            videoCurrentPosition = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mVideoPlayer != null) {
                isVideoPlaying = false;
                mVideoPlayer.stopPlayback();
                mVideoPlayerWithAdPlayback.getAdUiContainer().setVisibility(View.INVISIBLE);
                retValue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    /**
     * Removes pending posts of the per-second runnable. Because the loop reposts itself only from
     * inside that runnable, removing it ends the loop.
     */
    private void cancelTimerTask() {
        try {
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBackImgTop) {
            onBackPressed();
            // onBackPressed has already cancelled and nulled the timers, so this second call finds
            // nothing left to cancel.
            cancelTimer();
        } else if (view.getId() == R.id.ivHomeIcon) {
            setResult(557);
            finish();
        } else if (view.getId() == R.id.rlShareContainer) {
            try {
                // Passes the title, the resolved video URL, the asset type and the id to the share
                // dialog.
                ShareDialogFragment df = ShareDialogFragment.newInstance(newAssetModel.getTitle(), videoUrl, newAssetModel.getAssetType(), newAssetModel.getUuid());
                df.show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.btnFullScreen) {
            try {
                // Full-screen mode keeps the 16:9 height but centres the container and swaps the
                // main header for the video header. onConfigurationChanged reads isFullScreenON to
                // keep this layout in portrait.
                isFullScreenON = true;
                rotationON();
                headerContainer.setVisibility(View.GONE);
                videoHeaderContainer.setVisibility(View.VISIBLE);
                btnFullScreen.setVisibility(View.GONE);
                btnVolumeControl.setVisibility(View.GONE);
                mediaRouteButton.setVisibility(View.GONE);
                RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight);
                newLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoContainer.setLayoutParams(newLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.btnVolumeControl) {
            try {
                // Toggles the music stream mute and the shared isVolumeON flag. Only this button's
                // icon changes; the top button keeps its own icon.
                if (isVolumeON) {
                    btnVolumeControl.setBackgroundResource(R.drawable.ic_volume_off_white);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    isVolumeON = false;
                } else {
                    btnVolumeControl.setBackgroundResource(R.drawable.ic_volume_up_white);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    isVolumeON = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.btnVolumeControlTop) {
            try {
                // Same toggle as the bottom volume button. Because the state flag is shared, a
                // press here after a press there continues from the last state.
                if (isVolumeON) {
                    btnVolumeControlTop.setBackgroundResource(R.drawable.ic_volume_off_white);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    isVolumeON = false;
                } else {
                    btnVolumeControlTop.setBackgroundResource(R.drawable.ic_volume_up_white);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    isVolumeON = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.btnCloseFullScreenTop) {
            try {
                // Leaves full-screen mode and puts the container back under the main header at the
                // 16:9 height, with width set to WRAP_CONTENT.
                isFullScreenON = false;
                rotationON();
                headerContainer.setVisibility(View.VISIBLE);
                videoHeaderContainer.setVisibility(View.GONE);
                btnFullScreen.setVisibility(View.VISIBLE);
                btnVolumeControl.setVisibility(View.VISIBLE);
                mediaRouteButton.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, topVideoViewHeight);
                newLayoutParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);
                videoContainer.setLayoutParams(newLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the per-second loop while flag is false, so the audio focus request repeats
     * every second. A toast is shown on each refusal, and any exception is dropped.
     */
    private void turnOffBackGroundMusic() {
        try {
            AudioManager audioManager = (AudioManager) this
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int result = audioManager.requestAudioFocus(this,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Toast.makeText(this, getString(R.string.offBgMusicMsg), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Tints the home, back and share icons and the share label with one colour so the header stays
     * readable on the configured background.
     */
    private void changeHeaderIconColor(int headerColor) {
        ivHomeIcon.setColorFilter(headerColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(headerColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(headerColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        tvShare.setTextColor(headerColor);
    }

    @Override
    public void onFailureOnDMP(String msg) {
        //Nothing to implement
    }

    @Override
    public void onResponOnDMP(String msg) {
        //Nothing to implement
    }

    /**
     * Runs on the Timer thread each second and, for video cards only, posts a check to the main
     * handler. The check reads duration and position in whole seconds and clears the resume marker
     * once the remaining time reaches ten seconds or less.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                // The player is read on the main thread through mHandler, not on the Timer's own
                // background thread.
                mHandler.post(() -> {
                    try {
                        int videoDuration = (int) TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getDuration());
                        int videoCurrentPosition = (int) TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getCurrentPosition());
                        // clear the resume marker once the last 10 seconds are reached
                        if (videoDuration - videoCurrentPosition <= 10 && clearMarkerFlag) {
                            // Setting stopSetMarker also stops the countdown from saving
                            // positions, so the cleared marker stays cleared. For example, a
                            // duration of 125 s at position 115 s gives 125 - 115 = 10, which
                            // triggers this block once.
                            stopSetMarker = true;
                            clearMarkerFlag = false;
                            playerPresenter.setClearMarker(newAssetModel.getUuid(), userId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }
}
