package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.interfaceCallback.SignUpListener;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.MoreLinksModel;
import com.zallerio.basecode.model.SavedItemModal;
import com.zallerio.basecode.model.SavedListModal;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.ViewAnimator;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.CustomGridLayoutManager;

import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This class is for Home page fragment.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener,
        CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener,
        ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible{

    private ArrayList<BlocksModel> assetsFeedList;
    private ProgressBar progressBar;
    public FeedList feedList;
    private UtilityClass utility;
    public RequestVolley requestVolley;
    private Activity activity;
    private RelativeLayout mainViewContainer;
    private TextView tvEmptyViewMsg;
    public String feedUrl;
    private View layoutView;
    private RelativeLayout relativeLayoutViewGroup;
    private View mCurrentPlayArea;
    public static int positionIndex = 0, topView = 0;
    private float mOriginalHeight, mOriginalWidth, mDensity, mMoveDeltaY;
    private int mCurrentActiveVideoItem;
    private boolean changedVideoMode;
    private LinearLayout mAdViewLayout;
    private RelativeLayout adViewStickyContainer;
    private Button btnCloseStickyAd;
    private boolean isStickyAdClose;
    private AlertBannerModel alertBannerModel;
    private boolean isHomePageFragment;
    private int breakingNewsRestrictionForScroll;
    private RelativeLayout bottomBarLayout;
    private ArrayList<SavedResult> favoriteList;
    private ArrayList<SavedResult> favoriteMainList;
    private String userId;
    private SharedPreferences sharedPref;
    private FrameLayout mVideoFloatContainer;
    private CustomGridLayoutManager layoutManagerHorizontal;
    private SetUpModel setUpModel;
    private SettingZipcodeListener settingZipcodeListener;
    private int videoAdsInterval;
    public int videoAdsCounter;
    private int topVideoViewHeight;
    private boolean alertVideoEnabled;
    public FrameLayout liveBannerContainer;
    private NewLiveAlertFragment liveAlertFragment;

    public static HomePageFragment newInstance(MoreLinksModel data, SetUpModel setUpModel, SettingZipcodeListener listener,boolean alertVideoEnabled) {
        HomePageFragment fragment = new HomePageFragment();
        fragment.isHomePageFragment = false;
        fragment.feedUrl = data.getFeedUrl();
        fragment.setUpModel = setUpModel;
        fragment.settingZipcodeListener = listener;
        fragment.alertVideoEnabled = alertVideoEnabled;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getActivity() != null) {
            utility = new UtilityClass(getActivity());
            activity = getActivity();
        }
        setRetainInstance(true);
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
        sharedPref = activity.getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        userId = sharedPref.getString("signup_id", "");
        if (userId != null && !userId.equalsIgnoreCase("")) {
            getFavList(userId);

        }
        loadLiveAlertFragment(alertBannerModel);
        try {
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
            Constants.pageType = 0;
            feedUrl = "https://www.station.example/zallerio/index.json";
            videoAdsCounter = 0;
            // Code for first load of the fragment is here
            // This code will run only when assets is not null
            if (assetsFeedList != null && assetsFeedList.size() > 0) {
                try {
                    videoAdsInterval = Integer.parseInt(setUpModel.getVideoAdInterval());
                } catch (Exception e) {
                    e.printStackTrace();
                    videoAdsInterval = 0;
                }
                setUpFragmentView(layoutView);
            } else {
                if (utility.checkInternetConnection()) {
                    progressBar.setVisibility(View.VISIBLE);
                    requestVolley.getDataFromServer(feedUrl, feedUrl, false);
                } else {
                    String message = getString(R.string.errorInternetMessage);
                    showErrorEmptyMessage(message);
                }
            }
        } else {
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
        try {
            favoriteMainList = new ArrayList<>();
            RetrofitGetData api = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            Call<SavedListModal> call = api.getSavedList(id, System.currentTimeMillis());
            call.enqueue(new retrofit2.Callback<SavedListModal>() {
                @Override
                public void onResponse(Call<SavedListModal> call, final Response<SavedListModal> response) {
                    for (int i = 0; i < response.body().getResults().size(); i++) {
                        RetrofitGetData api = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
                        Call<SavedItemModal> call1 = api.getSaveList(id, response.body().getResults().get(i), System.currentTimeMillis());
                        call1.enqueue(new retrofit2.Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(Call<SavedItemModal> call, Response<SavedItemModal> response) {
                                if (response.body().getSuccess().equals(true)) {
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
        String url = "";
        if (setUpModel != null && !setUpModel.getVideoAdUnit().equalsIgnoreCase("") && !setUpModel.getVideoAdUnit().equalsIgnoreCase("null")) {
            if (game_result_status != null && !game_result_status.equalsIgnoreCase("noad") && !game_result_status.equalsIgnoreCase("no_ad")) {
                if (videoAdsCounter <= 0 || videoAdsInterval == videoAdsCounter) {
                    try {
                        videoAdsCounter = 0;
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
        float newCalculationDelta = !isReloadPos ? mMoveDeltaY : translationY;
        float originalCalculationDelta = !isReloadPos ? mOriginalHeight : y;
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
        setUpBreakingNews();
    }


}
