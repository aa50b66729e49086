/*
 * Builds the view for one content block: inflates the block layout, shows the block title or hides
 * it, tints the title from the setup's text-color setting, sizes a spacer by card theme, and fills
 * a vertical RecyclerView with the block's asset list. Items typed "bannerAds" get ad holders and
 * all other items get headline-with-preview rows. Each row is bound by setting colors from the
 * block, wiring share and favorite clicks, and passing its views in a CommonViewHolder to
 * utilityClass so it can fill the content. The inner adapter and holder are non-static and read
 * the outer instance's utilityClass and activity.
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
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BlockAdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

/**
 * Not an Android Fragment subclass: a plain object whose getView builds and returns a detached
 * View each time it is called.
 */
public class HeadlineWithPreviewFragment {
    private BlocksModel blocksModel;
    private Activity activity;
    private int layoutId;
    private UtilityClass utilityClass;
    private View view;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Same list reference the caller passed in, handed on unchanged to the adapter and to the
     * favorite and binding helpers.
     */
    private ArrayList<SavedResult> favoriteMainList;
    private LayoutInflater layoutInflater;
    protected ProgressBar progressBar;
    private FavClickCallbackResponse favClickCallbackResponse;
    protected RecyclerView recyclerView;
    private TextView tvTitle;
    private TextView tvSpace;

    /**
     * Only stores references and gets a LayoutInflater from the activity's system service; nothing
     * is inflated until getView.
     */
    public HeadlineWithPreviewFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                                       DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                                       ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favoriteMainList = favoriteMainList;
        this.favClickCallbackResponse = favClickCallbackResponse;
        layoutInflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Every call inflates a fresh layout and replaces view, so recyclerView, tvTitle and tvSpace
     * end up pointing at the latest inflation only. With a null root, the root's XML layout params
     * are not applied until a caller attaches the view.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        // The null check must come first so the later calls cannot throw; a blank title is set to
        // GONE so it takes no space.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // If the setup lookup or the color resolution throws, the stack trace is printed and the
        // title keeps the color from the layout XML.
        try {
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvSpace = (TextView) view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        // The theme is matched case-insensitively against the flat-theme string resource; any
        // other value gets the card margin height.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        // Setting the params again applies the changed height to the spacer.
        tvSpace.setLayoutParams(params);

        // Vertical and not reversed, so items appear top to bottom in list order.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the block's asset list plus the same favorites list and callback used
        // by this object.
        HeadlineAdapter adapter = new HeadlineAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse);
        recyclerView.setAdapter(adapter);

    }

    /*list view*/
    public class HeadlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Held by reference; getItemCount and every bind read this list directly.
         */
        private ArrayList<NewAssetModel> headlineList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse favClickCallbackResponse;

        public HeadlineAdapter(ArrayList<NewAssetModel> headlineList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                               ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
            this.headlineList = headlineList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favClickCallbackResponse;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            // 3 is the code getItemViewType returns for "bannerAds" items.
            if (viewType == 3) { //bannerAds
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ads, parent, false);
                // Both ad holders use the same banner_ads layout; only the setup's interval mode
                // ("manual", any case) chooses which holder class wraps it.
                if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual")) {
                    vh = new BlockAdViewBannerAds(view);
                } else {
                    vh = new AdViewBannerAds(view);
                }
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.headline_with_preview_flat, parent, false);
                vh = new HeadLinePreviewHolder(view);
            }
            return vh;
        }

        /**
         * Matching ignores case, so "BANNERADS" also gives 3. A null or any other type gives 17,
         * which onCreateViewHolder treats as a headline row.
         */
        @Override
        public int getItemViewType(int position) {
            if (headlineList.get(position).getType() != null && headlineList.get(position).getType()
                    .equalsIgnoreCase("bannerAds"))
                return 3;
            else
                return 17;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatch is by holder class, not view type, so the ad branches depend on which class
            // onCreateViewHolder chose.
            if (holder instanceof HeadLinePreviewHolder) {
                HeadLinePreviewHolder viewHolder = (HeadLinePreviewHolder) holder;
                final NewAssetModel assetsModel = headlineList.get(position);

                // A null or unparseable block color throws; the catch falls back to the app's
                // default background.
                try {
                    viewHolder.mainLayoutHolder.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.mainLayoutHolder.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
                }

                try {
                    viewHolder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
                }

                // A listener is set on every bind and replaces the previous one, so a recycled row
                // shares the asset at its current position.
                viewHolder.shareIcon.setOnClickListener(v -> utilityClass.Share(v, assetsModel, activity));

                // The accent bar shows only when the block's setting equals the enabled-action
                // string; a null setting throws and the bar is hidden.
                try {
                    if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        viewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.bottomBarLayout.setVisibility(View.GONE);
                }

                // No fallback here: if the accent color does not parse, the bar keeps whatever
                // background it already had.
                try {
                    viewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new CommonViewHolder on each bind gathers this row's views, so the utility
                // methods can fill them without knowing this holder class.
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(viewHolder);
                commonViewHolder.setTvSource(viewHolder.tvNewsSource);
                commonViewHolder.setTvTitle(viewHolder.tvTitle);
                commonViewHolder.setIvFav(viewHolder.favoriteIcon);
                commonViewHolder.setIvShare(viewHolder.shareIcon);
                commonViewHolder.setAssetsImage(viewHolder.headerImageView);
                commonViewHolder.setAssetFlagContainer(viewHolder.assetFlagContainer);
                commonViewHolder.setTvFlagText(viewHolder.tvFlagText);
                commonViewHolder.setImgAssetsIcon(viewHolder.imgAssetsIcon);
                commonViewHolder.setMainViewContainer(viewHolder.mainLayout);
                commonViewHolder.setPublishDate(viewHolder.tvPublishDate);

                // The favorite click gets the asset, the view bundle, the callback and the shared
                // favorites list, so the helper can save the item and update this row's icon.
                viewHolder.favoriteIcon.setOnClickListener(v -> utilityClass.addToFavorite(v, assetsModel, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList));
                // Row content is filled from the block and the position, not from assetsModel; the
                // adapter's list came from this block's getNewAssetList.
                utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
            } else if (holder instanceof BlockAdViewBannerAds) {
                // Manual-interval ad rows are filled by the block ad helper with the "assets"
                // label.
                utilityClass.setBlockAdView(holder, activity, position, blocksModel, setUpModel, "assets");
            } else
                utilityClass.setmPublisherAdView(holder, activity, setUpModel, position);
        }

        @Override
        public int getItemCount() {
            // A null list would throw here; an empty list shows no rows.
            return headlineList.size();
        }

    }

    /**
     * Non-static inner class, so its constructor reads the outer object's activity to compute
     * sizes.
     */
    public class HeadLinePreviewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mainLayout;
        public TextView tvTitle;
        public TextView tvNewsSource;
        public RelativeLayout topLayout;
        public ImageView shareIcon;
        public ImageView favoriteIcon;
        public CardView assetFlagContainer;
        public TextView tvFlagText;
        public ImageView headerImageView;
        public RelativeLayout mainLayoutHolder;
        public RelativeLayout bottomBarLayout;
        public ImageView imgAssetsIcon;
        public ImageView ivFavTop;
        public TextView tvPublishDate;

        public HeadLinePreviewHolder(View itemView) {
            super(itemView);
            // Views are looked up once, when the holder is created, and reused on every bind.
            tvTitle = (TextView) itemView.findViewById(R.id.tv_headline_title);
            tvNewsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.topLayout);
            shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
            mainLayoutHolder = (RelativeLayout) itemView.findViewById(R.id.llMainHolder);
            bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);

            // Typefaces come from the application singleton and are set once per holder, not on
            // each bind.
            tvTitle.setTypeface(AppController.getInstance().latoRegular);
            tvNewsSource.setTypeface(AppController.getInstance().latoRegular);
            ivFavTop = itemView.findViewById(R.id.ivFavTop);
            assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
            tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
            headerImageView = (ImageView) itemView.findViewById(R.id.headerImageView);
            imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
            tvPublishDate = itemView.findViewById(R.id.tvPublishDate);


            //get dimensions with margins
            RelativeLayout rrFav = (RelativeLayout) itemView.findViewById(R.id.headerImageViewRR);
            // Converts the dimension resource to whole pixels by adding 0.5 and truncating. For
            // example, 100.6 px becomes 101, and the height is 101 * 9 / 16 = 56 with integer
            // division, giving a 16:9 box.
            float mMargin = activity.getResources().getDimension(R.dimen._45sdp);
            int marginDimens = (int) (mMargin + 0.5f);
            int height = (marginDimens * 9) / 16;

            try {
                // New params replace the XML ones: the box is pinned to the parent's right edge,
                // with top and right margins of 10 raw pixels (setMargins takes pixels, not dp).
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(marginDimens, height);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.setMargins(0, 10, 10, 0);
                rrFav.setLayoutParams(lp);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
