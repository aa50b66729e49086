/*
 * Plays a live video stream named by the alert banner extra, either locally through an ad-capable
 * player controller or on a connected cast device. onCreate reads the setup and banner models and
 * sizes the video area to 16:9 of the screen width. It then tints the header, wires the player
 * listeners, and picks the local or cast path from the cast state. While the screen is shown, the
 * listeners switch the spinner and loading text as buffering starts and ends. Analytics events go
 * out on the first content prepare and on back press. Rotation follows the sensor, and
 * onConfigurationChanged swaps between a header plus 16:9 portrait layout and a full-height
 * landscape layout.
 */
package com.zallerio.basecode.view.activities;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.VideoPlayerModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.SampleVideoPlayer;
import com.zallerio.basecode.videoPlayer.VideoItem;
import com.zallerio.basecode.videoPlayer.VideoPlayer;
import com.zallerio.basecode.videoPlayer.VideoPlayerController;
import com.zallerio.basecode.videoPlayer.VideoPlayerWithAdPlayback;
import com.zallerio.basecode.view.fragments.ShareDialogFragment;

public class NewLiveStreamVideoActivity extends AppCompatActivity implements DialogButtonPressResponse, AudioManager.OnAudioFocusChangeListener, View.OnClickListener {

    /**
     * Set by settingVideoConfiguration, which must run before any layout params are built; it
     * stays 0 if the display size cannot be read.
     */
    private int topVideoViewHeight;
    private String adTagUrl;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    private VideoItem mVideoItem;
    public VideoPlayerController mVideoPlayerController;
    private SetUpModel setUpModel;
    private AlertBannerModel alertBannerModel;
    private RelativeLayout videoContainer;
    private RelativeLayout headerContainer;
    /**
     * Static and public, so it outlives this instance; onBackPressed nulls it, which also stops
     * onResume from restarting playback.
     */
    public static SampleVideoPlayer mVideoPlayer;
    private ImageView ivBackImgTop, imageViewShare,ivHomeIcon ,ivPlayIcon,ivThumbnail;
    private ProgressBar progressBarVideoPlay;
    private TextView tvShare;
    private RelativeLayout rlShareContainer;
    private TextView tvVideoLoadingText;
    private UtilityClass utilityClass;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Captured once, at the first prepare that is not an ad; 0 means not yet known.
     */
    private long videoDuration;
    /**
     * Set by onCompleted when a completion arrives while an ad is displayed; the next completion
     * of any kind then triggers onBackPressed.
     */
    private boolean adsDisplayed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_live_stream_video);
        // Both extras are required: the banner model is dereferenced outside any try block below,
        // and setUpModel feeds the ad tag lookup.
        setUpModel = getIntent().getParcelableExtra("setUpModel");
        alertBannerModel = getIntent().getParcelableExtra("alertBannerModel");
        // Clears the isAppFromBG flag on whichever HomeActivity matches the device type, phone or
        // tablet.
        if (!AppController.isTablet(this))
            HomeActivity.isAppFromBG=false;
        else
            com.zallerio.basecode.view.tabactivity.HomeActivity.isAppFromBG=false;
        // A failure here is only logged and leaves the helpers null, so later calls depend on
        // these constructors succeeding.
        try {
            utilityClass = new UtilityClass(this);
            googleAnalyticsMethods = new GoogleAnalyticsMethods(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs before the layout params below because it fills topVideoViewHeight.
        settingVideoConfiguration();
        ivThumbnail=(ImageView) findViewById(R.id.ivThumbnail);
        ivPlayIcon=(ImageView) findViewById(R.id.ivPlayIcon);
        ivBackImgTop = (ImageView) findViewById(R.id.ivBackImgTop);
        imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
        rlShareContainer = (RelativeLayout) findViewById(R.id.rlShareContainer);
        ivHomeIcon = (ImageView)findViewById(R.id.ivHomeIcon);
        tvShare=(TextView)findViewById(R.id.tvShare);
        headerContainer = (RelativeLayout) findViewById(R.id.headerContainer);
        mVideoPlayer = findViewById(R.id.videoPlayer);
        progressBarVideoPlay=(ProgressBar)findViewById(R.id.progressBarVideoPlay);
        videoContainer = findViewById(R.id.videoContainer);
        mVideoPlayerWithAdPlayback = findViewById(R.id.videoPlayerWithAdPlayback);
        mVideoPlayerWithAdPlayback.setVisibility(View.VISIBLE);
        tvVideoLoadingText = findViewById(R.id.videoLoadingText);
        tvVideoLoadingText.setTypeface(AppController.getInstance().latoRegular);
        // Controls are disabled here and again in onPrepared, so the stream never shows seek or
        // pause controls.
        mVideoPlayer.disablePlaybackControls();

        ivBackImgTop.setOnClickListener(this);
        rlShareContainer.setOnClickListener(this);
        ivHomeIcon.setOnClickListener(this);

        // Slide-in animation; onBackPressed plays the matching slide-out.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // tint the header icons to match the configured header text color
        try {
            // A null or empty value, or any value other than "light", gives the dark icon color.
            // An exception, such as a null setUpModel, also falls back to dark.
            if (utilityClass.isNullOrEmpty(setUpModel.getHeaderTextColor()) || !setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
            } else if (setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                changeHeaderIconColor(getResources().getColor(R.color.applicationLightTextColor));
            }
        }catch (Exception e){
            e.printStackTrace();
            changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
        }

        // Height is 16:9 of the screen width placed under the header; for example, a 1080 px wide
        // screen gives 1080*9/16 = 607 px after integer division.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, topVideoViewHeight);
        params.addRule(RelativeLayout.BELOW, R.id.headerContainer);
        videoContainer.setLayoutParams(params);
        try {
            // An unparsable or missing background color drops to the app default color.
            mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        }catch (Exception e){
            e.printStackTrace();
            mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
        }
        String mainvideoUrl = alertBannerModel.getUrl();
        String videoHeader = alertBannerModel.getLabelText();
        // Lets the sensor rotate the screen while the video plays; onBackPressed locks it back to
        // portrait.
        rotationON();

        // A null ad tag becomes an empty string, so VideoItem and the controller always receive a
        // non-null value.
        adTagUrl = utilityClass.getVideoAdsUrl(setUpModel);
        if (null == adTagUrl)
            adTagUrl = "";
        // A null URL or one shorter than 5 characters is swapped for a fixed fallback address
        // instead of being handed to the player.
        if (mainvideoUrl==null || mainvideoUrl.length() < 5) {
            mainvideoUrl = "https://www.wrong.url.com";
        }
        // The spinner starts hidden because the loading text covers the wait until the first
        // prepare.
        progressBarVideoPlay.setVisibility(View.INVISIBLE);
        mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // Hiding the loading text here is what later lets BUFFERING_START show the
                // spinner, since that case checks that the text is not shown.
                tvVideoLoadingText.setVisibility(View.GONE);
                mVideoPlayer.disablePlaybackControls();
                if(progressBarVideoPlay!=null)
                    progressBarVideoPlay.setVisibility(View.INVISIBLE);
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                        // Buffering updates only hide the spinner, and only once playback has
                        // passed 100 ms.
                        if (progressBarVideoPlay != null && mediaPlayer.getCurrentPosition() > 100) {
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // 0 is a fully transparent color, so the ad overlay does not hide the video behind
                // it.
                mVideoPlayerWithAdPlayback.getAdUiContainer().setBackgroundColor(0);

                // Ad prepares are skipped, so the duration and the play event come from the
                // content stream only; the duration is taken just once.
                if(!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                    if (videoDuration == 0)
                        videoDuration = mVideoPlayer.getDuration();
                    try {
                        googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo), getString(R.string.analyticsActionPlay_Native), alertBannerModel.getLabelText(), 2,1,1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                            // RENDERING_START and BUFFERING_END hide the spinner, while
                            // BUFFERING_START shows it only after the loading text is gone.
                            // Returning false reports the event as unhandled.
                            switch (what) {
                                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                    progressBarVideoPlay.setVisibility(View.INVISIBLE);
                                    break;
                                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                    if (tvVideoLoadingText != null && !tvVideoLoadingText.isShown())
                                        progressBarVideoPlay.setVisibility(View.VISIBLE);
                                    break;

                                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                    progressBarVideoPlay.setVisibility(View.INVISIBLE);
                                    break;
                            }
                            return false;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Only onError and onCompleted act; the other callbacks just log.
        mVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onResume() {
                Log.i("Live Stream = ", "Live Stream onResume: ");
            }

            @Override
            public void onPlay() {

                Log.i("Live Stream = ", "Live Stream onPlay: ");
            }

            @Override
            public void onPause() {
                Log.i("Live Stream = ", "Live Stream onPause: ");
            }

            @Override
            public void onError() {
                try {
                    if (mVideoPlayer != null) {
                    // With an ad showing or the network up, the failure is treated as missing
                    // content, and a dialog with identifier 0 leads to dialogOKButtonPressed and a
                    // back press. When offline, only the spinner is hidden.
                    if (mVideoPlayerWithAdPlayback.getIsAdDisplayed() || utilityClass.checkInternetConnection()) {
                        utilityClass.showDialogWithSingleButton(getString(R.string.noContentAvailable), 0, NewLiveStreamVideoActivity.this);
                    } else {
                        progressBarVideoPlay.setVisibility(View.INVISIBLE);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

            @Override
            public void onCompleted() {
                Log.i("Live Stream = ", "Live Stream onCompleted: ");
                // The flag is checked before it is set, so the completion that sets it never
                // closes the screen itself.
                if (adsDisplayed){
                    onBackPressed();
                }
                if (mVideoPlayerWithAdPlayback.getIsAdDisplayed()){
                    adsDisplayed=true;
                }
            }

        });
        LinearLayout bottomContainerLayout;
        bottomContainerLayout = new LinearLayout(this);
        // Forwards IMA SDK log lines to logcat, and repeats any line containing "STARTED" at error
        // level.
        VideoPlayerController.Logger logger = new VideoPlayerController.Logger() {
            @Override
            public void log(String logMessage) {
                Log.i("TN-IMA_SDK", logMessage);
                if (logMessage!=null && !logMessage.equals("")
                        && !logMessage.contains("ALL_ADS_COMPLETED") && !logMessage.contains("Ad Error")) {
                    adTagUrl.equals("");
                }
                if (logMessage!=null&&logMessage.contains("STARTED")) {
                    Log.e("TN-IMA_SDK",logMessage);
                }
            }
        };

                // bottomContainerLayout is built in code rather than taken from the layout, and is
                // passed straight to the controller.
                mVideoPlayerController = new VideoPlayerController(this, mVideoPlayerWithAdPlayback, tvVideoLoadingText, videoContainer, getString(R.string.adUiLanguage), bottomContainerLayout, logger);
        mVideoItem = new VideoItem(mainvideoUrl, videoHeader, adTagUrl);
        // A connected cast session sends the stream to the cast device; otherwise it plays in
        // place with ads.
        if (AppController.getCastContext().getCastState() == CastState.CONNECTED) {
            loadVideoOnChromecast();
        } else {
            loadVideo();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int dialogIdentifier) {

    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int dialogIdentifier) {

    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int dialogIdentifier) {
        // Identifier 0 is the one onError uses, so OK on that dialog leaves the screen.
        if (dialogIdentifier == 0) {
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // video view control on full screen and back from full screen
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores the header, the 16:9 height and the configured background, the
            // same as onCreate.
            headerContainer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, topVideoViewHeight);
            params.addRule(RelativeLayout.BELOW, R.id.headerContainer);
            videoContainer.setLayoutParams(params);
            try {
                mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
            }catch (Exception e){
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Landscape hides the header and lets the video fill the full height on black; the
            // BELOW rule stays on, but the header is GONE.
            headerContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.headerContainer);
            videoContainer.setLayoutParams(params);
            try {
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.black));
            }catch (Exception e){
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
    }

    private void loadVideo() {
        // Content URL and ad tag are set before requestAndPlayAds, which starts the ads and then
        // the content.
        ivPlayIcon.setVisibility(View.GONE);
        ivThumbnail.setVisibility(View.GONE);
        mVideoPlayerController.setContentVideo(mVideoItem.getVideoUrl());
        mVideoPlayerController.setAdTagUrl(mVideoItem.getAdTagUrl());
        mVideoPlayerController.requestAndPlayAds();
    }

    /**
     * The thumbnail and play icon cover the local player area while the cast device plays. The raw
     * banner URL is sent, not the fallback-adjusted one.
     */
    private void loadVideoOnChromecast() {
        ivThumbnail.setVisibility(View.VISIBLE);
        ivPlayIcon.setVisibility(View.VISIBLE);
        VideoPlayerModel videoPlayerModel = new VideoPlayerModel("", alertBannerModel.getUrl(), alertBannerModel.getLabelText(), "", "false", 0, 100, 111);
        CastAudioVideo castAudioVideo = new CastAudioVideo(this);
        castAudioVideo.playOnRemoteMediaPlayer(videoPlayerModel,"");
    }

    private void settingVideoConfiguration() {
        //make Height of Video dynamic
        try {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();

                Point size = new Point();
                display.getSize(size);
                int screenWidth = size.x;
                // Width 1440 gives 1440*9/16 = 810; any exception leaves the height at its default
                // 0.
                topVideoViewHeight = (screenWidth * 9) / 16;

                display.getSize(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void rotationOFF() {
        try {
            // Requests portrait and then locks rotation, so the screen left behind is not rotated.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //let the sensor decide the orientation while the video is shown
    private void rotationON() {
        try {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Rotation is locked before leaving so the closing transition runs in portrait.
        rotationOFF();
        super.onBackPressed();
        if (mVideoPlayer != null) {
            try {
                // Position is in milliseconds, and the event gets whole seconds; 95,500 ms becomes
                // 95.
                int currentDuration = mVideoPlayer.getCurrentPosition();
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo), getString(R.string.analyticsActionStop_Native), alertBannerModel.getLabelText(), 2,3,(currentDuration/1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Nulling the static player ends sharing with later instances and keeps onResume from
        // calling play.
        mVideoPlayer = null;
        finish();

        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback after returning to the screen, unless the player is already playing or
        // was cleared.
        if (mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
            mVideoPlayer.play();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBackImgTop) {
            onBackPressed();
        } else if (view.getId() == R.id.rlShareContainer){
            try{
                ShareDialogFragment shareDialogFragment=ShareDialogFragment.newInstance(alertBannerModel.getLabelText(),alertBannerModel.getUrl(),"video","");
                shareDialogFragment.show(getSupportFragmentManager(),"");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (view.getId()==R.id.ivHomeIcon){
            // The home icon skips onBackPressed: it sends result code 557 with no analytics, no
            // rotation lock and no slide-out animation.
            setResult(557);
            finish();
        }
    }
    /**
     * SRC_ATOP tints the icon pixels while keeping their transparency; the share label gets the
     * same color as text.
     */
    private void changeHeaderIconColor(int color) {
        ivHomeIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        tvShare.setTextColor(color);
    }

}
