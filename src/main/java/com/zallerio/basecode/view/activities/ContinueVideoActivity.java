/*
 * Plays one asset's video inside an ad-capable player, resuming from a saved second count, or
 * sends it to a connected Cast device instead. onCreate reads the setup model and the asset Result
 * from the launching Intent, sizes the player to a 16:9 box, registers player listeners, builds
 * the ad controller and then either loads the stream locally or casts it. The first time content
 * is prepared with no ad showing, it seeks to the saved position and starts two timers. A 5-second
 * countdown reports the playback position and sends keyword behaviour once; a 1-second task clears
 * the marker near the end. The timers and flags are fields shared by these callbacks, and
 * cancelTimer must run when the screen is left so no timer keeps firing.
 */
package com.zallerio.basecode.view.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.framework.CastState;
import com.zallerio.basecode.R;
import com.zallerio.basecode.chromecast.CastAudioVideo;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.model.GetMarkerModel;
import com.zallerio.basecode.model.Result;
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
 * Serves as its own presenter view, dialog listener and click listener; the marker and behaviour
 * response callbacks further down have empty bodies, so those posts are fire-and-forget from this
 * screen.
 */
public class ContinueVideoActivity extends AppCompatActivity implements DialogButtonPressResponse,
        AudioManager.OnAudioFocusChangeListener, View.OnClickListener, PlayerActivityContract.PlayerActivityView,
        PlayerActivityContract.PlayerSetMarkerResponce, PlayerActivityContract.PlayerSetDMP,
        PlayerActivityContract.PlayerGetMarker {

    /**
     * Static, so the progress task and other instances reach the same player; onBackPressed sets
     * it to null, which also stops onResume from restarting playback.
     */
    public static SampleVideoPlayer mVideoPlayer;
    public VideoPlayerController mVideoPlayerController;
    /**
     * Static and shared across instances; cancelTimer cancels it and sets it to null.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    private SetUpModel setUpModel;
    private Result categoryResult;
    private CountDownTimer countDownTimer;
    private RelativeLayout videoContainer, headerContainer;
    private ImageView ivThumbnail, ivPlayIcon, ivBackImgTop, imageViewShare, ivHomeIcon;
    private TextView tvShare, tvVideoLoadingText;
    private RelativeLayout rlShareContainer;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private String userId, adTagUrl;
    private PlayerPresenterImpl playerPresenter;
    /**
     * Lets the countdown skip its first tick, so the first position report comes one interval
     * after the timers start rather than right away.
     */
    private boolean firstTime = false;
    /**
     * Guards the marker clear so the progress task sends it at most once per screen.
     */
    private boolean clearMarkerFlag = true;
    /**
     * Seconds, not milliseconds; multiplied by 1000 before seeking.
     */
    private int seekDuration = 0;
    private SharedPreferences sharedPref;
    /**
     * Pixel height for the portrait video box, computed in settingVideoConfiguration before the
     * layout params that use it.
     */
    private int topVideoViewHeight;
    private ProgressBar progressBarVideoPlay;
    private UtilityClass utilityClass;
    private VideoItem mVideoItem;
    private long videoDuration;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    protected Handler mHandler;
    /**
     * Set by the progress task once the last ten seconds are reached, after which the countdown
     * stops reporting positions.
     */
    private boolean stopSetMarker = false;
    /**
     * Milliseconds between countdown ticks, so a position is reported about every 5 seconds.
     */
    private int TIMER_INTERVAL = 5000;
    protected ProgressTimerTask mProgressTimerTask;
    private String assetSource = "asset_feed -> assets -> ";
    /**
     * Makes sendDMP run only on the first tick that reports a position.
     */
    boolean behaviourFlag = false;

    /**
     * Cancels any running countdown first, so calling this twice never leaves two timers posting
     * markers.
     */
    public void setCountDownTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();

        // Long.MAX_VALUE as the total keeps the countdown ticking for as long as the screen lives;
        // onFinish restarts it in any case.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, TIMER_INTERVAL) {
            public void onTick(long millisUntilFinished) {


                if (firstTime) {


                    if (!stopSetMarker) {
                        // Position arrives in milliseconds and is truncated to whole seconds, e.g.
                        // 65432 ms becomes 65.
                        int currentPos = mVideoPlayer.getCurrentPosition();
                        int mInSeconds = (int) (currentPos / 1000);

                        playerPresenter.setDurationMarker(categoryResult.getAssetId(), mInSeconds, userId);

                        if (!behaviourFlag) {
                            behaviourFlag = true;
                            sendDMP();
                        }
                    }
                }

                firstTime = true;
            }

            public void onFinish() {
                countDownTimer.start();
            }
        }.start();
    }

    /**
     * Builds a query-style string with one behavior[]=Keyword:<word> pair per keyword joined by
     * '&', e.g. keywords a and b give behavior[]=Keyword:a&behavior[]=Keyword:b. An empty list
     * returns early. Any exception, such as a null keyword list, is swallowed, so no behaviour is
     * sent.
     */
    private void sendDMP() {
        try {
            String concat = "", social;
            if (categoryResult.getKeywords().isEmpty()) {
                return;
            }

            for (int i = 0; i < categoryResult.getKeywords().size(); i++) {
                String behaviour = "behavior[]=Keyword:" + categoryResult.getKeywords().get(i) + "&";

                concat = concat + behaviour;
            }

            // Drops the trailing '&' left by the loop; the empty-list check above ensures the
            // string is not empty here.
            social = concat.substring(0, concat.length() - 1);
            playerPresenter.setBehavioural(utilityClass.getDeviceID(this), social, userId, "Android");

        } catch (Exception e) {
            e.getMessage();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_video);
        playerPresenter = new PlayerPresenterImpl(this);
        // Both extras are required: later code dereferences setUpModel inside try blocks, but
        // categoryResult is used unguarded further down.
        setUpModel = getIntent().getParcelableExtra("setUpModel");
        categoryResult = (Result) getIntent().getSerializableExtra("alertBannerModel");
        sharedPref = getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        // An empty string is used when no signup id is stored; it is passed as-is to the
        // presenter.
        userId = sharedPref.getString("signup_id", "");
        HomeActivity.isAppFromBG = false;
        mHandler = new Handler();

        try {
            utilityClass = new UtilityClass(this);
            googleAnalyticsMethods = new GoogleAnalyticsMethods(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the layout params below, which use topVideoViewHeight.
        settingVideoConfiguration();

        ivThumbnail = findViewById(R.id.ivThumbnail);
        ivPlayIcon = findViewById(R.id.ivPlayIcon);
        ivBackImgTop = findViewById(R.id.ivBackImgTop);
        imageViewShare = findViewById(R.id.imageViewShare);
        tvShare = findViewById(R.id.tvShare);
        ivHomeIcon = findViewById(R.id.ivHomeIcon);
        mVideoPlayer = findViewById(R.id.videoPlayer);
        progressBarVideoPlay = findViewById(R.id.progressBarVideoPlay);
        videoContainer = findViewById(R.id.videoContainer);
        headerContainer = findViewById(R.id.headerContainer);
        mVideoPlayerWithAdPlayback = findViewById(R.id.videoPlayerWithAdPlayback);
        mVideoPlayerWithAdPlayback.setVisibility(View.VISIBLE);
        tvVideoLoadingText = findViewById(R.id.videoLoadingText);
        tvVideoLoadingText.setTypeface(AppController.getInstance().latoRegular);
        rlShareContainer = findViewById(R.id.rlShareContainer);
        // Shows the player's own controls; ad playback is layered over it by the
        // VideoPlayerWithAdPlayback container.
        mVideoPlayer.enablePlaybackControls();

        ivBackImgTop.setOnClickListener(this);
        ivHomeIcon.setOnClickListener(this);
        rlShareContainer.setOnClickListener(this);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Set icons color
        try {
            // A header text colour of "light", in any case, selects light icons; anything else,
            // null, or an exception falls back to dark icons.
            if (setUpModel.getHeaderTextColor() != null &&
                    setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                changeHeaderIconColor(getResources().getColor(R.color.applicationLightTextColor));
            } else {
                changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
        }


        // Portrait layout: full width wrap, 16:9 height, centred; onConfigurationChanged rebuilds
        // the same params when returning to portrait.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, topVideoViewHeight);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoContainer.setLayoutParams(params);

        try {
            // parseColor throws on a null or malformed colour string, in which case the default
            // background colour resource is used.
            mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
        }

        String videoUrl = categoryResult.getResourceUrl();
        String videoTitle = categoryResult.getAssetTitle();

        rotationON();
        // Normalised to an empty string so the controller and the logger's equals check never see
        // null.
        if (adTagUrl == null) adTagUrl = "";

        // Checking Video URL Length
        if (videoUrl == null || videoUrl.length() < 5) {
            videoUrl = "https://www.wrong.url.com";
        }

        progressBarVideoPlay.setVisibility(View.INVISIBLE);

        // Runs each time the underlying MediaPlayer is prepared, which can happen for the content
        // and again after ads; the videoDuration check below keeps the seek and timer setup to a
        // single run.
        mVideoPlayer.setOnPreparedListener(mediaPlayer -> {

            tvVideoLoadingText.setVisibility(View.GONE);
            if (progressBarVideoPlay != null) {
                progressBarVideoPlay.setVisibility(View.INVISIBLE);
            }

            // Hides the spinner once playback is past 100 ms, so it does not linger after an early
            // buffering update.
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                if (progressBarVideoPlay != null) {
                    if (mp.getCurrentPosition() > 100)
                        progressBarVideoPlay.setVisibility(View.INVISIBLE);
                }
            });

            // Zero is fully transparent, letting the video show through the ad UI layer.
            mVideoPlayerWithAdPlayback.getAdUiContainer().setBackgroundColor(0);

            if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                // videoDuration is zero only until the first content prepare, so the seek and both
                // timers start exactly once even if prepare fires again.
                if (videoDuration == 0) {
                    videoDuration = mVideoPlayer.getDuration();

                    try {
                        seekDuration = categoryResult.getSeconds();
                    } catch (Exception e) {
                        e.printStackTrace();
                        seekDuration = 0;
                    }

                    try {
                        // Saved seconds to milliseconds, e.g. 90 seconds seeks to 90000 ms; 0
                        // starts from the beginning.
                        mVideoPlayer.seekTo(seekDuration * 1000);
                        progressBarVideoPlay.setVisibility(View.INVISIBLE);

                        UPDATE_PROGRESS_TIMER = new Timer();
                        mProgressTimerTask = new ProgressTimerTask();
                        // First run with no delay, then every 1000 ms, on the Timer's own thread;
                        // the task posts its work to mHandler.
                        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 1000);

                        setCountDownTimer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            try {
                mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            // The spinner is shown on buffering only when the loading text is not
                            // on screen, so the two indicators do not overlap.
                            if (tvVideoLoadingText != null && !tvVideoLoadingText.isShown()) {
                                progressBarVideoPlay.setVisibility(View.VISIBLE);
                            }
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            break;
                    }

                    // Returning false tells MediaPlayer the info event was not consumed.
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
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onCompleted() {
                // Finishing the video leaves the screen through the same path as the back button,
                // returning the result and stopping the timers.
                onBackPressed();
            }

            @Override
            public void onError() {
                try {
                    if (mVideoPlayer != null) {
                        // The dialog uses code 0, which dialogOKButtonPressed maps to leaving the
                        // screen; when offline with no ad showing only the spinner is hidden.
                        if (mVideoPlayerWithAdPlayback.getIsAdDisplayed() || utilityClass.checkInternetConnection()) {
                            utilityClass.showDialogWithSingleButton(getString(R.string.noContentAvailable), 0, ContinueVideoActivity.this);
                        } else {
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout companionView = new LinearLayout(this);

        // Logs every ad SDK message under a fixed tag.
        VideoPlayerController.Logger logger = message -> {
            Log.i("TN-IMA_SDK", message);

            if (message !=null && !message.equals("")) {
                if (message.contains("ALL_ADS_COMPLETED")) {

                } else if (!message.contains("Ad Error") && !adTagUrl.equals("")) {

                }
            }
        };

        mVideoPlayerController = new VideoPlayerController(this, mVideoPlayerWithAdPlayback,
                tvVideoLoadingText, videoContainer, getString(R.string.adUiLanguage),
                companionView, logger);

        // Built once here and read by loadVideo, including when loadVideo is reached from the
        // marker callbacks.
        mVideoItem = new VideoItem(videoUrl, videoTitle, adTagUrl);

        // With a connected Cast session the local player is never loaded, so the prepare listener
        // and timers never start on this device.
        if (AppController.getCastContext().getCastState() == CastState.CONNECTED) {
            loadVideoOnChromecast();
        } else {

            loadVideo();
        }
    }

    /**
     * Parses the marker seconds, falling back to 0 on a null or non-numeric value, then loads the
     * video; the prepare listener later sets seekDuration again from categoryResult before
     * seeking.
     */
    @Override
    public void onResponseGetMarker(GetMarkerModel result) {
        try {
            seekDuration = Integer.parseInt(result.getSeconds());
        } catch (Exception e) {
            seekDuration = 0;
            e.getMessage();
        }
        loadVideo();
    }

    @Override
    public void onFailureGetMarker(String failureMsg) {
        seekDuration = 0;
        loadVideo();
    }

    /**
     * Cancels all three timers and nulls them, so repeated calls from onBackPressed, onClick and
     * onDestroy are harmless no-ops.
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
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the header and the 16:9 box with the configured background; landscape
        // hides the header and lets the video fill the height on black.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //show header
            headerContainer.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, topVideoViewHeight);

            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoContainer.setLayoutParams(params);
            try {
                mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //full screen mode
            headerContainer.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            videoContainer.setLayoutParams(params);
            try {
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.black));
            } catch (Exception e) {
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
    }

    private void settingVideoConfiguration() {
        try {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // 16:9 height from the screen width, e.g. a 1080-pixel width gives 1080*9/16 = 607
                // with integer division.
                topVideoViewHeight = (size.x) * 9 / 16;

                display.getSize(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the thumbnail and play icon, then gives the controller the content URL and ad tag
     * before asking it to request ads; content playback goes through the controller after this
     * call.
     */
    private void loadVideo() {
        ivPlayIcon.setVisibility(View.GONE);
        ivThumbnail.setVisibility(View.GONE);

        mVideoPlayerController.setContentVideo(mVideoItem.getVideoUrl());
        mVideoPlayerController.setAdTagUrl(mVideoItem.getAdTagUrl());
        mVideoPlayerController.requestAndPlayAds();
    }

    /**
     * Leaves the thumbnail and play icon visible, since no local playback starts, and hands the
     * asset URL and title to the Cast helper.
     */
    private void loadVideoOnChromecast() {
        ivThumbnail.setVisibility(View.VISIBLE);
        ivPlayIcon.setVisibility(View.VISIBLE);

        VideoPlayerModel videoPlayerModel = new VideoPlayerModel("",
                categoryResult.getResourceUrl(),
                categoryResult.getAssetTitle(),
                "", "false", 0, 100, 111);

        CastAudioVideo castAudioVideo = new CastAudioVideo(this);
        castAudioVideo.playOnRemoteMediaPlayer(videoPlayerModel, "");
    }

    @Override
    public void onFailureMarker(String error) {
    }

    @Override
    public void onResponseMarker(String result) {
    }

    @Override
    public void onFailureOnDMP(String failureMsg) {
    }

    @Override
    public void onResponOnDMP(String result) {
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int from) {
        // Only code 0, the error dialog raised in onError, closes the screen.
        if (from == 0) onBackPressed();
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int from) {
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int from) {
    }

    private void rotationON() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies key_refresh from the launching extras into an OK result; if the extras are missing,
     * the exception is caught and no result is set. Timers are cancelled and the static player
     * cleared after super.onBackPressed, before finish and the right-slide transition.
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

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes playback when returning to the screen, unless onBackPressed has already cleared
        // the player.
        if (mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
            mVideoPlayer.play();
        }
    }

    private void rotationOFF() {
        try {
            // Forces portrait and then locks it, undoing the sensor rotation enabled in onCreate
            // so the leave transition runs upright.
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
            // onBackPressed has already cancelled the timers, so this call finds them null and
            // does nothing.
            cancelTimer();
        } else if (v.getId() == R.id.ivHomeIcon) {
            // Returns result code 557 and finishes directly, without the back-path result extras;
            // the timers are stopped in onDestroy.
            setResult(557);
            finish();
        } else if (v.getId() == R.id.rlShareContainer) {
            try {
                // Opens the share dialog with the asset's title, URL, the type string "video" and
                // its id; failures such as a missing result are caught and logged.
                ShareDialogFragment.newInstance(categoryResult.getAssetTitle(), categoryResult.getResourceUrl(), "video", categoryResult.getAssetId()).show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * SRC_ATOP tints only the icons' opaque pixels, keeping their shapes, and the share label gets
     * the same colour as text.
     */
    private void changeHeaderIconColor(int colorCode) {

        // Back, Home and Share icons
        ivHomeIcon.setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);
        tvShare.setTextColor(colorCode);
    }

    /**
     * Checks the playback position once a second and, when ten seconds or fewer remain, stops
     * further marker reports and sends a single clear request.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // Posts to the handler created on the main thread in onCreate, so the player is only
            // read on the UI thread rather than the Timer thread.
            ContinueVideoActivity.this.mHandler.post(() -> {
                try {
                    int totalDuration = (int) TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getDuration());
                    int currentPosition = (int) TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getCurrentPosition());

                    // Whole seconds remaining, e.g. duration 300 and position 291 gives 9, which
                    // is at most 10 and triggers the clear; clearMarkerFlag stops it from
                    // repeating on later ticks.
                    if ((totalDuration - currentPosition <= 10) && clearMarkerFlag) {

                        stopSetMarker = true;
                        clearMarkerFlag = false;
                        playerPresenter.setClearMarker(categoryResult.getAssetId(), userId);

                    }
                } catch (Exception e) {
                    // Exceptions, such as the player already being null after leaving, are
                    // swallowed so the timer thread keeps running until it is cancelled.
                    e.getMessage();
                }
            });
        }
    }
}
