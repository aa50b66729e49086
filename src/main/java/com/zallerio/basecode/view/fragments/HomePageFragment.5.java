package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.gms.cast.framework.CastState;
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
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.VideoPlayerModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.ViewAnimator;
import com.zallerio.basecode.videoPlayer.SampleVideoPlayer;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.DisableRecyclerView;

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible {

    private UtilityClass utility;
    private FrameLayout mVideoFloatContainer, fragmentContainer, floatVideoContainer;
    private DisableRecyclerView mRecyclerView;
    private VideoFragment mItemsFragment;
    private boolean orientationStatus = false;
    private boolean changedVideoMode = false;
    private RelativeLayout videoViewLayout;
    private float mOriginalWidth;
    private float mOriginalHeight;
    private float mDensity;
    private int topVideoViewHeight;
    private int flatThemeVideoHeight;
    private Activity activity;
    private int pinnedVideoHeight;
    private int pinnedVideoWidth;
    private NewPinedContentModel newPinedContentModel;
    private int countMedia;
    private RelativeLayout newsToKnow;
    private RelativeLayout adViewStickyContainer;
    private boolean newsToKnowFlag = false;
    private boolean isStickyAdClose = false;
    private VideoPlayerModel videoPlayerModel;
    private float index;
    private float Top;
    private DisableRecyclerView horizontalScrollView;
    private int playingVideoPositionInList;
    private Button ivScrollToTop;
    private RelativeLayout parentTop;
    private SetUpModel setUpModel;
    private int videoLoadingTextSize;

    private NewBreakingNewsModel newBreakingNewsModel;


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
            adViewStickyContainer.setVisibility(View.GONE);
            mRecyclerView.setEnableScroll(false);
            ivScrollToTop.setVisibility(View.INVISIBLE);
            VideoFragment.clipPlayerScreen = getString(R.string.playerScreenFull);

            orientationStatus = true;
            try {
                newsToKnowFlag = newsToKnow.isShown();
            } catch (Exception e) {
                newsToKnowFlag = false;
                e.printStackTrace();
            }
            Handler handler = new Handler();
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

}
