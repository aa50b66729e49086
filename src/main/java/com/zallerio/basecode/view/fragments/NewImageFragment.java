/*
 * Shows one asset from a block as an image card inside a RecyclerView that has a single row. The
 * constructor wraps the given asset in its own one-element list and keeps the asset's index in the
 * block. getView inflates the layout, attaches an ImageAdapter, and then computes
 * topVideoViewHeight from the screen width. Under the flat card theme, each ImageViewHolder sizes
 * its image area to that height. Each bind colors the card, wires share and favorite clicks, and
 * hands the widgets to UtilityClass through a CommonViewHolder. The favorites list and callback
 * passed in reach the adapter and every utility call unchanged.
 */
package com.zallerio.basecode.view.fragments;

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
    private View view;
    private Activity activity;
    private int layoutId;
    private LayoutInflater layoutInflater;
    private BlocksModel blocksModel;
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;
    private NewAssetModel newAssetModel;
    /**
     * The asset's index within its block. It is kept separately because the adapter's own position
     * is always 0.
     */
    private int imagePosition;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private ArrayList<SavedResult> favoriteMainList;
    /**
     * Pixel height of the image area. It is 0 until settingVideoConfiguration runs, and view
     * holders read it when they are created.
     */
    private int topVideoViewHeight;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private FavClickCallbackResponse favClickCallbackResponse;
    private ArrayList<NewAssetModel> imageList;

    public NewImageFragment(NewAssetModel newAssetModel, int position,
                            BlocksModel blocksModel, Activity activity, int layoutId,
                            UtilityClass utilityClass, DataBaseHandler dataBaseHandler,
                            SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                            ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
        this.newAssetModel = newAssetModel;
        this.imagePosition = position;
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
        // A one-element list, so the adapter has exactly one row and its position is always 0.
        imageList = new ArrayList<>();
        imageList.add(newAssetModel);
    }


    /**
     * The adapter is attached before the height is computed. RecyclerView creates holders during
     * layout, after this method returns, so topVideoViewHeight is already set when the holders
     * read it.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        settingVideoConfiguration();
        return view;
    }

    void initializeObject() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new ImageAdapter(imageList, blocksModel, activity, dataBaseHandler, imagePosition, setUpModel,
                googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse));
    }

    /**
     * Computes a 16:9 height for the current screen width and subtracts about 9.6 dp from it. If
     * no window manager is returned, the height keeps its previous value.
     */
    private void settingVideoConfiguration() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            android.view.Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // 16:9 height of the screen width, less a small margin
            topVideoViewHeight = ((9 * width) / 16);
            float density = activity.getResources().getDisplayMetrics().density;
            // The 9.6 dp margin is converted to pixels and rounded. For example, at width 1080 and
            // density 3.0, 9*1080/16 is 607 by integer division, and 9.6*3+0.5 = 29.3 truncates to
            // 29, giving 578 px.
            int heightPx = topVideoViewHeight - (int) ((9.6 * density) + 0.5);
            topVideoViewHeight = heightPx;
            display.getSize(size);
        }
    }

    /**
     * Adapter over the one-asset list, with one row type and one layout. It reads the outer
     * instance's topVideoViewHeight and utilityClass.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        private ArrayList<NewAssetModel> newAssetList;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private int imagePosition;
        private SetUpModel setUpModel;
        private BlocksModel blocksModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse favClickCallbackResponse;

        public ImageAdapter(ArrayList<NewAssetModel> arrayList, BlocksModel blocksModel, Activity activity,
                            DataBaseHandler dataBaseHandler, int imagePosition, SetUpModel setUpModel,
                            GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList,
                            FavClickCallbackResponse favClickCallbackResponse) {
            this.newAssetList = arrayList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.imagePosition = imagePosition;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favClickCallbackResponse;
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            public ImageView assetsImage, shareIcon, favoriteIcon, imgAssetsIcon, assetsVideoOverLayOnTop;
            public TextView assetsTitle;
            public TextView assetsSource, tvPublishDate;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout bottomBarLayout, videoFirstImglayout;
            public RelativeLayout headlineContainer;
            public RelativeLayout topLayout;
            public RelativeLayout mainViewContainer;

            public ImageViewHolder(View view) {

                super(view);
                assetsImage = (ImageView) itemView.findViewById(R.id.assets_image);
                assetsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
                assetsVideoOverLayOnTop = (ImageView) itemView.findViewById(R.id.assets__videoOverLayOnTop);
                assetsTitle = (TextView) itemView.findViewById(R.id.assets_description);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);
                assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
                videoFirstImglayout = (RelativeLayout) itemView.findViewById(R.id.videoFirstImglayout);
                headlineContainer = (RelativeLayout) itemView.findViewById(R.id.headlineContainer);
                topLayout = (RelativeLayout) itemView.findViewById(R.id.topLayout);
                mainViewContainer = (RelativeLayout) itemView.findViewById(R.id.videoContainer);
                tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);

                // Only the flat card theme resizes the image area. The container spans the
                // parent's width, and the image takes the full display width; both are set to
                // topVideoViewHeight. Other themes keep the inflated sizes. Any exception, such as
                // one from a null theme, is logged and the sizes are left as inflated.
                try {
                    if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight);
                        videoFirstImglayout.setLayoutParams(rl);
                        Display display;
                        display = activity.getWindowManager().getDefaultDisplay();
                        RelativeLayout.LayoutParams imageLayoutParam = new RelativeLayout.LayoutParams(display.getWidth(), topVideoViewHeight);
                        assetsImage.setLayoutParams(imageLayoutParam);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public ImageViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Every row uses the flat link-photo layout, whatever the viewType.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_link_photo_flat, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int position) {
            final NewAssetModel newAssetModel = newAssetList.get(position);
            holder.shareIcon.setOnClickListener(view -> utilityClass.Share(view, newAssetModel, activity));
            // The headline and top areas share the block's background color. If that color is null
            // or malformed, both fall back to the app theme color together.
            try {
                holder.headlineContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                holder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.headlineContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                holder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
            }

            try {
                // The accent bar is shown only when accentBar equals the actionEnabled string,
                // ignoring case. Any other value hides it, and a null value is caught and also
                // leaves the bar hidden.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            // The bar is colored after its visibility is set. A null or malformed accent color is
            // logged, and the layout's color is left in place.
            try {
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Besides the text and icon widgets that headline rows register, image rows also
            // register the image, the play overlay and the asset icon with the CommonViewHolder.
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

            // The favorite click hands addToFavorite this asset, the row's CommonViewHolder, the
            // callback and the shared favorites list.
            holder.favoriteIcon.setOnClickListener(view -> {
                utilityClass.addToFavorite(view, newAssetModel, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList);
            });

            // Passes imagePosition rather than position, because position is always 0 for the
            // single row. UtilityClass thus receives the block index this instance was built with.
            utilityClass.setRecyclerData(blocksModel, imagePosition, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
        }

        @Override
        public int getItemCount() {
            return newAssetList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }
}
