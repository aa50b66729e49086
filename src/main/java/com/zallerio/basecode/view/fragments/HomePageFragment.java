/*
 * Runs the main feed screen. The feed comes either from the data passed to the first newInstance,
 * or from a download whose reply reaches onNetworkResponse and is parsed by MainFeedParser. Above
 * the RecyclerView it adds a rotating breaking-news pager and a pinned-content row; a tapped
 * pinned video plays in a floating container that follows the scroll and fills the screen in
 * landscape. Audio cards play through one static MediaPlayer, prepared on a background task, with
 * a seek bar refreshed every second and progress analytics sent as it plays. initiateComponent
 * must run before any scroll, rotation or playback method, because it binds the views and the
 * density factor they all use; much parsed state is also copied onto the HomeActivity host.
 */
package com.zallerio.basecode.view.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.cast.framework.CastState;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.AudioClickListener;
import com.zallerio.basecode.interfaceCallback.BreakingNewsClickListener;
import com.zallerio.basecode.interfaceCallback.CallbackResponse;
import com.zallerio.basecode.interfaceCallback.ContinueVideoFinishedListner;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.interfaceCallback.LiveVideoAlertVisible;
import com.zallerio.basecode.interfaceCallback.NotificationCliclListener;
import com.zallerio.basecode.interfaceCallback.PinnedInterface;
import com.zallerio.basecode.interfaceCallback.RecommendedClickListener;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.interfaceCallback.SignUpListener;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.MoreLinksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SavedItemModal;
import com.zallerio.basecode.model.SavedListModal;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.VideoPlayerModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.NetworkStateReceiver;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.ViewAnimator;
import com.zallerio.basecode.videoPlayer.SampleVideoPlayer;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.activities.MultimediaPlayerActivity;
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BlockAdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BreakingNewsViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.ContinueWatchingViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.FooterHolder;
import com.zallerio.basecode.view.adapterViewHolder.HeadlineWithPreviewHolder;
import com.zallerio.basecode.view.adapterViewHolder.HorizontalSliderHolder;
import com.zallerio.basecode.view.adapterViewHolder.MultiMediaCardHolder;
import com.zallerio.basecode.view.adapterViewHolder.NativeBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.NewExtendedViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewFeatureVerticalViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewHeadlineViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewMegaCardViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewPortraitViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewTwoColGridViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NotificationSliderHolder;
import com.zallerio.basecode.view.adapterViewHolder.NotificationTopicsViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.PinnedContentViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.RecommendedViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.SpacerHolder;
import com.zallerio.basecode.view.adapterViewHolder.SquareViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;
import com.zallerio.basecode.view.customView.CustomGridLayoutManager;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.fragments.weather.AlertWeatherView;
import com.zallerio.basecode.view.fragments.weather.CurrentWeatherView;
import com.zallerio.basecode.view.fragments.weather.CustomizeYourWeatherView;
import com.zallerio.basecode.view.fragments.weather.HourlyView;
import com.zallerio.basecode.view.fragments.weather.Weather7dayView;
import com.zallerio.basecode.view.fragments.weather.WeatherCardBaseClass;
import com.zallerio.basecode.view.tabadapter.BreakingNewsAdapter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Response;


// Home screen fragment showing the feed, pinned content, breaking news and inline media playback.
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface,
        AudioManager.OnAudioFocusChangeListener,
        CallbackResponse, DialogButtonPressResponse, AudioClickListener,

        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner,
        BreakingNewsClickListener, NotificationCliclListener,FavClickCallbackResponse, LiveVideoAlertVisible {



    private final String TAG = HomePageFragment.class.getSimpleName();
    /**
     * Message code handled by alertHandler. The delayed posts in the seek-bar listener and onError
     * send the literal 0, so this constant and those calls must keep the same value.
     */
    private final int INTERNET_ERROR = 0;
    private final int PLAYER_ERROR = 1;
    /**
     * Compared with breakingNewsRestrictionForScroll. startMoveFloatContainer also turns mode 1
     * into 3 after one move, so this value freezes the floating player's position and makes the
     * scroll listener return before it can stop playback.
     */
    private final int NOTIFICATION_SLIDER = 3;

    /**
     * Host activity captured in onCreateView. Many calls cast it to HomeActivity, so the fragment
     * only works when hosted by that activity.
     */
    private Activity activity;
    private View layoutView;
    private DisableRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout newsToKnow, dividerLayout, parentTop, mainViewContainer;
    private CardView cvImageThumbnailContainer;

    /**
     * Set true in onStart and false in onStop. onNetworkResponse only builds views or shows the
     * empty message while this is true, so a reply that arrives in the background only updates the
     * stored models.
     */
    private boolean isFragmentVisible;
    /**
     * True only when the first newInstance (the preloaded home feed) is used. It decides
     * Constants.pageType (0 for home, 4 otherwise), whether the fixed feed address is used, and
     * whether notification topics are pushed to the activity.
     */
    private boolean isHomePageFragment;

    /**
     * Created in onCreateView with this fragment as the callback, so every feed download started
     * here comes back through onNetworkResponse.
     */
    public RequestVolley requestVolley;
    /**
     * Seek bar read from the tag of the audio card now playing. It is replaced each time another
     * card starts, and the buffering and progress callbacks write to whichever bar is current.
     */
    private SeekBar seekBarGlobal;

    private UtilityClass utility;

    private RelativeLayout breakingNewsLayout;

    /**
     * Built in setOnItemPinned before loadingVideos runs. loadingVideos reads its video position
     * first thing, so a video load without a prior pinned tap would fail.
     */
    private VideoPlayerModel videoPlayerModel;

    private SetUpModel setUpModel;

    private WeatherDataModel weatherDataModel;

    private NewBreakingNewsModel newBreakingNewsModel;
    private RelativeLayout breakingNewsVideoView, relativeLayoutViewGroup;
    private CardView cvBreakingNewsVideoHolder;
    private ImageView videoOverLayOnTop, ivSpeakerIcon;
    private RelativeLayout pinnedVerticleVideoView, bottomBarLayout, videoFirstImageLayoutParant;
    private ImageView videoFirstImg;
    ImageView playPauseButton;
    private ImageView playPauseBtn;
    private TextView breakingText;


    private GoogleAnalyticsMethods googleAnalyticsMethods;

    private NewPinedContentModel newPinedContentModel;
    /**
     * Rebuilt by checkValidPinnedAvailable. It holds the video and link_photo assets of the first
     * pinned block that has any assets, and is handed to the adapter for the pinned row.
     */
    private ArrayList<NewAssetModel> newPinnedValidMediaList;

    private NewLiveAlertFragment liveAlertFragment;

    /**
     * Feed adapter; null until callingAssetsFeedList first runs, which is why updateAdapter checks
     * it before forwarding favorites.
     */
    public FeedList feedList;

    public FrameLayout liveBannerContainer;

    private ViewPager breakingNewsViewPager;
    private BreakingNewsAdapter breakingNewsAdapter;

    private NotificationTopicModel notificationTopicModel;

    private RelativeLayout adViewStickyContainer, videoViewLayout;
    private LinearLayout mAdViewLayout;

    private Button btnCloseStickyAd;

    /**
     * Feed address used both to request data and to match replies in onNetworkResponse. Replies
     * for any other address are ignored.
     */
    public String feedUrl;

    /**
     * Height of a 16:9 media area across the full screen width, less a small padding; computed in
     * settingVideoConfiguration and reused for breaking-news thumbnails, native ads and the
     * floating player.
     */
    private int topVideoViewHeight;
    private AudioManager audioManager;
    /**
     * Blocks shown by the adapter. After a download they already include ad blocks placed by the
     * utility, according to the setup's banner interval mode.
     */
    private ArrayList<BlocksModel> assetsFeedList;
    private Button ivScrollToTop;
    private DataBaseHandler dataBaseHandler;

    private ProgressBar progressBar, progressBarOnMp3;
    private TextView tvEmptyViewMsg, newsToKnowText;
    private SwipeRefreshLayout pullToRefreshLayout;


    /**
     * Size of the floating player in pinned mode, stored in setOnItemPinned and recomputed when
     * returning to portrait. The portrait path for non-pinned playback adds flatThemeVideoHeight
     * to the 16:9 height.
     */
    private int pinnedVideoHeight, pinnedVideoWidth, flatThemeVideoHeight;

    /**
     * Static, so the player is shared by every instance of this fragment. Null means no audio
     * session; stopPlayingMp3 and killMediaPlayer release it and set it back to null.
     */
    public static MediaPlayer mediaPlayer;

    private SharedPreferences sharedPref;

    private String userId;
    /**
     * Auto-advance timer for the breaking-news pager; cancelled and replaced on each
     * setCountDownTimer call and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * True when the last scroll step moved the list up, false when it moved down; a zero step
     * leaves it unchanged.
     */
    private boolean scrollUpDown;

    /**
     * Position of the item whose media is playing, or -1 for none. For pinned videos it is the
     * pinned list position; for audio it is the card's position tag. The scroll listener stops
     * playback once this falls outside the visible range.
     */
    private int mCurrentActiveVideoItem = -1;

    private FrameLayout floatVideoContainer, mVideoFloatContainer;
    /**
     * VideoFragment now placed in fragmentContainer; null when no video is loaded. refreshView
     * does nothing while it is non-null.
     */
    private VideoFragment mItemsFragment;
    /**
     * Set true when playback starts and false once it has been torn down, so the scroll listener
     * tears down an off-screen player once rather than on every later scroll step.
     */
    private boolean mCanTriggerStop = true;
    /**
     * Set true by setOnItemPinned. It selects the pinned sizes on rotation, the pinned offsets
     * when placing the floating player, and the rule that stops playback when the pinned row
     * leaves the top.
     */
    private boolean changedVideoMode = false;
    private FrameLayout fragmentContainer;
    /**
     * Floating player's Y translation at its last placement or scroll idle. Scroll deltas are
     * added to this base.
     */
    private float mOriginalHeight;
    private float mOriginalWidth;
    /**
     * Playback mode read by the float and scroll logic: 0 means a pinned video and 5 means audio.
     * Mode 1 moves the player once and then becomes 3, which freezes the player and blocks
     * scroll-driven stopping.
     */
    private int breakingNewsRestrictionForScroll = 0;
    /**
     * mDensity turns dp values into pixels (px = dp × density + 0.5, truncated). index and Top
     * keep the horizontal list's first visible position and its left offset across a landscape
     * round trip.
     */
    private float mDensity, Top, index;
    private View mCurrentPlayArea;
    /**
     * Number of video or link_photo assets found in pinned content. A value of 1 or more makes
     * adapter row 0 the pinned-content row and allows the "news to know" label to show.
     */
    private int countMedia = 0;

    /**
     * Whether the "news to know" label was showing just before going to landscape, so portrait can
     * bring it back only in that case.
     */
    private boolean newsToKnowFlag;
    private LoadingAudioUrl loadingAudioUrl;
    /**
     * Set when a pull-to-refresh reply is stored. stopFragmentOnHomePage then calls refreshView,
     * so a refresh that arrived during playback is applied once the video ends.
     */
    private boolean isRefreshCalled;
    private final Handler handler = new Handler();
    /**
     * gettingError is set by the background prepare step when the source fails to load; onError
     * then shows the "no content" dialog instead of stopping quietly.
     */
    private boolean flagMp3Mute = false, gettingError = false;


    /**
     * Statics shared with other classes: positionIndex and topView are reset to 0 on create and
     * resume, and continueBlockPosition holds the last bound continue-watching row.
     */
    public static int positionIndex;
    public static int continueBlockPosition;
    /**
     * Asset handed to the video player, taken from the first pinned block at the active position
     * in setOnItemPinned.
     */
    public static NewAssetModel newAssetModelPlayer;
    /**
     * True while in landscape; the scroll listener returns at once so the full-screen player is
     * not moved or stopped.
     */
    private boolean orientationStatus = false;
    /**
     * favoriteList is the scratch list for one saved-items reply. favoriteMainList collects every
     * reply and is the list given to the adapter and card builders.
     */
    private ArrayList<SavedResult> favoriteList;
    private ArrayList<SavedResult> favoriteMainList;
    private DisableRecyclerView horizontalScrollView;
    private String buildAdsUrl = "";
    private int playingVideoPositionInList;

    /**
     * Layout manager read by pinnedContentVideoController. Any failure while reading it, such as
     * it being null, makes that method return false.
     */
    private CustomGridLayoutManager layoutManagerHorizontal;
    private Handler mHandlerErrorForMp3 = new Handler();
    /**
     * True from a pull gesture until its reply is handled; refreshView skips restoring the saved
     * scroll position while it is set.
     */
    private boolean isPullToRefresh = false;
    private AlertBannerModel alertBannerModel;
    private WindowManager windowManager;
    /**
     * Set when a track completes normally, so stopPlayingMp3 does not also send a stop event for
     * it.
     */
    private boolean isAudioCompleted = false;
    /**
     * to flag the percentage
     */
    private boolean flag10, flag25, flag50, flag75;
    private SettingZipcodeListener settingZipcodeListener;
    /**
     * False until the first start of a track, then true. onPostExecute sends a "play" event the
     * first time and a "resume" event on later starts.
     */
    private boolean mp3ResumeFlag = false;
    /**
     * Next playback second, in steps of 15, at which a beacon analytics event is sent. A tick that
     * lands past it moves it on without sending.
     */
    private int beacon = 15;
    /**
     * Saved first visible position and pixel offset of the main and horizontal lists, used to
     * restore scroll after a rebuild.
     */
    private float verticalPositionOfRecyclerView = 0f;
    private float verticalOffSet = 0f;
    private float horizontalPositionOfRecyclerView = 0f;
    private float horizontalOffSet = 0f;
    /**
     * Set by onResume when it restarts audio that was put to sleep, so onPostExecute starts
     * playback instead of pausing it; cleared once playback starts.
     */
    private boolean sleepAfterResumeMp3 = false;
    private String audioTitle = "", audioGuid = "", audioProvider = "", mp3Url = "";
    private TextView audioDuration, mp3Duration, audioTotalDuration;
    /**
     * Track length in ms, refreshed from the player before each seek and progress calculation.
     */
    private int mediaFileLengthInMilliseconds;
    private boolean restrictOnFBShareStopMp3 = false;
    /**
     * Audio card view whose tags carry the seek bar, time labels, play button, progress bar, guid
     * and position for the current track.
     */
    private View mp3DataHolder;
    private boolean alertVideoEnabled;
    /**
     * Loading text size passed to VideoFragment; setOnItemPinned sets it to 15.
     */
    private int videoLoadingTextSize = 0;
    /**
     * Video ad interval parsed from the setup model, or 0 when parsing fails. videoAdUrl builds an
     * ad tag only when videoAdsCounter is 0 or below, or equal to this value.
     */
    private int videoAdsInterval = 0;
    public static int topView;
    public int videoAdsCounter = 0;
    /**
     * Set when the user closes the sticky ad, so returning to portrait does not show it again.
     */
    private boolean isStickyAdClose = false;


    /**
     * Adapter positions of the notification slider and notification topics rows, recorded while
     * binding and re-notified in onResume and onRefresh; -1 means not bound yet, and onDestroy
     * resets both.
     */
    private int positionHolder = -1, positionHolderTopic = -1;

    /**
     * Adapter positions of the hourly, 7-day, current and alert weather rows, recorded while
     * binding so onResume and onRefresh can rebind them.
     */
    private int hourlyWeatherPosition = -1, weather7DayPosition = -1, currentWeatherPosition = -1,
            alertWeatherPosition = -1;
    /**
     * mMoveDeltaY is the negated scroll total since the last idle state; startMoveFloatContainer
     * adds it to mOriginalHeight.
     */
    private float mMoveDeltaX;
    private float mMoveDeltaY;



    /**
     * Public no-argument constructor the platform needs to recreate fragments; the factories below
     * then set fields directly on the new instance.
     */
    public HomePageFragment() {

    }

    /**
     * Factory for the home feed. It keeps the already parsed models in fields rather than an
     * arguments Bundle, so they exist only on this instance; onCreateView uses them when the block
     * list is non-empty instead of downloading.
     */
    public static HomePageFragment newInstance(ArrayList<BlocksModel> feedsResponse, SetUpModel setUpModel, NewBreakingNewsModel newBreakingNewsModel,
                                               WeatherDataModel weatherDataModel, NewPinedContentModel newPinedContentModel,
                                               SettingZipcodeListener callBack, AlertBannerModel alertBannerModel, boolean alertVideoEnabled) {
        HomePageFragment homePageFragment = new HomePageFragment();
        homePageFragment.newPinedContentModel = newPinedContentModel;
        homePageFragment.assetsFeedList = feedsResponse;
        homePageFragment.setUpModel = setUpModel;
        homePageFragment.isHomePageFragment = true;
        homePageFragment.weatherDataModel = weatherDataModel;
        homePageFragment.newBreakingNewsModel = newBreakingNewsModel;
        homePageFragment.settingZipcodeListener = callBack;
        homePageFragment.alertBannerModel = alertBannerModel;
        homePageFragment.alertVideoEnabled = alertVideoEnabled;
        return homePageFragment;
    }



    /**
     * Scroll handler that keeps the floating player over its card, toggles the scroll-to-top
     * button and the "news to know" label, and stops audio or video once the playing item scrolls
     * out of view.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Sum of dy since the last idle state, so the floating player is offset by the whole drag
        // rather than the last step.
        int totalDy = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // In landscape the player fills the screen, so scroll state must not change its base
            // position.
            if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE)
                return;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // At rest the current translation becomes the new base and the running total
                // starts again, so the next drag moves the player relative to where it now sits.
                mOriginalHeight = mVideoFloatContainer.getTranslationY();
                totalDy = 0;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                return;
            }

            // Rotation is in progress or landscape is active; moving or stopping the player now
            // would undo the full-screen layout.
            if (orientationStatus)
                return;


            try {
                // Saves the position for later restores; failures are ignored because the list may
                // not be laid out yet.
                addedPositionOnRecyclerView(recyclerView);
            } catch (Exception ignore) {
            }

            // Hides the video controller so it does not stay on screen over content that has
            // scrolled away.
            if (SampleVideoPlayer.mMediaController != null && SampleVideoPlayer.mMediaController.isShowing()) {
                SampleVideoPlayer.mMediaController.hide();
            }
            try {
                if (dy < 0) {
                    //scrolling up
                    scrollUpDown = true;
                } else if (dy > 0) {
                    // scrolling down
                    scrollUpDown = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Treats the list as at the top when row 0 is visible, or when row 1 is visible
                // and the first block's first asset is a banner or native ad. At the top the
                // scroll-to-top button hides and the label returns if pinned media exists.
                if ((assetsFeedList.get(0).getNewAssetList() != null &&

                        assetsFeedList.get(0).getNewAssetList().get(0).getType() != null &&

                        (assetsFeedList.get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("bannerAds")
                                ||
                                assetsFeedList.get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("nativeAds"))

                        && mLayoutManager.
                        findFirstVisibleItemPosition() == 1)
                        || mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    ivScrollToTop.setVisibility(View.INVISIBLE);
                    if (countMedia > 0) {
                        if (newPinedContentModel.getPinnecContentList().get(0).getTitle().length() > 0) {
                            newsToKnow.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Away from the top: show the button and drop the live banner.
                    // liveAlertFragment is only created when the live-video preference and a
                    // banner model both exist, so the try block also absorbs the null case.
                    try {
                        ivScrollToTop.setVisibility(View.VISIBLE);
                        liveAlertFragment.cancelTimer();
                        utility.videoLiveOrNot(activity, false);
                        liveBannerContainer.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            int count_view = 0;
            try {
                // Visible height of the first row less 7 dp. At density 3 the trim is 7 × 3 + 0.5
                // = 21.5, truncated to 21, so a 600 px row gives 579.
                count_view = recyclerView.getChildAt(0).getHeight() - ((int) (7.0f * mDensity + 0.5f));
            } catch (Exception e) {
                e.printStackTrace();
            }

            int posY = 0;
            // posY is the pinned row's top while row 0 is first visible. Once another row is
            // first, the label and divider hide.
            if (countMedia >= 1) {
                if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    View view = recyclerView.getChildAt(mLayoutManager.findFirstVisibleItemPosition());
                    if (view != null)
                        posY = view.getTop();
                } else {
                    newsToKnow.setVisibility(View.GONE);
                    dividerLayout.setVisibility(View.GONE);
                }

            }

            // Moves the player with the list. With a base of 599 and steps of 30 then 20, totalDy
            // is 50 and the new translation is 599 - 50 = 549.
            totalDy += dy;
            mMoveDeltaY = -totalDy;
            startMoveFloatContainer(false);


            // In pinned mode playback stops once the pinned row's bottom edge passes the top; for
            // example posY -600 plus 579 gives -21, which is below 0.
            if (changedVideoMode) {
                if (posY + count_view < 0) {
                    stopPlayingMp3();

                    if (mItemsFragment != null
                            && mItemsFragment.isVideoPlaying()) {
                        mItemsFragment.stopVideoPlay();
                    }
                    if (mCurrentPlayArea != null)
                        mCurrentPlayArea.setVisibility(View.VISIBLE);
                    mItemsFragment = null;
                    fragmentContainer.removeAllViews();
                    // Cleared so the out-of-range block below sees the player as already torn down
                    // and returns early on later scrolls.
                    mCanTriggerStop = false;

                    mCurrentPlayArea.setVisibility(View.VISIBLE);
                    rotationOFF();
                }
            }

            // Mode 3 freezes the player, and in that mode scrolling must not stop it.
            if(breakingNewsRestrictionForScroll == NOTIFICATION_SLIDER) {
                return;
            }

            // Sharing flow in progress; playback is kept while it runs, and onResume clears the
            // flag.
            if (restrictOnFBShareStopMp3) {
                return;
            }

            try {
                // While pinned media exists and the pinned row is still first, the pinned video
                // keeps playing even if its index falls outside the main list's visible range.
                if (newPinnedValidMediaList != null && newPinnedValidMediaList.size() > 0) {
                    if (changedVideoMode && mLayoutManager.findFirstVisibleItemPosition() == 0) {
                        return;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The playing item left the visible rows, so audio stops and portrait is locked. Video
            // teardown follows only if playback was armed.
            if (mCurrentActiveVideoItem < mLayoutManager.findFirstVisibleItemPosition()
                    || mCurrentActiveVideoItem > mLayoutManager.findLastVisibleItemPosition()) {
                stopPlayingMp3();
                rotationOFF();
                // Teardown already happened or is frozen. The audio stop above still ran, so
                // off-screen audio always ends here.
                if (!mCanTriggerStop || breakingNewsRestrictionForScroll == NOTIFICATION_SLIDER)
                    return;

                stopPlayingMp3();

                if (mItemsFragment != null
                        && mItemsFragment.isVideoPlaying())
                    mItemsFragment.stopVideoPlay();

                if (mCurrentPlayArea != null)
                    mCurrentPlayArea.setVisibility(View.VISIBLE);
                mItemsFragment = null;
                fragmentContainer.removeAllViews();
                mCanTriggerStop = false;
                // Hides the floating container and makes the play area clickable again so the card
                // can be tapped once more.
                stopPlaybackImmediately();
                rotationOFF();
            }
        }
    };


    /**
     * Handles the delayed internet checks posted during audio seeks and player errors. It runs on
     * the main thread, so it may touch the audio views directly.
     */
    private Handler alertHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INTERNET_ERROR:
                    try {
                        // Connection back: just drop the buffering spinner. Otherwise stop audio
                        // and show the single-button dialog with reference 111, which
                        // dialogOKButtonPressed leaves without further action.
                        if (utility.checkInternetConnection()) {
                            progressBarOnMp3.setVisibility(View.GONE);
                        } else {
                            stopPlayingMp3();
                            utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, HomePageFragment.this);
                            progressBarOnMp3.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };


    /**
     * Factory for a topic feed. Only the feed address, setup and listener are kept, so
     * onCreateView always downloads this feed.
     */
    public static HomePageFragment newInstance(MoreLinksModel data, SetUpModel setUpModel, SettingZipcodeListener listener,boolean alertVideoEnabled) {
        HomePageFragment fragment = new HomePageFragment();
        fragment.isHomePageFragment = false;
        fragment.feedUrl = data.getFeedUrl();
        fragment.setUpModel = setUpModel;
        fragment.settingZipcodeListener = listener;
        fragment.alertVideoEnabled = alertVideoEnabled;
        return fragment;
    }

    /**
     * Builds the layout and either shows the preloaded home feed at once or starts a download and
     * shows a spinner. Without a connection it shows the internet error text instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The utility and activity exist only when attached; later lines use both without checks.
        if (getActivity() != null) {
            utility = new UtilityClass(getActivity());
            activity = getActivity();
        }
        // Keeps this instance across configuration changes, so fields set by the factories are not
        // lost when the activity is recreated.
        setRetainInstance(true);
        // Resets statics that other screens may have changed.
        positionIndex = 0;
        topView = 0;
        // Request Volley
        requestVolley = new RequestVolley(this, utility);
        layoutView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        mainViewContainer = layoutView.findViewById(R.id.main_view_container);
        progressBar = layoutView.findViewById(R.id.progressBar);
        tvEmptyViewMsg = layoutView.findViewById(R.id.tv_error);
        tvEmptyViewMsg.setTypeface(AppController.getInstance().latoRegular);
        relativeLayoutViewGroup = layoutView.findViewById(R.id.rl_view_group);
        mAdViewLayout = layoutView.findViewById(R.id.adViewSticky);
        adViewStickyContainer = layoutView.findViewById(R.id.adViewStickyContainer);
        btnCloseStickyAd = layoutView.findViewById(R.id.btnCloseStickyAd);
        bottomBarLayout = layoutView.findViewById(R.id.bottomBarLayout);
        liveBannerContainer = layoutView.findViewById(R.id.live_banner_container);
        btnCloseStickyAd.setOnClickListener(this);
        favoriteMainList = new ArrayList<>();
        // Favorites are fetched only when a sign-up id is stored; an empty id means no signed-in
        // user.
        sharedPref = activity.getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        userId = sharedPref.getString("signup_id", "");
        if (userId != null && !userId.equalsIgnoreCase("")) {
            getFavList(userId);

        }
        // Attaches the live alert banner when the live-video preference is set.
        loadLiveAlertFragment(alertBannerModel);
        try {
            // Text colour follows the setup's light or dark setting. The background uses the setup
            // colour; a null or unparsable colour drops to the catch block and the default.
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvEmptyViewMsg.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
            } else {
                tvEmptyViewMsg.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
            }
            relativeLayoutViewGroup.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            relativeLayoutViewGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }
        isStickyAdClose = false;
        // This is for home page only.
        if (isHomePageFragment) {
            // Page type 0 marks the home page. The address is fixed, and the ad counter restarts
            // so the first video gets an ad tag.
            Constants.pageType = 0;
            feedUrl = "https://www.station.example/zallerio/index.json";
            videoAdsCounter = 0;
            // Code for first load of the fragment is here
            // This code will run only when assets is not null
            if (assetsFeedList != null && assetsFeedList.size() > 0) {
                // Preloaded data path: no network call is needed, so views are built at once.
                try {
                    // An interval that is missing or not a number becomes 0.
                    videoAdsInterval = Integer.parseInt(setUpModel.getVideoAdInterval());
                } catch (Exception e) {
                    e.printStackTrace();
                    videoAdsInterval = 0;
                }
                setUpFragmentView(layoutView);
            } else {
                // No preloaded blocks: download the feed, and the reply continues in
                // onNetworkResponse with isRefreshCalled false.
                if (utility.checkInternetConnection()) {
                    progressBar.setVisibility(View.VISIBLE);
                    requestVolley.getDataFromServer(feedUrl, feedUrl, false);
                } else {
                    String message = getString(R.string.errorInternetMessage);
                    showErrorEmptyMessage(message);
                }
            }
        } else {
            // Topic pages use page type 4 and always download their feed.
            Constants.pageType = 4;
            if (utility.checkInternetConnection()) {
                progressBar.setVisibility(View.VISIBLE);
                requestVolley.getDataFromServer(feedUrl, feedUrl, false);
            } else {
                String message = getString(R.string.errorInternetMessage);
                showErrorEmptyMessage(message);
            }
        }
        return layoutView;
    }


    /**
     * This method is for visibility of the live video banner.
     */
    @Override
    public void AlertVideoVisible(boolean b) {
        // The fragment's own banner shows only when both the caller and alertVideoEnabled allow
        // it; in every other case the activity's banner shows instead, so exactly one of the two
        // is visible.
        if (b && alertVideoEnabled) {
            liveBannerContainer.setVisibility(View.VISIBLE);
            ((HomeActivity) activity).flLiveBannerContainer.setVisibility(View.GONE);
        } else {
            liveBannerContainer.setVisibility(View.GONE);
            ((HomeActivity) activity).flLiveBannerContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This method is for add live alert fragment in home page.
     */
    private void loadLiveAlertFragment(AlertBannerModel alertBannerModel) {
        // Nothing happens unless the "LiveVideoAvailable" preference is true. Then a present model
        // creates and places a new alert fragment, and a null model hides the container. Failures
        // are logged and ignored.
        try {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("isLiveVideoAvailable", Context.MODE_PRIVATE);
            if (sharedPreferences.getBoolean("LiveVideoAvailable", false)) {
                if (alertBannerModel != null) {
                    liveAlertFragment = NewLiveAlertFragment.newInstance(alertBannerModel, activity, setUpModel, utility, this);
                    getChildFragmentManager().beginTransaction().replace(R.id.live_banner_container, liveAlertFragment).commit();
                } else {
                    liveBannerContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to get favorite list on the basis of sign up id with interface RetrofitGetData call.
     */
    private void getFavList(String id) {
        // Two-step fetch: the first call lists saved entries for the id, then each entry is
        // fetched on its own call. Every successful reply is appended to favoriteMainList through
        // saveList, so the list fills in as replies arrive.
        try {
            // Starts a fresh list, so a reload does not add the same items twice.
            favoriteMainList = new ArrayList<>();
            RetrofitGetData api = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            Call<SavedListModal> call = api.getSavedList(id, System.currentTimeMillis());
            call.enqueue(new retrofit2.Callback<SavedListModal>() {
                @Override
                public void onResponse(Call<SavedListModal> call, final Response<SavedListModal> response) {
                    // A missing body ends the fetch quietly; onFailure only logs.
                    if (response.body() == null)
                        return;
                    for (int i = 0; i < response.body().getResults().size(); i++) {
                        RetrofitGetData api = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
                        Call<SavedItemModal> call1 = api.getSaveList(id, response.body().getResults().get(i), System.currentTimeMillis());
                        call1.enqueue(new retrofit2.Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(Call<SavedItemModal> call, Response<SavedItemModal> response) {
                                // Only replies whose success flag is true are kept.
                                if (response.body() != null && response.body().getSuccess().equals(true)) {
                                    saveList(response.body());
                                }
                            }

                            @Override
                            public void onFailure(Call<SavedItemModal> call, Throwable t) {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<SavedListModal> call, Throwable t) {
                    Log.e("ERROR", t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method adds the saved items to the favorite list and updates the adapter.
     */

    private void saveList(SavedItemModal body) {
        // Copies the reply's results, then appends them to the shared list. Both branches call
        // updateAdapter, which ignores an empty list, so a reply with no items changes nothing.
        favoriteList = new ArrayList<>();
        try {
            if (body.getResults().size() > 0) {
                for (int i = 0; i < body.getResults().size(); i++) {
                    favoriteList.add(body.getResults().get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (favoriteList.size() > 0) {
            for (int k = 0; k < favoriteList.size(); k++) {
                favoriteMainList.add(favoriteList.get(k));
            }
            updateAdapter(favoriteMainList);
        } else {
            updateAdapter(favoriteMainList);
        }
    }

    /**
     * This method is used to update the favorite data of the recycler view.
     */
    private void updateAdapter(ArrayList<SavedResult> favoriteMainList) {
        // Replaces the list the adapter reads. No rows are notified, so visible cards show the
        // change only when they are next bound.
        if (feedList != null) {
            if (favoriteMainList.size() > 0) {
                feedList.updateFavList(favoriteMainList);
            }
        }
    }


    /**
     * This method is used to set the height of the top video banner on the basis of the screen width.
     */
    private void settingVideoConfiguration() {
        // Needs mDensity, so it must run after initiateComponent. Example: width 1080 at density 3
        // gives 1080 × 9 / 16 = 607, less 9.6 × 3 + 0.5 = 29, so the height is 578.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            topVideoViewHeight = (width * 9 / 16);
            topVideoViewHeight = topVideoViewHeight - (int) ((9.6 * mDensity) + 0.5);
            display.getSize(size);
        }

    }

    /*
     * This function is for managing the ad url for Ads video.
     *
     */
    private String videoAdUrl(String game_result_status) {
        // Returns an empty string unless the setup has a video ad unit, the keyword is not "noad"
        // or "no_ad", and the counter is 0 or below or equals the interval. With interval 3,
        // counter 3 builds a tag and resets the counter; counter 1 gives "".
        String url = "";
        if (setUpModel != null && !setUpModel.getVideoAdUnit().equalsIgnoreCase("") && !setUpModel.getVideoAdUnit().equalsIgnoreCase("null")) {
            if (game_result_status != null && !game_result_status.equalsIgnoreCase("noad") && !game_result_status.equalsIgnoreCase("no_ad")) {
                if (videoAdsCounter <= 0 || videoAdsInterval == videoAdsCounter) {
                    try {
                        videoAdsCounter = 0;
                        // When a custom key exists, the keyword is trimmed, UTF-8 encoded with "+"
                        // removed, and added as that key's custom parameter. Without one, only the
                        // ad unit is sent. An encoding failure leaves an empty URL.
                        if (setUpModel.getVideoAdCustomKey() != null && setUpModel.getVideoAdCustomKey().length() > 1 && !setUpModel.getVideoAdCustomKey().equalsIgnoreCase("null")) {
                            url = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&iu=" + setUpModel.getVideoAdUnit() + "&cust_params=" + setUpModel.getVideoAdCustomKey() + "%3D" + URLEncoder.encode(game_result_status.trim(), "UTF-8").replace("+", "") + "&correlator=";
                        } else {
                            url = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&iu=" + setUpModel.getVideoAdUnit() + "&correlator=";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        url = "";
                    }
                    Log.e("Ads URL", "" + url);
                }
            }

        }
        return url;
    }

    /**
     * This method is for managing the video controller.
     *
     * @return boolean value for controller.
     */

    public boolean pinnedContentVideoController() {
        // Only in pinned mode: true when the active item is outside the horizontal list's fully
        // visible range. It returns false otherwise, and also when reading the manager throws.
        try {
            if (changedVideoMode) {

                return mCurrentActiveVideoItem < layoutManagerHorizontal.findFirstCompletelyVisibleItemPosition() ||
                        mCurrentActiveVideoItem > layoutManagerHorizontal.findLastCompletelyVisibleItemPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Works out orientation from the display's size rather than the configuration: 1 when narrower
     * than tall, 2 when wider, 3 when square, 0 when detached. These match Configuration's
     * portrait, landscape and square values, so callers compare them directly.
     */
    private int getScreenOrientation() {
        int screenOrientation = 0;
        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            if (width == height)
                screenOrientation = 3;
            else {
                if (width < height)
                    screenOrientation = 1;
                else
                    screenOrientation = 2;
            }
        }
        return screenOrientation;
    }


    /**
     * Places the floating player. On reload it measures on screen where the tapped card's play
     * layout is and moves the container there; otherwise it applies the base plus the scroll
     * delta. A hidden container is never moved.
     */
    private void startMoveFloatContainer(boolean isReloadPos) {
        if (mVideoFloatContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        float y = 0;
        float translationY = 0;
        if (isReloadPos) {
            ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
            ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
            // recalculate
            int[] playPos = new int[2];
            int[] currentContainerPos = new int[2];
            ((RelativeLayout) mCurrentPlayArea.getTag(R.string.videoClick)).getLocationOnScreen(playPos);
            mVideoFloatContainer.getLocationOnScreen(currentContainerPos);
            if (changedVideoMode) {
                // Pinned example at density 3: card Y 900 and container Y 300 give 600 + (-1.5 +
                // 0.5) = 599. The non-pinned branch adds -0.3 + 0.5, giving 600.2.
                translationY = playPos[1] - currentContainerPos[1] + (-0.5f * mDensity + 0.5f);
                mOriginalHeight = translationY;
                mOriginalWidth = playPos[0] - currentContainerPos[0];
                ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);

            } else {
                if (breakingNewsRestrictionForScroll == 0) {
                    translationY = playPos[1] - currentContainerPos[1] + (-0.1f * mDensity + 0.5f);
                    mOriginalHeight = translationY;
                    ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);
                } else {
                    translationY = playPos[1] - currentContainerPos[1] + (-0.1f * mDensity + 0.5f);
                    mOriginalHeight = translationY;
                }
                mOriginalWidth = playPos[0] - currentContainerPos[0];
                ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);

            }


        }
        // On reload the base y is 0, so the translation is the measured offset. On scroll it is
        // mOriginalHeight + mMoveDeltaY.
        float newCalculationDelta = !isReloadPos ? mMoveDeltaY : translationY;
        float originalCalculationDelta = !isReloadPos ? mOriginalHeight : y;
        // Mode 1 is applied once and then becomes 3; while in 3 no further translation is applied.
        if (breakingNewsRestrictionForScroll == 1) {
            ViewAnimator.putOn(mVideoFloatContainer).translationY(originalCalculationDelta + newCalculationDelta);
            breakingNewsRestrictionForScroll = 3;
        } else if (breakingNewsRestrictionForScroll != 3) {
            ViewAnimator.putOn(mVideoFloatContainer).translationY(originalCalculationDelta + newCalculationDelta);
        }

    }

    /**
     * This method is for breaking news banner.
     */

    private void handleBreakingNewsRotation() {
        // Rebuilds the breaking-news header after returning to portrait.
        setUpBreakingNews();
    }

    /**
     * Shows the header only when the first asset of the first breaking-news block is a link,
     * link_photo or video. It builds the pager, the accent bar and the auto-advance timer. Link
     * types get a tappable bar, while a video with a thumbnail or URL gets a sized thumbnail. Any
     * failure hides the whole header.
     */
    private void setUpBreakingNews() {
        try {

            if (newBreakingNewsModel != null && newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList() != null
                    && newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType() != null &&
                    (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link") ||
                            newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo") ||
                            newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video"))) {


                videoFirstImageLayoutParant.setVisibility(View.VISIBLE);
                parentTop.setVisibility(View.VISIBLE);


                try {
                    // A bad colour falls back to the default breaking-news background, but only
                    // while a context is available.
                    breakingNewsLayout.setBackgroundColor(Color.parseColor(newBreakingNewsModel.getBreakingNewsList().get(0).getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getContext() != null)
                        breakingNewsLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.breakingNewBackgroundDefault));
                }

                breakingNewsAdapter = new BreakingNewsAdapter(activity, newBreakingNewsModel.getBreakingNewsList().get(0), utility,
                        newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList(), this);

                try {
                    // The accent bar shows only when the block's value equals the "enabled" string
                    // resource; a null value drops to the catch block and hides it.
                    if (newBreakingNewsModel.getBreakingNewsList().get(0).getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled)))
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    else
                        bottomBarLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                    bottomBarLayout.setVisibility(View.GONE);
                }

                try {
                    bottomBarLayout.setBackgroundColor(Color.parseColor(newBreakingNewsModel.getBreakingNewsList().get(0).getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The adapter must be in place before the timer starts, because each tick reads
                // its count.
                breakingNewsViewPager.setAdapter(breakingNewsAdapter);

                setCountDownTimer();

                if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link")) {

                    try {
                        videoFirstImageLayoutParant.setVisibility(View.GONE);
                        cvBreakingNewsVideoHolder.setVisibility(View.GONE);
                        breakingNewsLayout.setOnClickListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo")) {

                    try {
                        videoFirstImageLayoutParant.setVisibility(View.GONE);
                        cvBreakingNewsVideoHolder.setVisibility(View.GONE);
                        breakingNewsLayout.setOnClickListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video") &&
                        (!newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getThumbnail().equalsIgnoreCase("") &&
                                !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getThumbnail().equalsIgnoreCase("null"))) ||
                        (!newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("null") &&
                                !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase(""))) {
                    try {
                        videoFirstImg.requestLayout();

                        // Thumbnail height is topVideoViewHeight less 7.5 dp; at density 3 with
                        // 578 that is 578 - 23 = 555.
                        int padding = (int) ((7.5 * mDensity) + 0.5);
                        videoFirstImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight - padding));

                        loadImageView(getActivity(), newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getThumbnail(), videoFirstImg, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        videoFirstImageLayoutParant.setVisibility(View.GONE);
                        cvBreakingNewsVideoHolder.setVisibility(View.GONE);
                        breakingNewsLayout.setOnClickListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                cvBreakingNewsVideoHolder.setVisibility(View.GONE);
                videoFirstImageLayoutParant.setVisibility(View.GONE);
                parentTop.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            cvBreakingNewsVideoHolder.setVisibility(View.GONE);
            videoFirstImageLayoutParant.setVisibility(View.GONE);
            parentTop.setVisibility(View.GONE);
        }

    }

    /**
     * Advances the breaking-news pager every 5 seconds and wraps from the last page to the first;
     * with 3 pages it goes 0, 1, 2, 0. The Long.MAX_VALUE total means it keeps ticking until
     * cancelled.
     */
    public void setCountDownTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 5000) {

            public void onTick(long millisUntilFinished) {

                if (breakingNewsViewPager.getCurrentItem() == breakingNewsAdapter.getCount() - 1) {
                    breakingNewsViewPager.setCurrentItem(0);
                } else {
                    breakingNewsViewPager.setCurrentItem(breakingNewsViewPager.getCurrentItem() + 1, true);
                }
            }

            public void onFinish() {
                countDownTimer.start();
            }
        };
        countDownTimer.start();

    }


    /**
     * Pager tap callback. Only link or link_photo assets with a real URL (not empty or "null")
     * open the article page, and the scroll position is saved first so a rebuild can return to it.
     */
    @Override
    public void BreakingNewsClicked(NewAssetModel newAssetModel) {

        if ((newAssetModel.getType().equalsIgnoreCase("link_photo") ||
                newAssetModel.getType().equalsIgnoreCase("link"))
                && !newAssetModel.getUrl().equalsIgnoreCase("null") && !newAssetModel.getUrl().equalsIgnoreCase("")) {

            Intent intent = new Intent(getActivity(), ArticleDetailPage.class);
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("assestModel", newAssetModel);
            addedPositionOnRecyclerView(mRecyclerView);
            activity.startActivityForResult(intent, 1);

        }
    }

    /**
     * Results are only logged; article pages are started through the activity, so their results go
     * to the activity rather than here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("requestCode", "" + requestCode);

    }

    /**
     * Restores the page type, logs a home screen view, and marks the screen on. It then resumes
     * audio paused for sleep, and rebinds the notification and weather rows so they reflect
     * settings changed elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isHomePageFragment)
            Constants.pageType = 0;
        else
            Constants.pageType = 4;

        if (isHomePageFragment)
            utility.senFirebaseAnalytics("Home");

        NetworkStateReceiver.isScreenOn = true;

        // Logic to resume mp3 playback that was put to sleep.
        if (mediaPlayer != null && VideoFragment.sleepHomeStatusMp3) {

            // Return if url is empty.
            if (mp3Url.equalsIgnoreCase(""))
                return;

            // Makes onPostExecute start playback rather than treat the call as a pause toggle.
            sleepAfterResumeMp3 = true;
            if (loadingAudioUrl != null)
                loadingAudioUrl.cancel(true);

            VideoFragment.sleepHomeStatusMp3 = false;

            seekBarGlobal = (SeekBar) mp3DataHolder.getTag(R.string.audioSeekBar);

            mCanTriggerStop = false;
            stopPlaybackImmediately();

            if (mediaPlayer != null) {
                // Reuses the existing player with the same card's views, so the seek bar and
                // buttons stay tied to the card that was playing.
                loadingAudioUrl = new LoadingAudioUrl(mp3Url, mediaPlayer, (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar), (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause));
                loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
        restrictOnFBShareStopMp3 = false;

        positionIndex = 0;
        topView = 0;

        try {

            if (positionHolder > -1) {
                mRecyclerView.getAdapter().notifyItemChanged(positionHolder);
            }

            if (positionHolderTopic > -1) {
                mRecyclerView.getAdapter().notifyItemChanged(positionHolderTopic);
            }

            if (hourlyWeatherPosition > -1)
                Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(hourlyWeatherPosition);

            if (weather7DayPosition > -1)
                Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(weather7DayPosition);

            if (currentWeatherPosition > -1)
                Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(currentWeatherPosition);

            if (alertWeatherPosition > -1)
                Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(alertWeatherPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters: views and density are bound first, pinned media is counted before the label
     * and adapter use it, and the 16:9 height is computed before the breaking-news thumbnail is
     * sized. The saved scroll is restored after the adapter is set, and the sticky ad loads 10 s
     * later.
     */
    private void setUpFragmentView(View view) {
        mainViewContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvEmptyViewMsg.setVisibility(View.GONE);

        if (getActivity() != null)
            ((HomeActivity) getActivity()).setWeatherRightSide();
        initiateComponent(view);
        checkValidPinnedAvailable();
        setNewsToKnowHideShow();
        settingVideoConfiguration();
        setUpBreakingNews();
        setUpPinedLabel();
        callingAssetsFeedList();
        setFirstScrollPosition();
        stickyAdHandler();
    }

    /**
     * A new adapter is made on each call, and the recycled pool is cleared so holders built for
     * the old list are not reused. Stable ids come from block hash codes, and the refresh spinner
     * stops once the adapter is set.
     */
    private void callingAssetsFeedList() {
        feedList = new FeedList(assetsFeedList, newPinnedValidMediaList, this, favoriteMainList);
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setHasFixedSize(true);
        feedList.setHasStableIds(true);
        mRecyclerView.setAdapter(feedList);
        pullToRefreshLayout.setRefreshing(false);
    }

    /**
     * Restores the saved scroll only when HomeActivity.homePageFragment is set; before any save
     * the values are 0, which scrolls to the top.
     */
    private void setFirstScrollPosition() {
        if (HomeActivity.homePageFragment != null) {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (mLayoutManager != null) {
                mLayoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecyclerView, (int) verticalOffSet);
            }
        }

    }

    /**
     * The label is hidden when there is no pinned media, no pinned model, or the first pinned
     * title is empty or "null".
     */
    private void setNewsToKnowHideShow() {
        if (countMedia < 1 || newPinedContentModel == null || newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("") ||
                newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("null"))
            newsToKnow.setVisibility(View.GONE);
        else
            newsToKnow.setVisibility(View.VISIBLE);

    }


    /**
     * Shows or hides the breaking-news thumbnail, its holder and the play overlay together.
     * Failures are ignored because these views may not be bound yet.
     */
    private void breakingNewsVisibility(boolean isShow) {
        try {
            if (isShow) {
                cvBreakingNewsVideoHolder.setVisibility(View.VISIBLE);
                videoFirstImageLayoutParant.setVisibility(View.VISIBLE);
                videoFirstImg.setVisibility(View.VISIBLE);
                videoOverLayOnTop.setVisibility(View.VISIBLE);
            } else {
                cvBreakingNewsVideoHolder.setVisibility(View.GONE);
                videoFirstImageLayoutParant.setVisibility(View.GONE);
                videoFirstImg.setVisibility(View.GONE);
                videoOverLayOnTop.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views, creates the floating-player layout and the system services, and wires the list,
     * pull-to-refresh and scroll-to-top. rotationOFF first locks portrait so the layout starts in
     * a known orientation.
     */
    private void initiateComponent(View view) {
        rotationOFF();
        breakingNewsVideoView = view.findViewById(R.id.breakingNewsFloatVideo);
        pinnedVerticleVideoView = view.findViewById(R.id.pinned_verticle_list);

        // Must come before the scroll listener is added, because the listener reads
        // mVideoFloatContainer.
        infliteLayout(pinnedVerticleVideoView);
        breakingText = view.findViewById(R.id.breaking_text);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        dataBaseHandler = new DataBaseHandler(getActivity());

        mDensity = getResources().getDisplayMetrics().density;
        ivScrollToTop = (Button) view.findViewById(R.id.ivBackToTop);
        ivScrollToTop.setTypeface(AppController.getInstance().latoRegular);
        mRecyclerView = (DisableRecyclerView) view.findViewById(R.id.recycler_view);
        newsToKnow = view.findViewById(R.id.news_to_know);
        dividerLayout = view.findViewById(R.id.deviderLayout);
        newsToKnowText = view.findViewById(R.id.news_to_know_text);
        cvBreakingNewsVideoHolder = view.findViewById(R.id.cvBreakingNewsVideoHolder);
        videoFirstImageLayoutParant = view.findViewById(R.id.videoFirstImglayout);
        videoFirstImg = view.findViewById(R.id.videoFirstImg);
        videoOverLayOnTop = view.findViewById(R.id.videoOverLayOnTop);
        videoOverLayOnTop.setOnClickListener(this);
        breakingNewsLayout = view.findViewById(R.id.breaking_news_layout);
        parentTop = view.findViewById(R.id.parenttop);
        breakingNewsViewPager = view.findViewById(R.id.breakingNewsViewPager);
        pullToRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        // Reloads the feed unless audio or video is playing
        pullToRefreshLayout.setOnRefreshListener(() -> {
            utility.getAdvertiseId(getActivity());
            isPullToRefresh = true;
            // A refresh starts only when online, with no video or audio playing, and the screen
            // on. In any blocked case the spinner stops at once. The request passes true, so the
            // reply takes the refresh branch of onNetworkResponse.
            if (utility.checkInternetConnection()) {
                if (mItemsFragment == null || !mItemsFragment.isVideoPlaying()) {
                    if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                        if (NetworkStateReceiver.isScreenOn) {
                            requestVolley.getDataFromServer(feedUrl, feedUrl, true);

                            // Sends a topic screen-view event whenever the feed address differs
                            // from the fixed address in this comparison.
                            if (!feedUrl.equalsIgnoreCase("https://www.news-station.example/zallerio/index.json")) {
                                try {
                                    googleAnalyticsMethods.googleAnalyticScreenTrack("Topic:" + HomeActivity.topicName);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    } else {
                        isPullToRefresh = false;
                        pullToRefreshLayout.setRefreshing(false);
                    }
                } else {
                    isPullToRefresh = false;
                    pullToRefreshLayout.setRefreshing(false);
                }
            } else {
                isPullToRefresh = false;
                pullToRefreshLayout.setRefreshing(false);
            }
        });

        try {
            // Transparent spinner background, with an arrow colour matching the light or dark text
            // setting.
            pullToRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.transparentBG));
            if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                pullToRefreshLayout.setColorSchemeResources(R.color.applicationLightTextColor);
            } else {
                pullToRefreshLayout.setColorSchemeResources(R.color.applicationDarkTextColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Smooth-scrolls to the top and hides the button at once instead of waiting for the scroll
        // listener.
        ivScrollToTop.setOnClickListener(view1 -> {
            mRecyclerView.smoothScrollToPosition(0);
            ivScrollToTop.setVisibility(View.INVISIBLE);
        });
    }

    /**
     * Styles the "news to know" label from the first pinned block, falling back to default
     * colours. It shows only when pinned media exists and the title is real; otherwise the title
     * is still set but the label is INVISIBLE, so it keeps its space.
     */
    private void setUpPinedLabel() {
        try {
            if (newPinedContentModel != null) {
                newsToKnowText.setTypeface(AppController.getInstance().latoRegular);
                try {
                    newsToKnow.setBackgroundColor(Color.parseColor(newPinedContentModel.getPinnecContentList().get(0).getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    newsToKnow.setBackgroundColor(getResources().getColor(R.color.pinnedContentBackgroundDefault));
                }
                try {
                    newsToKnowText.setTextColor(Color.parseColor(newPinedContentModel.getPinnecContentList().get(0).getTextColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    newsToKnowText.setTextColor(getResources().getColor(R.color.pinnedContentTextColorDefault));
                }

                if (countMedia >= 1 && newPinedContentModel != null && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("") &&
                        !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("null")) {
                    newsToKnow.setVisibility(View.VISIBLE);
                    newsToKnowText.setText(newPinedContentModel.getPinnecContentList().get(0).getTitle());

                } else if (newPinedContentModel != null) {
                    newsToKnowText.setText(newPinedContentModel.getPinnecContentList().get(0).getTitle());
                    newsToKnow.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops every kind of playback. Any audio sends a stop event (unless it already completed),
     * loses its loader and its pending seek updates, has its card UI reset, and is released. After
     * that, with or without audio, the video stops, the tapped card reappears, and the
     * breaking-news thumbnail returns for video headers.
     */
    public void stopPlayingMp3() {
        if (mediaPlayer != null) {
            mp3ResumeFlag = false;
            try {
                if (!isAudioCompleted) {
                    googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionStop),
                            audioTitle, 2, 3, mediaPlayer.getCurrentPosition() / 1000);
                }
                audioDuration.setVisibility(View.INVISIBLE);
                audioTotalDuration.setVisibility(View.INVISIBLE);
                progressBarOnMp3.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadingAudioUrl != null) {
                loadingAudioUrl.cancel(true);
            }
            // Removes the pending one-second progress updates and delayed internet checks, so none
            // of them touch the player after it is released.
            handler.removeCallbacksAndMessages(null);

            try {
                seekBarGlobal.setProgress(0);
                playPauseBtn.setBackgroundResource(R.drawable.play_small);
                ivSpeakerIcon.setImageResource(R.drawable.speaker_on);
                mp3Duration.setText("");
                audioDuration.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

        }

        if (mItemsFragment != null && mItemsFragment.isVideoPlaying()) {
            mItemsFragment.stopVideoPlay();
        }

        if (mCurrentPlayArea != null)
            mCurrentPlayArea.setVisibility(View.VISIBLE);
        if (cvImageThumbnailContainer != null)
            cvImageThumbnailContainer.setVisibility(View.VISIBLE);

        mItemsFragment = null;

        mCanTriggerStop = false;
        stopPlaybackImmediately();

        try {
            fragmentContainer.removeAllViews();
            // The thumbnail comes back only when the header's first asset is a video. A missing
            // header throws and is handled as non-video.
            if (((NewAssetModel) newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0)).getType().equalsIgnoreCase("video")) {
                breakingNewsVisibility(true);
            } else {
                breakingNewsVisibility(false);
            }
            if (playPauseBtn != null)
                playPauseBtn.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            breakingNewsVisibility(false);
        }
    }

    /**
     * Reapplies the background, then rebuilds the pinned media list and countMedia. The scan ends
     * at the first pinned block that has assets, or at the first exception, so only one block's
     * assets are counted. Returns true when at least one video or link_photo was found.
     */
    private boolean checkValidPinnedAvailable() {

        boolean isValid = false;
        try {
            relativeLayoutViewGroup.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                relativeLayoutViewGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
            }
        }

        countMedia = 0;
        newPinnedValidMediaList = new ArrayList<>();
        try {
            for (int i = 0; i <= newPinedContentModel.getPinnecContentList().size(); i++) {
                try {
                    if (newPinedContentModel != null && newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().size() > 0) {
                        for (int j = 0; j < newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().size(); j++) {

                            if (newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().get(j).getType().equalsIgnoreCase("video") ||
                                    newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().get(j).getType().equalsIgnoreCase("link_photo")) {
                                countMedia++;
                                newPinnedValidMediaList.add(newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().get(j));
                            }
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (countMedia >= 1) {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Hides the floating container and stops the video, but keeps mItemsFragment; callers that
     * need it gone set it to null themselves.
     */
    public void stopPlaybackImmediately() {
        if (mCurrentPlayArea != null) {
            mCurrentPlayArea.setClickable(true);
            mVideoFloatContainer.setVisibility(View.GONE);
        }

        if (mItemsFragment != null) {
            mItemsFragment.stopVideoPlay();
        }

    }

    /**
     * Called by the video player when it ends. True tears everything down. False is a failure:
     * offline it offers a retry dialog, and online it shows a "no content" dialog whose OK button
     * (reference 1) also tears down.
     */
    public void onCompletedVideos(boolean isVideoCompleted) {
        if (isVideoCompleted) {

            stopFragmentOnHomePage();
        } else {
            if (!utility.checkInternetConnection()) {
                // Outside mode 3 the retry is offered only while pinned media and a player exist
                // and the recorded position is within the feed. In mode 3 a fresh ad tag is built
                // and the retry is offered only when the header asset has a real URL.
                if (breakingNewsRestrictionForScroll != 3) {
                    if (checkValidPinnedAvailable() && mItemsFragment != null) {
                        if (assetsFeedList.size() > playingVideoPositionInList) {
                            showDialogWithTwoButton(getString(R.string.errorInternetMessage));
                        }
                    }
                } else {
                    try {
                        buildAdsUrl = videoAdUrl(newBreakingNewsModel.getBreakingNewsList().get(0).
                                getNewAssetList().get(0).getKeywords());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mItemsFragment != null) {
                        if (!newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().
                                equalsIgnoreCase("") &&
                                !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().
                                        equalsIgnoreCase("null")) {
                            showDialogWithTwoButton(getString(R.string.errorInternetMessage));
                        }
                    }
                }
            } else {
                utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 1, this);
            }
        }
    }

    /**
     * Full video teardown: stop the player, show the card again, empty and hide the floating
     * container, restore the header thumbnail for video headers, and lock portrait. A refresh held
     * back during playback is applied at the end.
     */
    public void stopFragmentOnHomePage() {
        try {
            if (mItemsFragment != null) {
                mItemsFragment.stopVideoPlay();
            }
            if (mCurrentPlayArea != null) {
                mCurrentPlayArea.setVisibility(View.VISIBLE);
                mCurrentPlayArea.setClickable(true);
            }
            mItemsFragment = null;
            fragmentContainer.removeAllViews();
            mCanTriggerStop = false;
            mVideoFloatContainer.setVisibility(View.INVISIBLE);
            cvImageThumbnailContainer.setVisibility(View.VISIBLE);
            try {
                if (((NewAssetModel) newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0)).getType().equalsIgnoreCase("video")) {
                    breakingNewsVisibility(true);
                } else {
                    breakingNewsVisibility(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                breakingNewsVisibility(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            rotationOFF();
            if (isRefreshCalled) {
                refreshView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * In portrait it restores the feed UI, resizes the floating player (pinned sizes after a 200
     * ms delay, 16:9 otherwise), restores the horizontal list and re-enables scrolling after 500
     * ms. In landscape it hides the surrounding UI, disables scrolling and makes the player fill
     * the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mVideoFloatContainer==null)return;
        // Hide the media controller
        if (SampleVideoPlayer.mMediaController != null && SampleVideoPlayer.mMediaController.isShowing()) {
            SampleVideoPlayer.mMediaController.hide();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoFloatContainer.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //Notifying recycler view
            if (mRecyclerView.getAdapter() != null) {
                // Rebinds every row so cards laid out during landscape take their portrait sizes
                // again.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
            VideoFragment.clipPlayerScreen = getString(R.string.playerScreenNormal);
            if (countMedia >= 1) {
                if(newsToKnowFlag && newPinedContentModel !=null && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("")&& !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("null")) {
                    newsToKnow.setVisibility(View.VISIBLE);
                }
            }
            if(!isStickyAdClose){
                adViewStickyContainer.setVisibility(View.VISIBLE);
            }
            handleBreakingNewsRotation();

            if (changedVideoMode) {
                params.height = pinnedVideoHeight;
                params.width = pinnedVideoWidth;
                Handler handler = new Handler();
                // Delayed so the new portrait layout is measured first. Example for the flat
                // theme: width 1080, pxInDp 20, density 3 give 607 + 10 + 294 = 911 px. Other
                // themes add 90 px to the width and 45 px to the height.
                handler.postDelayed(() -> {
                            orientationStatus = false;
                            int pxInDp = utility.pxToDp((int) activity.getResources().getDimension(R.dimen.pinnedBarHight));
                            int width;
                            int Height;
                            try {
                                if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                                    width = UtilityClass.getDeviceWidthForPinnedContaint(getActivity());
                                    Height = (width * 9 / 16) + pxInDp/2 + ((int)(98 * mDensity + 0.5f));
                                } else {
                                    width = UtilityClass.getDeviceWidthForPinnedContaint(getActivity()) + ((int) (30 * mDensity + 0.5f));
                                    Height = (width * 9 / 16) + pxInDp/2 + ((int) (15 * mDensity + 0.5f));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                width = UtilityClass.getDeviceWidthForPinnedContaint(getActivity()) + ((int) (98 * mDensity + 0.5f));
                                Height = (width * 9 / 16) + pxInDp/2 + ((int) (15 * mDensity + 0.5f));
                            }

                            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, Height);
                            videoViewLayout.setLayoutParams(param);
                            pinnedVideoHeight = Height;
                            pinnedVideoWidth = width;
                            int fragmentHeight = (width * 9 / 16) + pxInDp/2;
                            RelativeLayout.LayoutParams fragmentParams = new RelativeLayout.LayoutParams(width, fragmentHeight);
                            if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                                // The player sits below the card header: 65.1 dp for the flat
                                // theme and 25.1 dp for others, which is 195 px and 75 px at
                                // density 3.
                                fragmentParams.setMargins(0, (int) (65.1 * mDensity + 0.5), 0, 0);
                            } else {
                                fragmentParams.setMargins(0, (int) (25.1 * mDensity + 0.5), 0, 0);
                            }
                            fragmentContainer.setLayoutParams(fragmentParams);
                            RelativeLayout.LayoutParams pinnedParams = new RelativeLayout.LayoutParams(width, Height);
                            mVideoFloatContainer.setLayoutParams(pinnedParams);
                            mVideoFloatContainer.setPadding(0,0,0,0);
                            if (VideoFragment.mVideoPlayer != null){
                                VideoFragment.mVideoPlayer.setVideoSize(params.width, params.width * 9 / 16);
                            }
                        },
                        200);
                ViewAnimator
                        .putOn(mVideoFloatContainer)
                        .translationX(mOriginalWidth);
                ViewAnimator
                        .putOn(mVideoFloatContainer)
                        .translationY(mOriginalHeight);

                mVideoFloatContainer.setPadding(0,0,0,0);

            } else {
                // Non-pinned playback goes back to 16:9 built from topVideoViewHeight; 578 gives a
                // width of 578 × 16 / 9 = 1027.
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams((topVideoViewHeight*16) / 9, topVideoViewHeight + flatThemeVideoHeight);
                fragmentContainer.setLayoutParams(containerParams);
                orientationStatus = false;
                params.height = topVideoViewHeight;
                params.width = ((topVideoViewHeight * 16) / 9);
                ViewAnimator
                        .putOn(mVideoFloatContainer)
                        .translationY(mOriginalHeight);
                if (VideoFragment.mVideoPlayer != null){
                    VideoFragment.mVideoPlayer.setVideoSize(((topVideoViewHeight * 16) / 9), topVideoViewHeight + flatThemeVideoHeight);
                }

                FrameLayout.LayoutParams mediaparams = new FrameLayout.LayoutParams((topVideoViewHeight*16) / 9, topVideoViewHeight+flatThemeVideoHeight);
                videoViewLayout.setLayoutParams(mediaparams);
            }

            // Waits 500 ms for layout before restoring the horizontal list offset and re-enabling
            // vertical scrolling.
            new Handler().postDelayed(() -> {
                if (horizontalScrollView != null) {
                    LinearLayoutManager layout = (LinearLayoutManager) horizontalScrollView.getLayoutManager();
                    if (layout != null) {
                        layout.scrollToPositionWithOffset((int) index, (int) Top);
                    }
                }
                mRecyclerView.setEnableScroll(true);
            },500);

            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            HomeActivity.headerContent.setVisibility(View.VISIBLE);
            
            RelativeLayout.LayoutParams floatParams = new RelativeLayout.LayoutParams((topVideoViewHeight*16) / 9, topVideoViewHeight+flatThemeVideoHeight);
            mVideoFloatContainer.setLayoutParams(floatParams);
            ViewAnimator
                    .putOn(mVideoFloatContainer)
                    .translationX(mOriginalWidth);
        } else {
            // Landscape path. The sticky ad, scroll-to-top button and header hide, and scrolling
            // is disabled so the full-screen player cannot be dragged away.
            adViewStickyContainer.setVisibility(View.GONE);
            mRecyclerView.setEnableScroll(false);
            ivScrollToTop.setVisibility(View.INVISIBLE);
            VideoFragment.clipPlayerScreen = getString(R.string.playerScreenFull);

            orientationStatus = true;
            try {
                // Remembers the label state before hiding it, so portrait can restore it only if
                // it was showing.
                newsToKnowFlag = newsToKnow.isShown();
            } catch (Exception e) {
                newsToKnowFlag = false;
                e.printStackTrace();
            }
            Handler handler = new Handler();
            // Hidden after 100 ms so the scroll listener's own visibility changes during rotation
            // do not bring it back.
            handler.postDelayed(() -> newsToKnow.setVisibility(View.GONE),100);
            HomeActivity.headerContent.setVisibility(View.GONE);
            parentTop.setVisibility(View.GONE);
            params.height = utility.getDeviceHeight();
            params.width = utility.getDeviceWidth();
            if (changedVideoMode) {
                try {
                    mVideoFloatContainer.setForeground(new ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent)));
                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    fragmentContainer.setLayoutParams(containerParams);
                    FrameLayout.LayoutParams mediaparams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    videoViewLayout.setLayoutParams(mediaparams);
                    if (VideoFragment.mVideoPlayer != null){
                        VideoFragment.mVideoPlayer.setVideoSize(params.width, params.height);
                    }
                    if (horizontalScrollView != null) {
                        LinearLayoutManager layout = (LinearLayoutManager) horizontalScrollView.getLayoutManager();
                        if (layout != null) {
                            // Saves the horizontal list's first visible item and its left edge
                            // before the layout changes; the portrait path restores them.
                            index = layout.findFirstVisibleItemPosition();
                            View v = layout.findViewByPosition((int) index);
                            if(v!=null)
                                Top = (float)v.getLeft();
                        }
                    }
                    RelativeLayout.LayoutParams imageLogoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mVideoFloatContainer.setLayoutParams(imageLogoParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                ViewAnimator
                        .putOn(mVideoFloatContainer)
                        .translationX(0);
                ViewAnimator
                        .putOn(mVideoFloatContainer)
                        .translationY(0);
            } else {
                mVideoFloatContainer.setForeground(new ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent)));
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                containerParams.setMargins(0, 0, 0, 0);
                fragmentContainer.setLayoutParams(containerParams);
                FrameLayout.LayoutParams mediaparams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                videoViewLayout.setLayoutParams(mediaparams);
                if (VideoFragment.mVideoPlayer != null){
                    VideoFragment.mVideoPlayer.setVideoSize(params.width, params.height);
                }
                mVideoFloatContainer.setPadding(0,0,0,0);
                ViewAnimator
                        .putOn(mVideoFloatContainer)
                        .translationY(0);
                ViewAnimator
                        .putOn(mVideoFloatContainer)
                        .translationX(0);


                mVideoFloatContainer.setLayoutParams(params);

            }
            mRecyclerView.setEnableScroll(false);
            try {
                if(getActivity() != null) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Starts a video for the prepared videoPlayerModel. It returns at once while the activity
     * shows its rotation dialog. While casting it skips local playback and tears down; otherwise
     * it places a new VideoFragment in fragmentContainer.
     */
    public void loadingVideos(NewAssetModel audioVideoDataModal) {
        if(((HomeActivity) activity).isRotationPermissionDialogShow()){
            return;
        }
        playingVideoPositionInList = videoPlayerModel.getVideoPosition();
        utility.setDeviceVolume(getActivity());
        if (AppController.getCastContext().getCastState()== CastState.CONNECTED){
            fragmentContainer.setVisibility(View.VISIBLE);
            onCompletedVideos(true);
        }else {
            mItemsFragment = VideoFragment.newInstance(audioVideoDataModal, videoPlayerModel, videoLoadingTextSize);
            if (getFragmentManager()!=null){
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragmentContainer, mItemsFragment)
                        .commit();
            }
            fragmentContainer.setVisibility(View.VISIBLE);
        }}


    /**
     * Replaces the host's children with a fresh floating-video layout and rebinds the four
     * container fields, so any older references point at views that are no longer attached.
     */
    private void infliteLayout(RelativeLayout view) {
        view.removeAllViews();
        View inflatedLayout= getLayoutInflater().inflate(R.layout.layout_float_video, null);
        mVideoFloatContainer = inflatedLayout.findViewById(R.id.layout_float_video_container);
        floatVideoContainer = inflatedLayout.findViewById(R.id.mainContainer);
        fragmentContainer = inflatedLayout.findViewById(R.id.fragmentContainer);
        videoViewLayout = (RelativeLayout)inflatedLayout.findViewById(R.id.videoViewLayout);
        view.addView(inflatedLayout);
        view.setVisibility(View.VISIBLE);
    }


    /**
     * A header tap opens the article only for a link or link_photo with a real URL, saving the
     * scroll position first; closing the sticky ad hides it for the rest of this instance.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.breaking_news_layout) {
            if((newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo") || newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link")) && !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("null") && !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("")) {
                Intent intent = new Intent(getActivity(), ArticleDetailPage.class);
                intent.putExtra("setUpModel", setUpModel);
                intent.putExtra("assestModel", (Parcelable) newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0));
                addedPositionOnRecyclerView(mRecyclerView);
                activity.startActivityForResult(intent, 1);
            }
        } else if (view.getId() == R.id.btnCloseStickyAd) {
            adViewStickyContainer.setVisibility(View.GONE);
            isStickyAdClose = true;
        }
    }

    /**
     * Pinned card tap. Offline it only shows a dialog. Otherwise it switches to pinned mode, stops
     * audio, sizes and places the floating player over the tapped card, hides that card, and loads
     * the video for the pinned asset at this position.
     */
    @Override
    public void setOnItemPinned(View view, int position, ImageView playIcon) {
        breakingNewsVideoView.removeAllViews();
        breakingNewsVideoView.setVisibility(View.GONE);

        infliteLayout(pinnedVerticleVideoView);
        floatVideoContainer.setBackgroundColor(getResources().getColor(android.R.color.black));
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setRefreshing(false);
        }
        NewAssetModel newAssetModel = (NewAssetModel) playIcon.getTag();
        if (!utility.checkInternetConnection()) {
            utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, HomePageFragment.this);
            return;
        }

        try {
            changedVideoMode = true;
            stopPlayingMp3();
            videoLoadingTextSize = 15;
            videoFirstImg.setVisibility(View.VISIBLE);
            breakingNewsRestrictionForScroll = 0;

            if (getActivity() != null) {
                int appBarHeight = utility.pxToDp((int) getActivity().getResources().getDimension(R.dimen.pinnedBarHight));
                int finalVideoHeight;
                int finalVideoWidth;
                try {
                    if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                        finalVideoWidth = UtilityClass.getDeviceWidthForPinnedContaint(getActivity());
                        // Flat theme example: width 1000, appBarHeight 20, density 3 give 562 + 10
                        // + 294 = 866. Other themes use a width of 1090 and 613 + 10 + 45 = 668.
                        finalVideoHeight = finalVideoWidth * 9 / 16 + appBarHeight / 2;
                        finalVideoHeight = finalVideoHeight + (int) (mDensity * 98 + 0.5f);
                    } else {
                        finalVideoWidth = UtilityClass.getDeviceWidthForPinnedContaint(getActivity()) + (int) (mDensity * 30 + 0.5f);
                        finalVideoHeight = finalVideoWidth * 9 / 16 + appBarHeight / 2;
                        finalVideoHeight = finalVideoHeight + (int) (mDensity * 15 + 0.5f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finalVideoWidth = UtilityClass.getDeviceWidthForPinnedContaint(getActivity()) + (int) (mDensity * 98 + 0.5f);
                    finalVideoHeight = finalVideoWidth * 9 / 16 + appBarHeight / 2 + (int) (mDensity * 15 + 0.5f);
                }

                FrameLayout.LayoutParams videoContainerLayoutParams = new FrameLayout.LayoutParams(finalVideoWidth,
                        finalVideoHeight);
                videoViewLayout.setLayoutParams(videoContainerLayoutParams);

                pinnedVideoHeight = finalVideoHeight;
                pinnedVideoWidth = finalVideoWidth;
                // The video area itself excludes the extra dp padding: 572 for the flat example,
                // which is the height given to fragmentContainer.
                finalVideoHeight = finalVideoWidth * 9 / 16 + appBarHeight / 2;
                RelativeLayout.LayoutParams fragmentLayoutParams = new RelativeLayout.LayoutParams(finalVideoWidth,
                        finalVideoHeight);

                if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                    fragmentLayoutParams.setMargins(0, (int) ((mDensity * 65.1) + 0.5), 0, 0);
                } else {
                    fragmentLayoutParams.setMargins(0, (int) ((mDensity * 25.1) + 0.5), 0, 0);
                }

                fragmentContainer.setLayoutParams(fragmentLayoutParams);
                RelativeLayout.LayoutParams floatVideoLayoutParams = new RelativeLayout.LayoutParams(finalVideoWidth, pinnedVideoHeight);
                mVideoFloatContainer.setLayoutParams(floatVideoLayoutParams);

                mVideoFloatContainer.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.setClickable(false);
        if (mCurrentPlayArea != null) {
            // Brings back the previously hidden card before switching, so only one card is ever
            // hidden under the player.
            if (mCurrentPlayArea != view) {
                mCurrentPlayArea.setClickable(true);
                mCurrentPlayArea.setVisibility(View.VISIBLE);
                mCurrentPlayArea = view;
            }
        } else {
            mCurrentPlayArea = view;
        }
        view.setVisibility(View.INVISIBLE);
        mVideoFloatContainer.setVisibility(View.VISIBLE);
        // This position is used by the scroll listener and as the pinned list index just below.
        mCurrentActiveVideoItem = position;
        mCanTriggerStop = true;
        startMoveFloatContainer(true);

        // stop previous played video first
        if (mItemsFragment != null && mItemsFragment.isVideoPlaying()) {
            mItemsFragment.stopVideoPlay();
        }
        fragmentContainer.removeAllViews();
        // Hidden until VideoFragment is placed; loadingVideos makes it visible.
        fragmentContainer.setVisibility(View.INVISIBLE);

        if (newAssetModel != null) {
            try {
                buildAdsUrl = videoAdUrl(newAssetModel.getKeywords());
                // Player height is width × 9 / 16, for example 562 for a width of 1000. The ad tag
                // comes from the tapped asset's keywords.
                videoPlayerModel = new VideoPlayerModel(newAssetModel.getUuid(), newAssetModel.getResourceUrl(), newAssetModel.getTitle()
                        , buildAdsUrl, "true", mCurrentActiveVideoItem, pinnedVideoWidth, pinnedVideoWidth * 9 / 16);
                newAssetModelPlayer = newPinedContentModel.getPinnecContentList().get(0).getNewAssetList().get(mCurrentActiveVideoItem);
                loadingVideos(newAssetModelPlayer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles feed replies for feedUrl only. The first-load branch parses the feed, places ads,
     * copies the models onto HomeActivity and builds the views. The refresh branch does the same
     * but goes through refreshView, which holds back while media plays.
     */
    @Override
    public void onNetworkResponse(String result, boolean isError, String url, boolean isRefreshCalled) {
        if (url != null && url.equalsIgnoreCase(feedUrl)) {
            JSONObject responseObject = null;
            if (!isRefreshCalled) {
                if (!isError) {
                    try {
                        videoAdsInterval = Integer.parseInt(setUpModel.getVideoAdInterval());
                    } catch (Exception e) {
                        e.printStackTrace();
                        videoAdsInterval = 0;
                    }

                    videoAdsCounter = 0;

                    if (userId != null && !userId.equalsIgnoreCase("")) {
                        getFavList(userId);
                    }
                    try {
                        // A parse failure leaves responseObject null, and that null is what the
                        // parser receives.
                        responseObject = new JSONObject(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MainFeedParser mainFeedParser = new MainFeedParser(responseObject, utility, getActivity());
                    newBreakingNewsModel = mainFeedParser.getNewBreakingNewsData();
                    setUpModel = mainFeedParser.getSetUpModelData();
                    newPinedContentModel = mainFeedParser.getNewPinnedData();
                    assetsFeedList = mainFeedParser.getBlockFeedList();
                    weatherDataModel = mainFeedParser.getWeatherModelData();
                    alertBannerModel = mainFeedParser.getAlertBannerModelData();
                    // Ads are placed per the setup's banner interval mode: "assets", "blocks", or
                    // any other value for block-list placement.
                    if (setUpModel != null && setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets")) {
                        assetsFeedList = utility.adsAllocatedonList(assetsFeedList, setUpModel, newBreakingNewsModel, newPinedContentModel);
                    } else if (setUpModel != null && setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("blocks")) {
                        assetsFeedList = utility.adsAllocatedOnFeedListBlock(newBreakingNewsModel, newPinedContentModel, assetsFeedList, setUpModel);
                    } else if (setUpModel != null) {
                        assetsFeedList = utility.adsAllocatedOnBlockList(assetsFeedList, setUpModel);
                    }

                    loadLiveAlertFragment(alertBannerModel);

                    // Without a setup model the adapter cannot work, so a visible fragment shows
                    // the empty message instead.
                    if (isFragmentVisible && setUpModel == null) {
                        showErrorEmptyMessage(getString(R.string.noContentAvailable));
                        return;
                    }
                    ((HomeActivity) activity).newBreakingNewsModel = newBreakingNewsModel;
                    ((HomeActivity) activity).weatherDataModels = weatherDataModel;
                    ((HomeActivity) activity).newPinedContentModel = newPinedContentModel;
                    ((HomeActivity) activity).setUpModel = setUpModel;
                    ((HomeActivity) activity).assestFeedList = assetsFeedList;
                    ((HomeActivity) activity).topicsModelList = mainFeedParser.getTopicModelList();
                    ((HomeActivity) activity).moreLinksModelList = mainFeedParser.getMoreLinkModelList();
                    ((HomeActivity) activity).alertBannerModel = alertBannerModel;
                    if (isHomePageFragment) {
                        ((HomeActivity) activity).notificationTopicList = mainFeedParser.getNotificationTopicList();
                    }
                    ((HomeActivity) activity).loadDrawerNavigationData();
                    ((HomeActivity) activity).setIconVisible();
                    if ((getActivity().getSharedPreferences("isLiveVideoAvailable",
                            Context.MODE_PRIVATE)).getBoolean("LiveVideoAvailable",
                            false)) {
                        ((HomeActivity) activity).loadLiveAlertFragment(mainFeedParser.getAlertBannerModelData(),
                                false);
                    } else {
                        ((HomeActivity) activity).loadLiveAlertFragment(mainFeedParser.getAlertBannerModelData(),
                                true);
                    }
                    if (isFragmentVisible) {
                        if (assetsFeedList != null && assetsFeedList.size() > 0) {
                            setUpFragmentView(layoutView);
                        } else {
                            showErrorEmptyMessage(getString(R.string.noContentAvailable));
                        }
                    }
                } else {
                    if (isFragmentVisible) {
                        showErrorEmptyMessage(getString(R.string.noContentAvailable));
                    }
                }
            } else {
                if (!isError) {
                    try {
                        responseObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (userId != null && !userId.equalsIgnoreCase("")) {
                        getFavList(userId);
                    }
                    // Marks a pending refresh, so stopFragmentOnHomePage applies it later if
                    // playback blocks refreshView now.
                    this.isRefreshCalled = true;
                    MainFeedParser mainFeedParser = new MainFeedParser(responseObject, utility, getActivity());
                    newBreakingNewsModel = mainFeedParser.getNewBreakingNewsData();
                    newPinedContentModel = mainFeedParser.getNewPinnedData();
                    setUpModel = mainFeedParser.getSetUpModelData();
                    assetsFeedList = mainFeedParser.getBlockFeedList();
                    weatherDataModel = mainFeedParser.getWeatherModelData();
                    alertBannerModel = mainFeedParser.getAlertBannerModelData();
                    if (setUpModel != null && setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets")) {
                        assetsFeedList = utility.adsAllocatedonList(assetsFeedList, setUpModel, newBreakingNewsModel, newPinedContentModel);
                    } else if (setUpModel != null && setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("blocks")) {
                        assetsFeedList = utility.adsAllocatedOnFeedListBlock(newBreakingNewsModel, newPinedContentModel, assetsFeedList, setUpModel);
                    } else if (setUpModel != null) {
                        assetsFeedList = utility.adsAllocatedOnBlockList(assetsFeedList, setUpModel);
                    }

                    loadLiveAlertFragment(alertBannerModel);

                    if (isFragmentVisible && setUpModel == null) {
                        showErrorEmptyMessage(getString(R.string.noContentAvailable));
                        return;
                    }
                    ((HomeActivity) activity).newBreakingNewsModel = newBreakingNewsModel;
                    ((HomeActivity) activity).weatherDataModels = weatherDataModel;
                    ((HomeActivity) activity).newPinedContentModel = newPinedContentModel;
                    ((HomeActivity) activity).setUpModel = setUpModel;
                    ((HomeActivity) activity).assestFeedList = assetsFeedList;
                    ((HomeActivity) activity).topicsModelList = mainFeedParser.getTopicModelList();
                    ((HomeActivity) activity).moreLinksModelList = mainFeedParser.getMoreLinkModelList();
                    ((HomeActivity) activity).alertBannerModel = alertBannerModel;
                    if (isHomePageFragment) {
                        ((HomeActivity) activity).notificationTopicList = mainFeedParser.getNotificationTopicList();
                    }
                    ((HomeActivity) activity).loadDrawerNavigationData();
                    ((HomeActivity) activity).setIconVisible();

                    if (isFragmentVisible) {
                        if (assetsFeedList.size() > 0) {
                            refreshView();
                            if ((getActivity().getSharedPreferences("isLiveVideoAvailable",
                                    Context.MODE_PRIVATE)).getBoolean("LiveVideoAvailable",
                                    false)) {
                                ((HomeActivity) activity).loadLiveAlertFragment(mainFeedParser.getAlertBannerModelData(),
                                        false);
                            } else {
                                ((HomeActivity) activity).loadLiveAlertFragment(mainFeedParser.getAlertBannerModelData(),
                                        true);
                            }
                        } else {
                            showErrorEmptyMessage(getString(R.string.noContentAvailable));
                        }
                    }
                } else {
                    // A failed refresh keeps the feed already on screen and only stops the
                    // spinner.
                    isPullToRefresh = false;
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }
    }

    /**
     * Audio cards that use this callback open the full multimedia player activity with request
     * code 557 instead of playing inline.
     */
    @Override
    public void getAudioResponse(NewAssetModel audioUrl, View clickView) {
        Intent intent = new Intent(activity, MultimediaPlayerActivity.class);
        intent.putExtra("setUpModel", setUpModel);
        intent.putExtra("fromLiveAlert", "FromAudioCard");
        intent.putExtra("assestFeedList", audioUrl);
        activity.startActivityForResult(intent, 557);
    }

	/**
	 * Plays or toggles audio inline in a feed card. A different card stops the current track
	 * first. The same card with a live player just toggles through a new loader. Otherwise a new
	 * player is created with listeners and a seek bar, after connection and audio-focus checks.
	 */
	public void videoPlayer(NewAssetModel assetsMArticles,View mp3DataHolder) {
			stopSleepMode();
			stopPlaybackImmediately();
			mp3Url = assetsMArticles.getResourceUrl();
			audioTitle = assetsMArticles.getTitle();
			rotationOFF();

			if (mp3Url.equalsIgnoreCase("") || mp3Url.equalsIgnoreCase("null")) {
				utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 111, this);
			} else {

                // stop the audio that is playing when another audio is started
                if(audioGuid != null && !audioGuid.equalsIgnoreCase(String.valueOf(mp3DataHolder.getTag(R.string.mp3AudioGuid))))
                {
                    stopPlayingMp3();
                }

				audioGuid = assetsMArticles.getUuid();
				audioProvider = assetsMArticles.getResourceUrl();
				this.mp3DataHolder = mp3DataHolder;
				if (loadingAudioUrl != null) {
					loadingAudioUrl.cancel(true);
				}
				seekBarGlobal = (SeekBar) mp3DataHolder.getTag(R.string.audioSeekBar);
				audioTotalDuration = (TextView) mp3DataHolder.getTag(R.string.audioTotalDuration);
				playPauseButton = (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause);
				progressBarOnMp3 = (ProgressBar) mp3DataHolder.getTag(R.string.audioProgressBar);
				mCanTriggerStop = false;
				//if mediaplayer is not null
				if (mediaPlayer != null) {
                        // Toggle path: onPostExecute pauses a playing track and starts a paused
                        // one.
                        loadingAudioUrl = new LoadingAudioUrl(mp3Url, mediaPlayer, (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar), (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause));
                        loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        videoOverLayOnTop.setVisibility(View.VISIBLE);
				} else {
					if (!utility.checkInternetConnection()) {
						utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, this);
						return;
					}
					if(progressBarOnMp3 != null) {
						progressBarOnMp3.setVisibility(View.INVISIBLE);
					}
					turnOffBackGroundMusic();
					if (pullToRefreshLayout != null) {
						pullToRefreshLayout.setRefreshing(false);
					}

					// stoping previous VideoPlayer or Audio
					stopPlayingMp3();

                    try {
                        if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video")) {
                            breakingNewsVisibility(true);

                        } else {
                            breakingNewsVisibility(false);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        breakingNewsVisibility(false);
                    }

					// Mode 5 marks audio, so startMoveFloatContainer's mode-1 and mode-3 rules do
					// not apply.
					breakingNewsRestrictionForScroll = 5;

					mediaPlayer = new MediaPlayer();
					mediaPlayer.setOnCompletionListener(HomePageFragment.this);
					mediaPlayer.setOnBufferingUpdateListener(HomePageFragment.this);
					mediaPlayer.setOnErrorListener(HomePageFragment.this);
					seekBarGlobal.setOnSeekBarChangeListener(
							new SeekBar.OnSeekBarChangeListener() {
								@Override
								public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
									if (mediaPlayer != null && fromUser) {
										mediaFileLengthInMilliseconds =mediaPlayer.getDuration();
										// Progress is a percentage of the track. With 200000 ms
										// and progress 30, the seek goes to 2000 × 30 = 60000 ms.
										int newPosition = (mediaFileLengthInMilliseconds / 100) * seekBar.getProgress();
										mediaPlayer.seekTo(newPosition);
										if (!utility.checkInternetConnection() && mediaPlayer.isPlaying()) {
											progressBarOnMp3.setVisibility(View.VISIBLE);
											Handler handler = new Handler();
											// Offline while playing: show the spinner, then have
											// alertHandler check again after 15 s.
											handler.postDelayed(() -> alertHandler.sendEmptyMessageAtTime(0, 0), 15000);
										}
									}
								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {

								}
							});
					mp3Duration = (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar);
					mCurrentActiveVideoItem = (Integer) mp3DataHolder.getTag(R.string.mp3PlayerPosition);
					mCanTriggerStop = true;
					//if mediaplayer is null
					loadingAudioUrl = new LoadingAudioUrl(mp3Url, mediaPlayer, (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar), (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause));
					loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
	}

	/**
	 * percent is the buffered share from 0 to 100. It is shown only while playing and below the
	 * bar's maximum.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if(percent < seekBarGlobal.getMax() && mp.isPlaying()) {
			seekBarGlobal.setSecondaryProgress(percent);
		}
	}

	/**
	 * Counts the track as complete when online or at its end. Offline before the end, it is
	 * treated as a stall and sent to onError; for example 179 of 180 s offline goes there. On
	 * completion the player is reset but kept, so the next tap uses the toggle path.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		try {
			gettingError = false;
			int totalDuration = player.getDuration() / 1000;
			int currentDuration = player.getCurrentPosition() / 1000;
			utility.sendAudioFirebaseAnalytics("audio_complete", player.getCurrentPosition() / 1000, audioGuid, player.getDuration() / 1000, 100, audioProvider, audioTitle, mp3Url);

			if ((utility.checkInternetConnection()) || currentDuration >= totalDuration) {
				handler.removeCallbacksAndMessages(null);
				googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio),
						getString(R.string.analyticsActionComplete), audioTitle, 2, 2, 1.0F);
				isAudioCompleted = true;

			} else {
				onError(player, 1, 1);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		player.reset();
		mp3ResumeFlag = false;

		try {
			seekBarGlobal.setProgress(0);
			playPauseButton.setBackgroundResource(R.drawable.play_small);
			videoOverLayOnTop.setVisibility(View.VISIBLE);
			audioDuration.setVisibility(View.INVISIBLE);
			audioTotalDuration.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true below means the completion callback is not also called. Playing means
		// stop and show the internet dialog. Not playing and offline means a spinner and a recheck
		// in 3 s. Otherwise it stops, with a "no content" dialog if prepare had failed.
		if (mp.isPlaying()) {
			stopPlayingMp3();
			utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, this);
		}else if(!mp.isPlaying() && !utility.checkInternetConnection()){
			mHandlerErrorForMp3.removeCallbacksAndMessages(null);
			progressBarOnMp3.setVisibility(View.VISIBLE);
			mHandlerErrorForMp3= new Handler();
			// Posted on handler, so a later stopPlayingMp3 clears this check along with the
			// progress updates.
			handler.postDelayed(() -> alertHandler.sendEmptyMessageAtTime(0, 0), 3000);
		} else {

			if(gettingError) {
				utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 111, this);
			}
			stopPlayingMp3();
		}
		return true;
	}

	@Override
	public void recomendedClicked(SetUpModel setupModel, String itemId) {
        // Opens the recommended item as an article built from its id; the activity's login and
        // single-asset flags are cleared first. Request code 5333 goes to this fragment.
        String postUrl="https://www.localnews.example/tncms/asset/editorial/"+itemId;
				HomeActivity.isFromLoginSignupPage = false;
				HomeActivity.isSingleAssets = false;
				NewAssetModel assetsMArticles = new NewAssetModel();
				assetsMArticles.setUrl(postUrl);
				Intent intent = new Intent(getActivity(), ArticleDetailPage.class);
				intent.putExtra("assestModel", assetsMArticles);
				intent.putExtra("setUpModel", setupModel);
				intent.putExtra("search_location", "S");
				startActivityForResult(intent, 5333);

	}


    @Override
    public void OnSignUp() {
		// Rebuilds the adapter after sign-up so cards pick up the signed-in state.
		callingAssetsFeedList();
    }

    @Override
    public void OnContinueVideoFinished(int position) {
		// Rebinds only the given row, for example the continue-watching row after a video ends.
		try {
			if (mRecyclerView.getAdapter() != null)
				mRecyclerView.getAdapter().notifyItemChanged(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	// Refreshes the adapter items at the recorded positions
	public void onRefresh() {
		// Each requireNonNull throws when no adapter is set; the catch then skips the remaining
		// notifies.
		try {
					if (positionHolder > -1) {
						Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(positionHolder);
					}

					if (positionHolderTopic > -1) {
						Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(positionHolderTopic);
					}

					if (hourlyWeatherPosition > -1) {
						Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(hourlyWeatherPosition);
					}

					if (weather7DayPosition > -1) {
						Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(weather7DayPosition);
					}

					if (currentWeatherPosition > -1) {
						Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(currentWeatherPosition);
					}

					if (alertWeatherPosition > -1) {
						Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(alertWeatherPosition);
					}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	public void getFavoriteCallback(ArrayList<SavedResult> savedResults) {
		// Only a signed-in user's favorites are forwarded to the adapter.
		if (userId != null && !userId.equalsIgnoreCase(""))
			updateAdapter(savedResults);
    }

	/**
	 * Method which updates the SeekBar primary progress by current song playing position
	 */
	private void primarySeekBarProgressUpdater(MediaPlayer mediaPlayer) {
		// Runs once per second while playing: shows the time labels, sends at most one quartile
		// event per tick, sends 15-second beacons, and schedules the next tick. The posted
		// Runnable calls this method again and updates the seek bar.
		try {
			if(!audioTotalDuration.isShown()){
				if(mediaPlayer.isPlaying()){
					audioTotalDuration.setVisibility(View.VISIBLE);
					audioDuration.setVisibility(View.VISIBLE);
				}
			}
			String playerDuration = utility.milliSecondsToTimer(mediaPlayer.getCurrentPosition()) + " "+ getString(R.string.audioTxtMinute) ;
			audioDuration.setText(playerDuration);
			try {
				// Integer percent played: 45000 ms of 180000 ms gives 4500 / 180 = 25. Because of
				// the else-if order, a jump past several marks sends them one per tick. A track
				// under 1 s divides by 0, which the catch absorbs.
				long value = (mediaPlayer.getCurrentPosition() / 10) / (mediaPlayer.getDuration() / 1000);
				if (value >= 10 && !flag10) {
					flag10 = true;
					utility.sendAudioFirebaseAnalytics("audio_progress", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration()/1000, 10, audioProvider, audioTitle, mp3Url);

				} else if (value >= 25 && !flag25) {
					flag25 = true;
					utility.sendAudioFirebaseAnalytics("audio_progress", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration()/1000, 25, audioProvider, audioTitle, mp3Url);
					googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
							getString(R.string.analyticsAction25Complete), audioTitle, 2);
				} else if (value >= 50 && !flag50) {
					flag50 = true;
					utility.sendAudioFirebaseAnalytics("audio_progress", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration()/1000, 50, audioProvider, audioTitle, mp3Url);
					googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
							getString(R.string.analyticsAction50Complete), audioTitle, 2);
				} else if (value >= 75 && !flag75) {
					flag75 = true;
					utility.sendAudioFirebaseAnalytics("audio_progress", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration()/1000, 75, audioProvider, audioTitle, mp3Url);
					googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
							getString(R.string.analyticsAction75Complete), audioTitle, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				// A tick on exactly 15 s sends a beacon and moves the target to 30. A tick that
				// lands on 31 s moves it to 45 without sending.
				if((mediaPlayer.getCurrentPosition()/1000) == beacon){
					googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio),
							getString(R.string.analyticsActionBeacon), audioTitle, 2, 3, mediaPlayer.getCurrentPosition()/1000);
					Log.i("increment Beacon", beacon + " beacon ");
					beacon = beacon + 15;
				} else if((mediaPlayer.getCurrentPosition()/1000) > beacon){
					beacon = beacon + 15;
				}}
			catch (Exception e){
				e.printStackTrace();
			}

			if (mediaPlayer.isPlaying()) {
				Runnable mNotification = () -> {
					try {
						primarySeekBarProgressUpdater(mediaPlayer);
						mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
						// Seek-bar progress as a percentage: 45000 of 180000 gives 25.
						seekBarGlobal.setProgress((int) ((((float)mediaPlayer.getCurrentPosition() / (float) mediaFileLengthInMilliseconds)) * 100));
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
				handler.postDelayed(mNotification, 1000);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
           pauseMp3(1);
	}

	/**
	 * Method which pauses the player
	 */
	public void pauseMp3(int value) {
        // Mode 0 pauses only a playing track; mode 1 pauses whenever the utility reports sleep
        // mode off. Both mark the track as asleep, so onResume restarts it with the card's views.
        try {
			if (mediaPlayer != null && value == 0 && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playPauseBtn.setBackgroundResource(R.drawable.play_small);
				VideoFragment.sleepHomeStatusMp3 = true;
			} else if (mediaPlayer != null && value == 1 && !utility.getSleepModeStatus(activity)) {
				mediaPlayer.pause();
				playPauseBtn.setBackgroundResource(R.drawable.play_small);
				VideoFragment.sleepHomeStatusMp3 = true;
			}
		}catch (Exception e){
			e.printStackTrace();
			}
    }

	/*
	 *--------------------Turn Off background Music-------------------------
	 */
	private void turnOffBackGroundMusic() {
		// Requests full audio focus for music. Only a refusal shows a toast, and
		// onAudioFocusChange does nothing, so a later focus loss does not pause playback.
		try {
			if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)) {
				Toast.makeText(getActivity(), getString(R.string.offBgMusicMsg), Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Requests portrait, then LOCKED, which keeps the current portrait orientation fixed until a
	 * later call changes it.
	 */
	private void rotationOFF() {
		try {
			if  (getActivity() !=  null) {
        			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the screen on while audio plays.
	 */
	private void stopSleepMode(){
		try {
			if(getActivity() !=  null)
				getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the pager timer, frees the audio player, and forgets the notification rows, so a
		// new instance records them again.
		if (countDownTimer != null)
			countDownTimer.cancel();
		killMediaPlayer();
		try {
			if(mRecyclerView != null) {
				mRecyclerView.getRecycledViewPool().clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		positionHolder = -1;
		positionHolderTopic = -1;
	}

	/**
	 * Releases the player without a stop event. The pending ticks are removed first, so none of
	 * them touches a released player.
	 */
	private void killMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				handler.removeCallbacksAndMessages(null);
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Saves the first visible row and its top offset for setFirstScrollPosition and
     * setVerticalRecyclerViewPosition. Failures are ignored, leaving the last values in place.
     */
    public void addedPositionOnRecyclerView(RecyclerView mRecyclerView) {
        try {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (mLayoutManager != null) {
                verticalPositionOfRecyclerView = mLayoutManager.findFirstVisibleItemPosition();
                View v = mLayoutManager.findViewByPosition((int) verticalPositionOfRecyclerView);
                if (v != null) {
                    verticalOffSet = v.getTop();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * storing the horizontal scroll View position and offset.
     */
    public void addedPositionOnRecyclerViewHorizontal() {
        // Saves the horizontal list's first visible item and its left edge; nothing is saved while
        // that list is not set.
        try {
            if (horizontalScrollView != null) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) horizontalScrollView.getLayoutManager();
                if (mLayoutManager != null) {
                    horizontalPositionOfRecyclerView = mLayoutManager.findFirstVisibleItemPosition();
                    View v = mLayoutManager.findViewByPosition((int) horizontalPositionOfRecyclerView);
                    if (v != null) {
                        horizontalOffSet = v.getLeft();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Restores the stored scroll position when position is 0, otherwise scrolls to the last item.*/
    private void setVerticalRecyclerViewPosition(final RecyclerView mRecyclerView, int position) {
        // Position 0 restores the saved row and offset; any other value jumps to the last block.
        try {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) (mRecyclerView.getLayoutManager());
            if (mLayoutManager != null) {
                if (position == 0) {
                    mLayoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecyclerView, (int) verticalOffSet);
                } else {
                    mLayoutManager.scrollToPositionWithOffset(assetsFeedList.size() - 1, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /* Sends the audio pause analytics event*/
    @Override
    public void onPause() {
        super.onPause();
        try {
            // The pause event is sent whenever a player exists, whether or not it was playing.
            if (mediaPlayer != null) {
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionPause),
                        audioTitle, 2, 4, 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Sends the audio stop analytics event with the current position in seconds*/
    @Override
    public void onStop() {
        super.onStop();
        // From here until onStart, downloads only update the models and do not touch views.
        isFragmentVisible = false;
        if (mediaPlayer != null) {
            try {
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionStop),
                        audioTitle, 2, 3, (mediaPlayer.getCurrentPosition() / 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Focus changes are received but do not affect playback.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /*Loads an image into the view with Glide*/
    private void loadImageView(Context mContext, Object imgUrl, final ImageView imageView, final RecyclerView.ViewHolder holder) {
        // The placeholder is also used on failure, and every version of the image is cached on
        // disk.
        try {
            RequestOptions imageOptions = new RequestOptions()
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(mContext)
                    .load(imgUrl)
                    .apply(imageOptions).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*Show Error on the Screen*/
    private void showErrorEmptyMessage(String messageString) {

        // Hides the feed and spinner, shows the message in the setup's text colour, and ends any
        // pull-to-refresh.
        if (setUpModel != null && setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
            tvEmptyViewMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
        } else {
            tvEmptyViewMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
        }

        mainViewContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvEmptyViewMsg.setText(messageString);

        tvEmptyViewMsg.setVisibility(View.VISIBLE);
        isPullToRefresh = false;
        if (pullToRefreshLayout != null)
            pullToRefreshLayout.setRefreshing(false);
    }

    /*Show Dialog with two option*/
    private void showDialogWithTwoButton(String messageString) {
        // Reference 1: the right button tears down the video, and the left button only dismisses
        // the dialog.
        utility.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel), messageString, 1);
    }

    /**
     * Stores the topic and asks the user to open notification settings; reference 3 sends the left
     * button to dialogLeftButtonPressed's settings branch.
     */
    @Override
    public void notificationClicked(UtilityClass utilityClass, NotificationTopicModel topicsModel, int position) {
        this.notificationTopicModel = topicsModel;
        utility.showDialogWithTwoButton(this, getString(R.string.goToSettings), getString(R.string.notRightNow),
                getString(R.string.notificationDisableUpdatedMessage), 3);
    }

    /*Dialog left button press*/
    @Override
    public void dialogLeftButtonPressed(Dialog dialogBox, int methodReference) {
        // Reference 0 retries the feed download, or shows the internet error when offline.
        // Reference 3 opens the app's notification settings in the form each platform level
        // accepts. Other references only close the dialog.
        dialogBox.dismiss();
        if (methodReference == 0) {
            if (utility.checkInternetConnection()) {
                progressBar.setVisibility(View.VISIBLE);
                requestVolley.getDataFromServer(feedUrl, feedUrl, false);
            } else {
                progressBar.setVisibility(View.GONE);
                showErrorEmptyMessage(getString(R.string.errorInternetMessage));
            }
        } else if (methodReference == 3) {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //for Android 8.0
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //for Android 5-7.0
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

                //for Android 5-7.0
                intent.putExtra("app_package", getActivity().getPackageName());
                intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);

            } else {
                //for 4.4
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            }
            startActivityForResult(intent, 199);
        }
    }

    /*Dialog right button press*/
    @Override
    public void dialogRightButtonPressed(Dialog dialogBox, int methodReference) {
        // Reference 0 explains why the feed is empty; reference 1 tears down the video.
        dialogBox.cancel();
        if (methodReference == 0) {
            if (utility.checkInternetConnection()) {
                tvEmptyViewMsg.setText(getString(R.string.noContentAvailable));
            } else {
                tvEmptyViewMsg.setText(getString(R.string.errorInternetMessage));
            }
            progressBar.setVisibility(View.GONE);
            tvEmptyViewMsg.setVisibility(View.VISIBLE);
        } else if (methodReference == 1) {

            stopFragmentOnHomePage();

        }
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int methodReference) {
        // Only reference 1 does anything; dialogs opened with 111 simply close.
        if (methodReference == 1) {
            stopFragmentOnHomePage();
        }
    }


    /**
     * Applies a downloaded refresh. Nothing happens while a video fragment exists, so
     * isRefreshCalled stays set for stopFragmentOnHomePage. With no video, the rebuild also waits
     * for audio and any open utility dialog, but the refresh flags are cleared either way.
     */
    private void refreshView() {
        if (mItemsFragment == null) {
            mainViewContainer.setVisibility(View.VISIBLE);
            tvEmptyViewMsg.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (mItemsFragment == null || !mItemsFragment.isVideoPlaying()) {
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                    if (UtilityClass.utilityDialog == null || !UtilityClass.utilityDialog.isShowing()) {

                        if (getActivity() != null) {
                            ((HomeActivity) getActivity()).setWeatherRightSide();
                        }
                        if (relativeLayoutViewGroup == null) {
                            initiateComponent(layoutView);
                        }
                        // Saves the position first, because callingAssetsFeedList replaces the
                        // adapter and resets the scroll.
                        addedPositionOnRecyclerView(mRecyclerView);
                        checkValidPinnedAvailable();
                        setUpBreakingNews();
                        setUpPinedLabel();
                        setNewsToKnowHideShow();
                        callingAssetsFeedList();
                        if (!isPullToRefresh) {
                            // The saved row is restored while it is within the new list's size; a
                            // larger value jumps to the last block instead.
                            if (verticalPositionOfRecyclerView <= assetsFeedList.size()) {
                                setVerticalRecyclerViewPosition(mRecyclerView, 0);
                            } else {
                                setVerticalRecyclerViewPosition(mRecyclerView, 1);
                            }
                        }

                    }
                }

            }
            isPullToRefresh = false;
            pullToRefreshLayout.setRefreshing(false);
            isRefreshCalled = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // From here, downloads may build views.
        isFragmentVisible = true;

    }

    /**
     * Loads the sticky bottom ad after 10 s; the string resource isElvizaAd picks which utility
     * loader is used. Failures such as a missing setup are logged and ignored.
     */
    private void stickyAdHandler() {
        new Handler().postDelayed(() -> {
            try {
                if (activity.getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                    utility.loadElviZaStickyAd(mAdViewLayout, adViewStickyContainer, setUpModel.getTopicAdUnitId());
                } else {
                    utility.loadStickyAd(setUpModel.getTopicAdUnitId(), mAdViewLayout, adViewStickyContainer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("HomePageFragment", "run: Sticky Ad handler called");
        }, 10000L);
    }


    /* Prepares the audio source in background, then plays or pauses it.*/
    @SuppressLint("StaticFieldLeak")
    private class LoadingAudioUrl extends AsyncTask<String, Void, String> {
        /**
         * Views and player this task works on; the player reference is fixed when the task is
         * created.
         */
        private ImageView imagePlayPause;
        private String mediaUrl;
        private MediaPlayer mediaPlayer;


        /**
         * Also points the fragment's audioDuration and playPauseBtn at this card's views, so later
         * resets and the progress updates affect the card being loaded.
         */
        private LoadingAudioUrl(String url, MediaPlayer mediaPlayer, TextView audioDuration, ImageView imagePlayPause) {
            this.mediaUrl = url;
            this.mediaPlayer = mediaPlayer;

            HomePageFragment.this.audioDuration = audioDuration;

            this.imagePlayPause = imagePlayPause;
            HomePageFragment.this.playPauseBtn = imagePlayPause;

        }

        /**
         * On the main thread before loading: set the volume, show the pause icon, show the spinner
         * if not yet playing, and disable the button so a second tap cannot start another load.
         */
        @Override
        protected void onPreExecute() {
            utility.setDeviceVolume(getActivity());
            try {
                imagePlayPause.setBackgroundResource(R.drawable.pause_small);
                if (!mediaPlayer.isPlaying()) {
                    progressBarOnMp3.setVisibility(View.VISIBLE);
                }
                if (playPauseBtn != null) {
                    playPauseBtn.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the pool thread. prepare blocks while the stream opens, which is why it is kept
         * off the main thread. On a player that already has a source, setDataSource throws,
         * gettingError is set, and onPostExecute still toggles.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                gettingError = false;
                mediaPlayer.setDataSource(mediaUrl);
                mediaPlayer.prepare(); // might take long! (for buffering, etc)
            } catch (Exception e) {
                e.printStackTrace();

                /*Flag set when the audio source fails to load.*/
                gettingError = true;
            }
            return null;
        }

        /**
         * Shows the total length, then toggles: a playing track is paused unless this is a resume
         * after sleep, and any other state starts playback. The first start sends start events and
         * later starts send resume. The button is re-enabled and the progress loop begins.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL
                String totalDuration = utility.milliSecondsToTimer(mediaFileLengthInMilliseconds) + " " + getString(R.string.audioTxtMinute);
                audioTotalDuration.setText(totalDuration);
                progressBarOnMp3.setVisibility(View.INVISIBLE);
                if (mediaPlayer.isPlaying() && !sleepAfterResumeMp3) {
                    Log.i("google", "PAUSE");
                    mediaPlayer.pause();
                    imagePlayPause.setBackgroundResource(R.drawable.play_small);
                    try {
                        googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionPause),
                                audioTitle, 2, 4, 1.0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mediaPlayer.start();
                    sleepAfterResumeMp3 = false;
                    if (!mp3ResumeFlag) {
                        Log.i("google", "PLAY");
                        try {
                            utility.sendAudioFirebaseAnalytics("audio_start", 0L, audioGuid,
                                    mediaPlayer.getDuration() / 1000, 0, audioProvider, audioTitle, mediaUrl);
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionPlay),
                                    audioTitle, 2, 1, 1.0f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mp3ResumeFlag = true;

                    } else {
                        Log.i("google", "RESUME");
                        try {
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionResume),
                                    audioTitle, 2, 5, 1.0f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (playPauseBtn != null) {
                    playPauseBtn.setEnabled(true);
                }
                primarySeekBarProgressUpdater(mediaPlayer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /*********************************************************************************************/
    /**
     *
     *           It's Rendering the data using adapter
     *
     * */
    /*
     * Feed adapter; its view holders for the square card, link and image rows
     * look up their views and apply typefaces and layout sizing.
     */
    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Blocks to show, the pinned media for row 0, the pinned tap callback, and the favorites
         * handed to card builders.
         */
        private ArrayList<BlocksModel> assetsData;
        private PinnedInterface callback;
        private ArrayList<NewAssetModel> pinnedContentItemList;
        private ArrayList<SavedResult> favoriteMainList;

        /**
         * Reads setUpModel to build the MobileAds id, so it must be set before the adapter is
         * created; the id joins the native ad unit and template id with "~".
         */
        private FeedList(ArrayList<BlocksModel> assetsModel, ArrayList<NewAssetModel> pinnedContentItemList, PinnedInterface callback, ArrayList<SavedResult> favoriteMainList) {
            assetsData = assetsModel;
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            this.callback = callback;
            this.pinnedContentItemList = pinnedContentItemList;
            this.favoriteMainList = favoriteMainList;
            String appId = setUpModel.getNativeAdUnit() + "~" + setUpModel.getNativeAdTemplateId();
            MobileAds.initialize(activity, appId);
        }


        /**
         * Swaps the reference only, without notifying; cards see the new favorites on their next
         * bind.
         */
        public void updateFavList(ArrayList<SavedResult> favoriteMainList) {
            this.favoriteMainList = favoriteMainList;
        }

        /**
         * Ids come from each block's hashCode and are declared stable, so two blocks with equal
         * hashes share an id.
         */
        @Override
        public long getItemId(int position) {
            return assetsData.get(position).hashCode();
        }


        /**
         * Payload binds go through super, which forwards to the two-argument onBindViewHolder
         * below.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                     List<Object> list) {
            super.onBindViewHolder(holder, position, list);
        }


        // Fills the row directly or attaches a child card view to it, depending on the holder type
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Spacer rows are hidden, so unknown block styles take no visible space.
            if (holder instanceof SpacerHolder) {
                ((SpacerHolder) holder).space.setVisibility(View.GONE);

            } else if (holder instanceof FooterHolder) {
                Log.i("HomePageFragment", "onBindViewHolder: == ");

            }
            else if (holder instanceof NativeBannerAds) {
                // Missing native ad settings hide the ad views; the load call below still runs
                // with the joined unit and template id.
                NativeBannerAds mAdapter = (NativeBannerAds) holder;
                if (setUpModel != null)
                    if (setUpModel.getNativeAdUnit().equalsIgnoreCase("") || setUpModel.getNativeAdUnit().equalsIgnoreCase("null")
                            || setUpModel.getNativeAdTemplateId().equalsIgnoreCase("null") || setUpModel.getNativeAdTemplateId().equalsIgnoreCase("")) {
                        mAdapter.fl_adPlaceHolder.setVisibility(View.GONE);
                        mAdapter.adView.setVisibility(View.GONE);
                    }
                if (setUpModel != null) {
                    String adUnit = setUpModel.getNativeAdUnit() + "/" + setUpModel.getNativeAdTemplateId();

                    utility.loadNativeAd(mAdapter.adView, mAdapter.fl_adPlaceHolder, activity, topVideoViewHeight, adUnit);
                }

            } else if (holder instanceof BlockAdViewBannerAds) {

                // Manual-mode ad blocks are drawn by the utility from the block data at this
                // position.
                BlocksModel blocksModel = assetsData.get(position);
                BlockAdViewBannerAds blockAdViewBannerAds = (BlockAdViewBannerAds) holder;
                utility.setBlockAdView(blockAdViewBannerAds, activity, position, blocksModel, setUpModel, "block_modal");

            } else if (holder instanceof AdViewBannerAds) {
                AdViewBannerAds adViewBannerAds = (AdViewBannerAds) holder;

                // The isElvizaAd string resource picks which banner loader fills the row.
                if (activity.getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                    utility.setElviZaAdView(adViewBannerAds, position, setUpModel);
                } else {
                    utility.setmPublisherAdView(adViewBannerAds, activity, setUpModel, position);
                }

            } else if (holder instanceof PinnedContentViewHolder) {
                // Row 0 indexes the pinned content list by adapter position, so position 0 takes
                // the first pinned block; a new card view is built on every bind.
                BlocksModel blocksModel = newPinedContentModel.getPinnecContentList().get(position);
                PinnedContentViewHolder pinnedContentViewholder = (PinnedContentViewHolder) holder;
                PinnedContentFragment fragment = new PinnedContentFragment(activity, pinnedContentItemList,
                        callback, mRecyclerView, setUpModel,newPinedContentModel, blocksModel,R.layout.horizontal_card_data);
                // The holder's old content is replaced only when the card produced a view;
                // otherwise the previous content stays.
                if (fragment.getView() != null) {
                    pinnedContentViewholder.cardViewHolder.removeAllViews();
                    ((PinnedContentViewHolder) holder).cardViewHolder.addView(fragment.getView());
                }
            }
            else if (holder instanceof MyImageViewHolder) {
                // Image feature card: the title, text colour, accent bar and colours come from the
                // block. The share and favorite actions use its first asset, which is null when
                // the block has no assets.
                MyImageViewHolder viewHolder = (MyImageViewHolder) holder;
                BlocksModel blocksModel = assetsData.get(position);
                NewAssetModel assetsModel = null;
                if (blocksModel.getNewAssetList() != null
                        && blocksModel.getNewAssetList().size() > 0) {
                    assetsModel = blocksModel.getNewAssetList().get(0);
                }
                // The section title is only ever made visible here, never hidden, so a recycled
                // holder keeps its earlier state for blocks without a title.
                if (blocksModel.getTitle() != null
                        && !blocksModel.getTitle().equalsIgnoreCase("")
                && !blocksModel.getTitle().equalsIgnoreCase("null")) {
                    ((MyImageViewHolder) holder).tvTitle.setVisibility(View.VISIBLE);
                    ((MyImageViewHolder) holder).tvTitle.setText(blocksModel.getTitle());
                }

                try {
                    if (!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                        if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        } else {
                            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    } else {
                        viewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NewAssetModel finalAssetsModel = assetsModel;
                viewHolder.shareIcon.setOnClickListener(view -> utility.Share(view, finalAssetsModel, activity));

                try {
                    if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        viewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.bottomBarLayout.setVisibility(View.GONE);
                }
                try {
                    viewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Gathers this holder's views into the shared wrapper, so utility.setRecyclerData
                // can fill every card type the same way.
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(viewHolder);
                commonViewHolder.setAssetsImage(((MyImageViewHolder) holder).assetsImage);
                commonViewHolder.setTvSource(((MyImageViewHolder) holder).assetsSource);
                commonViewHolder.setTvTitle(((MyImageViewHolder) holder).assetsTitle);
                commonViewHolder.setIvFav(((MyImageViewHolder) holder).favoriteIcon);
                commonViewHolder.setIvShare(((MyImageViewHolder) holder).shareIcon);
                commonViewHolder.setPlayIcon(((MyImageViewHolder) holder).assetsVideoOverLayOnTop);
                commonViewHolder.setAssetFlagContainer(((MyImageViewHolder) holder).assetFlagContainer);
                commonViewHolder.setTvFlagText(((MyImageViewHolder) holder).tvFlagText);
                commonViewHolder.setImgAssetsIcon(((MyImageViewHolder) holder).imgAssetsIcon);
                commonViewHolder.setMainViewContainer(((MyImageViewHolder) holder).mainViewContainer);
                commonViewHolder.setPublishDate(((MyImageViewHolder) holder).tvPublishDate);
                try {
                    viewHolder.headlineContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                    viewHolder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception p) {
                    p.printStackTrace();
                    viewHolder.headlineContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                    viewHolder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }
                viewHolder.favoriteIcon.setOnClickListener(view -> utility.addToFavorite(view, finalAssetsModel, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, HomePageFragment.this, favoriteMainList));

                // Fills the card from the block's asset at index 0 and marks favorites from the
                // shared list.
                utility.setRecyclerData(blocksModel, 0, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

            } else if (holder instanceof MyLinkViewHolder) {
                // Link card: like the image card but without an image, plus a summary taken from
                // the first asset; a block with no assets fails at the summary line.
                MyLinkViewHolder viewHolder = ((MyLinkViewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                NewAssetModel assetsModel = null;
                if (blocksModel.getNewAssetList() != null
                        && blocksModel.getNewAssetList().size() > 0) {
                    assetsModel = blocksModel.getNewAssetList().get(0);
                }
                if (blocksModel.getTitle() != null
                        && !blocksModel.getTitle().equalsIgnoreCase("")
                        && !blocksModel.getTitle().equalsIgnoreCase("null")) {
                    viewHolder.tvTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvTitle.setText(blocksModel.getTitle());
                }


                try {
                    if (!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                        if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        } else {
                            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    } else {
                        viewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NewAssetModel finalAssetsModel1 = assetsModel;
                viewHolder.shareIcon.setOnClickListener(view -> utility.Share(view, finalAssetsModel1, activity));
                try {
                    if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        viewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.bottomBarLayout.setVisibility(View.GONE);
                }
                try {
                    ((MyLinkViewHolder) holder).mainViewContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception p) {
                    p.printStackTrace();
                    ((MyLinkViewHolder) holder).mainViewContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }

                try {
                    viewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(viewHolder);
                commonViewHolder.setTvSource(viewHolder.assetsSource);
                commonViewHolder.setTvTitle(viewHolder.assetsTitle);
                commonViewHolder.setIvFav(viewHolder.favoriteIcon);
                commonViewHolder.setIvShare(viewHolder.shareIcon);
                commonViewHolder.setAssetFlagContainer(((MyLinkViewHolder) holder).assetFlagContainer);
                commonViewHolder.setTvFlagText(((MyLinkViewHolder) holder).tvFlagText);
                commonViewHolder.setImgAssetsIcon(((MyLinkViewHolder) holder).imgAssetsIcon);
                commonViewHolder.setMainViewContainer(((MyLinkViewHolder) holder).mainViewContainer);
                commonViewHolder.setPublishDate(((MyLinkViewHolder) holder).tvPublishDate);
                viewHolder.favoriteIcon.setOnClickListener(view -> utility.addToFavorite(view, finalAssetsModel1, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, HomePageFragment.this, favoriteMainList));
                ((MyLinkViewHolder) holder).assetsSummary.setText(blocksModel.getNewAssetList().get(0).getSummary());
                try {
                    ((MyLinkViewHolder) holder).assetsSummary.setTextColor(Color.parseColor(blocksModel.getTextColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                utility.setRecyclerData(blocksModel, 0, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
            } else if (holder instanceof MySquareCardViewHolder) {
                // Square-thumbnail card for link_photo features in assets mode; same fill steps as
                // the image card.
                MySquareCardViewHolder viewHolder = ((MySquareCardViewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                NewAssetModel assetsModel = null;
                if (blocksModel.getNewAssetList() != null
                        && blocksModel.getNewAssetList().size() > 0) {
                    assetsModel = blocksModel.getNewAssetList().get(0);
                }
                if (blocksModel.getTitle() != null
                        && !blocksModel.getTitle().equalsIgnoreCase("")
                        && !blocksModel.getTitle().equalsIgnoreCase("null")) {
                    viewHolder.tvTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvTitle.setText(blocksModel.getTitle());
                }
                try {
                    if (!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                        if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        } else {
                            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    } else {
                        viewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NewAssetModel finalAssetsModel2 = assetsModel;
                viewHolder.shareIcon.setOnClickListener(view -> utility.Share(view, finalAssetsModel2, activity));
                try {
                    viewHolder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }
                try {
                    if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        viewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.bottomBarLayout.setVisibility(View.GONE);
                }
                try {
                    viewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(viewHolder);
                commonViewHolder.setTvSource(viewHolder.assetsSource);
                commonViewHolder.setTvTitle(viewHolder.assetsTitle);
                commonViewHolder.setIvFav(viewHolder.favoriteIcon);
                commonViewHolder.setIvShare(viewHolder.shareIcon);
                commonViewHolder.setAssetsImage(viewHolder.assetsImage);
                commonViewHolder.setAssetFlagContainer(((MySquareCardViewHolder) holder).assetFlagContainer);
                commonViewHolder.setTvFlagText(((MySquareCardViewHolder) holder).tvFlagText);
                commonViewHolder.setImgAssetsIcon(((MySquareCardViewHolder) holder).imgAssetsIcon);
                commonViewHolder.setMainViewContainer(((MySquareCardViewHolder) holder).mainViewContainer);
                commonViewHolder.setPublishDate(((MySquareCardViewHolder) holder).tvPublishDate);
                viewHolder.favoriteIcon.setOnClickListener(view -> utility.addToFavorite(view, finalAssetsModel2, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, HomePageFragment.this, favoriteMainList));
                utility.setRecyclerData(blocksModel, 0, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
            } else if (holder instanceof FeatureVerticalViewHolder) {
                // Vertical-thumbnail card for link_photo features in assets mode; the top layout
                // takes the block's background colour.
                FeatureVerticalViewHolder viewHolder = ((FeatureVerticalViewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                NewAssetModel assetsModel = null;
                if (blocksModel.getNewAssetList() != null
                        && blocksModel.getNewAssetList().size() > 0) {
                    assetsModel = blocksModel.getNewAssetList().get(0);
                }
                if (blocksModel.getTitle() != null
                        && !blocksModel.getTitle().equalsIgnoreCase("")
                        && !blocksModel.getTitle().equalsIgnoreCase("null")) {
                    viewHolder.tvTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvTitle.setText(blocksModel.getTitle());
                }
                try {
                    if (!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                        if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        } else {
                            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    } else {
                        viewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NewAssetModel finalAssetsModel3 = assetsModel;
                viewHolder.shareIcon.setOnClickListener(view -> utility.Share(view, finalAssetsModel3, activity));

                try {
                    if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        viewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.bottomBarLayout.setVisibility(View.GONE);
                }
                try {
                    viewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    viewHolder.topLinearLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.topLinearLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(viewHolder);
                commonViewHolder.setTvSource(viewHolder.assetsSource);
                commonViewHolder.setTvTitle(viewHolder.assetsTitle);
                commonViewHolder.setIvFav(viewHolder.favoriteIcon);
                commonViewHolder.setIvShare(viewHolder.shareIcon);
                commonViewHolder.setAssetsImage(viewHolder.assetsImage);
                commonViewHolder.setAssetFlagContainer(((FeatureVerticalViewHolder) holder).assetFlagContainer);
                commonViewHolder.setTvFlagText(((FeatureVerticalViewHolder) holder).tvFlagText);
                commonViewHolder.setImgAssetsIcon(((FeatureVerticalViewHolder) holder).imgAssetsIcon);
                commonViewHolder.setMainViewContainer(((FeatureVerticalViewHolder) holder).mainViewContainer);
                commonViewHolder.setPublishDate(((FeatureVerticalViewHolder) holder).tvPublishDate);
                viewHolder.favoriteIcon.setOnClickListener(view -> utility.addToFavorite(view, finalAssetsModel3, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, HomePageFragment.this, favoriteMainList));

                utility.setRecyclerData(blocksModel, 0, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

            } else if (holder instanceof NewHeadlineViewHolder) {
                NewHeadlineViewHolder headlineViewHolder = ((NewHeadlineViewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                // Card-style rows are built by a dedicated class per style and swapped into the
                // holder on every bind; the same pattern repeats for every card-style row type
                // below.
                NewHeadlineFragment fragment = new NewHeadlineFragment(activity, blocksModel,
                        R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList,HomePageFragment.this);

                if (fragment.getView() != null) {
                    headlineViewHolder.cardViewHolder.removeAllViews();
                    ((NewHeadlineViewHolder) holder).cardViewHolder.addView(fragment.getView());
                }

            } else if (holder instanceof NewTwoColGridViewHolder) {
                NewTwoColGridViewHolder assetTwoGridViewHolder = ((NewTwoColGridViewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                NewTwoColGridFragment fragment = new NewTwoColGridFragment(activity, blocksModel,R.layout.fragment_two_grid_column,
                        utility, dataBaseHandler, setUpModel,favoriteMainList);

                if (fragment.getView() != null) {
                    assetTwoGridViewHolder.cardViewHolder.removeAllViews();
                    assetTwoGridViewHolder.cardViewHolder.addView(fragment.getView());
                }
            } else if (holder instanceof NewExtendedViewHolder) {
                NewExtendedViewHolder extendedCardViewHolder = ((NewExtendedViewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                NewExtendedCardFragment fragment = new NewExtendedCardFragment(activity, blocksModel,
                        R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);

                if (fragment.getView() != null) {
                    extendedCardViewHolder.cardViewHolder.removeAllViews();
                    extendedCardViewHolder.cardViewHolder.addView(fragment.getView());
                }
            } else if (holder instanceof HeadlineWithPreviewHolder) {
                HeadlineWithPreviewHolder headlineWithPreviewHolder = ((HeadlineWithPreviewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                HeadlineWithPreviewFragment fragment = new HeadlineWithPreviewFragment(activity,
                        blocksModel, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList,HomePageFragment.this);

                if (fragment.getView() != null) {
                    headlineWithPreviewHolder.cardViewHolder.removeAllViews();
                    headlineWithPreviewHolder.cardViewHolder.addView(fragment.getView());
                }
            } else if (holder instanceof NewMegaCardViewHolder) {
                NewMegaCardViewHolder newMegaCardViewHolder = ((NewMegaCardViewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                NewMegaCardFragment fragment = new NewMegaCardFragment(activity, blocksModel,
                        R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);

                if (fragment.getView() != null) {
                    newMegaCardViewHolder.cardViewHolder.removeAllViews();
                    newMegaCardViewHolder.cardViewHolder.addView(fragment.getView());
                }
            } else if (holder instanceof NewFeatureVerticalViewHolder) {
                NewFeatureVerticalViewHolder newFeatureVerticalViewHolder = ((NewFeatureVerticalViewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                NewFeatureFragment fragment = new NewFeatureFragment(activity, blocksModel, R.layout.fragment_image_data
                        , utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);

                if (fragment.getView() != null) {
                    newFeatureVerticalViewHolder.cardViewHolder.removeAllViews();
                    newFeatureVerticalViewHolder.cardViewHolder.addView(fragment.getView());
                }
            } else if (holder instanceof NewPortraitViewHolder) {
                NewPortraitViewHolder newPortraitViewHolder = ((NewPortraitViewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                NewPortraitFragment fragment = new NewPortraitFragment(activity, blocksModel,
                        R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList);

                if (fragment.getView() != null) {
                    newPortraitViewHolder.cardViewHolder.removeAllViews();
                    newPortraitViewHolder.cardViewHolder.addView(fragment.getView());
                }
            } else if (holder instanceof SquareViewHolder) {
                SquareViewHolder squareViewHolder = ((SquareViewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                SquareFragment fragment = new SquareFragment(activity, blocksModel,
                        R.layout.fragment_image_data_square, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList);

                if (fragment.getView() != null) {
                    squareViewHolder.cardViewHolder.removeAllViews();
                    squareViewHolder.cardViewHolder.addView(fragment.getView());
                }
            } else if (holder instanceof HorizontalSliderHolder) {

                HorizontalSliderHolder horizontalSliderHolder = ((HorizontalSliderHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                HorizontalSliderFragment fragment = new HorizontalSliderFragment(activity, blocksModel,
                        R.layout.horizontal_card_data, utility, dataBaseHandler, setUpModel, favoriteMainList);
                if (fragment.getView() != null) {
                    horizontalSliderHolder.cardViewHolder.removeAllViews();
                    horizontalSliderHolder.cardViewHolder.addView(fragment.getView());
                }
            } else if (holder instanceof RecommendedViewHolder) {
                RecommendedViewHolder recommendedViewHolder = ((RecommendedViewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                RecommendedFragment fragment = new RecommendedFragment(activity, blocksModel,
                        R.layout.recommended_flat_data, utility, dataBaseHandler, setUpModel,
                        HomePageFragment.this, favoriteMainList,userId);
                if (fragment.getView() != null) {
                    recommendedViewHolder.cardView.removeAllViews();
                    recommendedViewHolder.cardView.addView(fragment.getView());
                }

            } else if (holder instanceof BreakingNewsViewHolder) {
                BreakingNewsViewHolder newsViewHolder = ((BreakingNewsViewHolder) holder);
                BlocksModel assetsModel = assetsData.get(position);
                BreakingNewsFragment fragment = new BreakingNewsFragment(activity, assetsModel,
                        R.layout.fragment_news_flat_data, utility, setUpModel,favoriteMainList);
                if (fragment.getView() != null) {
                    newsViewHolder.cardView.removeAllViews();
                    newsViewHolder.cardView.addView(fragment.getView());
                }

            } else if (holder instanceof ContinueWatchingViewHolder) {
                ContinueWatchingViewHolder continueWatchingViewHolder = ((ContinueWatchingViewHolder) holder);
                BlocksModel assetsModel = assetsData.get(position);
                // Published as a static so other classes can find the continue-watching row.
                continueBlockPosition = position;
                ContinueWatchingFragment fragment = new ContinueWatchingFragment(activity, assetsModel,
                        R.layout.recommended_flat_data, dataBaseHandler, setUpModel, position, utility,userId);
                if (fragment.getView() != null) {
                    continueWatchingViewHolder.cardView.removeAllViews();
                    continueWatchingViewHolder.cardView.addView(fragment.getView());
                }

            } else if (holder instanceof NotificationSliderHolder) {
                // Recorded so onResume and onRefresh can rebind this row after notification
                // settings change.
                positionHolder = position;
                NotificationSliderHolder notificationHolder = ((NotificationSliderHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);
                NotificationSliderFragment fragment = new NotificationSliderFragment(HomePageFragment.this, activity, blocksModel,
                        R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, ((HomeActivity) activity).notificationTopicList);
                if (fragment.getView() != null) {
                    try {
                        notificationHolder.cardViewHolder.removeAllViews();
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    notificationHolder.cardViewHolder.addView(fragment.getView());
                }
            } else if (holder instanceof NotificationTopicsViewHolder) {
                positionHolderTopic = position;
                NotificationTopicsViewHolder notificationHolder = ((NotificationTopicsViewHolder) holder);
                BlocksModel blocksModel = assetsData.get(position);

                NotificationTopicsFragment fragment = new NotificationTopicsFragment(HomePageFragment.this, activity, blocksModel,
                        R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, ((HomeActivity) activity).notificationTopicList);
                if (fragment.getView() != null) {
                    try {
                        notificationHolder.cardViewHolder.removeAllViews();
                    } catch (Exception p) {
                        p.printStackTrace();
                    }
                    notificationHolder.cardViewHolder.addView(fragment.getView());
                }
            } else if (holder instanceof MultiMediaCardHolder) {
                MultiMediaCardHolder multiMediaCardHolder = ((MultiMediaCardHolder) holder);

                BlocksModel blocksModel = assetsData.get(position);

                MultiMediaCardFragment fragment = new MultiMediaCardFragment(activity,
                        blocksModel, R.layout.fragment_image_data, utility, dataBaseHandler,
                        setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);

                if (fragment.getView() != null) {
                    multiMediaCardHolder.cardViewHolder.removeAllViews();
                    multiMediaCardHolder.cardViewHolder.addView(fragment.getView());
                }
            } else if (holder instanceof WeatherHolder) {
                WeatherHolder weatherHolder = (WeatherHolder) holder;
                WeatherCardBaseClass baseClass = null;
                // The row's layout is built by the weather class that matches the block's style;
                // only the hourly, week, current and alert rows record their positions.
                utility.showRecyclerIem(holder);
                BlocksModel blocksModel = assetsData.get(position);
                if (blocksModel.getStyle().equalsIgnoreCase("weather_hourly")) {
                    baseClass = new HourlyView(activity, blocksModel, weatherHolder, R.layout.fragment_hourly,
                            setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList,
                            settingZipcodeListener);
                    hourlyWeatherPosition = position;
                } else if (blocksModel.getStyle().equalsIgnoreCase("weather_week")) {
                    baseClass = new Weather7dayView(activity, blocksModel, weatherHolder,
                            R.layout.fragment_weather7_days, setUpModel, weatherDataModel,
                            ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    weather7DayPosition = position;
                } else if (blocksModel.getStyle().equalsIgnoreCase("weather_current")) {
                    baseClass = new CurrentWeatherView(activity, blocksModel, weatherHolder,
                            R.layout.fragment_weather_current, setUpModel, weatherDataModel,
                            ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    currentWeatherPosition = position;
                } else if (blocksModel.getStyle().equalsIgnoreCase("weather_custom")) {
                    baseClass = new CustomizeYourWeatherView(activity, blocksModel, weatherHolder,
                            R.layout.fragment_customize_weather, setUpModel, weatherDataModel,
                            ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                } else if (blocksModel.getStyle().equalsIgnoreCase("weather_alert")) {
                    baseClass = new AlertWeatherView(activity, blocksModel, weatherHolder,
                            R.layout.fragment_weather_alert, setUpModel, weatherDataModel,
                            ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    alertWeatherPosition = position;
                }
                // An unknown weather style leaves the holder unchanged.
                if (baseClass != null) {
                    if (baseClass.getView() != null) {
                        weatherHolder.cardViewHolder.removeAllViews();
                        weatherHolder.cardViewHolder.addView(baseClass.getView());
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return assetsData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The first match wins. Row 0 is always the pinned row when pinned media exists,
            // whatever block sits there.
            if (position == 0 && countMedia >= 1) {
                return 2;
            } else if (assetsData.get(position).getStyle() != null && (assetsData.get(position).getStyle().equalsIgnoreCase("weather_week") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_hourly") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_week") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_current") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_custom") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_alert"))) {
                return 13;

            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("headline")) {
                return 9;
            } else if (!setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature")) {
                return 10;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getStyle() != null && (assetsData.get(position).getStyle().equalsIgnoreCase("feature")) && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0 && assetsData.get(position).getNewAssetList().get(0).getType() != null && (assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo") || assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("thirdparty_video")) && (!assetsData.get(position).getNewAssetList().get(0).getThumbOrientation().equalsIgnoreCase("square") && !assetsData.get(position).getNewAssetList().get(0).getThumbOrientation().equalsIgnoreCase("vertical"))) {
                return 6;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature") && assetsData.get(position).getNewAssetList().size() > 0 && assetsData.get(position).getNewAssetList().get(0).getType() != null && assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("link")) {

                return 7;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && (assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0 && (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature")) && (assetsData.get(position).getNewAssetList().get(0).getThumbOrientation() != null && assetsData.get(position).getNewAssetList().get(0).getThumbOrientation().equalsIgnoreCase("square") && (assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo"))))) {
                return 11;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && (assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0 && (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature")) && (assetsData.get(position).getNewAssetList().get(0).getThumbOrientation() != null && assetsData.get(position).getNewAssetList().get(0).getThumbOrientation().equalsIgnoreCase("vertical") && (assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo"))))) {
                return 23;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("horizontal_slider")) {
                return 111;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("notification_slider")) {
                return 112;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("two_column_grid")) {
                return 113;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("portrait")) {
                return 12;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("mega")) {
                return 14;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("extended_details")) {
                return 15;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("notification_topics")) {
                return 16;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("headline_with_preview")) {
                return 17;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("square")) {
                return 18;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("bannerAds")) {
                return 3;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("behavioral_recommendations")){
                return 19;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("continue_watching")){
                return 20;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("breaking_news") && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0){
                return 21;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("player")){
                return 22;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual") && (assetsData.get(position).getStyle().equalsIgnoreCase("") || assetsData.get(position).getStyle().equalsIgnoreCase("null"))){
              return 24;
            }
            else {
               // Anything unmatched becomes a hidden spacer row.
               return 1;
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Maps each type code to its layout and holder. The asset-mode types 6, 7, 11 and 23
            // and the feature type 10 are only built under their matching banner mode. Any
            // unmatched code gets the footer spacer.
            RecyclerView.ViewHolder viewHolder = null;
            View view;
            if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new PinnedContentViewHolder(view);
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 6) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_link_photo_flat, parent, false);
                viewHolder = new MyImageViewHolder(view);
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 7) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_link_card_flat, parent, false);
                viewHolder = new MyLinkViewHolder(view);
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 11) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_feature_vertical_sqaure_flat, parent, false);
                viewHolder = new MySquareCardViewHolder(view);
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 23) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_feature_vertical_card_flat, parent, false);
                viewHolder = new FeatureVerticalViewHolder(view);
            }else if (viewType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ads, parent, false);
                viewHolder = new AdViewBannerAds(view);
            } else if (viewType == 24) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ads, parent, false);
                viewHolder = new BlockAdViewBannerAds(view);
            }else if (viewType == 4) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_main, parent, false);
                viewHolder = new NativeBannerAds(view);
            }else if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.space_line, parent, false);
                viewHolder = new SpacerHolder(view);
            } else if (viewType == 13) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_card_holder, parent, false);
                viewHolder = new WeatherHolder(view);
            } else if (viewType == 9) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new NewHeadlineViewHolder(view);
            } else if (!setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 10) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new NewFeatureVerticalViewHolder(view);
            } else if (viewType == 111) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new HorizontalSliderHolder(view);
            } else if (viewType == 112) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new NotificationSliderHolder(view);
            } else if (viewType == 113) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new NewTwoColGridViewHolder(view);
            } else if (viewType == 12) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new NewPortraitViewHolder(view);
            } else if (viewType == 14) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new NewMegaCardViewHolder(view);
            } else if (viewType == 16) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new NotificationTopicsViewHolder(view);
            } else if (viewType == 15) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new NewExtendedViewHolder(view);
            } else if (viewType == 17) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new HeadlineWithPreviewHolder(view);
            } else if (viewType == 18) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new SquareViewHolder(view);
            } else if (viewType == 19) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new RecommendedViewHolder(view);
            } else if(viewType == 20){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new ContinueWatchingViewHolder(view);
            } else if(viewType == 21){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new BreakingNewsViewHolder(view);
            } else if(viewType == 22){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                viewHolder = new MultiMediaCardHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_space, parent, false);
                viewHolder = new FooterHolder(view);
            }


            return viewHolder;
        }

        /**
         * Holders for the asset-mode feature layouts: each finds its views once and sets the
         * regular typeface on source and title.
         */
        public class FeatureVerticalViewHolder extends RecyclerView.ViewHolder {
            public ImageView assetsImage;
            public TextView assetsSource;
            public TextView tvTitle;
            public ImageView shareIcon, favoriteIcon;
            public TextView assetsTitle;
            public ImageView imgAssetsIcon;
            private LinearLayout topLinearLayout;
            public RelativeLayout bottomBarLayout;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout mainViewContainer;
            public TextView tvPublishDate;

            public FeatureVerticalViewHolder(View view) {
                super(view);
                assetsImage = (ImageView) itemView.findViewById(R.id.assets_image);
                assetsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                assetsTitle = (TextView) itemView.findViewById(R.id.asset_title);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                topLinearLayout = itemView.findViewById(R.id.topLinearLayout);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                mainViewContainer = itemView.findViewById(R.id.mainViewContainer);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);


            }
        }

        public class MySquareCardViewHolder extends RecyclerView.ViewHolder {
            public ImageView assetsImage;
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public TextView assetsSource;
            public TextView tvTitle;
            public TextView assetsTitle;

            public ImageView imgAssetsIcon;
            public LinearLayout topLayout;
            public RelativeLayout bottomBarLayout;
            public RelativeLayout mainViewContainer;
            public TextView tvPublishDate;

            public CardView assetFlagContainer;
            public TextView tvFlagText;

            public MySquareCardViewHolder(final View view) {
                super(view);

                this.assetsImage = (ImageView) itemView.findViewById(R.id.assets_image);
                this.assetsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
                this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                this.assetsTitle = (TextView) itemView.findViewById(R.id.asset_title);
                this.assetsSource.setTypeface(AppController.getInstance().latoRegular);
                this.assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                this.topLayout = (LinearLayout) itemView.findViewById(R.id.topLinearLayout);
                this.shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                this.favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);

                this.imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);

                this.bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
                this.assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                this.tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                this.mainViewContainer = (RelativeLayout) itemView.findViewById(R.id.rl_main_container);
                this.tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);

            }
        }

        public class MyLinkViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout bar;
            public TextView  assetsSource;
            public TextView assetsTitle, assetsSummary;
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public ImageView imgAssetsIcon;
            public TextView tvTitle;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout bottomBarLayout;
            public RelativeLayout mainViewContainer;
            public TextView tvPublishDate;

            public MyLinkViewHolder(final View view) {
                super(view);
                this.bar = (RelativeLayout) itemView.findViewById(R.id.bar);
                this.assetsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
                this.assetsTitle = (TextView) itemView.findViewById(R.id.assets_title);
                this.assetsSummary = (TextView) itemView.findViewById(R.id.assets_summary);
                this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                this.assetsSource.setTypeface(AppController.getInstance().latoRegular);
                this.assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                this.assetsSummary.setTypeface(AppController.getInstance().latoRegular);

                this.shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                this.favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
                this.imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);
                this.assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                this.tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                this.bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
                this.mainViewContainer = (RelativeLayout) itemView.findViewById(R.id.mainViewContainer);
                this.tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);
            }
        }

        public class MyImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView assetsImage;
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public TextView assetsSource;
            public TextView tvTitle;
            public TextView assetsTitle;
            public ImageView assetsVideoOverLayOnTop;
            public ImageView imgAssetsIcon;
            public TextView tvPublishDate;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout bottomBarLayout;
            public RelativeLayout videoFirstImglayout;
            public RelativeLayout mainViewContainer;
            public RelativeLayout headlineContainer;
            public RelativeLayout topLayout;

            public MyImageViewHolder(final View view) {
                super(view);
                this.assetsImage = (ImageView) itemView.findViewById(R.id.assets_image);
                this.assetsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
                this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                this.assetsVideoOverLayOnTop = (ImageView) itemView.findViewById(R.id.assets__videoOverLayOnTop);
                this.assetsTitle = (TextView) itemView.findViewById(R.id.assets_description);
                this.assetsSource.setTypeface(AppController.getInstance().latoRegular);
                this.assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                this.shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                this.favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
                this.imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);
                this.tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);
                this.assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                this.tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                this.bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
                this.videoFirstImglayout = (RelativeLayout) itemView.findViewById(R.id.videoFirstImglayout);
                this.mainViewContainer = (RelativeLayout) itemView.findViewById(R.id.videoContainer);
                this.headlineContainer=(RelativeLayout)itemView.findViewById(R.id.headlineContainer);
                this.topLayout=(RelativeLayout)itemView.findViewById(R.id.topLayout);

                // For the flat theme the image area takes topVideoViewHeight and the image spans
                // the display width, so it lines up with the floating player's 16:9 size.
                try {
                    if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))){
                        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                                .MATCH_PARENT,topVideoViewHeight);
                        videoFirstImglayout.setLayoutParams(layoutParams);

                        Display display = activity.getWindowManager().getDefaultDisplay();

                        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(display.getWidth(),topVideoViewHeight);
                        assetsImage.setLayoutParams(imgParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }
    }
}
