package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.BreakingNewsAdapter;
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
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.VideoPlayerModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.SampleVideoPlayer;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.customView.CustomGridLayoutManager;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import java.util.ArrayList;

// Home screen fragment showing the feed, pinned content, breaking news and inline media playback.
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface,
        AudioManager.OnAudioFocusChangeListener,
        CallbackResponse, DialogButtonPressResponse, AudioClickListener,

        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner,
        BreakingNewsClickListener, NotificationCliclListener,FavClickCallbackResponse, LiveVideoAlertVisible {



    private final String TAG = HomePageFragment.class.getSimpleName();
    private final int INTERNET_ERROR = 0;
    private final int PLAYER_ERROR = 1;
    private final int NOTIFICATION_SLIDER = 3;

    private Activity activity;
    private View layoutView;
    private DisableRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout newsToKnow, dividerLayout, parentTop, mainViewContainer;
    private CardView cvImageThumbnailContainer;

    private boolean isFragmentVisible;
    private boolean isHomePageFragment;

    public RequestVolley requestVolley;
    private SeekBar seekBarGlobal;

    private UtilityClass utility;

    private RelativeLayout breakingNewsLayout;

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
    private ArrayList<NewAssetModel> newPinnedValidMediaList;

    private NewLiveAlertFragment liveAlertFragment;

    public FeedList feedList;

    public FrameLayout liveBannerContainer;

    private ViewPager breakingNewsViewPager;
    private BreakingNewsAdapter breakingNewsAdapter;

    private NotificationTopicModel notificationTopicModel;

    private RelativeLayout adViewStickyContainer, videoViewLayout;
    private LinearLayout mAdViewLayout;

    private Button btnCloseStickyAd;

    public String feedUrl;

    private int topVideoViewHeight;
    private AudioManager audioManager;
    private ArrayList<BlocksModel> assetsFeedList;
    private Button ivScrollToTop;
    private DataBaseHandler dataBaseHandler;

    private ProgressBar progressBar, progressBarOnMp3;
    private TextView tvEmptyViewMsg, newsToKnowText;
    private SwipeRefreshLayout pullToRefreshLayout;


    private int pinnedVideoHeight, pinnedVideoWidth, flatThemeVideoHeight;

    public static MediaPlayer mediaPlayer;

    private SharedPreferences sharedPref;

    private String userId;
    private CountDownTimer countDownTimer;
    private boolean scrollUpDown;

    private int mCurrentActiveVideoItem = -1;

    private FrameLayout floatVideoContainer, mVideoFloatContainer;
    private VideoFragment mItemsFragment;
    private boolean mCanTriggerStop = true;
    private boolean changedVideoMode = false;
    private FrameLayout fragmentContainer;
    private float mOriginalHeight;
    private float mOriginalWidth;
    private int breakingNewsRestrictionForScroll = 0;
    private float mDensity, Top, index;
    private View mCurrentPlayArea;
    private int countMedia = 0;

    private boolean newsToKnowFlag;
    private LoadingAudioUrl loadingAudioUrl;
    private boolean isRefreshCalled;
    private final Handler handler = new Handler();
    private boolean flagMp3Mute = false, gettingError = false;


    public static int positionIndex;
    public static int continueBlockPosition;
    public static NewAssetModel newAssetModelPlayer;
    private boolean orientationStatus = false;
    private ArrayList<SavedResult> favoriteList;
    private ArrayList<SavedResult> favoriteMainList;
    private DisableRecyclerView horizontalScrollView;
    private String buildAdsUrl = "";
    private int playingVideoPositionInList;

    private CustomGridLayoutManager layoutManagerHorizontal;
    private Handler mHandlerErrorForMp3 = new Handler();
    private boolean isPullToRefresh = false;
    private AlertBannerModel alertBannerModel;
    private WindowManager windowManager;
    private boolean isAudioCompleted = false;
    /**
     * to flag the percentage
     */
    private boolean flag10, flag25, flag50, flag75;
    private SettingZipcodeListener settingZipcodeListener;
    private boolean mp3ResumeFlag = false;
    private int beacon = 15;
    private float verticalPositionOfRecyclerView = 0f;
    private float verticalOffSet = 0f;
    private float horizontalPositionOfRecyclerView = 0f;
    private float horizontalOffSet = 0f;
    private boolean sleepAfterResumeMp3 = false;
    private String mp3URL = "", audioTitle = "", audioGuid = "", audioProvider = "", mp3Url = "";
    private TextView audioDuration, mp3Duration, audioTotalDuration;
    private int mediaFileLengthInMilliseconds;
    private boolean restrictOnFBShareStopMp3 = false;
    private View mp3DataHolder;
    private boolean alertVideoEnabled;
    private int videoLoadingTextSize = 0;
    private int videoAdsInterval = 0;
    public static int topView;
    public int videoAdsCounter = 0;
    private boolean isStickyAdClose = false;


    private int positionHolder = -1, positionHolderTopic = -1;

    private int hourlyWeatherPosition = -1, weather7DayPosition = -1, currentWeatherPosition = -1,
            alertWeatherPosition = -1;
    private float mMoveDeltaX;
    private float mMoveDeltaY;



    public HomePageFragment() {

    }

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



    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        int totalDy = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE)
                return;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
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

            if (orientationStatus)
                return;


            try {
                addedPositionOnRecyclerView(recyclerView);
            } catch (Exception ignore) {
            }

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
                count_view = recyclerView.getChildAt(0).getHeight() - ((int) (7.0f * mDensity + 0.5f));
            } catch (Exception e) {
                e.printStackTrace();
            }

            int posY = 0;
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

            totalDy += dy;
            mMoveDeltaY = -totalDy;
            startMoveFloatContainer(false);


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
                    mCanTriggerStop = false;

                    mCurrentPlayArea.setVisibility(View.VISIBLE);
                    rotationOFF();
                }
            }

            if(breakingNewsRestrictionForScroll == NOTIFICATION_SLIDER) {
                return;
            }

            if (restrictOnFBShareStopMp3) {
                return;
            }

            try {
                if (newPinnedValidMediaList != null && newPinnedValidMediaList.size() > 0) {
                    if (changedVideoMode && mLayoutManager.findFirstVisibleItemPosition() == 0) {
                        return;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mCurrentActiveVideoItem < mLayoutManager.findFirstVisibleItemPosition()
                    || mCurrentActiveVideoItem > mLayoutManager.findLastVisibleItemPosition()) {
                stopPlayingMp3();
                rotationOFF();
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
                stopPlaybackImmediately();
                rotationOFF();
            }
        }
    };


    private Handler alertHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INTERNET_ERROR:
                    try {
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


}
