/*
 * Shows a single asset as a photo card. The asset is wrapped in a one-item list and displayed in a
 * vertical RecyclerView built from the layout given by layoutId. getView first attaches the
 * adapter, then calls settingVideoConfiguration to compute a 16:9 image height from the screen
 * width. Every ImageViewHolder reads that height when it is constructed. RecyclerView builds
 * holders during layout, after getView has returned, so the height is ready by then. Binding
 * applies the block's accent and background colors, then passes the card's views, the database
 * handler and the shared favorites list to UtilityClass, using imagePosition to find the asset's
 * data within the block.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

import java.util.ArrayList;

public class NewImageFragment {

    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    /**
     * Always holds exactly the one asset passed to the constructor, so the adapter shows a single
     * card.
     */
    private ArrayList<NewAssetModel> imageList;
    private Activity activity;
    private View view;
    private NewAssetModel newAssetModel;
    private BlocksModel blocksModel;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private ArrayList<SavedResult> favoriteMainList;
    /**
     * Height in pixels shared by the image area of every holder. It stays 0 until
     * settingVideoConfiguration runs, and also if no WindowManager is available.
     */
    private int topVideoViewHeight;
    private LayoutInflater layoutInflater;

    private int layoutId;

    /**
     * The asset's index within the block. It is passed on for data lookup because the adapter
     * position here is always 0.
     */
    private int imagePosition;
    private FavClickCallbackResponse favClickCallbackResponse;

    /**
     * Stores the collaborators, obtains the inflater and wraps newAssetModel in imageList. No view
     * is built until getView.
     */
    public NewImageFragment(NewAssetModel newAssetModel, int imagePosition, BlocksModel blocksModel, Activity activity, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
        this.newAssetModel = newAssetModel;
        this.imagePosition = imagePosition;
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.favoriteMainList = favoriteMainList;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favClickCallbackResponse = favClickCallbackResponse;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageList = new ArrayList<>();
        imageList.add(newAssetModel);
    }

    /**
     * The order matters: the adapter is attached before the height is computed, which works only
     * because holders are built later, during layout. The view is inflated without a parent.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        settingVideoConfiguration();

        return view;
    }

    /**
     * Depends on view having been set by getView.
     */
    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new ImageAdapter(imageList, blocksModel, activity, dataBaseHandler, imagePosition, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse));
    }


    /**
     * Binds the one-item list to a photo card, applying block styling and passing the row's views
     * to UtilityClass.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private int imagePosition;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse favClickCallbackResponse;

        public ImageAdapter(ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, int imagePosition, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
            this.newAssetList = newAssetList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.imagePosition = imagePosition;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favClickCallbackResponse;

        }

        @Override
        public ImageViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Every row uses new_link_photo_flat, since all rows report the default view type.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_link_photo_flat, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int position) {
            // With a one-item list, position is always 0 and this is the asset passed to the
            // constructor.
            final NewAssetModel assetModel = newAssetList.get(position);
            holder.shareIcon.setOnClickListener(view -> {
                utilityClass.Share(view, assetModel, activity);
            });
            // The bar is shown only when accentBar matches actionEnabled, ignoring case. An
            // exception hides it.
            try {
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            // If the accent color cannot be parsed, the bar keeps its current color.
            try {
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same background color goes to the headline area and the top section. If parsing
            // fails, both are set to applicationThemeColor, not the default background color used
            // for headline cards.
            try {
                holder.headlineContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                holder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.headlineContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                holder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
            }

            // Unlike the headline card, this one also registers the image, the play overlay and
            // the asset icon, so UtilityClass can fill in or toggle them.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setAssetsImage(holder.assetsImage);
            commonViewHolder.setTvSource(holder.assetsSource);
            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setIvFav(holder.favoriteIcon);
            commonViewHolder.setIvShare(holder.shareIcon);
            commonViewHolder.setPlayIcon(holder.assetsVideoOverLayOnTop);
            commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setImgAssetsIcon(holder.imgAssetsIcon);
            commonViewHolder.setMainViewContainer(holder.mainViewContainer);
            commonViewHolder.setPublishDate(holder.tvPublishDate);

            holder.favoriteIcon.setOnClickListener(view -> {
                utilityClass.addToFavorite(view, assetModel, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList);
            });

            // Passes imagePosition rather than position, so the data comes from the asset's own
            // index within the block and not from index 0.
            utilityClass.setRecyclerData(blocksModel, imagePosition, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);


        }

        @Override
        public int getItemCount() {
            // Always 1, because imageList is filled only in the constructor.
            return newAssetList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns RecyclerView's default, which is 0 for every row, so only one holder type
            // exists.
            return super.getItemViewType(position);
        }

        /**
         * Applies the typeface and sizes the image area once per holder, using the outer
         * fragment's topVideoViewHeight as it stands when the holder is built.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView assetsImage, shareIcon, favoriteIcon, assetsVideoOverLayOnTop, imgAssetsIcon;
            public TextView assetsSource, assetsTitle, tvPublishDate;
            public RelativeLayout bottomBarLayout, videoFirstImglayout, headlineContainer, topLayout, mainViewContainer;
            public CardView assetFlagContainer;
            public TextView tvFlagText;

            public ImageViewHolder(View view) {
                super(view);
                assetsImage = itemView.findViewById(R.id.assets_image);
                assetsSource = itemView.findViewById(R.id.tvPublisherName);
                assetsTitle = itemView.findViewById(R.id.assets_description);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                assetsVideoOverLayOnTop = itemView.findViewById(R.id.assets__videoOverLayOnTop);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);

                videoFirstImglayout = itemView.findViewById(R.id.videoFirstImglayout);
                headlineContainer = itemView.findViewById(R.id.headlineContainer);
                topLayout = itemView.findViewById(R.id.topLayout);
                mainViewContainer = itemView.findViewById(R.id.videoContainer);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
                // The container fills the parent's width and the image takes the display width,
                // both with the computed height. Any exception leaves the sizes from the layout.
                try {
                    RelativeLayout.LayoutParams relativeparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight);
                    videoFirstImglayout.setLayoutParams(relativeparams);
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    RelativeLayout.LayoutParams relativImgeView = new RelativeLayout.LayoutParams(display.getWidth(), topVideoViewHeight);
                    assetsImage.setLayoutParams(relativImgeView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Computes a 16:9 height from the screen width minus a margin of about 9.6dp. For example, a
     * width of 1080 px gives 1080*9/16 = 607. At density 3.0 the margin is (int)(3.0*9.6+0.5) =
     * 29, so the height is 578.
     */
    private void settingVideoConfiguration() {
        WindowManager winManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (winManager != null) {
            Display display = winManager.getDefaultDisplay();
            Point outPoint = new Point();
            display.getSize(outPoint);

            // 16:9 height for the screen width, less a small density-scaled margin
            topVideoViewHeight = outPoint.x * 9 / 16;

            float density = activity.getResources().getDisplayMetrics().density;
            // Adding 0.5 before casting to int rounds the scaled margin to the nearest pixel
            // instead of truncating it.
            topVideoViewHeight = topVideoViewHeight - (int) (density * 9.6 + 0.5);
            display.getSize(outPoint);
        }
    }
}
