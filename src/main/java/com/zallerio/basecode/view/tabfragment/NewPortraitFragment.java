/*
 * Builds a block view in the same way as the mega card block. The caller passes the block, setup
 * and favorites data and calls getView, which inflates the layout, sets the title, text colour and
 * spacer, and fills a RecyclerView through PortraitAdapter. The adapter has one card layout,
 * styles the accent bar and title strip from the block's colours, and leaves data filling to
 * UtilityClass.setRecyclerData through a CommonViewHolder. The inner classes are non-static and
 * read the outer utilityClass and topVideoViewHeight; the latter is set at the end of getView and
 * fixes each card image's height when its holder is built.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.SpacesItemDecoration;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

/*
 * Builds a block view that shows its assets as portrait cards
 * in a three-column grid.
 * */

public class NewPortraitFragment {
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private Activity activity;
    private View view;
    private BlocksModel blocksModel;
    private int layoutId;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private TextView tvSpace;
    private ArrayList<SavedResult> favoriteMainList;
    private LayoutInflater layoutInflater;
    private TextView tvTitle;
    /**
     * Screen-width 16:9 height minus 9.6dp, in pixels; card images use this less 100 pixels. It
     * remains 0 when no WindowManager is returned.
     */
    private int topVideoViewHeight;

    public NewPortraitFragment(Activity activity, BlocksModel blocksModel,
                               int layoutId, UtilityClass utilityClass,
                               DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                               GoogleAnalyticsMethods googleAnalyticsMethods,
                               ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favoriteMainList = favoriteMainList;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a new copy with no parent and wires a new adapter and decoration. The
     * adapter is attached before topVideoViewHeight is computed, but holders are only created once
     * the RecyclerView lays out after the view is attached, by which time the height is set.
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
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {

            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        try {

            // "light" in any case selects the light colour, and everything else selects the dark
            // one; failures are only logged.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvSpace = view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        // The spacer always uses cardMargin, whatever the theme. On any exception the inflated
        // height stays and setLayoutParams is skipped.
        try {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
            tvSpace.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Three columns per row: each image matches its parent's width, but its height is derived
        // from the full screen width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new PortraitAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList));
        // Added once per getView call; since each call inflates a fresh RecyclerView, decorations
        // do not pile up on the same list.
        recyclerView.addItemDecoration(new SpacesItemDecoration(6));
    }

    private void settingVideoConfiguration() {
        final WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // Example: a 1080-pixel-wide screen at density 3.0 gives 1080 * 9 / 16 = 607 (integer
            // division), minus 9.6 * 3 = 28.8 rounded to 29, so 578. Card images then get 478.
            int height = width * 9 / 16;
            //9.6 dp
            double margin = activity.getResources()
                    .getDisplayMetrics().density * 9.6;
            topVideoViewHeight = height - (int) (margin + 0.5f);
            wm.getDefaultDisplay().getSize(size);
        }
    }

    /**
     * There is no getItemViewType override and onCreateViewHolder ignores viewType, so every
     * asset, whatever its type, is shown as a portrait card.
     */
    public class PortraitAdapter extends RecyclerView.Adapter<PortraitAdapter.MyViewHolder> {
        private ArrayList<NewAssetModel> headlineList;
        private BlocksModel blocksModel;

        private Activity activity;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private DataBaseHandler dataBaseHandler;
        private ArrayList<SavedResult> favoriteMainList;


        public PortraitAdapter(ArrayList<NewAssetModel> headlineList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList) {
            this.headlineList = headlineList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_portrait_card_flat, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            try {
                // The accent bar appears only for the actionEnabled flag, compared ignoring case;
                // a null flag or any other failure hides it.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            // Neither colour here has a fallback. An unparsable value leaves the bar or title
            // strip with its layout colour, or with a colour from an earlier bind of a recycled
            // holder.
            try {
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                holder.tittleLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the title, image, flag and container are handed over; no share or favorite
            // views are set, and this adapter attaches no click listeners itself.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setAssetsImage(holder.assetsImage);
            commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setMainViewContainer(holder.cvContainer);
            // Binding is by position within the block. getItemCount counts headlineList, which is
            // the block's asset list passed from initializeObject.
            utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

        }

        @Override
        public int getItemCount() {
            return headlineList.size();
        }

        /**
         * Inner to the adapter, which is itself inner to the outer class, so topVideoViewHeight is
         * read from the outer instance at construction.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView assetsImage;
            private RelativeLayout bottomBarLayout;
            private RelativeLayout tittleLayout;
            private TextView assetsTitle;
            private CardView assetFlagContainer;
            private TextView tvFlagText;
            private RelativeLayout cvContainer;

            public MyViewHolder(View view) {
                super(view);
                assetsImage = itemView.findViewById(R.id.ivHorizontalImage);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                tittleLayout = itemView.findViewById(R.id.tittleLayout);
                assetsTitle = itemView.findViewById(R.id.tv_title);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                cvContainer = itemView.findViewById(R.id.rl_main_container);


                // The container wraps its content height, and the image matches the parent width
                // and is 100 pixels shorter than topVideoViewHeight. A missing view makes this
                // throw; the exception is only logged, and the layout's sizes are left as they
                // were.
                try {
                    cvContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    assetsImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (topVideoViewHeight - 100)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
