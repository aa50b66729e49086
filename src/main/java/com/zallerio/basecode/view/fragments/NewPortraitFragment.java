/*
 * Builds a block that shows a BlocksModel's assets as a three-column grid of portrait cards.
 * getView inflates the block layout, styles the title from SetUpModel and sizes the spacer. It
 * then attaches a PortraitAdapter with a spacing decoration. The adapter has a single row type; on
 * bind it applies the block's accent bar and colors, then wraps the card's views in a
 * CommonViewHolder so UtilityClass can fill the title, image, flag and container. Unlike the
 * mega-card block, it has no ad rows and no share or favorite handlers.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Not an Android Fragment but a plain object that returns a built view; the constructor sets its
 * fields and getView fills the view fields.
 */
public class NewPortraitFragment {
    protected RecyclerView recyclerView;

    protected ProgressBar progressBar;

    private Activity activity;
    private View view;
    private LayoutInflater inflater;
    private int layout3;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private BlocksModel blocksModel;
    private ArrayList<SavedResult> favoriteMainList;

    private TextView tvSpace, tvTitle;


    public NewPortraitFragment(Activity activity, BlocksModel blocksModel, int layout3, UtilityClass utilityClass,
                               DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layout3 = layout3;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favoriteMainList = favoriteMainList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a new layout with no parent and builds a new adapter and decoration, so
     * the view fields point at the latest result.
     */
    public View getView() {
        view = inflater.inflate(layout3, null, false);
        initializeObject();

        return view;
    }

    void initializeObject() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvTitle = view.findViewById(R.id.tvTitle);

        // The title shows only when it is non-null and non-empty; a title of spaces still shows.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") &&
                blocksModel.getTitle().length() > 0) {

            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // "light" in any case selects the light text color; any other value selects the dark title
        // color, and on an exception the title keeps the layout's color.
        try {
            if (utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            } else if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));

            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvSpace = view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        // The spacer always takes the cardMargin height whatever the card theme; setLayoutParams
        // sits inside the try, so a lookup failure leaves the spacer as inflated.
        try {

            params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
            tvSpace.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Three columns, so with seven assets the grid shows rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        PortraitAdapter horizontalRecyclerAdapter = new PortraitAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList);
        recyclerView.setAdapter(horizontalRecyclerAdapter);
        // The decoration is added after the adapter is set; a repeated getView call creates a new
        // RecyclerView, so decorations do not pile up on one list.
        recyclerView.addItemDecoration(new SpacesItemDecoration(13));

    }

    /**
     * It has one view type, so every position, ad-typed or not, is bound as a portrait card.
     */
    public class PortraitAdapter extends RecyclerView.Adapter<PortraitAdapter.MyViewHolder> {

        private ArrayList<NewAssetModel> headlineList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;


        public PortraitAdapter(ArrayList<NewAssetModel> headlineList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler,
                               SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList) {
            this.headlineList = headlineList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
        }

        /**
         * The field initializers run after super(view), so itemView is set when each lookup
         * happens.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView assetsImage = itemView.findViewById(R.id.ivHorizontalImage);
            private RelativeLayout bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
            private TextView assetsTitle = itemView.findViewById(R.id.tv_title);
            private CardView assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
            private TextView tvFlagText = itemView.findViewById(R.id.tvFlagText);
            private RelativeLayout mainViewContainer = itemView.findViewById(R.id.rl_main_container);
            private RelativeLayout tittleLayout = itemView.findViewById(R.id.tittleLayout);

            public MyViewHolder(View view) {
                super(view);

            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_portrait_card_flat, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            try {
                // The accent bar is visible only when the block's value equals the actionEnabled
                // string; a null value or any other exception hides it.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            try {
                // A color that cannot be parsed, for example null, leaves the bar's current color,
                // which on a recycled holder is the color from its last bind.
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A title background that cannot be parsed has no fallback either, so the title
                // area keeps its current color.
                holder.tittleLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only the title, image, flag and container are set on the wrapper, so the utility
            // fills just these views for portrait cards.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);

            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setAssetsImage(holder.assetsImage);
            commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setMainViewContainer(holder.mainViewContainer);

            // The cell is filled from blocksModel by position, while the count comes from
            // headlineList.
            utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

        }

        @Override
        public int getItemCount() {
            // The cell count is the size of the list passed in, so that list must be non-null.
            return headlineList.size();
        }
    }

}
