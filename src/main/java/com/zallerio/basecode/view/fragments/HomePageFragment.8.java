package com.zallerio.basecode.view.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.MobileAds;
import com.zallerio.basecode.R;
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
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener,
        CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener,
        ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible {

    @SuppressLint("StaticFieldLeak")
    public static MediaPlayer mediaPlayer;
    private View layoutView;
    public String feedUrl;
    private UtilityClass utility;
    private SetUpModel setUpModel;
    private String audioGuid, audioProvider, audioTitle;
    private boolean isRefreshCalled, isPullToRefresh = false, isFragmentVisible;
    private Activity activity;
    private LinearLayout mAdViewLayout;
    private RelativeLayout adViewStickyContainer;
    private ArrayList<BlocksModel> assetsFeedList;
    private RelativeLayout mainViewContainer;
    private ProgressBar progressBar;
    private SwipeRefreshLayout pullToRefreshLayout;
    private DisableRecyclerView mRecyclerView, horizontalScrollView;
    public RequestVolley requestVolley;
    private TextView tvEmptyViewMsg;
    private TextView audioTotalDuration;
    private TextView audioDuration;
    private int mediaFileLengthInMilliseconds;
    private ProgressBar progressBarOnMp3;
    private float verticalPositionOfRecyclerView, verticalOffSet, horizontalPositionOfRecyclerView, horizontalOffSet;
    private WindowManager windowManager;
    private boolean gettingError;
    private boolean sleepAfterResumeMp3;
    private ImageView playPauseBtn;
    private RelativeLayout relativeLayoutViewGroup;
    private ArrayList<SavedResult> favoriteMainList;
    private NotificationTopicModel notificationTopicModel;
    private VideoFragment mItemsFragment;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private boolean mp3ResumeFlag;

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

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /*Loads an image into the view with Glide*/
    private void loadImageView(Context mContext, Object imgUrl, final ImageView imageView, final RecyclerView.ViewHolder holder) {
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
        utility.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel), messageString, 1);
    }

    @Override
    public void notificationClicked(UtilityClass utilityClass, NotificationTopicModel topicsModel, int position) {
        this.notificationTopicModel = topicsModel;
        utility.showDialogWithTwoButton(this, getString(R.string.goToSettings), getString(R.string.notRightNow),
                getString(R.string.notificationDisableUpdatedMessage), 3);
    }

    /*Dialog left button press*/
    @Override
    public void dialogLeftButtonPressed(Dialog dialogBox, int methodReference) {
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
        if (methodReference == 1) {
            stopFragmentOnHomePage();
        }
    }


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
                        addedPositionOnRecyclerView(mRecyclerView);
                        checkValidPinnedAvailable();
                        setUpBreakingNews();
                        setUpPinedLabel();
                        setNewsToKnowHideShow();
                        callingAssetsFeedList();
                        if (!isPullToRefresh) {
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
        isFragmentVisible = true;

    }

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
        private ImageView imagePlayPause;
        private String mediaUrl;
        private MediaPlayer mediaPlayer;


        private LoadingAudioUrl(String url, MediaPlayer mediaPlayer, TextView audioDuration, ImageView imagePlayPause) {
            this.mediaUrl = url;
            this.mediaPlayer = mediaPlayer;

            HomePageFragment.this.audioDuration = audioDuration;

            this.imagePlayPause = imagePlayPause;
            HomePageFragment.this.playPauseBtn = imagePlayPause;

        }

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


    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<BlocksModel> assetsData;
        private PinnedInterface callback;
        private ArrayList<NewAssetModel> pinnedContentItemList;
        private ArrayList<SavedResult> favoriteMainList;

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


        public void updateFavList(ArrayList<SavedResult> favoriteMainList) {
            this.favoriteMainList = favoriteMainList;
        }

        @Override
        public long getItemId(int position) {
            return assetsData.get(position).hashCode();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                     List<Object> list) {
            super.onBindViewHolder(holder, position, list);
        }

    }
}
