/*
 * Builds one vertically scrolling block of large cards from a BlocksModel and mixes asset cards
 * with banner-ad rows. getView inflates the block layout and styles the title and spacer from
 * SetUpModel. It then attaches a MegaCardAdaptar over the block's asset list. The adapter picks a
 * row type per asset and creates either an ad holder or a MegaCardViewHolder. On bind it applies
 * the block colors, then wraps the card's views in a CommonViewHolder and hands them to
 * UtilityClass to fill in content. The activity, database handler, favorites list and favorite
 * callback pass unchanged into the adapter and into the share and favorite click handlers.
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

import androidx.annotation.NonNull;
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
 * Not an Android Fragment but a plain object that builds and returns a view; the constructor sets
 * its fields once and getView fills the view fields.
 */
public class NewMegaCardFragment {

    protected RecyclerView recyclerView;

    protected ProgressBar progressBar;
    private Activity activity;
    private View view;
    private LayoutInflater layoutInflater;
    private int layoutId;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private BlocksModel blocksModel;
    private FavClickCallbackResponse favClickCallbackResponse;
    private ArrayList<SavedResult> favoriteMainList;

    private TextView tvSpace;
    private TextView tvTitle;

    public NewMegaCardFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass
            , DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, FavClickCallbackResponse favClickCallbackResponse, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favClickCallbackResponse = favClickCallbackResponse;
        this.favoriteMainList = favoriteMainList;
        // The inflater comes from the activity, so the constructor needs a non-null activity.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a fresh layout with no parent and builds a new adapter, so view,
     * recyclerView and tvTitle refer to the most recent call.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();

        return view;
    }

    /**
     * Must run after view is inflated, because every lookup here reads from view; getView keeps
     * that order.
     */
    void initializeObject() {

        recyclerView = view.findViewById(R.id.recycler_view);
        tvTitle = view.findViewById(R.id.tvTitle);

        // The title is shown only when it is non-null and has at least one character; both the
        // equalsIgnoreCase and length tests reject only "", so a title of spaces is still shown.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {

            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {

            tvTitle.setVisibility(View.GONE);
        }

        // "light" in any case, for example "LIGHT", picks the light text color; any other value,
        // or one that isNullOrEmpty accepts, picks the dark title color; on an exception the title
        // keeps the color from the layout.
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

        // A vertical LinearLayoutManager stacks the cards one above another.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        MegaCardAdaptar megaCardAdaptar = new MegaCardAdaptar(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse);
        recyclerView.setAdapter(megaCardAdaptar);

    }

    /**
     * An inner, non-static class, so it can read the enclosing fragment's utilityClass; the field
     * initializers run after super(itemView), so itemView is already set when they look up views.
     */
    public class MegaCardViewHolder extends RecyclerView.ViewHolder {
        public ImageView assetsImage = itemView.findViewById(R.id.ivHorizontalImage);
        public TextView tvFlagText = itemView.findViewById(R.id.tvFlagText);
        public TextView assetsTitle = itemView.findViewById(R.id.tvHorizontalTitle);
        public RelativeLayout bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
        public TextView assetsSource = itemView.findViewById(R.id.tvPublisherName);
        public CardView cvFlagBackground = itemView.findViewById(R.id.cvFlagBackground);

        public ImageView shareIcon;
        public RelativeLayout relativeLayout;
        public ImageView favoriteIcon;
        public RelativeLayout mainViewContainer;
        public ImageView imgAssetsIcon;
        public TextView tvPublishDate;
        public RelativeLayout textLayout;

        public MegaCardViewHolder(View itemView) {
            super(itemView);
            assetsSource.setTypeface(AppController.getInstance().latoRegular);
            assetsTitle.setTypeface(AppController.getInstance().latoRegular);
            relativeLayout = itemView.findViewById(R.id.videoFirstImglayout);
            textLayout = itemView.findViewById(R.id.rrTextLayout);
            shareIcon = itemView.findViewById(R.id.row_share_media);
            favoriteIcon = itemView.findViewById(R.id.row_favorite);
            imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
            mainViewContainer = itemView.findViewById(R.id.rl_main_container);
            tvPublishDate = itemView.findViewById(R.id.tvPublishDate);

            // Square image area sized to the device width
            int width = utilityClass.getDeviceWidth();

            // For a device width of 1080 px the image container is full width and 1080 px tall,
            // and the image is 1080 x 1080.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width);
            relativeLayout.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, width);
            assetsImage.setLayoutParams(lp1);

        }
    }

    /**
     * Its fields mirror the fragment's, but utilityClass is still read from the enclosing
     * fragment.
     */
    public class MegaCardAdaptar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse favClickCallbackResponse;

        public MegaCardAdaptar(ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
            this.newAssetList = newAssetList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favClickCallbackResponse;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            // 3 is the banner ad row type
            if (viewType == 3) {
                View bannerLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_ads, viewGroup, false);

                // "manual" in any case gives a BlockAdViewBannerAds; any other value gives an
                // AdViewBannerAds; both use the banner_ads layout.
                if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual")) {
                    viewHolder = new BlockAdViewBannerAds(bannerLayoutView);
                } else {
                    viewHolder = new AdViewBannerAds(bannerLayoutView);
                }

            } else {

                // Every view type other than 3, including the 14 that getItemViewType returns for
                // cards, gets a mega_flat_card row.
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mega_flat_card, viewGroup, false);
                viewHolder = new MegaCardViewHolder(v);

            }

            return viewHolder;

        }

        @Override
        public int getItemViewType(int position) {

            // The type is compared to "bannerAds" without regard to case; an asset with a null
            // type is treated as a card.
            if (newAssetList.get(position).getType() != null && newAssetList.get(position).getType().equalsIgnoreCase("bannerAds")) {
                return 3;
            } else {
                return 14;
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // The branch depends on the holder's class, not on the position's type, so it matches
            // whatever onCreateViewHolder built.
            if (holder instanceof MegaCardViewHolder) {

                final MegaCardViewHolder megaCardViewHolder = (MegaCardViewHolder) holder;

                final NewAssetModel newAssetModel = newAssetList.get(position);
                // Listeners are set again on every bind, so a recycled holder captures the asset
                // at its current position rather than an earlier one.
                megaCardViewHolder.shareIcon.setOnClickListener(view -> utilityClass.Share(view, newAssetModel, activity));
                try {
                    // The accent bar is visible only when the block's value equals the
                    // actionEnabled string; any failure, such as a null value, hides it.
                    if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        megaCardViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        megaCardViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    megaCardViewHolder.bottomBarLayout.setVisibility(View.GONE);
                }

                try {
                    // Color.parseColor takes forms such as "#RRGGBB", so "#1A2B3C" sets that
                    // color; a null or unparsable value falls back to applicationThemeColor.
                    megaCardViewHolder.textLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    megaCardViewHolder.textLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }

                try {
                    // There is no fallback here, so on failure the bar keeps its previous color,
                    // which for a recycled holder is the color from its last bind.
                    megaCardViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A fresh wrapper is built on each bind so the shared utility methods can fill
                // this layout's views; the favorite handler gets the same wrapper so it can update
                // them.
                CommonViewHolder viewHolder = new CommonViewHolder();
                viewHolder.setViewHolder(megaCardViewHolder);
                viewHolder.setAssetsImage(megaCardViewHolder.assetsImage);
                viewHolder.setTvSource(megaCardViewHolder.assetsSource);
                viewHolder.setTvTitle(megaCardViewHolder.assetsTitle);
                viewHolder.setAssetFlagContainer(megaCardViewHolder.cvFlagBackground);
                viewHolder.setTvFlagText(megaCardViewHolder.tvFlagText);
                viewHolder.setIvFav(megaCardViewHolder.favoriteIcon);
                viewHolder.setIvShare(megaCardViewHolder.shareIcon);
                viewHolder.setImgAssetsIcon(megaCardViewHolder.imgAssetsIcon);
                viewHolder.setMainViewContainer(megaCardViewHolder.mainViewContainer);
                viewHolder.setPublishDate(megaCardViewHolder.tvPublishDate);
                megaCardViewHolder.favoriteIcon.setOnClickListener(view -> utilityClass.addToFavorite(view, newAssetModel, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, viewHolder, favClickCallbackResponse, favoriteMainList));
                // Content is filled from blocksModel by position, while the row count and view
                // types come from newAssetList.
                utilityClass.setRecyclerData(blocksModel, position, viewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

            } else if (holder instanceof BlockAdViewBannerAds) {

                utilityClass.setBlockAdView(holder, activity, position, blocksModel, setUpModel, "assets");
            } else {

                // Any other holder, which given onCreateViewHolder here is an AdViewBannerAds.
                utilityClass.setmPublisherAdView(holder, activity, setUpModel, position);

            }
        }

        @Override
        public int getItemCount() {
            // The row count is the size of the asset list, so that list must be non-null.
            return newAssetList.size();
        }

    }
}
