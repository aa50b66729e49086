/*
 * Plays one video asset handed in through the launching intent, either locally with ads through
 * the player controller or on a connected cast session. onCreate reads the setup and asset models,
 * sizes the video area to 16:9 of the screen width, wires the prepare, info and error listeners,
 * and then picks loadVideo or loadVideoOnChromecast. Once the local player is prepared, it seeks
 * to the asset's saved seconds. It then starts a one-second Timer that clears the marker near the
 * end and a five-second CountDownTimer that reports the position and sends keyword behaviour once.
 * The flags firstTime, stopSetMarker, clearMarkerFlag and behaviourFlag coordinate the two timers,
 * and cancelTimer stops both when leaving.
 */
package com.zallerio.basecode.view.tabactivity;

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
import android.view.ViewGroup;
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

public class ContinueVideoActivity extends AppCompatActivity implements DialogButtonPressResponse, AudioManager.OnAudioFocusChangeListener,
        View.OnClickListener,
        PlayerActivityContract.PlayerActivityView, PlayerActivityContract.PlayerSetMarkerResponce, PlayerActivityContract.PlayerSetDMP,
        PlayerActivityContract.PlayerGetMarker {

    /**
     * Static so it outlives the instance's fields. It is assigned in onCreate and set to null in
     * onBackPressed, and onResume checks for null before resuming playback.
     */
    public static SampleVideoPlayer mVideoPlayer;
    /**
     * Created inside the prepared listener and cancelled by cancelTimer. Being static, a new one
     * replaces the reference on each qualifying prepare.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    public VideoPlayerController mVideoPlayerController;
    protected ProgressTimerTask mProgressTimerTask;
    protected Handler mHandler;
    private SetUpModel setUpModel;
    private Result categoryResult;
    private RelativeLayout videoContainer, headerContainer,rlShareContainer;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    private TextView tvVideoLoadingText,tvShare;
    private String adTagUrl;
    private VideoItem mVideoItem;
    /**
     * Pixel height of the video area in portrait, filled by settingVideoConfiguration. It stays 0
     * if the window lookup fails.
     */
    private int topVideoViewHeight;
    private UtilityClass utilityClass;
    private ImageView ivThumbnail, ivPlayIcon, ivBackImgTop,ivHomeIcon,imageViewShare;
    private ProgressBar progressBarVideoPlay;
    /**
     * Stays 0 until the first prepare that is not an ad. It then holds the content length in
     * milliseconds, which stops the seek and timer setup from running again.
     */
    private long videoDuration;
    private PlayerPresenterImpl playerPresenter;
    /**
     * Starts false so the immediate first tick of the CountDownTimer reports nothing; every later
     * tick reports.
     */
    private boolean firstTime=false;
    /**
     * Lets ProgressTimerTask send the clear-marker request a single time per activity.
     */
    private boolean clearMarkerFlag=true;
    private SharedPreferences sharedPref;
    private String userId;
    /**
     * Resume offset in seconds, multiplied by 1000 before seeking.
     */
    private int seekDuration=0;
    private CountDownTimer countDownTimer;
    /**
     * Set once playback is near the end, so the five-second ticks stop reporting a position after
     * the marker has been cleared.
     */
    private boolean stopSetMarker=false;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Tick period of the position-reporting CountDownTimer, in milliseconds.
     */
    private int TIMER_INTERVAL=5000;
    private String assetSource="asset_feed -> assets -> ";
    /**
     * Makes sendDMP run only on the first reporting tick.
     */
    boolean behaviourFlag=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_video);
        playerPresenter=new PlayerPresenterImpl(this);
        setUpModel = (SetUpModel) getIntent().getParcelableExtra("setUpModel");
        categoryResult = (Result) getIntent().getSerializableExtra("alertBannerModel");
        sharedPref = getSharedPreferences("signup_data",MODE_PRIVATE);
        userId=sharedPref.getString("signup_id","");

        //Updating isAppFromBG false
        HomeActivity.isAppFromBG = false;
        Log.e("USERID",userId);
        mHandler = new Handler();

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
        mVideoPlayer.enablePlaybackControls();
        ivBackImgTop.setOnClickListener(this);
        ivHomeIcon.setOnClickListener(this);
        rlShareContainer.setOnClickListener(this);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        //for google analytics
        try {
            utilityClass = new UtilityClass(this);
            googleAnalyticsMethods = new GoogleAnalyticsMethods(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the layout params below, which read topVideoViewHeight.
        settingVideoConfiguration();

        try {
            // Only a header text colour of "light", in any case, selects the light tint. A null
            // value, any other value or an exception falls back to the dark tint.
            if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                changeHeaderIconColor(getResources().getColor(R.color.applicationLightTextColor));
            } else {
                changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
        }

        // Portrait sizing: full-width content with a 16:9 height, centred in the parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, topVideoViewHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoContainer.setLayoutParams(layoutParams);

        try {
            // An unparsable or missing background colour from the setup model falls back to the
            // default app colour.
            mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
        }

        String streamUrl=categoryResult.getResourceUrl();
        String assetTitle=categoryResult.getAssetTitle();

        // Allows sensor-driven rotation; onConfigurationChanged then switches between the portrait
        // and landscape layouts.
        rotationON();
        // Guarantees a non-null ad tag for VideoItem and for the logger's equals call below.
        if (adTagUrl == null) {
            adTagUrl = "";
        }
        // A missing URL, or one shorter than 5 characters, is replaced by a fixed address so the
        // player always receives a non-null source; a failed load then reaches onError.
        if (streamUrl == null || streamUrl.length() < 5) {
            streamUrl = "https://www.wrong.url.com";
        }

        progressBarVideoPlay.setVisibility(View.INVISIBLE);
        // Runs when the player finishes preparing, for an ad or for the content. It hides the
        // loading text and spinner before setting up the per-player listeners.
        mVideoPlayer.setOnPreparedListener(mediaPlayer -> {

            tvVideoLoadingText.setVisibility(View.GONE);
            if (progressBarVideoPlay != null) {
                progressBarVideoPlay.setVisibility(View.INVISIBLE);
            }

            // The spinner is hidden on buffering updates only once playback has passed 100 ms.
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                if (progressBarVideoPlay != null) {
                    if (mp.getCurrentPosition() > 100) {
                        progressBarVideoPlay.setVisibility(View.INVISIBLE);
                    }
                }
            });

            mVideoPlayerWithAdPlayback.getAdUiContainer().setBackgroundColor(Color.TRANSPARENT);
            // Skipped while an ad is shown so the seek and timers apply to the content. Skipped
            // once videoDuration is set so later prepares do not seek again.
            if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed() && videoDuration == 0) {
                videoDuration = mVideoPlayer.getDuration();
                try {
                    // For example, an asset saved at 95 seconds seeks to 95000 ms; a failure
                    // reading it restarts from 0.
                    seekDuration = categoryResult.getSeconds();
                } catch (Exception e) {
                    e.printStackTrace();
                    seekDuration = 0;
                }
                try {

                    mVideoPlayer.seekTo(seekDuration * 1000);
                    progressBarVideoPlay.setVisibility(View.INVISIBLE);
                    UPDATE_PROGRESS_TIMER = new Timer();
                    mProgressTimerTask = new ProgressTimerTask();
                    // The progress task runs immediately and then every 1000 ms; setCountDownTimer
                    // starts the five-second position reports.
                    UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 1000);
                    setCountDownTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Buffering start shows the spinner only when the loading text is not on screen;
                // returning false leaves the event unhandled for other listeners.
                mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            if (tvVideoLoadingText != null && !tvVideoLoadingText.isShown()) {
                                progressBarVideoPlay.setVisibility(View.VISIBLE);
                            }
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
            public void onError() {
                try {
                    if (mVideoPlayer != null) {
                        // With an ad showing or a working connection, shows the no-content dialog
                        // of type 0, whose OK exits through dialogOKButtonPressed. When offline,
                        // only the spinner is hidden.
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

            @Override
            public void onPlay() {

            }

            @Override
            public void onCompleted() {
                Log.i("Live Stream = ", "Live Stream onCompleted: ");
                // End of playback leaves the screen through the same path as the back button, so
                // the result extras and timer cleanup still apply.
                onBackPressed();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }
        });

// This is the container for banner and non-linear ads.
        LinearLayout adUiContainer = new LinearLayout(this);
// Use VideoPlayerController.Logger to pass your
// own Logging methods.
        VideoPlayerController.Logger logger = message -> {
            Log.i("TN-IMA_SDK", message);
            if (message != null && (!(message.equals("") || (message.contains("ALL_ADS_COMPLETED") || message.contains("Ad Error"))))) {
                if (!adTagUrl.equals("")) {

                }
            }

            if (message != null && message.contains("STARTED")) {
                Log.e("TN-IMA_SDK", message);
            }
        };

// The VideoPlayerController takes the parent layout,
// managed VideoPlayerWithAdPlayback and
// the onscreen loading TextView.
        mVideoPlayerController = new VideoPlayerController(this,
                mVideoPlayerWithAdPlayback,
                tvVideoLoadingText,
                videoContainer, getString(R.string.adUiLanguage), adUiContainer, logger);

        // loadVideo reads the URL and ad tag back from this item.
        mVideoItem = new VideoItem(streamUrl, assetTitle, adTagUrl);
        // A connected cast session sends the stream to the receiver instead; the local player is
        // then not loaded, so no timers start.
        if (AppController.getCastContext().getCastState() == CastState.CONNECTED) {
            //start casting
            loadVideoOnChromecast();
        } else {
            //casting is not connected
            loadVideo();
        }
    }


    /**
     * Cancels any earlier timer first so repeated calls never leave two reporters running. The
     * Long.MAX_VALUE length effectively never ends, and onFinish restarts it regardless. Each
     * reporting tick sends whole seconds, e.g. a position of 12345 ms is sent as 12.
     */
    public void setCountDownTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, TIMER_INTERVAL) {

            public void onTick(long millisUntilFinished) {
                if (firstTime&&!stopSetMarker) {
                    Log.e("SECONDS",""+(int) (mVideoPlayer.getCurrentPosition()/1000));
                    int milliSec = mVideoPlayer.getCurrentPosition();
                    int sec = milliSec/1000;
                    playerPresenter.setDurationMarker(categoryResult.getAssetId(), sec,userId);
                    if(!behaviourFlag) {
                        behaviourFlag=true;
                        sendDMP();
                    }
                }
                firstTime=true;
            }
            public void onFinish() {
                countDownTimer.start();
            }
        }.start();

    }

    /**
     * Builds a query of repeated behavior[] pairs and trims the trailing ampersand. For example,
     * keywords [news, sport] give "behavior[]=Keyword:news&behavior[]=Keyword:sport". An empty
     * list returns early, so the substring never runs on an empty string; any exception, such as a
     * null list, is dropped.
     */
    private void sendDMP() {
        try {
            if(categoryResult.getKeywords().isEmpty())
                return;
            String keyWords="";
            for (int i = 0; i <categoryResult.getKeywords().size(); i++) {
                String add="behavior[]"+"="+"Keyword:"+categoryResult.getKeywords().get(i)+"&";
                keyWords = keyWords+add;
            }
            keyWords=keyWords.substring(0, keyWords.length() - 1);
            Log.e("DMPRD",""+keyWords);
            // Sends the device ID, the keyword query, the user id and the platform label through
            // the presenter.
            playerPresenter.setBehavioural(utilityClass.getDeviceID(this),keyWords,userId, "Android");
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onResponOnDMP(String response) {

    }

    @Override
    public void onFailureOnDMP(String throwable) {

    }

    /**
     * A non-numeric or null seconds string gives an offset of 0; either way the video then loads.
     */
    @Override
    public void onResponseGetMarker(GetMarkerModel response) {
        try {
            seekDuration=Integer.parseInt(response.getSeconds());
        } catch (Exception e) {
            seekDuration=0;
            e.getMessage();
        }
        loadVideo();
    }

    @Override
    public void onFailureGetMarker(String throwable) {
        seekDuration=0;
        loadVideo();
    }

    /**
     * Stops both timers and the task and nulls their references. A second call, as when onClick
     * runs after onBackPressed, finds only nulls and does nothing.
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
        // Stops the timers so their callbacks do not outlive the screen.
        cancelTimer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait restores the header, the 16:9 height and the setup background. Landscape hides
        // the header, fills the height and uses a black background.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            headerContainer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, topVideoViewHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoContainer.setLayoutParams(layoutParams);
            try {
                mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoContainer.setLayoutParams(layoutParams);
            try {
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.black));
            } catch (Exception e) {
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Derives the portrait height from the display width with integer division. For example, a
     * width of 1080 gives 9 * 1080 / 16 = 607.5, truncated to 607. Any exception leaves the height
     * at 0.
     */
    private void settingVideoConfiguration() {
        try {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                // 16:9 video area across the screen width
                topVideoViewHeight = (9 * width) / 16;
                display.getSize(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the thumbnail and play icon, gives the controller the content URL and ad tag, and then
     * requests ads. The ads play before the content, whose prepare triggers the listener set in
     * onCreate.
     */
    private void loadVideo() {
        ivPlayIcon.setVisibility(View.GONE);
        ivThumbnail.setVisibility(View.GONE);
        mVideoPlayerController.setContentVideo(mVideoItem.getVideoUrl());
        mVideoPlayerController.setAdTagUrl(mVideoItem.getAdTagUrl());
        mVideoPlayerController.requestAndPlayAds();
    }

    /**
     * Shows the thumbnail and play icon locally while the asset's URL and title play remotely
     * through CastAudioVideo.
     */
    private void loadVideoOnChromecast() {
        ivThumbnail.setVisibility(View.VISIBLE);
        ivPlayIcon.setVisibility(View.VISIBLE);
        VideoPlayerModel videoPlayerModel = new VideoPlayerModel("", categoryResult.getResourceUrl(), categoryResult.getAssetTitle(), "", "false", 0, 100, 111);
        final CastAudioVideo castAudioVideo = new CastAudioVideo(this);
        castAudioVideo.playOnRemoteMediaPlayer(videoPlayerModel,"");
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int type) {
        // Type 0 is the error dialog raised in onError, so its OK button leaves the screen.
        if (type == 0) {
            onBackPressed();
        }
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int type) {
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int type) {
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    @Override
    public void onResponseMarker(String response) {

    }

    @Override
    public void onFailureMarker(String throwable) {

    }

    private void rotationON() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies key_refresh from the incoming extras into the result; a missing key yields 0. When
     * there are no extras, the exception is caught and no result is set. Afterwards it stops the
     * timers, nulls the static player so onResume cannot restart it, and plays the exit animation.
     */
    @Override
    public void onBackPressed() {
        try{
            Intent returnIntent = new Intent();
            Bundle bundle = getIntent().getExtras();
            int refreshValue = bundle.getInt("key_refresh");
            returnIntent.putExtra("key_refresh", refreshValue);
            setResult(RESULT_OK, returnIntent);
        }catch (Exception ex){
            ex.printStackTrace();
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
        // Restarts playback when returning to a paused player; after the back button the player is
        // null, so nothing happens.
        if (mVideoPlayer != null) {
            if (!mVideoPlayer.isPlaying()) {
                mVideoPlayer.play();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackImgTop) {
            onBackPressed();
            cancelTimer();
        }else if (v.getId() == R.id.ivHomeIcon) {
            // Home leaves with its own result code and without the key_refresh extra.
            setResult(557);
            finish();
        }else if (v.getId()==R.id.rlShareContainer){
            try {
                // The share dialog receives the title, the resource URL in the image argument, the
                // type "video" and the asset id; failures are only logged.
                String socialText = categoryResult.getAssetTitle();
                String socialImages = categoryResult.getResourceUrl();
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(socialText,
                        socialImages, "video", categoryResult.getAssetId());
                shareDialogFragment.show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tints the three header icons with SRC_ATOP and colours the share label to match.
     */
    private void changeHeaderIconColor(int color) {
        ivHomeIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        tvShare.setTextColor(color);
    }

    /**
     * Executes on the Timer's background thread, so the check is posted to the main-thread Handler
     * that owns the player.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.post(() -> {
                try {
                    // Both values are truncated to whole seconds. For example, a 300-second video
                    // at 291 seconds leaves 9 seconds, which is 10 or fewer, so the marker is
                    // cleared and the position reports stop. Exceptions, such as a player nulled
                    // after leaving, are ignored.
                    int seconds1 = (int) TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getDuration());
                    int seconds2 = (int) TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getCurrentPosition());
                    // clear the resume marker once playback is within the last 10 seconds
                    if (seconds1 - seconds2 <= 10) {
                        if (clearMarkerFlag) {
                            stopSetMarker=true;
                            clearMarkerFlag = false;
                            playerPresenter.setClearMarker(categoryResult.getAssetId(), userId);
                            Log.e("Test123", "Test");
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            });
        }
    }
}
