/*
 * Builds the view for one home-page block: it inflates a layout, shows the block title, sizes a
 * spacer and fills a vertical RecyclerView with the block's asset list. Inside the inner adapter,
 * getItemViewType turns each asset into a numeric code. onCreateViewHolder turns that code into a
 * layout and holder class, and onBindViewHolder dispatches on the holder class. Ad rows are handed
 * to UtilityClass; content rows build a per-item object whose view replaces the card's children.
 * The widget fields are set only by getView, and each call inflates a new view.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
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
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BlockAdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.NewFeatureSquareHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewFeatureVerticalHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewImageHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewLinkHolder;
import com.zallerio.basecode.view.adapterViewHolder.SpacerHolder;

import java.util.ArrayList;

/**
 * Plain holder of block-rendering collaborators; it extends nothing, and callers obtain its UI
 * through getView rather than a fragment lifecycle.
 */
public class NewFeatureFragment {
    private View view;
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private UtilityClass utilityClass;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private int layoutId;
    /**
     * Source of the title text and the asset list that becomes the adapter's rows; it is also
     * passed to every per-item object.
     */
    private BlocksModel blocksModel;
    private DataBaseHandler dataBaseHandler;
    /**
     * Theme settings read here for title color and card theme, and by the adapter for banner-ad
     * mode.
     */
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private HomePageFragment homePageFragment;
    private TextView tvSpace, tvTitle;
    /**
     * Shared list reference handed unchanged to the adapter and on to every per-item object it
     * creates.
     */
    private ArrayList<SavedResult> favoriteMainList;

    /**
     * Only stores collaborators and obtains a LayoutInflater from the activity; no view is
     * inflated until getView is called.
     */
    public NewFeatureFragment(Activity activity, BlocksModel blocksModel, int layoutId,
                              UtilityClass utilityClass, DataBaseHandler dataBaseHandler,
                              SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                              HomePageFragment homePageFragment, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.homePageFragment = homePageFragment;
        this.favoriteMainList = favoriteMainList;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView() {
        // Inflated with no parent, so the caller must attach the returned view itself; a second
        // call replaces the stored view and rebinds all fields.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * Must run after view is inflated, because every lookup below uses it.
     */
    void initializeObject() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvSpace = (TextView) view.findViewById(R.id.tvSpace);

        try {
            // The title shows only when it is non-null, non-empty and the asset list has at least
            // one item. For example, a titled block with an empty list hides the title.
            if (blocksModel.getTitle() != null &&
                    !blocksModel.getTitle().equalsIgnoreCase("") &&
                    blocksModel.getNewAssetList() != null &&
                    blocksModel.getNewAssetList().size() > 0) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(blocksModel.getTitle());
            } else {
                tvTitle.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A failure here is only printed, so the color, spacer and list setup below still run.
            e.printStackTrace();
        }

        try {
            // Only a backGroundTextColor of "light" (any case) selects the light text color. Null,
            // empty or any other value falls to the dark title color.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) &&
                    setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        // The spacer's existing layout params object is changed in place.
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();

        // Under either card theme, the spacer height is set to the cardMargin dimension.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is handed the block's asset list directly; a null list is handled by
        // getItemCount returning zero.
        recyclerView.setAdapter(new NewFeatureAdapter(blocksModel.getNewAssetList(), blocksModel, activity,
                dataBaseHandler, setUpModel, googleAnalyticsMethods, homePageFragment, favoriteMainList));


    }


    /**
     * Non-static inner class, so it uses the enclosing object's utilityClass when binding rows;
     * that field is not passed into the adapter.
     */
    public class NewFeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<NewAssetModel> featureArrayList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;

        private HomePageFragment homePageFragment;
        private ArrayList<SavedResult> favoriteMainList;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public FrameLayout frameLayout;

            public MyViewHolder(View view) {
                super(view);
                cardView = (CardView) view.findViewById(R.id.mainCardView);
                frameLayout = (FrameLayout) view.findViewById(R.id.image_container);
            }
        }

        /**
         * Keeps its own copies of the references it needs to build each row's content object.
         */
        public NewFeatureAdapter(ArrayList<NewAssetModel> featureArrayList,
                                 BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler,
                                 SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                                 HomePageFragment homePageFragment, ArrayList<SavedResult> favoriteMainList) {
            this.featureArrayList = featureArrayList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.homePageFragment = homePageFragment;
            this.favoriteMainList = favoriteMainList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            // Codes 6, 7, 10 and 11 all inflate image_type_card and differ only in holder class,
            // which onBindViewHolder uses to choose the content object.
            if (viewType == 6) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_type_card, parent, false);
                viewHolder = new NewImageHolder(itemView);
            } else if (viewType == 7) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_type_card, parent, false);
                viewHolder = new NewLinkHolder(itemView);
            } else if (viewType == 11) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_type_card, parent, false);
                viewHolder = new NewFeatureSquareHolder(itemView);
            } else if (viewType == 10) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_type_card, parent, false);
                viewHolder = new NewFeatureVerticalHolder(itemView);
            } else if (viewType == 3) {

                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ads, parent, false);

                // The holder class is fixed when the row is created: a "manual" banner interval
                // display gets BlockAdViewBannerAds and any other value gets AdViewBannerAds.
                if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual")) {
                    viewHolder = new BlockAdViewBannerAds(itemView);
                } else {
                    viewHolder = new AdViewBannerAds(itemView);
                }

            } else {
                // Any other code, which getItemViewType produces as 1, becomes a spacer row.
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.space_line, parent, false);
                viewHolder = new SpacerHolder(itemView);
            }
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


            // The asset is fetched for every row, including ad and spacer rows that do not use it.
            NewAssetModel newAssetModel = featureArrayList.get(position);

            if (holder instanceof BlockAdViewBannerAds) {

                // Block-level ads are tagged with "assets" and get the row position and the block
                // so UtilityClass can place them.
                utilityClass.setBlockAdView(holder, activity, position, blocksModel, setUpModel, "assets");

            } else if (holder instanceof AdViewBannerAds) {

                utilityClass.setmPublisherAdView(holder, activity, setUpModel, position);

            } else if (holder instanceof NewImageHolder) {

                NewImageHolder newImageHolder = (NewImageHolder) holder;
                // A new content object is built on every bind, so a recycled card always shows the
                // current position's asset.
                NewImageFragment newImageFragment = new NewImageFragment(newAssetModel, position, blocksModel,
                        activity, R.layout.fragment_feature_data, utilityClass,
                        dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, homePageFragment);

                if (newImageFragment.getView() != null) {
                    // Old children are cleared first so a recycled card never holds two item
                    // views.
                    newImageHolder.cardView.removeAllViews();
                    newImageHolder.cardView.addView(newImageFragment.getView());
                }
            } else if (holder instanceof NewLinkHolder) {

                NewLinkHolder newLinkHolder = (NewLinkHolder) holder;

                // Link rows pass activity before blocksModel, an argument order that differs from
                // NewImageFragment.
                NewLinkFragment newLinkFragment = new NewLinkFragment(newAssetModel, position, activity,
                        blocksModel, R.layout.fragment_feature_data, utilityClass, dataBaseHandler, setUpModel,
                        googleAnalyticsMethods, favoriteMainList, homePageFragment);

                if (newLinkFragment.getView() != null) {
                    newLinkHolder.cardView.removeAllViews();
                    newLinkHolder.cardView.addView(newLinkFragment.getView());
                }

            } else if (holder instanceof NewFeatureSquareHolder) {

                NewFeatureSquareHolder newFeatureSquareHolder = (NewFeatureSquareHolder) holder;
                NewSquareCardFragment newSquareCardFragment = new NewSquareCardFragment(newAssetModel, position,
                        activity, blocksModel, R.layout.fragment_feature_data, utilityClass, dataBaseHandler, setUpModel,
                        googleAnalyticsMethods, favoriteMainList, homePageFragment);

                // Square-thumbnail link photos use the same card-swap pattern as the image and
                // link rows.
                if (newSquareCardFragment.getView() != null) {
                    newFeatureSquareHolder.cardView.removeAllViews();
                    newFeatureSquareHolder.cardView.addView(newSquareCardFragment.getView());
                }

            } else if (holder instanceof NewFeatureVerticalHolder) {

                NewFeatureVerticalHolder newFeatureVerticalHolder = (NewFeatureVerticalHolder) holder;
                NewFeatureVerticalFragment newFeatureVerticalFragment = new NewFeatureVerticalFragment(newAssetModel,
                        position, activity, blocksModel, R.layout.fragment_feature_data, utilityClass, dataBaseHandler,
                        setUpModel, googleAnalyticsMethods, favoriteMainList, homePageFragment);

                // Vertical-thumbnail link photos use the same card-swap pattern.
                if (newFeatureVerticalFragment.getView() != null) {
                    newFeatureVerticalHolder.cardView.removeAllViews();
                    newFeatureVerticalHolder.cardView.addView(newFeatureVerticalFragment.getView());
                }
            } else {

                // Reached only for spacer holders, since every other holder class is matched
                // above; the space view is hidden, leaving just the space_line row.
                SpacerHolder commonViewHolder = (SpacerHolder) holder;
                commonViewHolder.space.setVisibility(View.GONE);

            }

        }

        @Override
        public int getItemCount() {
            // With zero items, RecyclerView never calls getItemViewType or onBindViewHolder, so
            // those methods do not need their own null checks on the list.
            return featureArrayList == null ? 0 : featureArrayList.size();
        }


        // 3 = banner ad, 10 = vertical photo, 11 = square photo, 6 = image, 7 = link, 1 = spacer
        @Override
        public int getItemViewType(int position) {

            // Checks run in order and the first match wins. A "bannerAds" type gives 3 whatever
            // its orientation. A "link_photo" with orientation "vertical" gives 10.
            if ((featureArrayList.get(position).getType() != null) && featureArrayList.get(position).getType().equalsIgnoreCase("bannerAds")) {
                return 3;
            } else if ((featureArrayList.get(position).getThumbOrientation() != null) && featureArrayList.get(position).getThumbOrientation().equalsIgnoreCase("vertical")
                    && "link_photo".equalsIgnoreCase(featureArrayList.get(position).getType())) {
                return 10;
            } else if ((featureArrayList.get(position).getThumbOrientation() != null) && featureArrayList.get(position).getThumbOrientation().equalsIgnoreCase("square")
                    && "link_photo".equalsIgnoreCase(featureArrayList.get(position).getType())) {
                // "link_photo" with orientation "square" gives 11.
                return 11;
            } else if ((featureArrayList.get(position).getType() != null) && (featureArrayList.get(position).getType().equalsIgnoreCase("link_photo")
                    || featureArrayList.get(position).getType().equalsIgnoreCase("thirdparty_video"))
                    && !"square".equalsIgnoreCase(featureArrayList.get(position).getThumbOrientation())
                    && !"vertical".equalsIgnoreCase(featureArrayList.get(position).getThumbOrientation())) {

                // Reached by "link_photo" or "thirdparty_video" whose orientation is null or
                // neither square nor vertical. For example, "thirdparty_video" with orientation
                // "vertical" fails this check and, not being "link", ends up as 1.
                return 6;

            } else if ((featureArrayList.get(position).getType() != null) && featureArrayList.get(position).getType().equalsIgnoreCase("link")) {
                // Plain "link" gives 7 regardless of orientation.
                return 7;
            } else {
                // A null type, or any type not matched above, becomes the spacer code 1.
                return 1;
            }
        }
    }


}
