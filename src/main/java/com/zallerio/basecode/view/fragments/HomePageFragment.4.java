package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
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
import com.zallerio.basecode.interfaceCallback.SignUpListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.NetworkStateReceiver;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import java.util.ArrayList;

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface,
        AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener,
        NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible {

    private LinearLayoutManager mLayoutManager;
    public String feedUrl;
    private Button ivScrollToTop;
    public static MediaPlayer mediaPlayer;
    private boolean isRefreshCalled, isAudioCompleted;
    private Activity activity;
    private boolean mCanTriggerStop;
    private int breakingNewsRestrictionForScroll, countMedia;
    private ArrayList<NewAssetModel> newPinnedValidMediaList;
    private int playingVideoPositionInList;
    private TextView audioDuration, audioTotalDuration, mp3Duration, breakingText, newsToKnowText;
    private ArrayList<BlocksModel> assetsFeedList;
    private SetUpModel setUpModel;
    private LoadingAudioUrl loadingAudioUrl;
    private RelativeLayout relativeLayoutViewGroup, newsToKnow, pinnedVerticleVideoView,
            dividerLayout, breakingNewsLayout, breakingNewsVideoView, videoFirstImageLayoutParant, parentTop;
    private VideoFragment mItemsFragment;
    private FrameLayout fragmentContainer, mVideoFloatContainer;
    private ImageView videoOverLayOnTop, videoFirstImg, playPauseBtn, ivSpeakerIcon;
    private DisableRecyclerView mRecyclerView;
    private SeekBar seekBarGlobal;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private ViewPager breakingNewsViewPager;
    private CardView cvBreakingNewsVideoHolder, cvImageThumbnailContainer;
    private SwipeRefreshLayout pullToRefreshLayout;
    private ProgressBar progressBarOnMp3;
    private View mCurrentPlayArea;
    private float mDensity;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private AudioManager audioManager;
    private NewPinedContentModel newPinedContentModel;
    private WindowManager windowManager;
    private final Handler handler;
    private NewBreakingNewsModel newBreakingNewsModel;
    private DataBaseHandler dataBaseHandler;
    public RequestVolley requestVolley;
    private UtilityClass utility;
    private String audioTitle;
    private boolean isPullToRefresh, mp3ResumeFlag;
    private String buildAdsUrl;

    private void initiateComponent(View view) {
        rotationOFF();
        breakingNewsVideoView = view.findViewById(R.id.breakingNewsFloatVideo);
        pinnedVerticleVideoView = view.findViewById(R.id.pinned_verticle_list);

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
            if (utility.checkInternetConnection()) {
                if (mItemsFragment == null || !mItemsFragment.isVideoPlaying()) {
                    if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                        if (NetworkStateReceiver.isScreenOn) {
                            requestVolley.getDataFromServer(feedUrl, feedUrl, true);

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
            pullToRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.transparentBG));
            if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                pullToRefreshLayout.setColorSchemeResources(R.color.applicationLightTextColor);
            } else {
                pullToRefreshLayout.setColorSchemeResources(R.color.applicationDarkTextColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ivScrollToTop.setOnClickListener(view1 -> {
            mRecyclerView.smoothScrollToPosition(0);
            ivScrollToTop.setVisibility(View.INVISIBLE);
        });
    }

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

    public void stopPlaybackImmediately() {
        if (mCurrentPlayArea != null) {
            mCurrentPlayArea.setClickable(true);
            mVideoFloatContainer.setVisibility(View.GONE);
        }

        if (mItemsFragment != null) {
            mItemsFragment.stopVideoPlay();
        }

    }

    public void onCompletedVideos(boolean isVideoCompleted) {
        if (isVideoCompleted) {

            stopFragmentOnHomePage();
        } else {
            if (!utility.checkInternetConnection()) {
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
}
