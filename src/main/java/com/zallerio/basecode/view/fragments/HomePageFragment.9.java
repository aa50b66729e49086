package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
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
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.HomeActivity;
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
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.fragments.weather.AlertWeatherView;
import com.zallerio.basecode.view.fragments.weather.CurrentWeatherView;
import com.zallerio.basecode.view.fragments.weather.CustomizeYourWeatherView;
import com.zallerio.basecode.view.fragments.weather.HourlyView;
import com.zallerio.basecode.view.fragments.weather.Weather7dayView;
import com.zallerio.basecode.view.fragments.weather.WeatherCardBaseClass;
import java.util.ArrayList;

public class HomePageFragment extends Fragment
        implements View.OnClickListener,
        PinnedInterface,
        AudioManager.OnAudioFocusChangeListener,
        CallbackResponse,
        DialogButtonPressResponse,
        AudioClickListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, RecommendedClickListener,
        SignUpListener,
        ContinueVideoFinishedListner,
        BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible {

    private Activity activity;
    private SetUpModel setUpModel;
    private NewPinedContentModel newPinedContentModel;
    private DataBaseHandler dataBaseHandler;

    private SettingZipcodeListener settingZipcodeListener;
    private WeatherDataModel weatherDataModel;

    private DisableRecyclerView mRecyclerView;

    private int hourlyWeatherPosition, weather7DayPosition, currentWeatherPosition, alertWeatherPosition;
    public static int continueBlockPosition = 0;

    private RelativeLayout mainViewContainer;

    private RelativeLayout bottomBarLayout;

    private int topVideoViewHeight;

    private UtilityClass utility;
    private GoogleAnalyticsMethods googleAnalyticsMethods;

    private ArrayList<SavedResult> favoriteMainList;

    private int positionHolder;
    private int positionHolderTopic;
    private String userId;

    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<BlocksModel> assetsData;

        private PinnedInterface callback;

        private ArrayList<NewAssetModel> pinnedContentItemList;
        private ArrayList<SavedResult> favoriteMainList;

        // Fills the row directly or attaches a child card view to it, depending on the holder type
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SpacerHolder) {
                ((SpacerHolder) holder).space.setVisibility(View.GONE);

            } else if (holder instanceof FooterHolder) {
                Log.i("HomePageFragment", "onBindViewHolder: == ");

            }
            else if (holder instanceof NativeBannerAds) {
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

                BlocksModel blocksModel = assetsData.get(position);
                BlockAdViewBannerAds blockAdViewBannerAds = (BlockAdViewBannerAds) holder;
                utility.setBlockAdView(blockAdViewBannerAds, activity, position, blocksModel, setUpModel, "block_modal");

            } else if (holder instanceof AdViewBannerAds) {
                AdViewBannerAds adViewBannerAds = (AdViewBannerAds) holder;

                if (activity.getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                    utility.setElviZaAdView(adViewBannerAds, position, setUpModel);
                } else {
                    utility.setmPublisherAdView(adViewBannerAds, activity, setUpModel, position);
                }

            } else if (holder instanceof PinnedContentViewHolder) {
                BlocksModel blocksModel = newPinedContentModel.getPinnecContentList().get(position);
                PinnedContentViewHolder pinnedContentViewholder = (PinnedContentViewHolder) holder;
                PinnedContentFragment fragment = new PinnedContentFragment(activity, pinnedContentItemList,
                        callback, mRecyclerView, setUpModel,newPinedContentModel, blocksModel,R.layout.horizontal_card_data);
                if (fragment.getView() != null) {
                    pinnedContentViewholder.cardViewHolder.removeAllViews();
                    ((PinnedContentViewHolder) holder).cardViewHolder.addView(fragment.getView());
                }
            }
            else if (holder instanceof MyImageViewHolder) {
                MyImageViewHolder viewHolder = (MyImageViewHolder) holder;
                BlocksModel blocksModel = assetsData.get(position);
                NewAssetModel assetsModel = null;
                if (blocksModel.getNewAssetList() != null
                        && blocksModel.getNewAssetList().size() > 0) {
                    assetsModel = blocksModel.getNewAssetList().get(0);
                }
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

                utility.setRecyclerData(blocksModel, 0, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

            } else if (holder instanceof MyLinkViewHolder) {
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
                continueBlockPosition = position;
                ContinueWatchingFragment fragment = new ContinueWatchingFragment(activity, assetsModel,
                        R.layout.recommended_flat_data, dataBaseHandler, setUpModel, position, utility,userId);
                if (fragment.getView() != null) {
                    continueWatchingViewHolder.cardView.removeAllViews();
                    continueWatchingViewHolder.cardView.addView(fragment.getView());
                }

            } else if (holder instanceof NotificationSliderHolder) {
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
                if (baseClass != null) {
                    if (baseClass.getView() != null) {
                        weatherHolder.cardViewHolder.removeAllViews();
                        weatherHolder.cardViewHolder.addView(baseClass.getView());
                    }
                }
            }
        }
    }
}
