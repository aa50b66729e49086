/*
 * Builds the view for one content block as a two-column grid of asset cards. getView inflates the
 * supplied layout and then runs initializeObject, which shows or hides the block title, colors it
 * from the setup model, sizes a spacer by card theme and attaches a GridAdapter to the recycler.
 * The adapter colors each card's text area and accent bar from the block model. It then hands the
 * card's views to the shared UtilityClass.setRecyclerData, which fills the content for that
 * position. The block, setup model, database handler and favorites list pass unchanged from the
 * constructor to the adapter.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.SpacesItemDecoration;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

/**
 * Holds the collaborators needed to build the block. It is not an Android Fragment subclass and
 * has no lifecycle of its own, so callers obtain its view through getView.
 */
public class SquareFragment {

    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private View view;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private BlocksModel blocksModel;
    private TextView tvTitle;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private TextView tvSpace;
    private SetUpModel setUpModel;
    private int layoutId;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private ArrayList<SavedResult> favoriteMainList;

    public SquareFragment(Activity activity, BlocksModel model, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = model;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favoriteMainList = favoriteMainList;

        // The inflater is taken from the activity once and reused by every getView call.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView() {
        // Each call inflates a fresh tree with no parent and replaces the stored view.
        // initializeObject must run afterwards because it looks up children in that stored view.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * This is an inner (non-static) class, so bindings reach the outer UtilityClass instance
     * passed to this object's constructor.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyGridViewHolder> {
        private Activity activity;
        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;

        public GridAdapter(ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList) {
            this.newAssetList = newAssetList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
        }

        @Override
        public MyGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell uses the same flat card layout whatever layoutId is; layoutId only
            // governs the block's outer container.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_flat_card_fragment, parent, false);
            return new MyGridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyGridViewHolder holder, final int position) {
            try {
                // The accent bar shows only when the block's flag equals the enabled string,
                // ignoring case. A null flag throws, and the catch hides the bar.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }
            // The flat theme paints the text area with the block's color as given, falling back to
            // the app theme color if parsing fails. Other themes use the same color with a low
            // alpha.
            if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
                try {
                    holder.textLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.textLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }
            } else {
                try {
                    // Inserting 33 after the hash turns an RGB code into ARGB with alpha 0x33,
                    // about 20% opacity: "#FF0000" becomes "#33FF0000". A code that already
                    // carries alpha, like "#80FF0000", becomes nine digits, so parseColor throws
                    // and the background stays as inflated.
                    String color = blocksModel.getBackgroundColor().replaceFirst("#", "#33");
                    holder.textLayout.setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // A missing or malformed accent color leaves the bar's inflated background.
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Wraps this holder's views in the common holder so shared binding code can fill
            // image, title, flag and container without knowing this adapter's holder type.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setAssetsImage(holder.assetsImage);
            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setAssetFlagContainer(holder.cvFlagBackground);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setMainViewContainer(holder.mainViewContainer);
            utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
        }

        @Override
        public int getItemCount() {
            // The count comes from the list passed in, which initializeObject takes from the
            // block's getNewAssetList. Bindings look items up through the block model and
            // position.
            return newAssetList.size();
        }

        public class MyGridViewHolder extends RecyclerView.ViewHolder {

            public ImageView assetsImage;
            public TextView assetsTitle;
            public TextView tvFlagText;
            public CardView cvFlagBackground;
            public RelativeLayout textLayout, bottomBarLayout,rrTextLayout;
            public RelativeLayout mainViewContainer;
            public TextView addToFavorite, tvShare;

            public MyGridViewHolder(View view) {
                super(view);
                assetsImage = (ImageView) view.findViewById(R.id.ivHorizontalImage);
                tvFlagText = (TextView) view.findViewById(R.id.tvFlagText);
                assetsTitle = (TextView) view.findViewById(R.id.tvHorizontalTitle);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                cvFlagBackground = (CardView) view.findViewById(R.id.cvFlagBackground);
                textLayout = (RelativeLayout) view.findViewById(R.id.rrTextLayout);
                bottomBarLayout = (RelativeLayout) view.findViewById(R.id.bottomBarLayout);
                mainViewContainer = (RelativeLayout) view.findViewById(R.id.mainViewContainer);
            }
        }
    }

    /**
     * Requires getView to have inflated view first, since every lookup below reads from it.
     */
    void initializeObject() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        // The title is hidden when null or empty, so the block shows no blank header row.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equals("")) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        try {
            // Only the value "light" (any case) selects the light text color. Null, empty or any
            // other value gives the dark title color. A failure such as a missing setup model
            // leaves the inflated color.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvSpace = (TextView) view.findViewById(R.id.tvSpace);
        // The spacer height depends on the theme: flat cards use flatMargin, others cardMargin. If
        // the dimension is missing, the current height is kept.
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        try {
            if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
                params.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
            } else {
                params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        tvSpace.setLayoutParams(params);
        // The grid has a fixed two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        GridAdapter adapter = new GridAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList);
        recyclerView.setAdapter(adapter);
        // The decoration is added once per inflation, because each getView call creates a new
        // recycler.
        recyclerView.addItemDecoration(new SpacesItemDecoration(13));
    }
}
