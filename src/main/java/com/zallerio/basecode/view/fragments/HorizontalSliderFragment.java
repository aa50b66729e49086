/*
 * Builds one horizontally scrolling row of asset cards for a single BlocksModel and returns it as
 * a View. The constructor stores the activity and shared data, then getView inflates the given
 * layout, sets up the title and spacer, attaches a horizontal LinearLayoutManager with the inner
 * adapter, and finally computes a 16:9 image height into topVideoViewHeight. The adapter colours
 * each card from the block settings, wraps the card's widgets in a CommonViewHolder and passes
 * them to UtilityClass.setRecyclerData, which fills in the content. The view holder reads
 * topVideoViewHeight only when the block holds exactly one asset.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

/**
 * A plain class that extends nothing, so it is not an Android Fragment; callers get its content
 * only through getView.
 */
public class HorizontalSliderFragment {
    protected RecyclerView recyclerView;
    /**
     * The LayoutInflater used to inflate the proper views when needed by the fragment.
     */
    private LayoutInflater layoutInflater;
    private Activity activity;
    private UtilityClass utilityClass;
    /**
     * Pixel height for the single-asset image, set by settingVideoConfiguration; it stays 0 if
     * that method never runs or finds no WindowManager.
     */
    private int topVideoViewHeight;
    private View view;
    /**
     * The integer to be used to reference the layout to be used by the fragment.
     */
    private int layoutId;
    /**
     * The TextView used to display the block title.
     */
    private TextView tvBlockTitle;
    protected ProgressBar progressBar;
    private BlocksModel blocksModel;
    /*linear layout manager*/
    private LinearLayoutManager linearLayoutManager;
    /**
     * Favourites list that is passed unchanged to the adapter and on to setRecyclerData for every
     * bound card.
     */
    private ArrayList<SavedResult> favoriteMainList;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private TextView tvSpace;

    /**
     * Create the HorizontalSliderFragment using the given Context, which can be used to get the
     * LayoutInflater used to inflate the correct view and fragment layout. The given layout
     * (layoutId) will be used to get the correct layout used by this fragment.
     *
     * @param activity           The Context used to get the LayoutInflater that will be used
     *                           by this fragment, to inflate the correct view.
     * @param blocksModel        The BlocksModel holding the block's title, colors and assets
     * @param layoutId           The integer used to get the layout used by the fragment.
     * @param utilityClass       The UtilityClass for setting list data
     * @param dataBaseHandler    The DataBaseHandler class object used for accessing database
     *                           operation
     * @param setUpModel         The SetUpModel used for getting application setup details
     * @param favoriteMainList   The List of favourite assets
     */
    public HorizontalSliderFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                                    DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.favoriteMainList = favoriteMainList;
        // The inflater is fetched once here, so getView can be called without looking it up again.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public View getView() {
        // Each call inflates a fresh view and overwrites the field, and initializeObject looks up
        // its widgets from this view, so this step must come first.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        settingVideoConfiguration();
        return view;
    }

    void initializeObject() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvBlockTitle = (TextView) view.findViewById(R.id.tvTitle);
        // A null or empty title sets the TextView to GONE, so it takes no space in the row.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvBlockTitle.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());
        } else {
            tvBlockTitle.setVisibility(View.GONE);
        }

        try {
            // Only a background text colour of "light", in any case, selects the light title
            // colour; null, empty or any other value selects the dark one, and any exception is
            // printed and leaves the layout's colour in place.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvSpace = (TextView) view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        // The flat card theme uses the flatMargin dimension for the spacer height, and every other
        // theme uses cardMargin.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        tvSpace.setLayoutParams(params);

        // Horizontal orientation with reverseLayout false, so item 0 sits at the start edge.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter takes its item count from getNewAssetList as it is now, while
        // onBindViewHolder reads titles from blocksModel again by position.
        HorizontalSliderAdapter adapter = new HorizontalSliderAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler,
                setUpModel, favoriteMainList);
        recyclerView.setAdapter(adapter);

    }


    /**
     * Derives the image height from the screen width: for example, width 1080 gives 1080*9/16 =
     * 607 after integer division, and density 3.0 gives a margin of (int)(3.0*9.6+0.5) = 29, so
     * the height is 607-29 = 578.
     */
    private void settingVideoConfiguration() {
        //compute the 16:9 image height from the screen width
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x; //full screen width
            int height = (width * 9) / 16; // 16:9 ratio calculation
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            double scale = dm.density;
            double mMargin = 9.6;
            // Adding 0.5 before the int cast rounds the dp-to-pixel margin to the nearest pixel
            // instead of truncating it.
            int marginDimens = (int) (scale * mMargin + 0.5);
            topVideoViewHeight = height - marginDimens;
            display.getSize(size);
        }
    }

    /*horizontal list view*/
    public class HorizontalSliderAdapter extends RecyclerView.Adapter<HorizontalSliderAdapter.MyViewHolder> {
        /**
         * Fields hold the same objects the outer class was built with; utilityClass and
         * topVideoViewHeight are read from the outer instance.
         */
        private ArrayList<NewAssetModel> assetsList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private ArrayList<SavedResult> favoriteMainList;

        public HorizontalSliderAdapter(ArrayList<NewAssetModel> assetsList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler,
                                       SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {
            this.assetsList = assetsList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.favoriteMainList = favoriteMainList;
        }

        /**
         * Every card uses the same item layout; attachToRoot is false because RecyclerView adds
         * the row to the parent itself.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //Here we are initializing our ViewHolder class
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_flat_horizontal_slider, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // The accent bar shows only when getAccentBar equals the actionEnabled string,
            // ignoring case; any exception, such as a null value, hides it.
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

            // Color.parseColor throws on a colour string it does not recognise; the title text is
            // set first, so a bad colour skips only the two colour calls. Each colour step below
            // has its own try so that one bad value does not stop the others.
            try {
                holder.tvHorizontalTitle.setText(blocksModel.getNewAssetList().get(position).getTitle());
                holder.tvHorizontalTitle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
                holder.tvPublisherName.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                holder.rrTextLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A new CommonViewHolder is built on each bind to carry this card's widgets to the
            // shared binding code.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setAssetsImage(holder.imageView);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setTvSource(holder.tvPublisherName);
            commonViewHolder.setTvTitle(holder.tvHorizontalTitle);
            commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
            commonViewHolder.setImgAssetsIcon(holder.imgAssetsIcon);
            commonViewHolder.setMainViewContainer(holder.relativeLayout);

            // setRecyclerData uses position to pick the asset from blocksModel and fill the image,
            // flag, source and title set above.
            utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
        }

        @Override
        public int getItemCount() {
            // The count comes from the list given to the constructor, so later changes to that
            // list show only after the adapter is notified.
            return assetsList.size();
        }


        /**
         * Looks up the card's widgets once per holder so that binds reuse them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvHorizontalTitle;
            public TextView tvPublisherName;
            public ImageView imageView;
            public TextView tvFlagText;
            public CardView assetFlagContainer;
            public RelativeLayout bottomBarLayout;
            public RelativeLayout rrTextLayout;
            public LinearLayout llTitle;
            public ImageView imgAssetsIcon;
            public RelativeLayout relativeLayout;

            public MyViewHolder(View view) {
                super(view);

                tvHorizontalTitle = (TextView) view.findViewById(R.id.tvHorizontalTitle);
                tvPublisherName = (TextView) view.findViewById(R.id.tvPublisherName);
                imageView = (ImageView) view.findViewById(R.id.ivHorizontalImage);
                // itemView is the same view passed to super, so these lookups match the ones
                // above.
                tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
                rrTextLayout = (RelativeLayout) itemView.findViewById(R.id.rrTextLayout);
                llTitle = (LinearLayout) itemView.findViewById(R.id.llTitle);
                imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);

                // The title typeface comes from the AppController singleton and is applied once
                // per holder, not on every bind.
                tvHorizontalTitle.setTypeface(AppController.getInstance().latoRegular);
                relativeLayout = view.findViewById(R.id.rl_main_container);
                try {
                    // A block with exactly one asset stretches the container to its parent with
                    // 15-pixel side margins and sizes the image to the display width by
                    // topVideoViewHeight, for example 1080 by 578. Holders are created when the
                    // RecyclerView lays out after getView returns, so the height is already set by
                    // then. Larger lists keep the sizes from the layout.
                    if (assetsList != null && assetsList.size() == 1) {
                        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        rp.setMargins(15, 0, 15, 0);
                        relativeLayout.setLayoutParams(rp);

                        Display display = activity.getWindowManager().getDefaultDisplay();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(display.getWidth(), topVideoViewHeight);
                        imageView.setLayoutParams(params);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
    }


}
