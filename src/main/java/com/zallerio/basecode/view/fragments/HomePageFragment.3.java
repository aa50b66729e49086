package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.BreakingNewsAdapter;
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
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.NetworkStateReceiver;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import java.util.ArrayList;
import java.util.Objects;

public class HomePageFragment extends Fragment implements View.OnClickListener,
        PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse,
        DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible {

    public static int positionIndex ;
    public static int topView ;
    public static MediaPlayer mediaPlayer;
    private Activity activity;
    private UtilityClass utility;
    private boolean sleepAfterResumeMp3, mCanTriggerStop, restrictOnFBShareStopMp3, isHomePageFragment;
    private NewPinedContentModel newPinedContentModel;
    private ArrayList<SavedResult> favoriteMainList;
    private ArrayList<BlocksModel> assetsFeedList;
    private ArrayList<NewAssetModel> newPinnedValidMediaList;
    private NewBreakingNewsModel newBreakingNewsModel;
    private float verticalOffSet, verticalPositionOfRecyclerView, mDensity;
    private int countMedia, alertWeatherPosition, weather7DayPosition, currentWeatherPosition, hourlyWeatherPosition, positionHolderTopic, positionHolder, topVideoViewHeight;
    private RelativeLayout mainViewContainer, newsToKnow, breakingNewsLayout, bottomBarLayout, parentTop, videoFirstImageLayoutParant;
    private CardView cvBreakingNewsVideoHolder;
    private ViewPager breakingNewsViewPager;
    private BreakingNewsAdapter breakingNewsAdapter;
    private ImageView videoFirstImg, videoOverLayOnTop;
    private CountDownTimer countDownTimer;
    private SeekBar seekBarGlobal;
    private View mp3DataHolder;
    private String mp3URL;
    private SetUpModel setUpModel;
    private LoadingAudioUrl loadingAudioUrl;
    private SwipeRefreshLayout pullToRefreshLayout;
    private ProgressBar progressBar;
    private TextView tvEmptyViewMsg;
    private DisableRecyclerView mRecyclerView;
    public FeedList feedList;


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
                    breakingNewsLayout.setBackgroundColor(Color.parseColor(newBreakingNewsModel.getBreakingNewsList().get(0).getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getContext() != null)
                        breakingNewsLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.breakingNewBackgroundDefault));
                }

                breakingNewsAdapter = new BreakingNewsAdapter(activity, newBreakingNewsModel.getBreakingNewsList().get(0), utility,
                        newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList(), this);

                try {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("requestCode", "" + requestCode);

    }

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
            if (mp3URL.equalsIgnoreCase(""))
                return;

            sleepAfterResumeMp3 = true;
            if (loadingAudioUrl != null)
                loadingAudioUrl.cancel(true);

            VideoFragment.sleepHomeStatusMp3 = false;

            seekBarGlobal = (SeekBar) mp3DataHolder.getTag(R.string.audioSeekBar);

            mCanTriggerStop = false;
            stopPlaybackImmediately();

            if (mediaPlayer != null) {
                loadingAudioUrl = new LoadingAudioUrl(mp3URL, mediaPlayer, (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar), (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause));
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

    private void callingAssetsFeedList() {
        feedList = new FeedList(assetsFeedList, newPinnedValidMediaList, this, favoriteMainList);
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setHasFixedSize(true);
        feedList.setHasStableIds(true);
        mRecyclerView.setAdapter(feedList);
        pullToRefreshLayout.setRefreshing(false);
    }

    private void setFirstScrollPosition() {
        if (HomeActivity.homePageFragment != null) {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (mLayoutManager != null) {
                mLayoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecyclerView, (int) verticalOffSet);
            }
        }

    }

    private void setNewsToKnowHideShow() {
        if (countMedia < 1 || newPinedContentModel == null || newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("") ||
                newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("null"))
            newsToKnow.setVisibility(View.GONE);
        else
            newsToKnow.setVisibility(View.VISIBLE);

    }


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


}
