package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.View;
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
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;

public class HomePageFragment extends Fragment implements View.OnClickListener,PinnedInterface, AudioManager.OnAudioFocusChangeListener
        ,CallbackResponse, DialogButtonPressResponse, AudioClickListener
        , MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener
        , MediaPlayer.OnErrorListener,RecommendedClickListener
        ,SignUpListener,ContinueVideoFinishedListner
        ,BreakingNewsClickListener,NotificationCliclListener
        ,FavClickCallbackResponse,LiveVideoAlertVisible {

    private SetUpModel setUpModel;
    private Activity activity;
    private RelativeLayout bottomBarLayout;
    private int topVideoViewHeight;

    /*
     * Feed adapter; its view holders for the square card, link and image rows
     * look up their views and apply typefaces and layout sizing.
     */
    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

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
