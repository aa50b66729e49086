/*
 * Plays one audio or video asset, with ads requested through VideoPlayerController, either on this
 * device or on a connected cast receiver. onCreate reads the asset, the setup model and a page tag
 * from the intent, sizes the player area to 16:9 below a coloured header, and wires the touch,
 * prepare, info and playback callbacks. Once content (not an ad) is prepared, a one-second Handler
 * loop sends progress, quartile and beacon analytics. For video cards it also starts a five-second
 * CountDownTimer that saves the watch position through the presenter, and a one-second Timer task
 * that clears that marker near the end. onStop stops the loop and playback, and onBackPressed and
 * onDestroy cancel the timers.
 */
package com.zallerio.basecode.view.activities;

import android.app.Activity;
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
import android.graphics.PorterDuff;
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

/**
 * Implements the presenter's view and response interfaces, the dialog callback and the audio focus
 * listener. Of those callbacks, only the get-marker responses, dialogOKButtonPressed and the click
 * handler do work; the set-marker, DMP, left/right dialog and audio focus callbacks are empty.
 */
public class MultimediaPlayerActivity extends AppCompatActivity implements DialogButtonPressResponse, AudioManager.OnAudioFocusChangeListener
        , View.OnClickListener, PlayerActivityContract.PlayerActivityView, PlayerActivityContract.PlayerSetMarkerResponce,
        PlayerActivityContract.PlayerSetDMP, PlayerActivityContract.PlayerGetMarker {

    /**
     * Built at the end of onCreate and used by loadVideo, so loadVideo must not run before that
     * point.
     */
    public VideoPlayerController mVideoPlayerController;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private PlayerPresenterImpl playerPresenter;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    private NewAssetModel newAssetModel;
    private SetUpModel setUpModel;
    private UtilityClass utilityClass;
    private VideoItem mVideoItem;
    private MediaRouteButton mediaRouteButton;
    private RelativeLayout headerContainer, videoContainer, videoHeaderContainer, rlShareContainer;
    private TextView tvVideoLoadingText, tvShare;
    private Button btnFullScreen, btnCloseFullScreenTop, btnVolumeControl, btnVolumeControlTop;
    private ImageView ivBackImgTop, ivHomeIcon, imageViewShare, ivPlayIcon, ivThumbnail;
    /**
     * All three hold milliseconds. videoCurrentPosition keeps the last position above zero seen by
     * the playback loop; zero means playback has not moved past the start, which selects start
     * rather than resume events on prepare and skips the stop event in stopVideoPlay.
     */
    private long currentPosition, videoDuration, videoCurrentPosition;
    private CountDownTimer countDownTimer;
    private String videoUrl,userId, adTagUrl, mediaTitleVideoPlay, fromPage;
    private Runnable runnable;
    protected Handler handler;
    /**
     * topVideoViewHeight is set by settingVideoConfiguration. beacon is the playback second at
     * which the next beacon event is due, and incrementBeacon is the step it advances by after
     * each match or overshoot.
     */
    private int topVideoViewHeight,  beacon = 15, incrementBeacon = 15, seekDuration = 0;
    /**
     * flag10 to flag75 make each progress threshold report once per activity instance. firstTime
     * makes the marker timer skip its first tick, and stopSetMarker stops further duration markers
     * once the marker has been cleared near the end.
     */
    private boolean isVideoPlaying = true,flag10, flag25, flag50, flag75, isFullScreenON, firstTime = false, stopSetMarker = false,
            isScreenPortrait, isVolumeON, flag; //flag - when false, background music is turned off while playing
    /**
     * Static, so one slot is shared by every instance of this activity; it is replaced on the
     * first content preparation of a video card and cancelled and nulled in cancelTimer.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    /**
     * Tick length of the marker CountDownTimer, 5000 ms.
     */
    private int TIMER_INTERVAL = 5 * 1000;
    private AudioManager audioManager;
    /**
     * flagPauseVideo keeps a pause event from repeating until a resume resets it; clearMarkerFlag
     * lets ProgressTimerTask clear the marker only once.
     */
    private boolean flagPauseVideo, clearMarkerFlag;
    /**
     * Set on the first marker tick so sendDMP runs once per activity instance.
     */
    boolean behaviourFlag;
    private ProgressBar progressBarVideoPlay;
    protected ProgressTimerTask mProgressTimerTask;
    private Drawable drawable;
    /**
     * Static player view, assigned from the layout in onCreate and set to null in onBackPressed;
     * onResume and stopVideoPlay check it for null before use.
     */
    public static SampleVideoPlayer mVideoPlayer;
    protected Handler mHandler;
    /**
     * Set to true when a completion arrives while an ad is displayed; onCompleted then lets the
     * next completion through, and the prepare listener uses it for the audio-card background.
     */
    private boolean adsDisplayed;
    /**
     * Held so onDestroy can remove the listener from the app-wide cast context.
     */
    private CastStateListener castStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multimedia_player);

        playerPresenter = new PlayerPresenterImpl(this);
        // setUpModel supplies colours and the ad URL, assestFeedList is the asset, and the
        // fromLiveAlert extra holds the page tag that is compared with "FromVideoCard" and
        // "FromAudioCard". The tag is compared with equalsIgnoreCase in many places without a null
        // check, so callers are expected to supply it.
        setUpModel =  getIntent().getParcelableExtra("setUpModel");
        newAssetModel =  getIntent().getParcelableExtra("assestFeedList");
        fromPage = getIntent().getStringExtra("fromLiveAlert");
        handler = new Handler();

        // Resets per-instance state; the static timer and player fields are not reset here.
        adsDisplayed = false;
        flagPauseVideo = false;
        isScreenPortrait = true;
        isFullScreenON = false;
        isVolumeON = true;
        flag10 = false;
        flag25 = false;
        flag50 = false;
        flag75 = false;
        beacon = 15;
        incrementBeacon = 15;
        firstTime = false;
        clearMarkerFlag  = true;
        isVideoPlaying = true;
        seekDuration = 0;
        drawable = null;
        behaviourFlag = false;

        try{
            // When the asset extra is missing, the exception is caught, videoUrl stays null, and
            // the length check further down replaces it.
            videoUrl = newAssetModel.getResourceUrl();
            mediaTitleVideoPlay = newAssetModel.getTitle();
        }catch (Exception e){
            e.printStackTrace();
        }


        SharedPreferences sharedPref = getSharedPreferences("signup_data",MODE_PRIVATE);
        // Empty string when no signup id is stored; the same value goes to every marker and
        // behaviour call to the presenter.
        userId = sharedPref.getString("signup_id","");
        HomeActivity.isAppFromBG = false;

        Log.e("USERID", userId);

        mHandler = new Handler();



        try{
            utilityClass = new UtilityClass(this);
            googleAnalyticsMethods = new GoogleAnalyticsMethods(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Must run before the layout params below, which read topVideoViewHeight; if it fails, the
        // height stays 0.
        settingVideoConfiguration();
        // With flag false, every tick of the playback loop asks for audio focus through
        // turnOffBackGroundMusic; in this code flag is only ever assigned false.
        flag = false;

        ivThumbnail = (ImageView) findViewById(R.id.ivThumbnail);
        ivPlayIcon = (ImageView) findViewById(R.id.ivPlayIcon);
        ivBackImgTop = findViewById(R.id.ivBackImgTop);
        ivHomeIcon = findViewById(R.id.ivHomeIcon);
        imageViewShare = findViewById(R.id.imageViewShare);
        mVideoPlayer = findViewById(R.id.videoPlayer);
        progressBarVideoPlay = findViewById(R.id.progressBarVideoPlay);
        videoContainer = findViewById(R.id.videoContainer);
        headerContainer = findViewById(R.id.headerContainer);
        videoHeaderContainer = findViewById(R.id.videoHeaderContainer);
        rlShareContainer = findViewById(R.id.rlShareContainer);
        mVideoPlayerWithAdPlayback = findViewById(R.id.videoPlayerWithAdPlayback);
        mVideoPlayerWithAdPlayback.setVisibility(View.VISIBLE);
        tvVideoLoadingText = findViewById(R.id.videoLoadingText);
        tvShare = findViewById(R.id.tvShare);
        btnFullScreen = (Button) findViewById(R.id.btnFullScreen);
        btnCloseFullScreenTop = (Button) findViewById(R.id.btnCloseFullScreenTop);
        btnVolumeControlTop = (Button) findViewById(R.id.btnVolumeControlTop);
        btnVolumeControl = (Button) findViewById(R.id.btnVolumeControl);
        tvVideoLoadingText.setTypeface(AppController.getInstance().latoRegular);
        // Controls start enabled; the overlay buttons hidden below are shown again by a touch on
        // the player or by the prepare listener.
        mVideoPlayer.enablePlaybackControls();

        ivBackImgTop.setOnClickListener(this);
        ivHomeIcon.setOnClickListener(this);
        btnFullScreen.setOnClickListener(this);
        btnCloseFullScreenTop.setOnClickListener(this);
        btnVolumeControlTop.setOnClickListener(this);
        btnVolumeControl.setOnClickListener(this);
        rlShareContainer.setOnClickListener(this);

        // The video header, holding the top close and volume buttons, is shown only in full screen
        // mode.
        videoHeaderContainer.setVisibility(View.GONE);

        // Find the media route button
        mediaRouteButton = findViewById(R.id.media_route_button);
        // Binds the button to the cast framework and then hides it with the other overlay buttons
        // until a touch or a preparation reveals them.
        CastButtonFactory.setUpMediaRouteButton(this, mediaRouteButton);
        mediaRouteButton.setVisibility(View.GONE);
        btnVolumeControl.setVisibility(View.GONE);
        btnFullScreen.setVisibility(View.GONE);
        btnVolumeControlTop.setVisibility(View.GONE);
        btnCloseFullScreenTop.setVisibility(View.GONE);

        /** Header Background Color **/
        try {
            // A null or unparsable colour string throws, is caught, and leaves the layout's own
            // header colour.
            headerContainer.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        }catch (Exception e){
            e.printStackTrace();
        }
        /** Header Background Color Ends Here **/

        /**  Setting Header Elements Color According To Header Background Color **/
        try {
            // "light", in any case, gives light icons and share text; any other value, including
            // null, gives dark, and an exception also falls back to dark.
            if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                changeHeaderIconColor(getResources().getColor(R.color.applicationLightTextColor));
            } else {
                changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        }catch (Exception e){
            e.printStackTrace();
            changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
        }
        /**  Setting Header Elements Color According To Header Background Color Ends Here**/

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Full width and 16:9 height placed under the header; onConfigurationChanged and the full
        // screen buttons rebuild these params for other modes.
        RelativeLayout.LayoutParams framParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                topVideoViewHeight);
        framParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);
        videoContainer.setLayoutParams(framParams);

        try{
            // Uses the setup background colour, with the default app colour when the value is
            // missing or cannot be parsed.
            mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        }catch (Exception e){
            e.printStackTrace();
            mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
        }

        // Lets the sensor choose orientation so the user can turn to landscape; rotationOFF locks
        // it again on back.
        rotationON();
        // A null ad URL becomes an empty string so VideoItem always gets a non-null ad tag.
        adTagUrl = utilityClass.getVideoAdsUrl(setUpModel);
        if(adTagUrl == null){
            adTagUrl = "";
        }

        // Any URL shorter than five characters, including an empty one, is replaced with a fixed
        // address.
        if (videoUrl == null || videoUrl.length() < 5){
            videoUrl = "https://www.wrong.url.com";
        }

        progressBarVideoPlay.setVisibility(View.INVISIBLE);
        // With no cast devices the button keeps its space but is not drawn.
        if (AppController.getCastContext().getCastState() == CastState.NO_DEVICES_AVAILABLE) {
            mediaRouteButton.setVisibility(View.INVISIBLE);
        }

        final ContextThemeWrapper themedContext = new ContextThemeWrapper(this, R.style.Theme_MediaRouter);
        // Reads the remote indicator drawable from the media router theme and tints it light so it
        // shows on the header; the TypedArray is recycled right after reading.
        TypedArray a = themedContext.obtainStyledAttributes(null, R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
        drawable = a.getDrawable(2);
        a.recycle();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.applicationLightTextColor));
        mediaRouteButton.setRemoteIndicatorDrawable(drawable);

        // Runs on every cast state change and re-applies the tint each time. CONNECTED also starts
        // playback on the receiver, so connecting mid-play hands the asset over; NOT_CONNECTED
        // leaves the button in place but invisible, and NO_DEVICES_AVAILABLE removes it.
        AppController.getCastContext().addCastStateListener(castStateListener = state -> {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(MultimediaPlayerActivity.this, R.color.applicationLightTextColor));
            mediaRouteButton.setRemoteIndicatorDrawable(drawable);

            if (state == CastState.NO_DEVICES_AVAILABLE) {
                mediaRouteButton.setVisibility(View.GONE);
            } else if (state == CastState.CONNECTED) {
                mediaRouteButton.setVisibility(View.VISIBLE);
                loadVideoOnChromeCast();
            } else if (state == CastState.NOT_CONNECTED) {
                mediaRouteButton.setVisibility(View.INVISIBLE);
            }
        });

        try {
            // Unmutes the music stream on entry and brings the icon and isVolumeON back into step
            // with it, so a mute left by an earlier visit does not carry over.
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
            if (btnVolumeControl != null) {
                btnVolumeControl.setBackgroundResource(R.drawable.ic_volume_up_white);
            }
            isVolumeON = true;
        }catch (Exception e){
            e.printStackTrace();
        }

        // A touch shows the top buttons in full screen or the bottom ones in portrait, shows the
        // cast button only when devices exist, and schedules all of them to hide after three
        // seconds. Returning false lets the player handle the touch too. While casting, local
        // controls are disabled.
        mVideoPlayer.setOnTouchListener((v, event) -> {
            if (isFullScreenON){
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

            // Each touch posts a new hide, and earlier pending hides still run, so buttons
            // revealed by a second touch can vanish sooner than three seconds after it.
            new Handler().postDelayed(() -> {
                btnVolumeControl.setVisibility(View.GONE);
                btnFullScreen.setVisibility(View.GONE);
                mediaRouteButton.setVisibility(View.GONE);
                btnVolumeControlTop.setVisibility(View.GONE);
                btnCloseFullScreenTop.setVisibility(View.GONE);
            }, 3000);

            if (AppController.getCastContext().getCastState() == CastState.CONNECTED) {
                mVideoPlayer.disablePlaybackControls();
            }
            return false;
        });

        // Runs each time the player prepares, for ads and for content; the parts guarded by
        // getIsAdDisplayed run only for content.
        mVideoPlayer.setOnPreparedListener(player -> {
            tvVideoLoadingText.setVisibility(View.GONE);
            //Show the player controls briefly when no ad is displayed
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


            if (progressBarVideoPlay != null) {
                progressBarVideoPlay.setVisibility(View.INVISIBLE);
            }

            // Hides the spinner once buffering updates arrive after playback has passed 100 ms.
            player.setOnBufferingUpdateListener((mp, percent) -> {
                if (progressBarVideoPlay != null && mp.getCurrentPosition() > 100) {
                    progressBarVideoPlay.setVisibility(View.INVISIBLE);
                }
            });

            // An audio card that has already shown an ad gets a black ad container; every other
            // case gets a transparent one.
            if (fromPage.equalsIgnoreCase("FromAudioCard") && adsDisplayed){
                mVideoPlayerWithAdPlayback.getAdUiContainer().setBackgroundColor
                        (Color.BLACK);
            }else {
                mVideoPlayerWithAdPlayback.getAdUiContainer().setBackgroundColor
                        (Color.TRANSPARENT);
            }

            //To set timer for continue watching
            if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                // videoDuration is still zero only on the first content preparation, so the timers
                // below start once. For example, after an ad, the content's prepare sets
                // videoDuration to its length, and a later re-prepare skips this block.
                if (videoDuration == 0) {
                    videoDuration = mVideoPlayer.getDuration();
                    try{
                        seekDuration = 0;
                    }catch (Exception e){
                        seekDuration = 0;
                        e.printStackTrace();
                    }
                    try {
                        if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                            // Only video cards get the one-second near-end check and the
                            // five-second marker timer; audio cards save no marker.
                            UPDATE_PROGRESS_TIMER = new Timer();
                            mProgressTimerTask = new ProgressTimerTask();
                            UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 1000);
                            setCountDownTimer();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Reached with a zero duration only when getDuration above also returned zero,
                // which retries the read and captures the start position.
                if (videoDuration == 0) {
                    videoDuration = mVideoPlayer.getDuration();
                    currentPosition = mVideoPlayer.getCurrentPosition();
                }
                // Media of at least one second restarts the beacon schedule at 15 s with a 15 s
                // step.
                if (videoDuration >= 1000) {
                    Log.v("minutes", "" + videoDuration / 1000 / 60 % 60);
                    beacon = 15;
                    incrementBeacon = 15;
                    Log.d("beacon", "" + beacon);
                }
                if (HomeActivity.homePageFragment != null) {
                    // Counts each content preparation on the home page fragment when it exists.
                    HomeActivity.homePageFragment.videoAdsCounter = HomeActivity.homePageFragment.videoAdsCounter + 1;
                }

                try {
                    // A zero last position means this is the first start, so start events are
                    // sent; a re-prepare after playback has moved sends resume events instead.
                    if (videoCurrentPosition == 0) {
                        if (fromPage.equalsIgnoreCase("FromVideoCard")) {

                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                                    getString(R.string.analyticsActionPlay_Native), newAssetModel.getTitle(),
                                    2, 1, 1.0F);

                            utilityClass.sendVideoFirebaseAnalytics("video_start",0,newAssetModel.getUuid(),mVideoPlayer.getDuration()/1000,
                                    0,newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                            } else {

                            try {
                                utilityClass.sendAudioFirebaseAnalytics("audio_start",0,newAssetModel.getUuid(),mVideoPlayer.getDuration()/1000,
                                        0,newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());
                                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio),
                                        getString(R.string.analyticsActionPlay), newAssetModel.getTitle(),
                                        2, 1, 1.0F);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    } else {
                        try {
                            if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                                        getString(R.string.analyticsActionResume_Native), newAssetModel.getTitle(),
                                        2, 5, 1.0F);

                            } else {
                                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio),
                                        getString(R.string.analyticsActionResume), newAssetModel.getTitle(),
                                        2, 5, 1.0F);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // One tick of the playback loop, run on the main thread every second from the
                // first content preparation until cancelTimerTask removes it in onStop.
                runnable = () -> {
                    try {

                        if (!flag) {
                            turnOffBackGroundMusic();
                        }

                        try{
                            // Pauses playback whenever the device is locked, checked every tick.
                            KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                            if( myKM != null && myKM.inKeyguardRestrictedInputMode()) {
                                mVideoPlayer.pause();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            // Refreshes duration and position each second; only a position above
                            // zero updates videoCurrentPosition, so a reset player does not erase
                            // the last real position.
                            videoDuration = mVideoPlayer.getDuration();
                            currentPosition = mVideoPlayer.getCurrentPosition();
                            if (currentPosition > 0) {
                                videoCurrentPosition = currentPosition;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        if (mVideoPlayer.isPlaying()) {
                            try{
                            // Percent played in whole numbers: position / 10 divided by duration
                            // in whole seconds. For example, 50000 ms into a 200000 ms file gives
                            // 5000 / 200 = 25. A duration under 1000 ms makes the divisor zero;
                            // the ArithmeticException is caught below and no progress event is
                            // sent on that tick.
                            long pos = (mVideoPlayer.getCurrentPosition() / 10) / (mVideoPlayer.getDuration() / 1000);
                            if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                                // The else-if chain reports at most one threshold per tick, lowest
                                // first; a seek from 0 to 80% reports 10, 25, 50 and 75 on four
                                // consecutive ticks.
                                if (pos >= 10 && !flag10) {
                                    flag10 = true;
                                    utilityClass.sendVideoFirebaseAnalytics("video_progress",mVideoPlayer.getCurrentPosition()/1000,newAssetModel.getUuid(),mVideoPlayer.getDuration()/1000,
                                            10,newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                                } else if (pos >= 25 && !flag25) {
                                    flag25 = true;
                                    utilityClass.sendVideoFirebaseAnalytics("video_progress",mVideoPlayer.getCurrentPosition()/1000,newAssetModel.getUuid(),mVideoPlayer.getDuration()/1000,
                                            25,newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                                    googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryVideo),
                                            getString(R.string.analyticsAction25Complete_Native), newAssetModel.getTitle(),
                                            2);
                                } else if (pos >= 50 && !flag50) {
                                    flag50 = true;

                                    utilityClass.sendVideoFirebaseAnalytics("video_progress",mVideoPlayer.getCurrentPosition()/1000,newAssetModel.getUuid(),mVideoPlayer.getDuration()/1000,
                                            50,newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                                    googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryVideo),
                                            getString(R.string.analyticsAction50Complete_Native), newAssetModel.getTitle(),
                                            2);
                                } else if (pos >= 75 && !flag75) {
                                    flag75 = true;
                                    utilityClass.sendVideoFirebaseAnalytics("video_progress",mVideoPlayer.getCurrentPosition()/1000,newAssetModel.getUuid(),mVideoPlayer.getDuration()/1000,
                                            75,newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                                    googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryVideo),
                                            getString(R.string.analyticsAction75Complete_Native), newAssetModel.getTitle(),
                                            2);
                                }
                            }else{
                                // Audio uses the same thresholds and flags as video but sends
                                // audio progress events and audio quartile actions.
                                try {
                                    if (pos >= 10 && !flag10) {
                                        flag10 = true;
                                        utilityClass.sendAudioFirebaseAnalytics("audio_progress",mVideoPlayer.getCurrentPosition()/1000,newAssetModel.getUuid(),mVideoPlayer.getDuration()/1000,
                                                10,newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                                    } else if (pos >= 25 && !flag25) {
                                        flag25 = true;
                                        utilityClass.sendAudioFirebaseAnalytics("audio_progress",mVideoPlayer.getCurrentPosition()/1000,newAssetModel.getUuid(),mVideoPlayer.getDuration()/1000,
                                                25,newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                                        googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
                                                getString(R.string.analyticsAction25Complete), newAssetModel.getTitle(),
                                                2);
                                    } else if (pos >= 50 && !flag50) {
                                        flag50 = true;

                                        utilityClass.sendAudioFirebaseAnalytics("audio_progress",mVideoPlayer.getCurrentPosition()/1000,newAssetModel.getUuid(),mVideoPlayer.getDuration()/1000,
                                                50,newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                                        googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
                                                getString(R.string.analyticsAction50Complete), newAssetModel.getTitle(),
                                                2);
                                    } else if (pos >= 75 && !flag75) {
                                        flag75 = true;
                                        utilityClass.sendAudioFirebaseAnalytics("audio_progress",mVideoPlayer.getCurrentPosition()/1000,newAssetModel.getUuid(),mVideoPlayer.getDuration()/1000,
                                                75,newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                                        googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
                                                getString(R.string.analyticsAction75Complete), newAssetModel.getTitle(),
                                                2);
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                            try{
                                // Fires when the whole second equals beacon, then moves beacon on
                                // by 15; if playback is already past beacon, it advances one step
                                // per tick without sending. For example, after a seek to 47 s,
                                // beacon goes 15 to 30 to 45 to 60 over three ticks, and the event
                                // fires again at 60 s. Only video cards send the event.
                                if ((mVideoPlayer.getCurrentPosition() / 1000) == (beacon)) {
                                    currentPosition = mVideoPlayer.getCurrentPosition();
                                    if (videoDuration == 0) {
                                        videoDuration = mVideoPlayer.getDuration();
                                    }

                                    if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                                        googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                                                getString(R.string.analyticsActionBeacon),
                                                newAssetModel.getTitle(),
                                                2,
                                                3, mVideoPlayer.getCurrentPosition() / 1000);
                                    }
                                    beacon = beacon + incrementBeacon;

                                } else if ((mVideoPlayer.getCurrentPosition() / 1000) > beacon) {
                                    beacon = beacon + incrementBeacon;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // Any exception from writing the system setting is caught by the outer
                        // catch, which still leaves the repost below running.
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The repost sits outside the try, so one failed tick does not stop the loop.
                    if (handler != null && runnable != null) {
                        handler.postDelayed(runnable, 1000);
                    }
                };

                if (handler != null) {
                    handler.postDelayed(runnable, 1000);
                }
            }

            try{
                // Buffering start shows the spinner only when the loading text is not on screen,
                // so the two do not show together; buffering end hides it.
                player.setOnInfoListener((mp, what, extra) -> {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            if (tvVideoLoadingText != null) {
                                if(!tvVideoLoadingText.isShown()){
                                    progressBarVideoPlay.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                            break;
                    }
                    return false;
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        mVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {
            }

            // Sends a resume event only for video content, not ads, and clears flagPauseVideo so
            // the next pause can be reported.
            @Override
            public void onResume() {
                try {
                    if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed() && fromPage.equalsIgnoreCase("FromVideoCard")) {
                        googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                                getString(R.string.analyticsActionResume_Native), newAssetModel.getTitle(),
                                2, 5, 1.0F);
                        flagPauseVideo = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reports a pause only for video content past position zero, and only once until
            // onResume clears flagPauseVideo.
            @Override
            public void onPause() {
                try {
                    if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed() && !flagPauseVideo && mVideoPlayer != null) {
                        if (mVideoPlayer.getCurrentPosition() > 0 && fromPage.equalsIgnoreCase("FromVideoCard")) {
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                                    getString(R.string.analyticsActionPause_Native), newAssetModel.getTitle(),
                                    2, 4, 1.0F);
                            flagPauseVideo = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Shows a single-button dialog with code 0 when an ad is displayed or the network is
            // up, and dialogOKButtonPressed closes the screen for code 0; offline content errors
            // only hide the spinner.
            @Override
            public void onError() {
                try {
                    if (mVideoPlayer != null) {
                        if (mVideoPlayerWithAdPlayback.getIsAdDisplayed() || utilityClass.checkInternetConnection()) {

                            utilityClass.showDialogWithSingleButton(getString(R.string.noContentAvailable),
                                    0, MultimediaPlayerActivity.this);
                        } else {
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                try {
                    // An ad completion arrives with the ad displayed and adsDisplayed still false,
                    // so it is skipped and adsDisplayed is set below; the next completion, or a
                    // completion with no ad shown, sends the complete events with 100 percent and
                    // then closes the screen.
                    if (adsDisplayed || !mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                        currentPosition = mVideoPlayer.getCurrentPosition();
                        if (videoDuration == 0)
                            videoDuration = mVideoPlayer.getDuration();
                        if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                                    getString(R.string.analyticsActionComplete), newAssetModel.getTitle(),
                                    2, 2, 1.0F);

                            utilityClass.sendVideoFirebaseAnalytics("video_complete",videoDuration/1000,newAssetModel.getUuid(),videoDuration/1000,
                                    100,newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                        } else {
                            utilityClass.sendAudioFirebaseAnalytics("audio_complete",videoDuration/1000,newAssetModel.getUuid(),videoDuration/1000,
                                    100,newAssetModel.getResourceUrl(), newAssetModel.getTitle(), newAssetModel.getResourceUrl());

                        }

                        videoCurrentPosition = 0;
                        onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Remember that an ad was shown
                if (mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                    adsDisplayed = true;
                }
            }
        });

        VideoPlayerController.Logger sTestLogger = s -> {
            if ((s != null && !s.equals("")) && (!(s.contains("ALL_ADS_COMPLETED") || s.contains("Ad Error")))) {
                adTagUrl.equals("");
            }

        };
        LinearLayout linearLayout = new LinearLayout(this);
        // The controller receives the ad player view, the loading text, the container and a fresh
        // LinearLayout; loadVideo later gives it the content and ad URLs.
        mVideoPlayerController = new VideoPlayerController(this, mVideoPlayerWithAdPlayback,
                tvVideoLoadingText, videoContainer, getString(R.string.adUiLanguage),
                linearLayout, sTestLogger);
        // Packs the content URL, title and ad tag that loadVideo hands to the controller.
        mVideoItem = new VideoItem(videoUrl, mediaTitleVideoPlay, adTagUrl);

        // If a cast session is already connected, the asset goes to the receiver and the local
        // player is never loaded.
        if (AppController.getCastContext().getCastState() == CastState.CONNECTED) {
            loadVideoOnChromeCast();
        } else {
            loadVideo();
        }
    }

    /**
     * Cancels any earlier timer first, so calling this again never leaves two running.
     * Long.MAX_VALUE makes the countdown effectively endless, ticking every 5 s; the first tick
     * only sets firstTime, and each later tick saves the current second as a marker until
     * stopSetMarker is set. The first saved marker also triggers sendDMP once.
     */
    public void setCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, TIMER_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (firstTime && !stopSetMarker) {
                    int second = mVideoPlayer.getCurrentPosition() / 1000;
                    playerPresenter.setDurationMarker(newAssetModel.getUuid(), second, userId);
                    if (!behaviourFlag){
                        behaviourFlag   = true;
                        sendDMP();
                    }
                }
                firstTime = true;
            }

            @Override
            public void onFinish() {
                // Restarts the countdown if it ever finishes, keeping the ticks going.
                countDownTimer.start();
            }
        }.start();
    }

    /**
     * Builds a query of keyword behaviours and sends it with the device id and user id. For
     * example, keywords "news,sport" give "behavior[]=Keyword:news&behavior[]=Keyword:sport" after
     * the trailing ampersand is cut. An empty keyword string sends nothing, and a null one throws
     * and is caught.
     */
    private void sendDMP() {
        try{
            String keywords = "";

            if (newAssetModel.getKeywords().isEmpty()){
                return;
            }

            String[] splitKeyWords = newAssetModel.getKeywords().split(",");
            for (int i = 0; i < splitKeyWords.length; i++) {
                String data = "";
                data = "behavior[]=" + "Keyword" + ":" + splitKeyWords[i] + "&";
                keywords = keywords + data;
            }
            keywords = keywords.substring(0, keywords.length() - 1);
            playerPresenter.setBehavioural(utilityClass.getDeviceID(this), keywords, userId, "Android");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the saved second from the marker response, or 0 when it is missing or not a number,
     * and then loads the video.
     */
    @Override
    public void onResponseGetMarker(GetMarkerModel getMarkerModel) {
        try{
            seekDuration = (int) Integer.parseInt(getMarkerModel.getSeconds());
        }catch (Exception e){
            seekDuration = 0;
            e.getMessage();
        }
        loadVideo();
    }

    /**
     * A failed marker lookup starts from zero and still loads the video.
     */
    @Override
    public void onFailureGetMarker(String error) {
        seekDuration = 0;
        loadVideo();
    }

    /**
     * Cancels and nulls both timers and the task; the null checks make repeated calls from
     * onBackPressed, onClick and onDestroy harmless.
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

    /**
     * Removes the cast listener from the app-wide context; without this the context would keep
     * calling into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        if (castStateListener != null) {
            AppController.getCastContext().removeCastStateListener(castStateListener);
            castStateListener = null;
        }
    }

    /**
     * Portrait restores the header and bottom buttons under the header, unless full screen is on,
     * in which case the player stays centred at 16:9 height with the video header. Landscape hides
     * the header and buttons, fills the parent and uses a black background.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isScreenPortrait = true;
            headerContainer.setVisibility(View.VISIBLE);

            btnFullScreen.setVisibility(View.VISIBLE);
            btnVolumeControl.setVisibility(View.VISIBLE);
            mediaRouteButton.setVisibility(View.VISIBLE);
            if (isFullScreenON) {
                headerContainer.setVisibility(View.GONE);
                videoHeaderContainer.setVisibility(View.VISIBLE);

                btnFullScreen.setVisibility(View.GONE);
                btnVolumeControl.setVisibility(View.GONE);
                mediaRouteButton.setVisibility(View.GONE);

                RelativeLayout.LayoutParams framParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        topVideoViewHeight);
                framParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoContainer.setLayoutParams(framParams);
            } else {
                RelativeLayout.LayoutParams framParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        topVideoViewHeight);
                framParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);
                videoContainer.setLayoutParams(framParams);
            }
            try{
                mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
            }catch (Exception e){
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isScreenPortrait = false;
            headerContainer.setVisibility(View.GONE);
            btnFullScreen.setVisibility(View.GONE);
            btnVolumeControl.setVisibility(View.GONE);
            mediaRouteButton.setVisibility(View.GONE);

            RelativeLayout.LayoutParams framParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(framParams);

            try{
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.black));
            }catch (Exception e){
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Sets the player height to 16:9 of the screen width in pixels; for example, a width of 1080
     * gives 1080 * 9 / 16 = 607 after integer division. On failure the height stays 0.
     */
    private void settingVideoConfiguration(){
        try {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                topVideoViewHeight = size.x * 9 / 16;
                display.getSize(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the thumbnail and play icon shown in cast mode, hands the content URL and ad tag to
     * the controller, and starts its ad request.
     */
    private void loadVideo() {
        ivPlayIcon.setVisibility(View.GONE);
        ivThumbnail.setVisibility(View.GONE);
        mVideoPlayerController.setContentVideo(mVideoItem.getVideoUrl());
        mVideoPlayerController.setAdTagUrl(mVideoItem.getAdTagUrl());
        mVideoPlayerController.requestAndPlayAds();
    }

    /**
     * Shows the thumbnail and play icon in place of local playback and sends the asset's URL and
     * title to the receiver.
     */
    private void loadVideoOnChromeCast() {
        ivThumbnail.setVisibility(View.VISIBLE);
        ivPlayIcon.setVisibility(View.VISIBLE);
        VideoPlayerModel postFeedsList = new VideoPlayerModel("", newAssetModel.getResourceUrl(), newAssetModel.getTitle(), "",
                "false", 0, 100, 111);

        CastAudioVideo castAudioVideo = new CastAudioVideo(this);
        castAudioVideo.playOnRemoteMediaPlayer(postFeedsList, "");
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int from) {

    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int from) {

    }

    /**
     * Code 0 is the one passed by the player error dialog, so pressing OK there leaves the screen.
     */
    @Override
    public void dialogOKButtonPressed(Dialog dialog, int from) {
        if (from == 0) {
            onBackPressed();
        }
    }

    private void rotationON() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the caller's key_refresh value with RESULT_OK; when the intent has no extras, the
     * exception is caught and no result is set. Orientation is locked first so the exit transition
     * runs in portrait. Afterwards the timers are cancelled and the static player is cleared, so
     * later null checks skip it.
     */
    @Override
    public void onBackPressed() {
        rotationOFF();
        try {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("key_refresh", getIntent().getExtras().getInt("key_refresh"));
            setResult(Activity.RESULT_OK, resultIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();

        cancelTimer();
        mVideoPlayer = null;
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * The else belongs to the inner if, so a null player does nothing. Local playback resumes only
     * when nothing is playing and no cast session exists; otherwise local controls are disabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null)
            if (!mVideoPlayer.isPlaying() && (AppController.getCastContext().getCastState() == CastState.NOT_CONNECTED
                    || AppController.getCastContext().getCastState() == CastState.NO_DEVICES_AVAILABLE)) {
                mVideoPlayer.enablePlaybackControls();
                mVideoPlayer.resume();
            } else {
                mVideoPlayer.disablePlaybackControls();
            }

    }

    /**
     * Stops playback whenever the screen leaves view, so returning relies on onResume to resume
     * the player.
     */
    @Override
    protected void onStop() {
        stopVideoPlay();
        super.onStop();
    }

    /**
     * Removes the playback loop, sends a stop event with the last position when playback had
     * moved, resets that position, and stops the player. Returns true only when a player existed
     * to stop.
     */
    public boolean stopVideoPlay() {
        cancelTimerTask();
        try {
            if (videoCurrentPosition > 0) {
                if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                    googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                            getString(R.string.analyticsActionStop_Native), newAssetModel.getTitle(),
                            2,
                            3, videoCurrentPosition / 1000);

                } else {
                    googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio),
                            getString(R.string.analyticsActionStop), newAssetModel.getTitle(),
                            2,
                            3, mVideoPlayer.getCurrentPosition() / 1000);
                }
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
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * removeCallbacks on a null runnable does nothing, so this is harmless before any content has
     * been prepared.
     */
    private void cancelTimerTask() {
        try{
            handler.removeCallbacks(runnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioFocusChange(int i) {

    }

    /**
     * Forces portrait and then locks the current orientation so the screen stays put while
     * closing.
     */
    private void rotationOFF() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackImgTop) {
            onBackPressed();
            // cancelTimer is idempotent, so running it again after onBackPressed has no extra
            // effect.
            cancelTimer();
        } else if (v.getId() == R.id.ivHomeIcon) {
            // Returns result code 557 to the caller and finishes without the back-path result or
            // transition.
            setResult(557);
            finish();
        } else if (v.getId() == R.id.rlShareContainer) {
            try {
                ShareDialogFragment.newInstance(newAssetModel.getTitle(),
                        videoUrl, newAssetModel.getType(), newAssetModel.getUuid()).show(getSupportFragmentManager(), "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.btnFullScreen) {
            try {
                // Full screen here is a layout change: the header is hidden, the video header is
                // shown, and the player is centred at the same 16:9 height; rotationON leaves the
                // orientation to the sensor.
                isFullScreenON = true;
                rotationON();
                headerContainer.setVisibility(View.GONE);
                videoHeaderContainer.setVisibility(View.VISIBLE);

                btnFullScreen.setVisibility(View.GONE);
                btnVolumeControl.setVisibility(View.GONE);
                mediaRouteButton.setVisibility(View.GONE);

                RelativeLayout.LayoutParams framParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        topVideoViewHeight);
                framParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoContainer.setLayoutParams(framParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.btnVolumeControl) {
            try {
                // Both volume buttons toggle the same isVolumeON flag and music stream mute, but
                // each updates only its own icon.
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
        } else if (v.getId() == R.id.btnVolumeControlTop) {
            try {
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
        } else if (v.getId() == R.id.btnCloseFullScreenTop) {
            try {
                // Leaves full screen: restores the header and bottom buttons and puts the player
                // back under the header.
                isFullScreenON = false;
                rotationON();
                headerContainer.setVisibility(View.VISIBLE);

                videoHeaderContainer.setVisibility(View.GONE);

                btnFullScreen.setVisibility(View.VISIBLE);
                btnVolumeControl.setVisibility(View.VISIBLE);
                mediaRouteButton.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams framParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        topVideoViewHeight);
                framParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);
                videoContainer.setLayoutParams(framParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests lasting music focus with this activity as listener; a denial shows a short toast,
     * and since the loop calls this every second while flag is false, the toast can repeat.
     * Exceptions are swallowed silently.
     */
    private void turnOffBackGroundMusic() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int result = audioManager.requestAudioFocus(this,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);

                if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result) {
                    Toast.makeText(this, getString(R.string.offBgMusicMsg), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResponseMarker(String message) {

    }

    @Override
    public void onFailureMarker(String error) {

    }

    @Override
    public void onResponOnDMP(String response) {

    }

    @Override
    public void onFailureOnDMP(String error) {

    }

    /**
     * Runs on the Timer's background thread every second and posts its work to mHandler so the
     * player is read on the main thread. Only video cards act.
     */
    public class ProgressTimerTask extends TimerTask {

        @Override
        public void run() {
            if (fromPage.equalsIgnoreCase("FromVideoCard")) {
                mHandler.post(() -> {
                    try{
                        // Whole seconds left; at 10 or fewer the marker is cleared once and
                        // further duration markers stop. For example, a 125 s video at 116 s
                        // leaves 9, which triggers the clear.
                        long totalSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getDuration());
                        long currentPosition = (int) TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getCurrentPosition());
                        long remainingSeconds = totalSeconds - currentPosition;
                        if (remainingSeconds <= 10) {
                            if (clearMarkerFlag) {
                                stopSetMarker = true;
                                clearMarkerFlag = false;
                                playerPresenter.setClearMarker(newAssetModel.getUuid(), userId);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Applies one colour to the home, back and share icons and the share label so they contrast
     * with the header background.
     */
    private void changeHeaderIconColor(int color) {
        ivHomeIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        tvShare.setTextColor(color);
    }
}
