/*
 * Renders one asset as a styled card inside a vertical RecyclerView, for a caller that needs a
 * plain View rather than a real Fragment. The constructor stores the shared helpers and wraps the
 * asset in a one-item list. getView then inflates the host layout, and initializeObject attaches a
 * LinearLayoutManager and a LinkAdapter. The adapter inflates link_card_flat and colours it from
 * the BlocksModel, falling back when a colour fails to parse. It passes the card's views through a
 * CommonViewHolder to UtilityClass, which fills the data and handles the share and favorite taps.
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
 * Does not extend Fragment and has no lifecycle. Callers construct it and call getView, and every
 * call builds a new view and a new adapter.
 */
public class NewLinkFragment implements View.OnClickListener {
    private View view;
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private BlocksModel blocksModel;
    private Activity activity;
    private UtilityClass utilityClass;
    private int layoutId;
    private ArrayList<NewAssetModel> linkDataList;
    private DataBaseHandler dataBaseHandler;
    private NewAssetModel newAssetModel;
    private int linkPosition;
    /**
     * The same list reference goes to the adapter and on to UtilityClass, so favorite changes made
     * there act on the caller's list.
     */
    private ArrayList<SavedResult> favoriteMainList;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private FavClickCallbackResponse favClickCallbackResponse;
    private SetUpModel setUpModel;
    private LayoutInflater layoutInflater;

    /**
     * The activity must be non-null, because the inflater is fetched from it here and the adapter
     * uses it for resources and strings.
     */
    public NewLinkFragment(NewAssetModel newAssetModel, int linkPosition, Activity activity,
                           BlocksModel blocksModel,
                           int layoutId, UtilityClass utilityClass,
                           DataBaseHandler dataBaseHandler,
                           SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                           ArrayList<SavedResult> favoriteMainList,
                           FavClickCallbackResponse favClickCallbackResponse) {
        this.newAssetModel = newAssetModel;
        this.linkPosition = linkPosition;
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favoriteMainList = favoriteMainList;
        this.favClickCallbackResponse = favClickCallbackResponse;
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The adapter shows this single asset as a one-item list
        linkDataList = new ArrayList<>();
        linkDataList.add(newAssetModel);
    }

    /**
     * The view is inflated with a null root, so layout params on the layout's root element are not
     * applied until the caller adds the view to a parent. Each call overwrites the stored view.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        // The layout given as layoutId must contain recycler_view. Otherwise findViewById returns
        // null and setLayoutManager throws a NullPointerException.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        LinkAdapter adapter = new LinkAdapter(linkDataList, blocksModel, activity, dataBaseHandler, linkPosition, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * A non-static inner class, so it can call the enclosing instance's utilityClass in its click
     * handlers and bind step.
     */
    public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.LinkViewHolder> {

        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private int linkPosition;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse favClickCallbackResponse;

        public LinkAdapter(ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, int linkPosition, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
            this.newAssetList = newAssetList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.linkPosition = linkPosition;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favClickCallbackResponse;
        }

        /**
         * viewType is ignored, so every row uses link_card_flat.
         */
        @Override
        public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_card_flat, parent, false);
            return new LinkViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LinkViewHolder holder, int position) {
            final NewAssetModel model = newAssetList.get(position);

            // The lambda captures this position's model, so a later rebind gives the new row its
            // own listener.
            holder.shareIcon.setOnClickListener(v ->
                    utilityClass.Share(v, model, activity));

            //<!--==========================set styles===================-->
            try {
                // Color.parseColor throws on a null or malformed value. For example "#1A2B3C"
                // parses, but "1A2B3C" without the '#' throws, and the catch then applies
                // applicationThemeColor.
                holder.mainViewContainer.setBackgroundColor(Color.parseColor(this.blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.mainViewContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
            }

            try {
                // The accent bar is shown only when the value equals the actionEnabled string,
                // ignoring case. A null value throws inside the try, and the catch hides the bar.
                if (this.blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            try {
                // This step has no fallback. When the accent colour doesn't parse, the bar keeps
                // whatever background the layout gives it.
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(this.blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Collects this card's views so that UtilityClass can fill them without knowing
            // LinkViewHolder. After the summary styling, it is also handed to setRecyclerData
            // together with linkPosition.
            final CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setTvSource(holder.assetsSource);
            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setIvFav(holder.favoriteIcon);
            commonViewHolder.setIvShare(holder.shareIcon);
            commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setImgAssetsIcon(holder.imgAssetsIcon);
            commonViewHolder.setMainViewContainer(holder.mainViewContainer);
            commonViewHolder.setPublishDate(holder.tvPublishDate);

            holder.favoriteIcon.setOnClickListener(v ->
                    utilityClass.addToFavorite(v, model, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList));

            // The summary comes from the block's asset list at linkPosition, not from model. The
            // adapter list has one item at position 0, while linkPosition picks the entry in the
            // block.
            holder.assetsSummary.setText(this.blocksModel.getNewAssetList().get(linkPosition).getSummary());
            try {
                holder.assetsSummary.setTextColor(Color.parseColor(this.blocksModel.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //<!--==========================set styles===================-->
            utilityClass.setRecyclerData(blocksModel, linkPosition, commonViewHolder, activity, dataBaseHandler, this.setUpModel, this.favoriteMainList);
        }

        @Override
        public int getItemCount() {
            // Always 1 when the adapter is built by NewLinkFragment, because linkDataList holds
            // only the constructor's asset.
            return newAssetList.size();
        }

        /**
         * Holds direct references to the card's views, so binding doesn't search the hierarchy
         * each time.
         */
        public class LinkViewHolder extends RecyclerView.ViewHolder {

            public TextView assetsSource, assetsTitle, assetsSummary, tvFlagText, tvPublishDate;
            public ImageView shareIcon, favoriteIcon, imgAssetsIcon;
            public CardView assetFlagContainer;
            public RelativeLayout mainViewContainer, bottomBarLayout;

            public LinkViewHolder(View itemView) {
                super(itemView);
                assetsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
                assetsTitle = (TextView) itemView.findViewById(R.id.assets_title);
                assetsSummary = (TextView) itemView.findViewById(R.id.assets_summary);
                shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
                // Typefaces are set once, when the holder is created, so recycled rows keep them
                // without extra work in onBindViewHolder. These calls throw if link_card_flat
                // lacks one of these ids.
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                assetsSummary.setTypeface(AppController.getInstance().latoRegular);
                imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);
                assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
                mainViewContainer = (RelativeLayout) itemView.findViewById(R.id.mainViewContainer);
                tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);
            }
        }
    }
}
