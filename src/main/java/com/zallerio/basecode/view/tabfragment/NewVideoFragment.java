/*
 * Builds a standalone view that shows one video asset as a card inside a vertical RecyclerView.
 * The constructor stores the collaborators and wraps the single asset in a one-element list.
 * getView then inflates the given layout, attaches a VideoAdapter and computes a 16:9 image height
 * from the screen width. The inner adapter and holder are non-static, so they read the outer
 * utilityClass and topVideoViewHeight directly. Binding styles the card from the BlocksModel
 * colors, wires share, favorite and play taps, and hands the card's views to UtilityClass to fill.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Parcelable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;
import com.zallerio.basecode.view.tabactivity.MultimediaPlayerActivity;

import java.util.ArrayList;

/**
 * Not an Android Fragment subclass but a plain object; callers must call getView to get something
 * to display.
 */
public class NewVideoFragment {
    private BlocksModel blocksModel;
    private Activity activity;
    /**
     * Layout resource inflated by getView; it must contain a view with id recycler_view, which
     * initializeObject looks up.
     */
    private int layoutId;
    protected RecyclerView recyclerView;
    /**
     * Holds only the asset passed to the constructor, so the adapter built from it shows a single
     * row.
     */
    private ArrayList<NewAssetModel> videoList;
    protected ProgressBar progressBar;
    private View view;
    private LayoutInflater layoutInflater;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private ArrayList<SavedResult> favoriteMainList;
    private FavClickCallbackResponse favClickCallbackResponse;
    private NewAssetModel newAssetModel;
    /**
     * Index into blocksModel's asset list; the adapter uses it, not the bound row index, when
     * filling the card and when launching the player.
     */
    private int videoPosition;
    /**
     * Pixel height set by settingVideoConfiguration and read by each MyVideoViewHolder when it is
     * created; it stays 0 if no WindowManager is available.
     */
    private int topVideoViewHeight;
    public  NewVideoFragment(NewAssetModel newAssetModel, int position, BlocksModel blocksModel, Activity activity, int layoutId,
                             UtilityClass utilityClass, DataBaseHandler dataBaseHandler,SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                             ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse){
        this.newAssetModel = newAssetModel;
        this.videoPosition = position;
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favoriteMainList = favoriteMainList;
        this.favClickCallbackResponse = favClickCallbackResponse;
        // The activity must be non-null here, since the inflater and every later lookup go through
        // it.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        videoList = new ArrayList<>();
        videoList.add(newAssetModel);
    }
    /**
     * Each call inflates a fresh layout with no parent, so the caller must add the result to a
     * container itself.
     */
    public View getView() {
        this.view = this.layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        settingVideoConfiguration();
        return view;
    }
    private void settingVideoConfiguration() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the height keeps its default of 0.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // 16:9 height for the screen width, minus a small density-scaled margin
            int height = (int) ((width * (9)) / (16));
            // For a 1080-pixel-wide screen, 1080*9/16 gives 607 with integer division; at density
            // 3.0 the margin is 28.8, which +0.5 and truncation make 29, leaving a height of 578.
            double density = (activity.getResources().getDisplayMetrics().density) * (9.6);
            height = height - (int) (density + 0.5);
            topVideoViewHeight = height;
            Point size1 = new Point();
            display.getSize(size1);
        }
    }
    void initializeObject() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // A new adapter is built on every getView call, sharing the one-asset list and the outer
        // collaborators.
        recyclerView.setAdapter(new VideoAdapter(videoList, blocksModel, activity, dataBaseHandler, videoPosition,
                setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse));
    }
    //<----------------------------------------------------{ VideoAdapter class }---------------------------------------------------------------------------->
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyVideoViewHolder> {
        /**
         * Rows to display; getItemCount returns its size, so the list built by initializeObject
         * yields exactly one row.
         */
        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse favClickCallbackResponse;
        /**
         * Copied from the outer position and used to pick the asset from blocksModel, independent
         * of which row is being bound.
         */
        private int videoPosition;
        private SetUpModel setUpModel;

        public VideoAdapter(ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel, Activity activity,
                            DataBaseHandler dataBaseHandler, int position, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                            ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
            this.newAssetList = newAssetList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.videoPosition = position;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favClickCallbackResponse;
        }

        /**
         * Declared as an inner class so its constructor can read the outer topVideoViewHeight.
         */
        public class MyVideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView assetsImage, assetsVideoOverLayOnTop, imgAssetsIcon, shareIcon, favoriteIcon;
            public TextView assetSource, assetsTitle, tvPublishDate, tvFlagText;
            public CardView cvMainHolder, assetFlagContainer;
            public RelativeLayout videoContainer, videoFirstImglayout, headlineContainer, bottomBarLayout, topLayout;
            public LinearLayout titleLayout;

            public MyVideoViewHolder(View itemView) {
                super(itemView);
                this.assetsImage = (ImageView) itemView.findViewById(R.id.assets_image);
                this.assetSource = (TextView) itemView.findViewById(R.id.tvPublisherName);

                this.assetsVideoOverLayOnTop = (ImageView) itemView.findViewById(R.id.assets__videoOverLayOnTop);
                this.imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);
                // The asset-type icon is hidden on every card built by this holder.
                this.imgAssetsIcon.setVisibility(View.GONE);
                this.assetsTitle = (TextView) itemView.findViewById(R.id.assets_description);
                this.cvMainHolder = (CardView) itemView.findViewById(R.id.mainCardView);
                this.shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                this.videoContainer = (RelativeLayout) itemView.findViewById(R.id.videoContainer);
                this.headlineContainer = (RelativeLayout) itemView.findViewById(R.id.headlineContainer);
                this.tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);
                this.favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
                this.bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                assetSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                titleLayout = itemView.findViewById(R.id.title);
                videoFirstImglayout = (RelativeLayout) itemView.findViewById(R.id.videoFirstImglayout);
                topLayout = (RelativeLayout) itemView.findViewById(R.id.topLayout);
                // Sizing is wrapped so any failure only prints its stack trace and leaves the
                // sizes from the XML layout in place.
                try{

                    // The first-image container spans its parent's width at the computed 16:9
                    // height.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topVideoViewHeight);
                    videoFirstImglayout.setLayoutParams(params);

                    Display display = activity.getWindowManager().getDefaultDisplay();
                    int width = display.getWidth();
                    // The image gets the full display width in pixels with the same height, for
                    // example 1080 by 578 on the screen traced in settingVideoConfiguration.
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, topVideoViewHeight);
                    assetsImage.setLayoutParams(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public MyVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates the same card layout whatever viewType is; attachToRoot is false
            // because RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_link_photo_flat, parent, false);

            return new MyVideoViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyVideoViewHolder holder, final int position) {
            final NewAssetModel data = newAssetList.get(position);
            // Share works on the bound row's own asset, while the play tap and card data go
            // through blocksModel at videoPosition.
            holder.shareIcon.setOnClickListener(v -> utilityClass.Share(v, data, activity));
            //Setting color to headline......
            try{
                // If the block's color is null or not a valid color string, parseColor throws and
                // both containers fall back to the app theme color.
                holder.headlineContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                holder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.headlineContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                holder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
            }
            try{
                // The title strip has no fallback, so on a bad color it keeps whatever background
                // the layout gave it.
                holder.titleLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                // The accent bar is shown only when the block's setting equals the actionEnabled
                // string, ignoring case; if the setting is null, the exception leaves the bar's
                // current visibility unchanged.
                if(blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))){
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // An invalid accent color is only logged, leaving the bar's existing background.
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.videoContainer.setOnClickListener(v -> {
                Intent multimediaActivity = new Intent(activity, MultimediaPlayerActivity.class);
                multimediaActivity.putExtra("setUpModel", setUpModel);
                multimediaActivity.putExtra("fromLiveAlert", "FromVideoCard");
                // The asset at videoPosition must implement Parcelable, or this cast throws when
                // the video is tapped.
                multimediaActivity.putExtra("assestFeedList", (Parcelable) blocksModel.getNewAssetList().get(videoPosition));
                // Request code 557 is what the launching activity sees in onActivityResult when
                // the player returns.
                activity.startActivityForResult(multimediaActivity, 557);
            });
            // Collects this holder's views in one object so UtilityClass can fill and update them
            // without depending on MyVideoViewHolder.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setAssetsImage(holder.assetsImage);
            commonViewHolder.setTvSource(holder.assetSource);
            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setIvFav(holder.favoriteIcon);
            commonViewHolder.setIvShare(holder.shareIcon);

            commonViewHolder.setCvMainContainer(holder.cvMainHolder);
            commonViewHolder.setPlayIcon(holder.assetsVideoOverLayOnTop);
            commonViewHolder.setVideoContainer(holder.videoContainer);
            commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setPublishDate(holder.tvPublishDate);
            // The favorite tap receives the shared views, the database handler, the favorite list
            // and the callback, so it can act on this card's state.
            holder.favoriteIcon.setOnClickListener(v -> utilityClass.addToFavorite(v, data, dataBaseHandler, activity,
                    googleAnalyticsMethods, blocksModel, commonViewHolder,favClickCallbackResponse,favoriteMainList));
            // Populates the card from blocksModel at videoPosition, after all listeners and colors
            // are set.
            utilityClass.setRecyclerData(blocksModel, videoPosition, commonViewHolder, activity, dataBaseHandler,setUpModel,favoriteMainList);
        }

        @Override
        public int getItemCount() {
            return newAssetList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Uses the default type of 0 for every row, which matches the single layout inflated
            // in onCreateViewHolder.
            return super.getItemViewType(position);
        }
    }

    //<----------------------------------------------------{ VideoAdapter class end  }---------------------------------------------------------------------------->
}
