/*
 * Plays one video entry, with optional ads, inside a swipeable page; adds share, favorite and mute
 * controls; reports playback analytics; and sends the server periodic resume markers. onCreateView
 * picks a layout, wires the listeners and calls initUi, which builds the ad-aware controller and
 * loads the item. When the player is prepared, a self-rescheduling one-second runnable starts.
 * When content rendering starts, a Timer and a CountDownTimer start the marker and end-of-video
 * work. Completion comes through both the player callback and the ad logger, which coordinate
 * through isSingleAd and isAdsCompleted. stopVideoPlay, cancelTimer and onDestroy tear the timers
 * down, and static fields share the player with the home and favorite fragments.
 */
package com.zallerio.basecode.videoPlayer;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.model.GetMarkerModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.VideoPlayerModel;
import com.zallerio.basecode.playerPresenter.PlayerActivityContract;
import com.zallerio.basecode.playerPresenter.PlayerPresenterImpl;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.FirebaseAnalyticClass;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.fragments.ShareDialogFragment;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The presenter-response interfaces it implements are satisfied by empty methods, so marker,
 * get-marker and behavioural results from the presenter are received but not acted on here.
 */
public class VideoFragment extends Fragment implements AudioManager.OnAudioFocusChangeListener, DialogButtonPressResponse,
        PlayerActivityContract.PlayerActivityView,
        PlayerActivityContract.PlayerSetMarkerResponce,
        PlayerActivityContract.PlayerSetDMP, PlayerActivityContract.PlayerGetMarker {

    /**
     * Carries the URLs, size, title, source flag and list position; onCreateView reads it and
     * writes fallback URLs back into it.
     */
    private VideoPlayerModel videoPlayerModel;
    /**
     * Static, so one value is shared by every instance of this fragment.
     */
    public static String clipPlayerScreen = "Normal Screen";
    private View rootView = null;
    /**
     * Mirrors whether the music stream is unmuted, so the volume button toggles the mute state
     * from this flag rather than querying AudioManager.
     */
    private boolean isVolumeON = true;
    private ImageView rowShareMedia;
    private ImageView rowFavorite;
    private TextView addToFavorite;
    private Button volumeControl;
    private Handler handler;
    /**
     * Static and reassigned by each onCreateView, so every instance uses the handler built by the
     * most recently created view.
     */
    private static DataBaseHandler dataBaseHandler;
    private AudioManager audioManager;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    public static boolean sleepHomeStatusMp3 = false;
    /**
     * Starts true and is cleared on stop, error or completion; exposed through isVideoPlaying() to
     * callers outside this fragment.
     */
    private boolean isVideoPlaying = true;
    private Activity activity;
    /**
     * Static, so the ProgressTimerTask, the listeners and other classes all read the player of the
     * most recently created fragment view.
     */
    public static SampleVideoPlayer mVideoPlayer;
    /**
     * Static string flag set to "true" on every touch of the player; kept as text rather than a
     * boolean.
     */
    public static String isVideoSwiped = "true";
    /**
     * Set in onPause when the player had advanced past position 0, and consumed in onResume to
     * decide whether to show the buffering spinner.
     */
    private boolean flagFragmentPause = false;
    private VideoPlayerController mVideoPlayerController;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    private VideoItem mVideoItem;
    private Handler mHandler;
    private ProgressTimerTask mProgressTimerTask;
    private ProgressBar progressBarVideoPlay;
    /**
     * Position of this item in its list; passed to the favorites page so it can dismiss the
     * matching row.
     */
    private int videoItemPosInList = 0;
    /**
     * Each quartile flag is set once its analytics event is sent, so every quartile is reported at
     * most once per fragment instance.
     */
    private boolean flag25 = false;
    private boolean flag50 = false;
    private boolean flag75 = false;
    /**
     * Total length in milliseconds; it is 0 until first read, and several places fill it in only
     * while it is still 0.
     */
    private long videoDuration;
    private long currentPosition;
    /**
     * Last positive playback position in milliseconds. A value of 0 means not yet started, or
     * already completed or stopped, and it selects between Play and Resume analytics.
     */
    private long videoCurrentPosition;
    /**
     * Set after a pause is reported and cleared on play or resume, so repeated pause callbacks
     * send only one pause event.
     */
    private boolean flagPauseVideo = false;
    private NewAssetModel newAssetModel;
    private Runnable runnable;
    /**
     * True between onPause and onResume; the one-second runnable requests audio focus only while
     * it is false.
     */
    private boolean flag;
    /**
     * Records that playback was running when the fragment paused, so onResume restarts it.
     */
    private boolean sleepHomeStatusVideo = false;
    private String assetSource;
    private TextView tvVideoLoadingText;
    private int videoLoadingTextSize = 10;
    /**
     * Static, so a Timer created by any instance is cancelled by whichever instance calls
     * cancelTimer next.
     */
    private static Timer UPDATE_PROGRESS_TIMER;
    private CountDownTimer countDownTimer;
    private UtilityClass utilityClass;
    private PlayerPresenterImpl playerPresenter;
    /**
     * Lets the marker be cleared only once, the first time playback comes within five seconds of
     * the end.
     */
    private boolean clearMarkerFlag = true;
    /**
     * False until the first CountDownTimer tick. That tick fires at start and is skipped, so the
     * first marker goes out one interval after rendering starts.
     */
    private boolean firstTime = false;
    /**
     * Once the end is reached and the marker cleared, this stops the countdown from sending any
     * further duration markers.
     */
    private boolean stopSetMarker = false;
    private SharedPreferences sharedPref;
    private String userId;
    /**
     * Interval in milliseconds between duration-marker ticks of the CountDownTimer.
     */
    private int TIMER_INTERVAL = 5000;
    /**
     * Guards sendDMP so the keyword behaviour call is made at most once per fragment instance.
     */
    private boolean behaviourFlag = false;
    /**
     * Set by the ad logger when no more ads are pending or the ad URL is empty; onCompleted then
     * treats completion as the content ending.
     */
    private boolean isSingleAd;
    /**
     * Set when a completion callback arrives with no ad displayed; the logger then calls
     * stopPlayer, which resets it to false.
     */
    private boolean isAdsCompleted;

    /**
     * Stores the models and text size straight into fields instead of an arguments Bundle, and
     * copies the list position out of the player model.
     */
    public static VideoFragment newInstance(NewAssetModel assetModel, VideoPlayerModel model, int videoTextSize) {
        VideoFragment pageFragment = new VideoFragment();
        pageFragment.videoPlayerModel = model;
        pageFragment.newAssetModel = assetModel;
        pageFragment.videoLoadingTextSize = videoTextSize;
        pageFragment.videoItemPosInList = model.getVideoPosition();
        return pageFragment;
    }

    /**
     * Runs on the java.util.Timer thread once a second and posts its check to mHandler, so the
     * player and presenter are touched on the thread that created the view.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.post(new Runnable() { //This is the code which will be executed every second.
                @Override
                public void run() {
                    try {

                        // Compares whole seconds. For example, a duration of 125000 ms gives 125 s
                        // and a position of 120400 ms gives 120 s, so the remainder is 5 and the
                        // marker is cleared.
                        if (((int) TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getDuration()) -
                                (int) TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getCurrentPosition())) <= 5) {
                            if (clearMarkerFlag) {
                                clearMarkerFlag = false;
                                stopSetMarker = true; // watched to the end: no marker to resume from
                                // The call happens only once because clearMarkerFlag is dropped
                                // first; later ticks near the end do nothing.
                                playerPresenter.setClearMarker(newAssetModel.getUuid(), userId);

                                Log.e("Test123", "Test");

                            }
                        }

                    } catch (Exception ignored) {
                        ignored.getMessage();
                    }
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both handlers are created here, on the thread running onCreateView, so their posted work
        // runs on that thread.
        handler = new Handler();
        try {
            if (getActivity() != null) {
                activity = getActivity();
                // Keeps the screen awake for as long as the activity window keeps this flag.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                utilityClass = new UtilityClass(getActivity());
                googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
                dataBaseHandler = new DataBaseHandler(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        playerPresenter = new PlayerPresenterImpl(this);
        // Reads the signed-up user id from private preferences; an absent value becomes an empty
        // string and is still sent with markers.
        sharedPref = activity.getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        userId = sharedPref.getString("signup_id", "");
        Log.e("USERID", "" + userId);
        mHandler = new Handler();

        // Values "false" and "fromFavoritePage" get the swipe layout with share, favorite and
        // volume controls; any other value, including null, gets the layout without them, leaving
        // those view fields null.
        if (videoPlayerModel.getVideoFromPinned() != null && (videoPlayerModel.getVideoFromPinned().equalsIgnoreCase("false") ||
                videoPlayerModel.getVideoFromPinned().equalsIgnoreCase("fromFavoritePage"))) {
            rootView = inflater.inflate(R.layout.ima_videoplayer, container, false);
            rowShareMedia = rootView.findViewById(R.id.row_share_media);
            rowFavorite = rootView.findViewById(R.id.row_favorite);
            addToFavorite = rootView.findViewById(R.id.addToFavorite);
            volumeControl = rootView.findViewById(R.id.volumeControl);
            LinearLayout leftSwipeView = rootView.findViewById(R.id.left_swipe_view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            // On the favorites page the left swipe area is collapsed to zero width.
            if (videoPlayerModel.getVideoFromPinned().equalsIgnoreCase("fromFavoritePage")) {
                leftSwipeView.setLayoutParams(params);
            }
            // assetSource records which feed the item came from, depending on the layout chosen.
            assetSource = "asset_feed -> assets -> ";
        } else {
            rootView = inflater.inflate(R.layout.ima_videoplayer_without_swipe, container, false);
            assetSource = "pinned_content -> assets -> ";
        }

        // Hides a media controller that may still be showing from another instance, since that
        // controller is a static on SampleVideoPlayer.
        if (SampleVideoPlayer.mMediaController != null && SampleVideoPlayer.mMediaController.isShowing()) {
            SampleVideoPlayer.mMediaController.hide();
        }
        mVideoPlayer = (SampleVideoPlayer) rootView.findViewById(R.id.videoPlayer);
        progressBarVideoPlay = (ProgressBar) rootView.findViewById(R.id.progressBarVideoPlay);

// ***************************** Data Set in video cover **********************************************************
        rotationON();
        try {
            // The player is sized only when the home or favorite page fragment exists; pinned
            // items use a separate sizing mode.
            if (HomeActivity.homePageFragment != null || HomeActivity.favoritePageFragment != null) {
                int w = videoPlayerModel.getVideoWidth();
                int h = videoPlayerModel.getVideoHeight();
                if (videoPlayerModel.getVideoFromPinned().contains("true")) {
                    mVideoPlayer.setPinnedVideoSize(true);
                } else {
                    mVideoPlayer.setPinnedVideoSize(false);
                }
                mVideoPlayer.setVideoSize(w, h);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

// ******************************** Sound ON **********************************************************************
        try {
            // Always starts unmuted with the button showing volume-on, so a mute left by an
            // earlier instance does not carry over.
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
            if (volumeControl != null) {
                volumeControl.setBackgroundResource(R.drawable.ic_volume_up_white);
            }
            isVolumeON = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing ad URL becomes an empty string, which the ad logger treats as the no-ads case;
        // the mute button is hidden because there is no ad to mute.
        if (videoPlayerModel.getAdsUrl() == null) {
            videoPlayerModel.setAdsUrl("");
            if (volumeControl != null) {
                volumeControl.setVisibility(View.INVISIBLE);
            }
        }

        // A null URL, or one shorter than five characters, is replaced with a fixed fallback
        // string so the controller always receives non-null text.
        if (videoPlayerModel.getVideoUrl() == null || videoPlayerModel.getVideoUrl().length() < 5) {
            videoPlayerModel.setVideoUrl("https://www.wrong.url.com");
        }

// *****************************Find Favorite *******************************************************************
        try {
            // Favorite state is looked up in the local database only in the swipe layout, where
            // rowFavorite and addToFavorite exist.
            if (videoPlayerModel.getVideoFromPinned().equalsIgnoreCase("false") ||
                    videoPlayerModel.getVideoFromPinned().equalsIgnoreCase("fromFavoritePage")) {

                if (dataBaseHandler.isFavoriteItemExist(newAssetModel.getUuid())) {
                    rowFavorite.setImageResource(R.drawable.fav_add);
                    addToFavorite.setText(R.string.remove);
                } else {
                    rowFavorite.setImageResource(R.drawable.fav_remove);
                    addToFavorite.setText(R.string.addToFavorite);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBarVideoPlay.setVisibility(View.INVISIBLE);

        // initUi must run before any listener below uses mVideoPlayerWithAdPlayback or
        // tvVideoLoadingText.
        if (rootView != null) {
            initUi();
        }

// ***************************** Share video ********************************************************************
        if (rowShareMedia != null) {
            rowShareMedia.setOnClickListener((View v) -> {
                try {
                    // The share dialog gets the title, resource URL, type and uuid of the asset,
                    // not the video URL.
                    ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(newAssetModel.getTitle(),
                            newAssetModel.getResourceUrl(), newAssetModel.getType(), newAssetModel.getUuid());
                    if (getFragmentManager() != null) {
                        shareDialog.show(getFragmentManager(), "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        if (volumeControl != null) {
            // Mutes or unmutes the whole music stream, not just this player, and flips isVolumeON
            // to match.
            volumeControl.setOnClickListener((View v) -> {
                try {
                    if (isVolumeON) {
                        volumeControl.setBackgroundResource(R.drawable.ic_volume_off_white);
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        isVolumeON = false;

                    } else {
                        volumeControl.setBackgroundResource(R.drawable.ic_volume_up_white);
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        isVolumeON = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

// ************************************** Favorite ******************************************************************
        if (rowFavorite != null) {
            rowFavorite.setOnClickListener((View v) -> {
                try {
                    // Toggles using the database as the source of truth: an absent uuid is
                    // inserted, and a present one is removed.
                    if (!dataBaseHandler.isFavoriteItemExist(newAssetModel.getUuid())) {

                        dataBaseHandler.insertInToFavorite(newAssetModel);
                        rowFavorite.setImageResource(R.drawable.fav_add);
                        addToFavorite.setText(R.string.remove);
                        try {
                            googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite),
                                    getString(R.string.analyticsActionAdd), newAssetModel.getTitle());
                            FirebaseAnalyticClass.favClick(newAssetModel.getAssetType(), newAssetModel.getUuid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On the favorites page, removal is handed to that page's list by
                        // position, so the row is dismissed there instead of being deleted
                        // directly here.
                        if (videoPlayerModel.getVideoFromPinned().equalsIgnoreCase("fromFavoritePage") &&
                                HomeActivity.favoritePageFragment != null) {
                            HomeActivity.favoritePageFragment.onItemDismiss(videoItemPosInList);
                        } else {
                            dataBaseHandler.deleteDataItem("" + newAssetModel.getUuid());

                            rowFavorite.setImageResource(R.drawable.fav_remove);
                            addToFavorite.setText(R.string.addToFavorite);
                            try {
                                googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite),
                                        getString(R.string.analyticsActionRemove), newAssetModel.getTitle());
                                FirebaseAnalyticClass.favClick(newAssetModel.getAssetType(), newAssetModel.getUuid());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        // Each touch briefly shows the volume button when the media controller is not showing, and
        // always schedules it to hide after 3000 ms. The touch is consumed only if the home page
        // fragment says so.
        mVideoPlayer.setOnTouchListener((View v, MotionEvent event) -> {
            isVideoSwiped = "true";
            Log.i("onPrepared", "=isVideoSwiped====== " + isVideoSwiped);
            if (volumeControl != null) {
                if (SampleVideoPlayer.mMediaController != null && !SampleVideoPlayer.mMediaController.isShowing()) {
                    volumeControl.setVisibility(View.VISIBLE);
                } else {
                    volumeControl.setVisibility(View.INVISIBLE);
                }

                new Handler().postDelayed(() -> volumeControl.setVisibility(View.INVISIBLE), 3000);
            }

            if (HomeActivity.homePageFragment != null) {
                return HomeActivity.homePageFragment.pinnedContentVideoController();
            } else return false;

        });
// loaded and tv_video_loading text is hidden
        mVideoPlayer.setOnPreparedListener((MediaPlayer mp) -> {
            tvVideoLoadingText.setVisibility(View.GONE);
            if ((progressBarVideoPlay) != null) {
                progressBarVideoPlay.setVisibility(View.INVISIBLE);
            }
            // Hides the spinner on buffering updates only once playback is past 100 ms, so it
            // stays up during the initial load.
            mp.setOnBufferingUpdateListener((MediaPlayer bufferingPlayer, int percent) -> {
                if ((progressBarVideoPlay) != null) {
                    if (bufferingPlayer.getCurrentPosition() > 100) {
                        progressBarVideoPlay.setVisibility(View.INVISIBLE);
                    }
                }
            });

            mVideoPlayerWithAdPlayback.getAdUiContainer().setBackgroundColor(Color.TRANSPARENT);
            // The remaining setup applies only to content, not to an ad.
            if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                // Reads duration and position only once, while videoDuration is still 0.
                if (videoDuration == 0) {
                    videoDuration = mVideoPlayer.getDuration();
                    currentPosition = mVideoPlayer.getCurrentPosition();
                }
                if (videoDuration >= 1000) {
                    Log.v("minutes", "" + (videoDuration / 1000 / 60) % 60);
                }

                if (HomeActivity.homePageFragment != null) {
                    HomeActivity.homePageFragment.videoAdsCounter++;
                }
                try {
                    // A stored position of 0 reports a fresh Play; any earlier position reports a
                    // Resume.
                    if (videoCurrentPosition == 0) {
                        googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                                getString(R.string.analyticsActionPlay_Native), videoPlayerModel.getVideoTitle(), 2, 1, 1f);

                    } else {
                        googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                                getString(R.string.analyticsActionResume_Native), videoPlayerModel.getVideoTitle(), 2, 5, 1f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Polls once a second while content plays. It reposts itself at the end, so it
                // runs until cancelTimerTask removes it from handler.
                runnable = () -> {
                    try {
                        // Audio focus is re-requested on every tick while the fragment is not
                        // paused.
                        if (!flag) {
                            turnOffBackGroundMusic();
                        }
                        try {
                            KeyguardManager myKM = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
                            // Pauses playback while the keyguard restricts input, for example on
                            // the lock screen.
                            if (myKM != null && myKM.inKeyguardRestrictedInputMode()) {
                                mVideoPlayer.pause();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            videoDuration = mVideoPlayer.getDuration();
                            currentPosition = mVideoPlayer.getCurrentPosition();

                            // Only positive positions are kept, so a momentary 0 does not erase
                            // the last known position.
                            if (currentPosition > 0)
                                videoCurrentPosition = currentPosition;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mVideoPlayer.isPlaying()) {

                            try {
                                // Computes a percentage: position in ms divided by 10, over
                                // duration in seconds. For example, 30000 ms of 120000 ms gives
                                // 3000 / 120 = 25. A duration under 1000 ms divides by zero, and
                                // the catch absorbs the exception.
                                if ((mVideoPlayer.getCurrentPosition() / 10) / (mVideoPlayer.getDuration() / 1000) >= 25 && !flag25) {
                                    flag25 = true;
                                    googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryVideo),
                                            getString(R.string.analyticsAction25Complete_Native), videoPlayerModel.getVideoTitle(), 2);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if ((mVideoPlayer.getCurrentPosition() / 10) / (mVideoPlayer.getDuration() / 1000) >= 50 && !flag50) {
                                    flag50 = true;
                                    googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryVideo),
                                            getString(R.string.analyticsAction50Complete_Native), videoPlayerModel.getVideoTitle(), 2);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if ((mVideoPlayer.getCurrentPosition() / 10) / (mVideoPlayer.getDuration() / 1000) >= 75 && !flag75) {
                                    flag75 = true;
                                    googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryVideo),
                                            getString(R.string.analyticsAction75Complete_Native), videoPlayerModel.getVideoTitle(), 2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // When the fragment is no longer visible, onDestroyView is invoked
                        // directly from this tick.
                        if (!isVisible()) {
                            onDestroyView();
                        }
                        // Writes the system auto-rotate setting to 1 on every tick.
                        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reposting only when both are non-null lets the loop end once either is
                    // cleared.
                    if (handler != null && runnable != null) {
                        handler.postDelayed(runnable, 1000);
                    }
                };
                if (handler != null) {
                    handler.postDelayed(runnable, 1000);
                }
            }


            try {
                mp.setOnInfoListener((MediaPlayer mediaPlayer, int what, int extra) -> {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            // The spinner appears for buffering only if the loading text is not
                            // already on screen.
                            if (tvVideoLoadingText != null && !tvVideoLoadingText.isShown()) {
                                progressBarVideoPlay.setVisibility(View.VISIBLE);
                            }

                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                            break;
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            progressBarVideoPlay.setVisibility(View.INVISIBLE);
                            // While an ad is displayed, the marker timers are not started.
                            if (mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                                break; // the markers follow the video, not its preroll
                            }
                            // Each rendering start creates a new Timer for the end-of-video check
                            // and restarts the marker countdown.
                            UPDATE_PROGRESS_TIMER = new Timer();
                            mProgressTimerTask = new ProgressTimerTask();
                            UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 1000);
                            setCountDownTimer();
                            break;
                    }
                    return false;
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

// ****************HIDE CONTROL BAR*************************************************
            if (HomeActivity.homePageFragment != null) {
                if (SampleVideoPlayer.mMediaController != null) {
                    SampleVideoPlayer.mMediaController.hide();
                    SampleVideoPlayer.mMediaController.setVisibility(View.GONE);
                }
                new Handler().postDelayed(() -> {
                    if (SampleVideoPlayer.mMediaController != null) {
                        SampleVideoPlayer.mMediaController.setVisibility(View.VISIBLE);
                        SampleVideoPlayer.mMediaController.hide();
                    }
                }, 800);
            }

        });
// ************************Video Player Callback listener *****************************************************
        mVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onResume() {

                try {
                    // Resume analytics are sent for content only.
                    if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                        googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                                getString(R.string.analyticsActionResume_Native), videoPlayerModel.getVideoTitle(), 2, 5, 1f);
                        flagPauseVideo = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPlay() {
                if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                    flagPauseVideo = false;
                }
            }

            @Override
            public void onPause() {

                try {
                    // Reports a pause only for content, only if nothing has been reported since
                    // the last play or resume, and only after playback has begun.
                    if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed() && !flagPauseVideo) {
                        if (mVideoPlayer != null && mVideoPlayer.getCurrentPosition() > 0) {
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                                    getString(R.string.analyticsActionPause_Native), videoPlayerModel.getVideoTitle(), 2, 4, 1f);
                        }
                    }
                    // Set even during ads, so the next content pause is not reported until onPlay
                    // or onResume clears it.
                    flagPauseVideo = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {

                try {
                    // With no ad showing and no connection, playback is ended and the home page is
                    // told the video did not complete. In every other case, a single-button dialog
                    // is shown whose OK goes to dialogOKButtonPressed.
                    if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed() && !utilityClass.checkInternetConnection()) {
                        cancelTimerTask();
                        isVideoPlaying = false;
                        progressBarVideoPlay.setVisibility(View.INVISIBLE);
                        mVideoPlayer.enablePlaybackControls();
                        if (HomeActivity.homePageFragment != null) {
                            HomeActivity.homePageFragment.onCompletedVideos(false);
                        }
                    } else {
                        utilityClass.showDialogWithSingleButton(getString(R.string.noContentAvailable), 0, VideoFragment.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                // When the logger has already marked no pending ads, this completion is the
                // content ending; it finishes the video and sends Complete analytics here.
                if (isSingleAd) {
                    try {
                        isVideoPlaying = false;
                        isSingleAd = false;
                        cancelTimerTask();
                        progressBarVideoPlay.setVisibility(View.INVISIBLE);
                        mVideoPlayer.enablePlaybackControls();
                        if (HomeActivity.homePageFragment != null) {
                            HomeActivity.homePageFragment.onCompletedVideos(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                            currentPosition = mVideoPlayer.getCurrentPosition();
                            if (videoDuration == 0) {
                                videoDuration = mVideoPlayer.getDuration();
                            }
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                                    getString(R.string.analyticsActionComplete), videoPlayerModel.getVideoTitle(), 2, 2, 1f);
                            videoCurrentPosition = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every completion, of an ad or of content, stops the marker countdown and the
                // end-check Timer.
                cancelTimer();
                if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                    // A content completion is flagged so the next matching ad-logger message calls
                    // stopPlayer.
                    isAdsCompleted = true;
                }

            }
        });

        return rootView;
    }

    /**
     * Removes only pending posts of the current runnable, so the one-second polling loop stops.
     */
    private void cancelTimerTask() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the video once in response to the ad logger. It resets isAdsCompleted first so later
     * logger messages do not call it again, then tells the home page the video completed and sends
     * Complete analytics for content.
     */
    private void stopPlayer() {
        try {
            isAdsCompleted = false;
            isVideoPlaying = false;
            cancelTimerTask();
            progressBarVideoPlay.setVisibility(View.INVISIBLE);
            mVideoPlayer.enablePlaybackControls();
            if (HomeActivity.homePageFragment != null) {
                HomeActivity.homePageFragment.onCompletedVideos(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                currentPosition = mVideoPlayer.getCurrentPosition();
                if (videoDuration == 0) {
                    videoDuration = mVideoPlayer.getDuration();
                }
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                        getString(R.string.analyticsActionComplete), videoPlayerModel.getVideoTitle(), 2, 2, 1f);
                videoCurrentPosition = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any earlier countdown and starts one that is effectively endless. Its first tick
     * fires at start and is skipped through firstTime, then every 5000 ms it sends the position in
     * whole seconds plus one. For example, 37400 ms sends 38.
     */
    private void setCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, TIMER_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (firstTime && !stopSetMarker) {
                    Log.e("SECONDS", "" + (mVideoPlayer.getCurrentPosition() / 1000));
                    int min = (mVideoPlayer.getCurrentPosition() / 1000);
                    playerPresenter.setDurationMarker(newAssetModel.getUuid(), min + 1, userId);
                    if (!behaviourFlag) {
                        behaviourFlag = true;
                        // The keyword behaviour call is sent on the first marker tick only.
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
     * Builds a query string from the comma-separated keywords. For example, "news,sports" becomes
     * "behavior[]=Keyword:news&behavior[]=Keyword:sports" after the final "&" is trimmed. Empty
     * keywords send nothing, and a null value ends up in the catch.
     */
    private void sendDMP() {
        try {
            if (newAssetModel.getKeywords().isEmpty()) {
                return;
            }
            String keywards[] = newAssetModel.getKeywords().split(",");
            String tags = "";
            for (int i = 0; i < keywards.length; i++) {
                String singleKeyword = "behavior[]=Keyword:" + keywards[i] + "&";
                tags += singleKeyword;
            }
            tags = tags.substring(0, tags.length() - 1);
            Log.e("DMPRD", "" + tags);
            playerPresenter.setBehavioural(utilityClass.getDeviceID(activity), tags, userId, "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the marker countdown and the shared end-check Timer and task, and nulls them so a
     * later cancel or rendering start begins fresh.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            Log.e("COUNTER", "CANCEL");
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
     * Restarts the player directly; returns true only when both the controller and the player
     * exist.
     */
    private boolean resumeVideoPlay() {
        try {
            if (mVideoPlayerController != null && mVideoPlayer != null) {
                mVideoPlayer.start();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Public stop used from outside. It cancels all periodic work and reports Stop with the last
     * position in whole seconds (for example, 42500 ms becomes 42). It then stops playback and
     * hides the ad UI, returning true only if a player existed.
     */
    public boolean stopVideoPlay() {
        cancelTimerTask();
        cancelTimer();
        try {
            if (videoCurrentPosition > 0) {
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                        getString(R.string.analyticsActionStop_Native), videoPlayerModel.getVideoTitle(), 2, 3, videoCurrentPosition / 1000);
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
     * Lets the activity follow sensor and system orientation again.
     */
    private void rotationON() {
        try {
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isVideoPlaying() {
        return isVideoPlaying;
    }

    /**
     * Asks for permanent focus on the music stream so other audio stops; a refusal only shows a
     * toast. Because onAudioFocusChange is empty, losing focus later does not pause this player.
     */
    private void turnOffBackGroundMusic() {
        try {
            if (getActivity() != null) {
                AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                int result;
                if (audioManager != null) {
                    result = audioManager.requestAudioFocus(this,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request permanent focus.
                            AudioManager.AUDIOFOCUS_GAIN);

                    if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result) {
                        Toast.makeText(getActivity(), getString(R.string.offBgMusicMsg), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Without a controller, the item is only remembered; otherwise content and ad tag are set and
     * the ad request starts playback.
     */
    private void loadVideo(VideoItem videoItem) {
        if (mVideoPlayerController == null) {
            mVideoItem = videoItem;
            return;
        }
        mVideoItem = videoItem;
        mVideoPlayerController.setContentVideo(mVideoItem.getVideoUrl());
        mVideoPlayerController.setAdTagUrl(mVideoItem.getAdTagUrl());
        mVideoPlayerController.requestAndPlayAds();
    }

    /**
     * Finds the ad-playback container and loading text, builds the controller with an ad logger,
     * then loads the item. The controller exists before loadVideo, so this path always requests
     * ads.
     */
    private void initUi() {
        mVideoPlayerWithAdPlayback = rootView.findViewById(R.id.videoPlayerWithAdPlayback);
        mVideoPlayerWithAdPlayback.setVisibility(View.VISIBLE);
        tvVideoLoadingText = rootView.findViewById(R.id.videoLoadingText);
        tvVideoLoadingText.setTypeface(AppController.getInstance().latoRegular);
        tvVideoLoadingText.setTextSize(videoLoadingTextSize);
        try {
            // A text size of 15 on the home page gets 40 px of bottom padding; every other case
            // gets none.
            if (HomeActivity.homePageFragment != null && videoLoadingTextSize == 15) {
                tvVideoLoadingText.setPadding(0, 0, 0, 40);
            } else {
                tvVideoLoadingText.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        View videoContainer = rootView.findViewById(R.id.videoContainer);
        LinearLayout adUiView = new LinearLayout(getActivity());
        // Ad SDK messages are inspected as text. An empty message, an all-ads-completed or
        // ad-error message, or an empty ad URL marks that no ads remain, and calls stopPlayer if
        // content has already completed.
        VideoPlayerController.Logger debugLogger = (String msg) -> {
            Log.i("TN-IMA_SDK", msg);
            if (msg.equals("") || msg.contains("ALL_ADS_COMPLETED") || msg.contains("Ad Error") || videoPlayerModel.getAdsUrl().equals("")) {

                isSingleAd = true;
                if (isAdsCompleted) {
                    stopPlayer();
                }
                if (volumeControl != null) {
                    volumeControl.setVisibility(View.INVISIBLE);
                }
            }

            if (msg.contains("STARTED")) {
                Log.e("TN-IMA_SDK", msg);
            }
        };
        mVideoPlayerController = new VideoPlayerController(getActivity(), mVideoPlayerWithAdPlayback,
                tvVideoLoadingText, videoContainer, getString(R.string.adUiLanguage), adUiView, debugLogger);
        mVideoItem = new VideoItem(videoPlayerModel.getVideoUrl(),
                videoPlayerModel.getVideoTitle(),
                videoPlayerModel.getAdsUrl());
        loadVideo(mVideoItem);

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    @Override
    public void onPause() {
        // Stops the runnable's audio-focus requests while paused.
        flag = true;
        if (mVideoPlayerController != null) {
            mVideoPlayerController.pause();
            if (mVideoPlayer.getCurrentPosition() > 0) {
                flagFragmentPause = true;
            }
            try {
                // Pause analytics are sent if the video was playing, or if content was buffering
                // with the spinner visible.
                if ((mVideoPlayer != null && mVideoPlayer.isPlaying()) || (progressBarVideoPlay != null &&
                        progressBarVideoPlay.isShown() && !mVideoPlayerWithAdPlayback.getIsAdDisplayed())) {

                    googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryVideo),
                            getString(R.string.analyticsActionPause_Native), videoPlayerModel.getVideoTitle(), 2, 4, 1f);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Checked after the controller pause, so this records whether the player still reports
        // playing at this point.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            sleepHomeStatusVideo = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-enables audio-focus requests in the one-second runnable.
        flag = false;
        if (mVideoPlayerController != null) {
            mVideoPlayerController.resume();
            if (progressBarVideoPlay != null && tvVideoLoadingText != null) {
                // The spinner is shown on return only if the fragment had paused mid-video and the
                // loading text is hidden.
                if (!tvVideoLoadingText.isShown() && flagFragmentPause) {
                    progressBarVideoPlay.setVisibility(View.VISIBLE);
                }
            }
            flagFragmentPause = false;
            if (sleepHomeStatusVideo) {
                resumeVideoPlay();
                sleepHomeStatusVideo = false;
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int from) {
        dialog.dismiss();
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int from) {
        dialog.dismiss();
    }

    /**
     * OK on the no-content dialog asks the home page to stop this fragment.
     */
    @Override
    public void dialogOKButtonPressed(Dialog dialog, int from) {
        try {
            if (HomeActivity.homePageFragment != null) {
                HomeActivity.homePageFragment.stopFragmentOnHomePage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels both timers and the polling runnable so none outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        cancelTimerTask();
    }

    @Override
    public void onResponseMarker(String response) {

    }

    @Override
    public void onFailureMarker(String response) {

    }

    @Override
    public void onResponseGetMarker(GetMarkerModel getMarkerModel) {

    }

    @Override
    public void onFailureGetMarker(String response) {

    }

    @Override
    public void onResponOnDMP(String response) {

    }

    @Override
    public void onFailureOnDMP(String response) {

    }
}
