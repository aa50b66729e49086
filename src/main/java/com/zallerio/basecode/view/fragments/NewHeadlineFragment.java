/*
 * Builds a vertical list block of headline rows for one BlocksModel, with banner-ad rows mixed in.
 * The constructor stores the block, the theme settings, the helpers and the favorites list.
 * getView inflates the given layout, then initializeObject styles the block title and the spacer
 * and attaches a HeadlineAdapter over the block's asset list. The adapter picks a row type for
 * each asset and colors each headline row from the block's settings. It also wires share and
 * favorite clicks and hands the row's widgets to UtilityClass through a CommonViewHolder to be
 * filled. The same favoriteMainList reference is passed from the constructor into the adapter and
 * into every favorite and binding call.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class NewHeadlineFragment {
    private View view;
    private Activity activity;
    private int layoutId;
    private LayoutInflater layoutInflater;
    private BlocksModel blocksModel;
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private TextView tvTitle;
    private TextView tvSpace;
    /**
     * Saved-items list handed by reference to the adapter and on to UtilityClass. Favorite toggles
     * and row binding therefore receive one and the same list instance.
     */
    private ArrayList<SavedResult> favoriteMainList;
    private FavClickCallbackResponse favClickCallbackResponse;

    public NewHeadlineFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favoriteMainList = favoriteMainList;
        this.favClickCallbackResponse = favClickCallbackResponse;
        // The inflater is fetched once, here. getView depends on it, so an instance must be
        // constructed before any getView call.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Each call inflates a fresh layout with a null root, so layout_ attributes on the layout's
     * root are ignored until a caller adds the view to a container. The call then wires that new
     * view, and fields such as recyclerView and tvTitle end up pointing at the most recent one.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvSpace = (TextView) view.findViewById(R.id.tvSpace);

        // The title is shown only when it is non-null and non-empty. Otherwise it is set to GONE,
        // so the block keeps no blank gap where the title would be.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // The title color follows the app's background setting. A value of "light" in any case
        // picks the light text color; null, empty or any other value falls to the dark title
        // color. Any exception is logged and the title keeps the color from its layout.
        try {
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The spacer below the title gets its height in pixels from the cardMargin dimension
        // resource, resolved for the device density. The changed params are written back so the
        // new height takes effect.
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        tvSpace.setLayoutParams(layoutParams);

        // Rows stack vertically and are not reversed. The adapter receives the block's asset list
        // itself, so its item count and row types are read from that list directly.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new HeadlineAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse));
    }

    /**
     * Holds the widgets of one headline row, looked up once per inflated row so that binding does
     * not search the view tree again. The title and source texts get the app-wide Lato typeface at
     * creation, not at every bind.
     */
    public class HeadLineViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvNewsSource, tvPublishDate;
        public ImageView shareIcon;
        public ImageView favoriteIcon;
        public LinearLayout mainLayoutHolder;
        public RelativeLayout topLayout;
        public CardView assetFlagContainer;
        public TextView tvFlagText;
        public RelativeLayout bottomBarLayout, mainLayoutContainer;
        public RelativeLayout mainViewContainer;

        public HeadLineViewHolder(View view) {
            super(view);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_headline_title);
            tvNewsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.topLayout);
            shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
            mainLayoutHolder = (LinearLayout) itemView.findViewById(R.id.llMainHolder);
            tvTitle.setTypeface(AppController.getInstance().latoRegular);
            tvNewsSource.setTypeface(AppController.getInstance().latoRegular);
            assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
            tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
            bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
            mainLayoutContainer = (RelativeLayout) itemView.findViewById(R.id.mainLayoutContainer);
            mainViewContainer = (RelativeLayout) itemView.findViewById(R.id.mainCardView);
            tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);
        }
    }

    /**
     * Adapter over the block's assets that yields two kinds of rows: headline cards and banner
     * ads. It keeps its own references to the block, settings and callbacks, but calls the outer
     * instance's utilityClass.
     */
    public class HeadlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<NewAssetModel> headlineList;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private BlocksModel blocksModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse favClickCallbackResponse;

        public HeadlineAdapter(ArrayList<NewAssetModel> headlineList, BlocksModel blocksModel, Activity activity,
                               DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                               GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList,
                               FavClickCallbackResponse favClickCallbackResponse) {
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
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == 9) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_card_flat, parent, false);
                viewHolder = new HeadLineViewHolder(v);
            } else if (viewType == 3) {
                View adViewBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ads, parent, false);
                if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual")) {
                    viewHolder = new BlockAdViewBannerAds(adViewBanner);
                } else {
                    viewHolder = new AdViewBannerAds(adViewBanner);
                }
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final NewAssetModel newAssetModel = headlineList.get(position);
            if (holder instanceof HeadLineViewHolder) {
                final HeadLineViewHolder headLineViewHolder = ((HeadLineViewHolder) holder);
                // The model's type is set from the block's style before the share and favorite
                // listeners below capture the model.
                newAssetModel.setType(blocksModel.getStyle());
                headLineViewHolder.shareIcon.setOnClickListener(view -> utilityClass.Share(view, newAssetModel, activity));

                // A null or malformed accent color makes Color.parseColor throw. The error is
                // logged and the bar keeps its layout color.
                try {
                    headLineViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both containers take the block's background color, so for example "#FFFFFF"
                // gives white. If parsing fails, the first call throws before the second runs, and
                // both containers fall back to the default app background, so the two always
                // match.
                try {
                    headLineViewHolder.mainLayoutContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                    headLineViewHolder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    headLineViewHolder.mainLayoutContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.appBackgroundDefaultColor));
                    headLineViewHolder.topLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.appBackgroundDefaultColor));
                }

                // The accent bar is shown only when the block's accentBar value equals the
                // actionEnabled string, ignoring case; any other value hides it. A null value
                // throws, is caught, and also leaves the bar hidden.
                try {
                    if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        headLineViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        headLineViewHolder.bottomBarLayout.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    headLineViewHolder.bottomBarLayout.setVisibility(View.GONE);
                }

                // A new CommonViewHolder is created on every bind and maps this row's widgets
                // through the common setters. The image rows in NewImageFragment use the same
                // UtilityClass calls through the same wrapper.
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(headLineViewHolder);
                commonViewHolder.setTvSource(headLineViewHolder.tvNewsSource);
                commonViewHolder.setTvTitle(headLineViewHolder.tvTitle);
                commonViewHolder.setIvFav(headLineViewHolder.favoriteIcon);
                commonViewHolder.setIvShare(headLineViewHolder.shareIcon);
                commonViewHolder.setAssetFlagContainer(headLineViewHolder.assetFlagContainer);
                commonViewHolder.setTvFlagText(headLineViewHolder.tvFlagText);
                commonViewHolder.setMainViewContainer(headLineViewHolder.mainViewContainer);
                commonViewHolder.setPublishDate(headLineViewHolder.tvPublishDate);

                // The favorite click passes addToFavorite this row's asset, its CommonViewHolder,
                // the callback and the shared favorites list.
                headLineViewHolder.favoriteIcon.setOnClickListener(view -> {
                    utilityClass.addToFavorite(view, newAssetModel, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList);
                });
                // UtilityClass fills the row's widgets from the block and this adapter position,
                // using the same favorites list. It runs after both click listeners are set.
                utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
            } else {
                if (holder instanceof BlockAdViewBannerAds) {
                    utilityClass.setBlockAdView(holder, activity, position, blocksModel, setUpModel, "assets");
                } else {
                    utilityClass.setmPublisherAdView(holder, activity, setUpModel, position);
                }
            }
        }

        @Override
        public int getItemCount() {
            return headlineList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (headlineList.get(position).getType().equalsIgnoreCase("bannerAds")) {
                return 3;
            }
            return 9;
        }
    }
}
