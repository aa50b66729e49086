package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.VideoPlayerModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.activities.MultimediaPlayerActivity;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface,
        CallbackResponse, RecommendedClickListener, SignUpListener, BreakingNewsClickListener, NotificationCliclListener,
        FavClickCallbackResponse, LiveVideoAlertVisible, AudioManager.OnAudioFocusChangeListener,
        DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnCompletionListener,
        ContinueVideoFinishedListner, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    public static NewAssetModel newAssetModelPlayer;
    private UtilityClass utility;
    private FrameLayout mVideoFloatContainer;
    private FrameLayout floatVideoContainer;
    private VideoFragment mItemsFragment;

    private SwipeRefreshLayout pullToRefreshLayout;
    private NewBreakingNewsModel newBreakingNewsModel;
    private SetUpModel setUpModel;
    private NewPinedContentModel newPinedContentModel;
    private ArrayList<BlocksModel> assetsFeedList;
    private WeatherDataModel weatherDataModel;
    private boolean isFragmentVisible;
    private boolean isHomePageFragment;
    private AlertBannerModel alertBannerModel;
    private RelativeLayout breakingNewsVideoView;
    private RelativeLayout pinnedVerticleVideoView;
    private FrameLayout fragmentContainer;
    private boolean isPullToRefresh;
    private boolean isRefreshCalled;
    private int videoAdsInterval;
    private int breakingNewsRestrictionForScroll;
    private RelativeLayout videoViewLayout;
    private VideoPlayerModel videoPlayerModel;
    private boolean changedVideoMode;
    private int videoLoadingTextSize;
    private String buildAdsUrl;
    public int videoAdsCounter;
    private ImageView videoFirstImg;
    private boolean mCanTriggerStop;
    private int pinnedVideoWidth;
    private int pinnedVideoHeight;
    private float mDensity;
    private int mCurrentActiveVideoItem;
    private View mCurrentPlayArea;
    public String feedUrl;
    private Activity activity;
    private View layoutView;
    private String userId;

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
        mCurrentActiveVideoItem = position;
        mCanTriggerStop = true;
        startMoveFloatContainer(true);

        // stop previous played video first
        if (mItemsFragment != null && mItemsFragment.isVideoPlaying()) {
            mItemsFragment.stopVideoPlay();
        }
        fragmentContainer.removeAllViews();
        fragmentContainer.setVisibility(View.INVISIBLE);

        if (newAssetModel != null) {
            try {
                buildAdsUrl = videoAdUrl(newAssetModel.getKeywords());
                videoPlayerModel = new VideoPlayerModel(newAssetModel.getUuid(), newAssetModel.getResourceUrl(), newAssetModel.getTitle()
                        , buildAdsUrl, "true", mCurrentActiveVideoItem, pinnedVideoWidth, pinnedVideoWidth * 9 / 16);
                newAssetModelPlayer = newPinedContentModel.getPinnecContentList().get(0).getNewAssetList().get(mCurrentActiveVideoItem);
                loadingVideos(newAssetModelPlayer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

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
                    if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets")) {
                        assetsFeedList = utility.adsAllocatedonList(assetsFeedList, setUpModel, newBreakingNewsModel, newPinedContentModel);
                    } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("blocks")) {
                        assetsFeedList = utility.adsAllocatedOnFeedListBlock(newBreakingNewsModel, newPinedContentModel, assetsFeedList, setUpModel);
                    } else {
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
                    this.isRefreshCalled = true;
                    MainFeedParser mainFeedParser = new MainFeedParser(responseObject, utility, getActivity());
                    newBreakingNewsModel = mainFeedParser.getNewBreakingNewsData();
                    newPinedContentModel = mainFeedParser.getNewPinnedData();
                    setUpModel = mainFeedParser.getSetUpModelData();
                    assetsFeedList = mainFeedParser.getBlockFeedList();
                    weatherDataModel = mainFeedParser.getWeatherModelData();
                    alertBannerModel = mainFeedParser.getAlertBannerModelData();
                    if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets")) {
                        assetsFeedList = utility.adsAllocatedonList(assetsFeedList, setUpModel, newBreakingNewsModel, newPinedContentModel);
                    } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("blocks")) {
                        assetsFeedList = utility.adsAllocatedOnFeedListBlock(newBreakingNewsModel, newPinedContentModel, assetsFeedList, setUpModel);
                    } else {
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
                    isPullToRefresh = false;
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }
    }

    @Override
    public void getAudioResponse(NewAssetModel audioUrl, View clickView) {
        Intent intent = new Intent(activity, MultimediaPlayerActivity.class);
        intent.putExtra("setUpModel", setUpModel);
        intent.putExtra("fromLiveAlert", "FromAudioCard");
        intent.putExtra("assestFeedList", audioUrl);
        activity.startActivityForResult(intent, 557);
    }
}
