/*
 * Builds a block view that shows a BlocksModel's asset list as a titled two-column grid, or as a
 * single full-width vertical list when the block has exactly one asset. getView inflates the
 * layout and runs initializeObject, which sets the title, picks the layout manager, adds spacing,
 * sizes a spacer and attaches a GridAdapter. It then runs settingVideoConfiguration, which stores
 * a 16:9 image height in topVideoViewHeight. GridAdapter inflates the grid cards and applies the
 * block colours and accent bar, then delegates content to UtilityClass.setRecyclerData. View
 * holders are created in the RecyclerView's later layout pass, after getView has returned, so they
 * read the computed height.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.SpacesItemDecoration;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

public class NewTwoColGridFragment {

    private LayoutInflater layoutInflater;
    private Activity activity;
    private ArrayList<SavedResult> favoriteMainList;
    private BlocksModel blocksModel;
    private int layoutId;
    private UtilityClass utilityClass;
    private SetUpModel setUpModel;
    private DataBaseHandler dataBaseHandler;
    /**
     * Image height in pixels for a lone asset, derived from the screen width. It stays 0 if
     * settingVideoConfiguration never runs or finds no WindowManager.
     */
    private int topVideoViewHeight;

    protected RecyclerView recyclerView;
    private View view;
    protected ProgressBar progressBar;

    private TextView tvTitle;
    /**
     * Spacer view whose height is set to match the current card theme's margin.
     */
    private TextView tvSpace;

    /**
     * Fetches the inflater from the activity immediately, so activity must be non-null at
     * construction.
     */
    public NewTwoColGridFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.favoriteMainList = favoriteMainList;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * The order matters: initializeObject needs view set first, and the height must be stored
     * before any holder is created.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        settingVideoConfiguration();
        return view;
    }

    void initializeObject() {

        recyclerView = view.findViewById(R.id.recycler_view);

        tvTitle = view.findViewById(R.id.tvTitle);
        // The title is shown only when it is non-null and non-empty; otherwise the TextView is
        // removed from layout.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        try {
            // Light title text is used only when the setup's background text colour is "light",
            // ignoring case; null, empty or any other value gives dark text. If an exception is
            // thrown, such as with a null setUpModel, the layout's own text colour stays.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exactly one asset gets a vertical linear list, so the card spans the full width; zero or
        // two or more assets get a two-column grid. A null asset list throws here, because this
        // code is not inside a try.
        if(blocksModel.getNewAssetList().size() == 1){
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        SpacesItemDecoration decoration = new SpacesItemDecoration(13);
        recyclerView.addItemDecoration(decoration);

        tvSpace = view.findViewById(R.id.tvSpace);

        //set tv height same as margin
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        // getCardTheme is compared without a null check, so a null theme throws here. A flat theme
        // uses flatMargin, and anything else uses cardMargin.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        tvSpace.setLayoutParams(layoutParams);


        GridAdapter recyclerViewAdapter = new GridAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, favoriteMainList);
        recyclerView.setAdapter(recyclerViewAdapter);


    }

    /**
     * A non-static inner class, so its holders can read the outer topVideoViewHeight and its rows
     * use the outer utilityClass.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyGridViewHolder> {

        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private ArrayList<SavedResult> favoriteMainList;

        public GridAdapter(ArrayList<NewAssetModel> collectionModels, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {
            this.newAssetList = collectionModels;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.favoriteMainList = favoriteMainList;
        }

        @Override
        public MyGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.two_coloum_flat_grid_card, parent, false);

            return new MyGridViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyGridViewHolder holder, int position) {

            //color setting
            try {
                // Both colours are set in one try, so an unparsable accent colour also skips the
                // text background, and both keep their XML colours.
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                holder.textLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The bar is visible only when the accent-bar flag matches actionEnabled, ignoring
                // case; a null flag is caught and hides it.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            // Only the image, texts, flag, icon and container are registered, so setRecyclerData
            // has no share, favourite or date views to fill for these cards.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setAssetsImage(holder.assetsImage);
            commonViewHolder.setTvSource(holder.assetsSource);
            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setAssetFlagContainer(holder.cvFlagBackground);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setImgAssetsIcon(holder.imgAssetsIcon);
            commonViewHolder.setMainViewContainer(holder.relativeLayout);

            // Passes the adapter position as the index, so each grid cell is bound to its own
            // asset.
            utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

        }

        @Override
        public int getItemCount() {
            return newAssetList.size();
        }

        public class MyGridViewHolder extends RecyclerView.ViewHolder {
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public TextView tvFlagText;
            public TextView tvShare;
            public TextView addToFavorite;

            public ImageView assetsImage;
            public TextView assetsTitle;
            public TextView assetsSource;

            public ImageView imgAssetsIcon;

            public RelativeLayout relativeLayout;

            public RelativeLayout bottomBarLayout;

            public CardView cvFlagBackground;

            public RelativeLayout textLayout;

            public MyGridViewHolder(View view) {
                super(view);

                assetsImage = (ImageView) itemView.findViewById(R.id.ivHorizontalImage);
                tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                assetsTitle = (TextView) itemView.findViewById(R.id.tvHorizontalTitle);
                bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
                assetsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                cvFlagBackground = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                // view and itemView are the same object after super(view), so mixing them here
                // finds views in the same row.
                relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_main_container);
                textLayout = (RelativeLayout) view.findViewById(R.id.textLayout);

                imgAssetsIcon = (ImageView) view.findViewById(R.id.imgAssetsIcon);


                try {
                    // Applies only when the block has one asset. The container fills its parent
                    // and the image is sized to the display width by topVideoViewHeight; for
                    // example, a 1080 px wide screen at density 3 gives an image 1080 × 578 px.
                    if (newAssetList!=null && newAssetList.size() == 1) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                        relativeLayout.setLayoutParams(layoutParams);

                        Display display = activity.getWindowManager().getDefaultDisplay();

                        //16:9
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(display.getWidth(), topVideoViewHeight);

                        assetsImage.setLayoutParams(layoutParams1);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Computes topVideoViewHeight from the default display's width. Nothing is set when the
     * WindowManager is null.
     */
    private void settingVideoConfiguration() {

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            //16:9
            int height = (width * 9) / 16;

            DisplayMetrics displayMetrics = activity.getResources()
                    .getDisplayMetrics();
            // Converts 9.6 dp to pixels with rounding: at density 3, (int)(28.8 + 0.5) = 29, so
            // the stored height becomes 607 − 29 = 578.
            int combinedHeight = (int) ((displayMetrics.density) * 9.6 + 0.5);
            //convert dp to pixel
            int height1 = height - combinedHeight;

            topVideoViewHeight = height1;

            display.getSize(size);

        }
    }


}
