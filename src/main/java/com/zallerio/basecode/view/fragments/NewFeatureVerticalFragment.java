/*
 * Builds a standalone view that shows one asset as a single card inside a vertical RecyclerView.
 * The constructor stores the shared collaborators and wraps the given asset in a one-element list.
 * getView inflates the caller's layout and then initializeObject attaches a vertical
 * LinearLayoutManager and the inner adapter. On each bind the adapter styles the row from the
 * block settings, wraps the row's views in a CommonViewHolder, and passes share, favorite and
 * content filling to the outer UtilityClass instance. The same favorites list reference and
 * callback are handed to both the favorite click handler and setRecyclerData.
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

/**
 * A plain class that extends no Android type; callers get its content by calling getView rather
 * than through a fragment lifecycle.
 */
public class NewFeatureVerticalFragment {
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private UtilityClass utilityClass;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private View view;
    /**
     * Forwarded unchanged to setRecyclerData on every bind.
     */
    private int cardPosition;
    /**
     * Layout inflated by getView; it must contain R.id.recycler_view, otherwise findViewById
     * returns null and setLayoutManager throws a NullPointerException.
     */
    private int layoutId;
    private NewAssetModel newAssetModel;
    /**
     * Always holds exactly the one asset added in the constructor, so the list shows a single row.
     */
    private ArrayList<NewAssetModel> linkDataList;
    private BlocksModel blocksModel;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private ArrayList<SavedResult> favoriteMainList;
    private FavClickCallbackResponse favClickCallbackResponse;

    public NewFeatureVerticalFragment(NewAssetModel newAssetModel, int cardPosition, Activity activity,
                                      BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                                      DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                                      GoogleAnalyticsMethods googleAnalyticsMethods,
                                      ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {

        this.newAssetModel = newAssetModel;
        this.cardPosition = cardPosition;
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favoriteMainList = favoriteMainList;
        this.favClickCallbackResponse = favClickCallbackResponse;
        // The inflater comes from the activity, so a null activity fails here at construction.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linkDataList = new ArrayList<>();
        linkDataList.add(newAssetModel);
    }

    public View getView() {
        // Each call inflates a new view and builds a new adapter. With a null root, the layout_
        // attributes on the layout's root element are not turned into LayoutParams, so the
        // caller's parent decides sizing.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * Relies on view already being set, which getView does just before calling it.
     */
    void initializeObject() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets copies of the outer references; being a non-static inner class, it also
        // reads the outer utilityClass directly.
        FeatureVerticalAdapter featureVerticalAdapter = new FeatureVerticalAdapter(linkDataList, blocksModel, activity,
                dataBaseHandler, cardPosition, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse);
        recyclerView.setAdapter(featureVerticalAdapter);
    }

    public class FeatureVerticalAdapter extends RecyclerView.Adapter<FeatureVerticalAdapter.FeatureViewHolder> {

        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private int cardPosition;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse favClickCallbackResponse;

        public FeatureVerticalAdapter(ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel,
                                      Activity activity, DataBaseHandler dataBaseHandler, int cardPosition,
                                      SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                                      ArrayList<SavedResult> favoriteMainList,
                                      FavClickCallbackResponse favClickCallbackResponse) {
            this.newAssetList = newAssetList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.cardPosition = cardPosition;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favClickCallbackResponse;

        }


        @Override
        public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false lets the row take LayoutParams from
            // the RecyclerView while leaving the attaching to the RecyclerView itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feature_vertical_card_flat, parent, false);

            return new FeatureViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FeatureViewHolder holder, int position) {

            // Captured by the listeners below; since they are set again on every bind, a recycled
            // holder never keeps a click handler for an earlier asset.
            NewAssetModel newAssetModel = newAssetList.get(position);

            holder.shareIcon.setOnClickListener(v -> {
                utilityClass.Share(v, newAssetModel, activity);
            });

            try {
                // The bar is shown only when the accent-bar value matches the actionEnabled
                // string, ignoring case; a null value throws here and the catch hides the bar.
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
                // Color.parseColor accepts strings such as "#1A2B3C" but throws for "1A2B3C"
                // without the hash or for null, and the catch then falls back to the theme color.
                holder.topLinearLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.topLinearLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
            }

            try {
                // There is no fallback here, so on a bad color the bar keeps whatever background
                // it already had.
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A fresh wrapper is built on every bind so the UtilityClass methods can reach this
            // row's views without depending on FeatureViewHolder.
            CommonViewHolder viewHolder = new CommonViewHolder();
            viewHolder.setViewHolder(holder);
            viewHolder.setTvSource(holder.assetsSource);
            viewHolder.setTvTitle(holder.assetsTitle);
            viewHolder.setIvFav(holder.favoriteIcon);
            viewHolder.setIvShare(holder.shareIcon);
            viewHolder.setAssetsImage(holder.assetsImage);
            viewHolder.setAssetFlagContainer(holder.assetFlagContainer);
            viewHolder.setTvFlagText(holder.tvFlagText);
            viewHolder.setImgAssetsIcon(holder.imgAssetsIcon);
            viewHolder.setMainViewContainer(holder.mainViewContainer);
            viewHolder.setPublishDate(holder.tvPublishDate);


            // Receives the same wrapper and favorites list that setRecyclerData gets below, so
            // both act on this row's views and the same shared list.
            holder.favoriteIcon.setOnClickListener(v -> {
                utilityClass.addToFavorite(v, newAssetModel, dataBaseHandler, activity,
                        googleAnalyticsMethods, blocksModel, viewHolder, favClickCallbackResponse, favoriteMainList);
            });

            // The row content is filled from the block and cardPosition; the bound newAssetModel
            // is not passed to this call.
            utilityClass.setRecyclerData(blocksModel, cardPosition, viewHolder, activity,
                    dataBaseHandler, setUpModel, favoriteMainList);


        }


        @Override
        public int getItemCount() {
            // Here this is always 1, because the outer class passes its one-element linkDataList.
            return newAssetList.size();
        }

        public class FeatureViewHolder extends RecyclerView.ViewHolder {
            public ImageView assetsImage, shareIcon, favoriteIcon, imgAssetsIcon;
            public TextView assetsSource, assetsTitle, tvPublishDate, tvFlagText;
            public RelativeLayout bottomBarLayout, mainViewContainer;
            public LinearLayout topLinearLayout;
            public CardView assetFlagContainer;


            /**
             * The two typefaces are applied once when the holder is created, not on each bind.
             * After super(view), itemView and view are the same object, so the mixed lookups below
             * search the same tree.
             */
            public FeatureViewHolder(View view) {
                super(view);
                assetsImage = (ImageView) view.findViewById(R.id.assets_image);
                assetsSource = (TextView) view.findViewById(R.id.tvPublisherName);
                assetsTitle = (TextView) view.findViewById(R.id.asset_title);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);
                tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);
                bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
                assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                topLinearLayout = (LinearLayout) itemView.findViewById(R.id.topLinearLayout);
                mainViewContainer = (RelativeLayout) itemView.findViewById(R.id.mainViewContainer);
            }
        }
    }
}
