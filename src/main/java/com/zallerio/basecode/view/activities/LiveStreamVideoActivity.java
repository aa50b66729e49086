/*
 * Plays a live stream from an alert banner, either locally through an ad-aware video controller or
 * on a connected cast device, inside a screen whose themed header offers back, share and home.
 * onCreate reads the setup and banner models from the intent and sizes the video area to 16:9 of
 * the screen width. It then wires MediaPlayer listeners and player callbacks that drive a
 * buffering spinner, analytics and exit, builds the controller and VideoItem, and picks local or
 * cast playback. Rotation follows the sensor while watching, and configuration changes switch
 * between a portrait layout and a full-height landscape layout. Leaving via back logs a stop
 * event, locks to portrait and clears the static player reference that onResume checks.
 */
package com.zallerio.basecode.view.activities;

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

/**
 * Implements dialog callbacks so the error dialog's OK can close the screen, a click listener for
 * the header buttons, and an audio focus listener whose callback is empty.
 */
public class LiveStreamVideoActivity extends AppCompatActivity implements DialogButtonPressResponse, AudioManager.OnAudioFocusChangeListener, View.OnClickListener {

    /**
     * Static, so the reference outlives this instance; onBackPressed sets it to null, and onResume
     * and the error callback check for null before using it.
     */
    public static SampleVideoPlayer mVideoPlayer;
    public VideoPlayerController mVideoPlayerController;
    private SetUpModel setUpModel;
    private AlertBannerModel alertBannerModel;
    private RelativeLayout videoContainer, headerContainer, rlShareContainer;
    private ImageView ivBackImgTop, imageViewShare, ivHomeIcon, ivThumbnail, ivPlayIcon;
    private TextView tvShare;
    private VideoItem mVideoItem;
    /**
     * Set when playback completes while an ad is showing; the next completion then closes the
     * screen.
     */
    private boolean adsDisplayed = false;
    private String adTagUrl;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    private ProgressBar progressBarVideoPlay;
    /**
     * Captured once, from the first prepared event that occurs while no ad is displayed.
     */
    private long videoDuration;
    private TextView tvVideoLoadingText;
    private UtilityClass utilityClass;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Height in pixels of the portrait video area, 9/16 of the screen width; stays 0 if the
     * display could not be read.
     */
    private int topVideoViewHeight;

    /**
     * Initialize all views referencing to activity_live_stream_video.xml.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream_video);

        // alertBannerModel is read outside any try block for the stream URL and title, so a
        // missing extra makes onCreate throw; setUpModel supplies colors and the ad URL.
        setUpModel = getIntent().getParcelableExtra("setUpModel");
        alertBannerModel = getIntent().getParcelableExtra("alertBannerModel");

        HomeActivity.isAppFromBG = false;

        try {
            utilityClass = new UtilityClass(this);
            googleAnalyticsMethods = new GoogleAnalyticsMethods(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the container layout params are built below, because it fills
        // topVideoViewHeight.
        settingVideoConfiguration();

        ivThumbnail = (ImageView) findViewById(R.id.ivThumbnail);
        ivPlayIcon = (ImageView) findViewById(R.id.ivPlayIcon);
        ivBackImgTop = (ImageView) findViewById(R.id.ivBackImgTop);
        imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
        mVideoPlayer = (SampleVideoPlayer) findViewById(R.id.videoPlayer);
        progressBarVideoPlay = (ProgressBar) findViewById(R.id.progressBarVideoPlay);
        videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
        headerContainer = (RelativeLayout) findViewById(R.id.headerContainer);
        mVideoPlayerWithAdPlayback = (VideoPlayerWithAdPlayback) findViewById(R.id.videoPlayerWithAdPlayback);
        mVideoPlayerWithAdPlayback.setVisibility(View.VISIBLE);

        tvVideoLoadingText = (TextView) findViewById(R.id.videoLoadingText);
        tvVideoLoadingText.setTypeface(AppController.getInstance().latoRegular);
        rlShareContainer = (RelativeLayout) findViewById(R.id.rlShareContainer);
        ivHomeIcon = (ImageView) findViewById(R.id.ivHomeIcon);
        tvShare = (TextView) findViewById(R.id.tvShare);

        // Controls are hidden here and again once the media is prepared.
        mVideoPlayer.disablePlaybackControls();
        ivBackImgTop.setOnClickListener(this);
        rlShareContainer.setOnClickListener(this);
        ivHomeIcon.setOnClickListener(this);

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        //changes header and header icons color
        try {
            // Header icons and share text get the light color only for the value light in any
            // letter case; null, any other value or an exception such as a missing setUpModel give
            // the dark color.
            if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light"))
                changeHeaderIconColor(getResources().getColor(R.color.applicationLightTextColor));
            else
                changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));

        } catch (Exception e) {
            e.printStackTrace();
            changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
        }

        // Portrait starting layout puts the container under the header at the computed height,
        // e.g. a 1080-pixel-wide screen gives 1080*9/16 = 607 pixels after integer division.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, topVideoViewHeight);
        relativeParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);

        videoContainer.setLayoutParams(relativeParams);

        try {
            // Color.parseColor throws for a null or unparsable string, and that case falls back to
            // the default background color.
            mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));


        }

        String streamUrl = alertBannerModel.getUrl();
        String streamTitle = alertBannerModel.getLabelText();

        //set Rotation ON
        rotationON();

        // The ad tag URL is turned into an empty string when null, so VideoItem and the controller
        // never receive null.
        adTagUrl = utilityClass.getVideoAdsUrl(setUpModel);
        if (adTagUrl == null)
            adTagUrl = "";

        String videoUrl = streamUrl;
        // A URL that is null or shorter than 5 characters is replaced with a fixed URL, so the
        // player still gets a non-null address.
        if (videoUrl == null || videoUrl.length() < 5) {
            videoUrl = "https://www.wrong.url.com";
        }


        // Set the MediaPlayer preparation handler.
        progressBarVideoPlay.setVisibility(View.INVISIBLE);
        // Runs when the local MediaPlayer is ready; it hides the loading indicators, clears the ad
        // container background and installs the buffering and info listeners, which therefore
        // exist only after the first prepare.
        mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                tvVideoLoadingText.setVisibility(View.GONE);
                mVideoPlayer.disablePlaybackControls();
                // Hide the progress dialog.
                if (progressBarVideoPlay != null)
                    progressBarVideoPlay.setVisibility(View.INVISIBLE);

                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        // Buffering updates hide the spinner only once playback has passed 100 ms.
                        if (progressBarVideoPlay != null && mp.getCurrentPosition() > 100)
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                    }
                });

                mVideoPlayerWithAdPlayback.getAdUiContainer().setBackgroundColor(Color.TRANSPARENT);

                // Duration and the play analytics event are recorded only for content, not while
                // an ad is playing.
                if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {

                    if (videoDuration == 0)
                        videoDuration = mVideoPlayer.getDuration();

                    try {

                        // Play event carrying the banner label and a value of 1.0.
                        googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                                getString(R.string.analyticsActionPlay_Native),
                                alertBannerModel.getLabelText(), 2,
                                1, 1.0F);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Toggle the buffering indicator on player info events.
                try {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                            switch (what) {
                                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                    // The spinner appears on buffering start only while the
                                    // loading text is not on screen, so the two indicators do not
                                    // show together.
                                    if (tvVideoLoadingText != null && !tvVideoLoadingText.isShown())
                                        progressBarVideoPlay.setVisibility(View.VISIBLE);
                                    break;
                                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                    progressBarVideoPlay.setVisibility(View.INVISIBLE);
                                    break;
                                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                    progressBarVideoPlay.setVisibility(View.INVISIBLE);
                                    break;
                            }
                            // Returning false leaves the info event marked as not handled by this
                            // listener.
                            return false;
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Play, pause and resume are only logged; error and completion decide whether to show a
        // dialog or leave the screen.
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
                        // With no ad showing and no network connection only the spinner is hidden;
                        // any other error opens a single-button dialog of type 0, whose OK leads
                        // through dialogOKButtonPressed to onBackPressed.
                        if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed() && !utilityClass.checkInternetConnection())
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                        else
                            utilityClass.showDialogWithSingleButton(getString(R.string.noContentAvailable), 0, LiveStreamVideoActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onCompleted() {
                Log.i("Live Stream = ", "Live Stream onCompleted: ");
                // Checked before the flag is set, so the completion that ends an ad only sets
                // adsDisplayed, and the following completion, of the content, closes the screen.
                if (adsDisplayed) {
                    onBackPressed();
                }

                if (mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                    adsDisplayed = true;
                    return;
                }


            }
        });

        //adContainer
        LinearLayout adPlayback = new LinearLayout(this);
        // Create a logger that writes ad events from the IMA SDK to the log.
        VideoPlayerController.Logger adsModelProgressLogger = new VideoPlayerController.Logger() {
            @Override
            public void log(String logMessage) {
                Log.i("TN-IMA_SDK", logMessage);
                if (logMessage != null && !logMessage.equals("") && !logMessage.contains("ALL_ADS_COMPLETED") && !logMessage.contains("Ad Error")) {
                    adTagUrl.equals("");
                }
                // Ad events containing STARTED are logged a second time at error level.
                if (logMessage != null && logMessage.contains("STARTED")) {
                    Log.e("TN-IMA_SDK", logMessage);

                }
            }
        };
        // Create the VideoPlayerController.
        mVideoPlayerController = new VideoPlayerController(this, mVideoPlayerWithAdPlayback, tvVideoLoadingText, videoContainer, getString(R.string.adUiLanguage), adPlayback, adsModelProgressLogger);

        // Create the video item.
        mVideoItem = new VideoItem(videoUrl, streamTitle, adTagUrl);
        // With a connected cast session the stream goes to the receiver and the local player and
        // ads are not started; otherwise loadVideo hands the content and ad tag to the controller.
        if (AppController.getCastContext().getCastState() == CastState.CONNECTED) {

            loadVideoOnChromecast();
        } else {
            loadVideo();
        }
    }

    /**
     * method called when orientation of device is changed
     *
     * @param newConfig sets frame layout view at top according to orientation
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait restores the header, the 16:9 height and the themed background, repeating the
        // onCreate layout.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            headerContainer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, topVideoViewHeight);
            relativeParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);

            videoContainer.setLayoutParams(relativeParams);
            try {
                mVideoPlayerWithAdPlayback.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the header, lets the container fill the parent's height and uses a
            // black background.
            headerContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            relativeParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);

            videoContainer.setLayoutParams(relativeParams);
            try {
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.black));
            } catch (Exception e) {
                e.printStackTrace();
                mVideoPlayerWithAdPlayback.setBackgroundColor(getResources().getColor(R.color.black));
            }

        }

    }

    /**
     * Reads the default display width into a Point; on a null WindowManager or an exception
     * topVideoViewHeight stays 0, which gives a zero-height container in portrait.
     */
    private void settingVideoConfiguration() {

        //computes the video view height as 16:9 of the screen width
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
     * Local playback path: hides the cast thumbnail and play icon, then sets the content URL and
     * ad tag on the controller before asking it to request ads, so the request sees both values.
     */
    private void loadVideo() {
        ivPlayIcon.setVisibility(View.GONE);
        ivThumbnail.setVisibility(View.GONE);
        mVideoPlayerController.setContentVideo(mVideoItem.getVideoUrl());
        mVideoPlayerController.setAdTagUrl(mVideoItem.getAdTagUrl());
        mVideoPlayerController.requestAndPlayAds();

    }


    /**
     * Cast path: shows the thumbnail and play icon over the local area and sends the banner URL
     * and title to the remote player through CastAudioVideo.
     */
    private void loadVideoOnChromecast() {

        ivThumbnail.setVisibility(View.VISIBLE);
        ivPlayIcon.setVisibility(View.VISIBLE);
        VideoPlayerModel videoPlayerModel = new VideoPlayerModel("", alertBannerModel.getUrl(), alertBannerModel.getLabelText(), "", "false", 0, 100, 0x6f);
        new CastAudioVideo(this).playOnRemoteMediaPlayer(videoPlayerModel, "");
    }

    /**
     * allows rotation to be set OFF
     */
    private void rotationOFF() {
        try {
            // Portrait is requested first and the orientation is then locked, so the closing
            // screen stops following the sensor.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int selectedSizeMode) {

    }

    /**
     * It executes when the user presses the ok button displayed on the dialog box.
     *
     * @param dialogObj to notify about sender dialog instance.
     */

    @Override
    public void dialogOKButtonPressed(Dialog dialogObj, int typeButtonPress) {

        // Type 0 is the code the playback error dialog passes, and it closes the screen.
        if (typeButtonPress == 0) {
            onBackPressed();
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int selectedSizeMode) {

    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * allows rotation to be set ON
     */
    private void rotationON() {
        try {
            // SENSOR lets the device rotate freely while the stream is watched.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the stop event and drops the media player when going back.
     */

    @Override
    public void onBackPressed() {
        rotationOFF();
        super.onBackPressed();

        if (mVideoPlayer != null) {
            try {
                // Stop event with the playback position in whole seconds; integer division turns
                // 65432 ms into 65.
                int playerPosition = mVideoPlayer.getCurrentPosition();
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                        getString(R.string.analyticsActionStop_Native),
                        alertBannerModel.getLabelText(), 2,
                        3, playerPosition / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cleared so onResume and other holders of the static reference no longer see this player.
        mVideoPlayer = null;
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes local playback when the screen returns to the foreground, unless onBackPressed
        // has already cleared the player.
        if (mVideoPlayer != null) {
            if (!mVideoPlayer.isPlaying()) {
                mVideoPlayer.play();
            }
        }

    }

    /**
     * Handles clicks on the header's back, share and home buttons.
     */

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ivBackImgTop) {
            onBackPressed();
        } else if (view.getId() == R.id.rlShareContainer) {
            try {
                // Shares the banner label and URL as a video item.
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(alertBannerModel.getLabelText(), alertBannerModel.getUrl(), "video", "");
                shareDialogFragment.show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view.getId() == R.id.ivHomeIcon) {
            // Home finishes with result code 557 and skips the stop analytics event, the rotation
            // lock and the exit animation that back uses.
            setResult(557);
            finish();
        }
    }


    /**
     * Tints the home, back and share icons with SRC_ATOP and sets the share text color, so all
     * header elements use one color.
     */
    private void changeHeaderIconColor(int color) {
        ivHomeIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        tvShare.setTextColor(color);
    }


}
