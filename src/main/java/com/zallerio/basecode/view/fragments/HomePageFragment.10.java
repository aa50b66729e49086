package com.zallerio.basecode.view.fragments;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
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
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BlockAdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BreakingNewsViewHolder;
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
import java.util.ArrayList;

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface,
        AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener,
        SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible {


    private SetUpModel setUpModel;


    /*********************************************************************************************/
    /**
     *
     *           It's Rendering the data using adapter
     *
     * */

    private int countMedia = 0;

    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<BlocksModel> assetsData;

        @Override
        public int getItemCount() {
            return assetsData.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 && countMedia > 1) {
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
               return 1;
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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

    }



}
