/*
 * Builds a standalone view that shows one link asset as a single card inside a vertical
 * RecyclerView. The constructor wraps the given asset in a one-element list. getView inflates the
 * caller's layout, and initializeObject then attaches a LinkAdapter over that list. The adapter
 * colours the card from the BlocksModel, sends share and favourite taps to UtilityClass, and
 * leaves the remaining row content to UtilityClass.setRecyclerData. The favoriteMainList and
 * FavClickCallbackResponse given at construction are handed through unchanged, so favourite
 * actions on the card reach the caller's list and callback.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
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
 * A plain object rather than an Android Fragment; whoever hosts it calls getView and attaches the
 * returned view themselves.
 */
public class  NewLinkFragment implements View.OnClickListener {
    private NewAssetModel newAssetModel;
    /**
     * Index into blocksModel.getNewAssetList(), not into linkDataList; the adapter uses it for the
     * summary text and for setRecyclerData.
     */
    private int linkPosition;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private BlocksModel blocksModel;
    /**
     * Always holds exactly the one asset passed to the constructor, so the list shows a single
     * row.
     */
    private ArrayList<NewAssetModel> linkDataList;
    private int layoutId;
    private View view;
    private UtilityClass utilityClass;
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private TextView tvTitle;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private ArrayList<SavedResult> favoriteMainList;
    private FavClickCallbackResponse favClickCallbackResponse;

    public NewLinkFragment(NewAssetModel newAssetModel,
                           int linkPosition, Activity activity, BlocksModel blocksModel,
                           int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler
            , SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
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

        // Obtained once here and used by every getView call.
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        linkDataList = new ArrayList<>();
        linkDataList.add(newAssetModel);
    }

    public View getView() {
        // Each call inflates a fresh view with no parent and builds a new adapter, replacing the
        // view and recyclerView fields. Because the parent is null, root layout params from the
        // XML are not applied until the host attaches the view.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * Must run after view is set, and the layout chosen by layoutId must contain
     * R.id.recycler_view, or the lookup yields null and setLayoutManager throws.
     */
    void initializeObject() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        LinkAdapter linkAdapter = new LinkAdapter(linkDataList, blocksModel, activity,
                dataBaseHandler, linkPosition, setUpModel, googleAnalyticsMethods,
                favoriteMainList, favClickCallbackResponse);
        recyclerView.setAdapter(linkAdapter);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Non-static inner class, so onBindViewHolder can use the outer utilityClass field, which is
     * not passed to this constructor.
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
        public LinkAdapter(ArrayList<NewAssetModel> newAssetList,
                           BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler
                , int linkPosition, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods
                , ArrayList<SavedResult> favoriteMainList
                , FavClickCallbackResponse favClickCallbackResponse) {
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

        @Override
        public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses link_card_flat whatever layoutId the outer class was given; viewType
            // is ignored because there is only one row kind.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_card_flat, parent, false);
            return new LinkViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LinkViewHolder holder, int position) {
            // With the one-element list, position is always 0 and model is the constructor's
            // asset.
            final NewAssetModel model = newAssetList.get(position);
            holder.shareIcon.setOnClickListener(view -> utilityClass.Share(view, model, activity));

            try {
                // Color.parseColor throws on a null or malformed string. A value like "#1A2B3C" is
                // applied as is; anything unparsable falls back to the app theme colour.
                holder.mainViewContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.mainViewContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
            }

            try {
                // The accent bar shows only when the block's flag equals the actionEnabled string,
                // ignoring case. A null flag throws here and hides the bar.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled)))
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                else holder.bottomBarLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            try {
                // No fallback here: on a bad colour the bar keeps the background from its XML.
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Bundles this row's views so UtilityClass helpers can work on them without knowing
            // LinkViewHolder.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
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

            // Registered after the bundle is filled so addToFavorite receives the full set of row
            // views, along with the shared favourites list and callback.
            holder.favoriteIcon.setOnClickListener(view -> utilityClass.addToFavorite(view, model,
                    dataBaseHandler, activity, googleAnalyticsMethods, blocksModel,
                    commonViewHolder, favClickCallbackResponse,
                    favoriteMainList));

            // The summary comes from the block's asset at linkPosition, not from model; the two
            // match only if the caller passed the asset stored at that index. An out-of-range
            // linkPosition throws IndexOutOfBoundsException, which nothing here catches.
            holder.assetsSummary.setText(blocksModel.getNewAssetList().get(linkPosition).getSummary());
            try {
                // On a bad text colour the summary keeps its default colour.
                holder.assetsSummary.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Receives the same blocksModel and linkPosition used for the summary, plus the
            // bundled views and the favourites list.
            utilityClass.setRecyclerData(blocksModel, linkPosition, commonViewHolder,
                    activity, dataBaseHandler, setUpModel, favoriteMainList);
        }

        @Override
        public int getItemCount() {
            // Always 1 for lists built by the outer constructor.
            return newAssetList.size();
        }

        public class LinkViewHolder extends RecyclerView.ViewHolder {
            public TextView assetsSource, assetsTitle, assetsSummary;
            public ImageView shareIcon, favoriteIcon,ivFavTop,imgAssetsIcon;
            public TextView tvPublishDate;
            public RelativeLayout bar;
            public RelativeLayout mainViewContainer;
            public RelativeLayout bottomBarLayout;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            /**
             * Views are looked up and fonts set once per holder, not on each bind, so
             * onBindViewHolder can reuse these fields for every bind.
             */
            public LinkViewHolder(View view) {
                super(view);
                bar = (RelativeLayout) itemView.findViewById(R.id.bar);
                assetsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
                assetsTitle = (TextView) itemView.findViewById(R.id.assets_title);
                assetsSummary = (TextView) itemView.findViewById(R.id.assets_summary);
                shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                assetsSummary.setTypeface(AppController.getInstance().latoRegular);
                ivFavTop=itemView.findViewById(R.id.ivFavTop);

                imgAssetsIcon=itemView.findViewById(R.id.imgAssetsIcon);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                mainViewContainer = itemView.findViewById(R.id.mainViewContainer);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
            }
        }

    }

}
