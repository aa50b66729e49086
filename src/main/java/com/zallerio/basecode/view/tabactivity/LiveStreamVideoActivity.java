/*
 * Plays one live-stream video whose URL and title come from the AlertBannerModel in the launching
 * Intent, requesting ads through VideoPlayerController, or hands the stream to a connected Cast
 * session instead. onCreate reads both parcelables, sizes the video area to a 16:9 box under the
 * header, wires listeners on the static SampleVideoPlayer for the buffering spinner, analytics and
 * error dialogs, then picks loadVideo or loadVideoOnChromecast. Rotation is unlocked, and
 * onConfigurationChanged switches between a portrait layout (header plus 16:9 box) and a
 * full-height landscape layout. Going back records a stop event and clears the static player,
 * which onResume checks before resuming.
 */
package com.zallerio.basecode.view.tabactivity;

import android.app.Dialog;
import android.content.Context;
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

public class LiveStreamVideoActivity extends AppCompatActivity implements DialogButtonPressResponse, AudioManager.OnAudioFocusChangeListener, View.OnClickListener {
    /**
     * Static, so the reference outlives this instance; onBackPressed sets it to null, and onResume
     * and onError check for null before using it.
     */
    public static SampleVideoPlayer mVideoPlayer;
    private SetUpModel setUpModel;
    private ImageView ivThumbnail, ivPlayIcon, ivBackImgTop, imageViewShare, ivHomeIcon;
    private RelativeLayout videoContainer, headerContainer, rlShareContainer;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    private ProgressBar progressBarVideoPlay;
    private UtilityClass utilityClass;
    private String assetSource = "asset_feed -> assets -> ";
    private String adTagUrl;
    private long videoDuration;
    public VideoPlayerController mVideoPlayerController;
    private VideoItem mVideoItem;
    private TextView videoLoadingText, tvShare;
    /**
     * Width times 9/16, set in settingVideoConfiguration; stays 0 if the display lookup fails.
     */
    private int topVideoViewHeight;
    /**
     * Set by onCompleted once an ad has finished, so the next completion, the content itself,
     * closes the screen.
     */
    private boolean adsDisplayed = false;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private AlertBannerModel alertBannerModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream_video);
        // Both extras must be present: alertBannerModel is dereferenced without a null check
        // further down, and setUpModel's failures are only caught where its colours are read.
        setUpModel = getIntent().getParcelableExtra("setUpModel");
        alertBannerModel = getIntent().getParcelableExtra("alertBannerModel");
        HomeActivity.isAppFromBG = false;

        try {
            utilityClass = new UtilityClass(this);
            googleAnalyticsMethods = new GoogleAnalyticsMethods(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the layout params below, which read topVideoViewHeight.
        settingVideoConfiguration();
        //----------------------------------initializing Video Settings-----------------------

        ivThumbnail = findViewById(R.id.ivThumbnail);
        ivPlayIcon = findViewById(R.id.ivPlayIcon);
        ivBackImgTop = findViewById(R.id.ivBackImgTop);
        imageViewShare = findViewById(R.id.imageViewShare);
        mVideoPlayer = findViewById(R.id.videoPlayer);
        progressBarVideoPlay = findViewById(R.id.progressBarVideoPlay);
        videoContainer = findViewById(R.id.videoContainer);
        headerContainer = findViewById(R.id.headerContainer);
        mVideoPlayerWithAdPlayback = (VideoPlayerWithAdPlayback) findViewById(R.id.videoPlayerWithAdPlayback);
        mVideoPlayerWithAdPlayback.setVisibility(View.VISIBLE);
        videoLoadingText = (TextView) findViewById(R.id.videoLoadingText);
        videoLoadingText.setTypeface(AppController.getInstance().latoRegular);
        rlShareContainer = findViewById(R.id.rlShareContainer);
        ivHomeIcon = findViewById(R.id.ivHomeIcon);
        tvShare = findViewById(R.id.tvShare);
        // Controls are turned off here and again in onPrepared, so the user never gets seek or
        // pause controls on the live stream.
        mVideoPlayer.disablePlaybackControls();

        ivBackImgTop.setOnClickListener(this);
        rlShareContainer.setOnClickListener(this);
        ivHomeIcon.setOnClickListener(this);

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        try {
            // Only "light", in any case, selects the light text colour; null, any other value or
            // any exception falls back to the dark colour.
            if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                changeHeaderIconColor(getResources().getColor(R.color.applicationLightTextColor));
            } else {
                changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
        }

        // Portrait sizing: a 16:9 box anchored under the header, the same rule
        // onConfigurationChanged restores on return to portrait.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, topVideoViewHeight);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);
        videoContainer.setLayoutParams(layoutParams);

        // Setting Background color.
        try {
            // If setUpModel or its colour string cannot be read or parsed, the default background
            // colour resource is used instead.
            mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));

        } catch (Exception e) {
            e.printStackTrace();
            mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
        }

        String videoUrl = alertBannerModel.getUrl();
        String videoTitle = alertBannerModel.getLabelText();
        //----------------------------------initializing Video Settings-----------------------
        // allow landscape mode again for this activity
        rotationON();

        adTagUrl = utilityClass.getVideoAdsUrl(setUpModel);

        // An empty string instead of null keeps VideoItem and the logger from receiving a null
        // tag.
        if (adTagUrl == null)
            adTagUrl = "";

        // Null URLs or ones shorter than five characters are replaced by a fixed fallback address,
        // so the player is always handed a non-null URL.
        if (videoUrl == null || videoUrl.length() < 5)
            videoUrl = "https://www.wrong.url.com";

        progressBarVideoPlay.setVisibility(View.INVISIBLE);
        // Runs on each preparation, for the ad and for the content, so the buffering and info
        // listeners are reattached to whichever MediaPlayer was prepared.
        mVideoPlayer.setOnPreparedListener(mp -> {
            videoLoadingText.setVisibility(View.GONE);
            mVideoPlayer.disablePlaybackControls();
            if (progressBarVideoPlay != null)
                progressBarVideoPlay.setVisibility(View.INVISIBLE);

            mp.setOnBufferingUpdateListener((mp1, percent) -> {
                if (progressBarVideoPlay != null) {
                    // The spinner is hidden once playback has passed 100 ms, even if buffering
                    // updates keep arriving.
                    if ((mp1.getCurrentPosition()) > 100)
                        progressBarVideoPlay.setVisibility(View.INVISIBLE);
                }
            });

            mVideoPlayerWithAdPlayback.getAdUiContainer().setBackgroundColor(Color.TRANSPARENT);

            // Analytics and duration are taken only for content, not for an ad; videoDuration is
            // read once, 0 meaning not yet known.
            if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                if (videoDuration == 0) {
                    videoDuration = mVideoPlayer.getDuration();
                }
                try {
                    googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo), getString(R.string.analyticsActionPlay_Native), alertBannerModel.getLabelText(), 2, 1, 1.0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                mp.setOnInfoListener((mp12, what, extra) -> {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            // The spinner appears on a buffering stall only when the loading text
                            // is not already on screen, so the two indicators never show together.
                            if (videoLoadingText != null && !videoLoadingText.isShown()) {
                                progressBarVideoPlay.setVisibility(View.VISIBLE);
                            }
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                            break;
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                    }
                    // Returning false marks the info event as not consumed by this listener.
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
                        // With an ad showing or the network up, the error is reported in a dialog
                        // with button type 0, which dialogOKButtonPressed turns into
                        // onBackPressed; when offline only the spinner is hidden and the screen
                        // stays.
                        if (mVideoPlayerWithAdPlayback.getIsAdDisplayed() || utilityClass.checkInternetConnection())
                            utilityClass.showDialogWithSingleButton(getString(R.string.noContentAvailable), 0, LiveStreamVideoActivity.this);
                        else
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                // The check comes before the flag is set: when the ad ends, adsDisplayed is still
                // false so nothing closes, then it becomes true; when the content ends, the flag
                // is true and the screen closes. If no ad played, the flag is never set.
                if (adsDisplayed) {
                    onBackPressed();
                }
                if (mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                    adsDisplayed = true;
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onPlay() {
            }
        });

        //---------------------- Monetize Videos changes-------------------
        LinearLayout layout = new LinearLayout(this);

        // Every IMA message is logged under one tag; messages containing STARTED are also logged
        // at error level so they stand out.
        VideoPlayerController.Logger logger = s -> {
            Log.i("TN-IMA_SDK", s);
            if (s != null && !s.equals("") && !s.contains("ALL_ADS_COMPLETED") && !s.contains("Ad Error")) {
                adTagUrl.equals("");
            }

            if (s != null && s.contains("STARTED")) {
                Log.e("TN-IMA_SDK", s);
            }
        };

        mVideoPlayerController = new VideoPlayerController(this, mVideoPlayerWithAdPlayback, videoLoadingText, videoContainer,
                getString(R.string.adUiLanguage), layout, logger);

        mVideoItem = new VideoItem(videoUrl, videoTitle, adTagUrl);
        // The Cast state is read once, at creation; connecting or disconnecting later does not
        // switch where the video plays.
        if (AppController.getCastContext().getCastState() == CastState.CONNECTED) {
            loadVideoOnChromecast();
        } else {
            loadVideo();
        }
        //---------------------- Monetize Videos changes-------------------
    }

    //On Device Rotation Change.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the two orientations are handled; any other value leaves the layout unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            headerContainer.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, topVideoViewHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);
            videoContainer.setLayoutParams(layoutParams);
            try {
                mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the header and lets the video fill the height on a black background.
            headerContainer.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);
            videoContainer.setLayoutParams(layoutParams);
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
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display;
            if (windowManager != null) {
                display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                // Integer arithmetic, e.g. a 1080-pixel-wide display gives 1080 * 9 / 16 = 607.
                topVideoViewHeight = point.x * 9 / 16;
                display.getSize(point);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the thumbnail overlay, gives the controller the content URL and ad tag, then starts
     * the ad request; both values must be set before requestAndPlayAds.
     */
    private void loadVideo() {
        ivPlayIcon.setVisibility(View.GONE);
        ivThumbnail.setVisibility(View.GONE);
        mVideoPlayerController.setContentVideo(mVideoItem.getVideoUrl());
        mVideoPlayerController.setAdTagUrl(mVideoItem.getAdTagUrl());
        mVideoPlayerController.requestAndPlayAds();
    }

    private void loadVideoOnChromecast() {
        ivThumbnail.setVisibility(View.VISIBLE);
        ivPlayIcon.setVisibility(View.VISIBLE);
        // The thumbnail and play icon stay visible because nothing plays locally; the banner's URL
        // and title are sent to the Cast session with the other arguments fixed as shown.
        VideoPlayerModel videoPlayerModel = new VideoPlayerModel("", alertBannerModel.getUrl(), alertBannerModel.getLabelText(), "",
                "false", (int) 0, 100, 111);
        new CastAudioVideo(this).playOnRemoteMediaPlayer(videoPlayerModel, "");
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int buttonType) {

    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int buttonType) {

    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int buttonType) {
        // Type 0 is the value onError passes when it shows the no-content dialog.
        if (buttonType == 0) {

            onBackPressed();
        }
    }

    //these methods are used to keep activity rotation on.
    private void rotationON() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The stop event uses the player's position before the static reference is cleared;
        // integer division gives whole seconds, e.g. 65432 ms becomes 65.
        super.onBackPressed();

        if (mVideoPlayer != null) {
            try {
                int currentPosition = mVideoPlayer.getCurrentPosition();
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo), getString(R.string.analyticsActionStop_Native), alertBannerModel.getLabelText(), 2, 3, currentPosition / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing the static player makes onResume and onError skip it from now on.
        mVideoPlayer = null;
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);


    }

    @Override
    public void onAudioFocusChange(int i) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the local player on return to the screen unless it is already playing or has
        // been cleared by onBackPressed.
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
        } else if (v.getId() == R.id.rlShareContainer) {
            try {
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(alertBannerModel.getLabelText(), alertBannerModel.getUrl(), "video", "");
                shareDialogFragment.show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.ivHomeIcon) {
            // The home icon finishes with result code 557 for the caller to act on, without the
            // stop analytics event that the back path sends.
            setResult(557);
            finish();
        }
    }

    /**
     * Applies one colour to the three header icons and the share label, so the header stays
     * readable against the configured background.
     */
    private void changeHeaderIconColor(int applicationTextColor) {
        ivHomeIcon.setColorFilter(applicationTextColor, PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(applicationTextColor, PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(applicationTextColor, PorterDuff.Mode.SRC_ATOP);
        tvShare.setTextColor(applicationTextColor);
    }
}
