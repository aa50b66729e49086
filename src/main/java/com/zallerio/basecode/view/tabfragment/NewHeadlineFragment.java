/*
 * Builds one content block as a standalone view: getView inflates the layout given by layoutId,
 * shows or hides the block title, sets the spacer height from the card theme, and fills a vertical
 * RecyclerView with the block's asset list. HeadlineAdapter turns each list entry into either a
 * headline card or a banner ad row, based on the entry's type string. Card rows pass their views,
 * together with the shared database handler and favoriteMainList, to UtilityClass. UtilityClass
 * fills in the row data, runs favorite toggling through FavClickCallbackResponse, and handles
 * sharing. Construct the object first, then call getView, which creates the view tree that
 * initializeObject reads from.
 */
package com.zallerio.basecode.view.tabfragment;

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

    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private Activity activity;
    private View view;
    private BlocksModel blocksModel;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * The same list instance is handed to the adapter and to every favorite click, so all rows in
     * this block read and update one shared favorites collection.
     */
    private ArrayList<SavedResult> favoriteMainList;
    private LayoutInflater layoutInflater;
    private TextView tvTitle;
    private FavClickCallbackResponse favClickCallbackResponse;
    private int layoutId;
    private TextView tvSpace;

    /**
     * Stores the collaborators and obtains a LayoutInflater from the activity. No view exists
     * until getView is called.
     */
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
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a new view tree and rebinds the fields to it. The tree has no parent, so
     * the root element's layout_ attributes are not applied.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * Depends on view having been set by getView. The lookups below would fail on a null view.
     */
    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSpace = view.findViewById(R.id.tvSpace);

        // A null or empty title hides tvTitle completely (GONE, not INVISIBLE), so it takes up no
        // space.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else
            tvTitle.setVisibility(View.GONE);

        // Only the value "light" (any case) selects the light text color. Any other value, or
        // none, selects the dark block color. If an exception occurs, the title keeps the color
        // from the layout.
        try {
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spacer's height is the only thing that differs between themes here: flatMargin when
        // the card theme matches card_flat_theme, otherwise cardMargin.
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme)))
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        else
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        tvSpace.setLayoutParams(layoutParams);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter receives the block's asset list itself, not a copy, so entries changed
        // during binding are changed in blocksModel.
        recyclerView.setAdapter(new HeadlineAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse));
    }


    /**
     * Binds a mixed list. Entries of type "bannerAds" become ad rows, and every other entry
     * becomes a headline card filled through UtilityClass.
     */
    public class HeadlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<NewAssetModel> headlineList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse favClickCallbackResponse;

        public HeadlineAdapter(ArrayList<NewAssetModel> headlineList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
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
            RecyclerView.ViewHolder viewHolder;
            View view;
            // view type 3 is a banner ad row
            if (viewType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ads, parent, false);
                // Both ad rows use the banner_ads layout. When the interval display setting is
                // "manual", the holder is BlockAdViewBannerAds, otherwise AdViewBannerAds, and
                // onBindViewHolder picks a different UtilityClass binder for each.
                if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual"))
                    viewHolder = new BlockAdViewBannerAds(view);
                else
                    viewHolder = new AdViewBannerAds(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_card_flat, parent, false);
                viewHolder = new HeadLineViewHolder(view);
            }
            return viewHolder;
        }

        /**
         * The check ignores case, so "BannerAds" also yields 3. Every other type, including one
         * that was overwritten during binding, yields 9, the headline card.
         */
        @Override
        public int getItemViewType(int position) {
            if (headlineList.get(position).getType().equalsIgnoreCase("bannerAds"))
                return 3;
            else
                return 9;
        }

        /**
         * The branch is chosen by holder class rather than by view type. A banner holder that is
         * not BlockAdViewBannerAds falls through to the last branch.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

            if (holder1 instanceof HeadLineViewHolder) {
                HeadLineViewHolder holder = (HeadLineViewHolder) holder1;
                // This branch sees only non-banner rows. The asset is then retyped to the block
                // style, so on a rebind the row still reports type 9 unless the style is itself
                // "bannerAds".
                final NewAssetModel assetModel = headlineList.get(position);

                //the asset takes the block's style as its type
                assetModel.setType(blocksModel.getStyle());

                // The listener captures the asset bound at this position. A rebind replaces it, so
                // a recycled row always shares its current asset.
                holder.shareIcon.setOnClickListener(view -> {
                    utilityClass.Share(view, assetModel, activity);
                });

                // The accent color string is parsed as-is. If Color.parseColor rejects it, the bar
                // keeps its previous color and nothing falls back.
                try {
                    holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The card and its top section use the block background color. If parsing fails on
                // either one, both are set to appBackgroundDefaultColor so they stay the same
                // color.
                try {
                    holder.mainLayoutContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                    holder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.mainLayoutContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.appBackgroundDefaultColor));
                    holder.topLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.appBackgroundDefaultColor));
                }

                // The bar is shown only when accentBar matches the actionEnabled string, ignoring
                // case. Any exception, such as a missing value, hides it.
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
                // A new CommonViewHolder is built on every bind to hold this row's views. The
                // shared UtilityClass methods take this one object, and the favorite click
                // receives the same instance.
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(holder);
                commonViewHolder.setTvSource(holder.tvNewsSource);
                commonViewHolder.setTvTitle(holder.tvTitle);
                commonViewHolder.setIvFav(holder.favoriteIcon);
                commonViewHolder.setIvShare(holder.shareIcon);
                commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
                commonViewHolder.setTvFlagText(holder.tvFlagText);
                commonViewHolder.setMainViewContainer(holder.mainViewContainer);
                commonViewHolder.setPublishDate(holder.tvPublishDate);

                holder.favoriteIcon.setOnClickListener(view -> {
                    utilityClass.addToFavorite(view, assetModel, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList);
                });

                // Row data is looked up through blocksModel and the adapter position. This keeps
                // headlineList and the block's asset list in line, since they are the same list.
                utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
            } else if (holder1 instanceof BlockAdViewBannerAds) {
                // Manual ad rows are bound with the block and the "assets" label. The automatic
                // ones, bound below, receive only the setup model and position.
                utilityClass.setBlockAdView(holder1, activity, position, blocksModel, setUpModel, "assets");

            } else {
                utilityClass.setmPublisherAdView(holder1, activity, setUpModel, position);
            }
        }

        @Override
        public int getItemCount() {
            // One row per list entry, with ad entries included in the count.
            return headlineList.size();
        }
    }

    /**
     * Looks up the card views once per holder and applies the Lato typeface to the title and
     * source text at that point, so binding does not repeat either step.
     */
    public class HeadLineViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvNewsSource;
        public TextView tvPublishDate;
        public ImageView shareIcon, favoriteIcon;
        public CardView assetFlagContainer;
        public TextView tvFlagText;
        public LinearLayout mainLayoutHolder;
        public RelativeLayout bottomBarLayout, mainLayoutContainer, topLayout, mainViewContainer;

        public HeadLineViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_headline_title);
            tvNewsSource = itemView.findViewById(R.id.tvPublisherName);
            shareIcon = itemView.findViewById(R.id.row_share_media);
            favoriteIcon = itemView.findViewById(R.id.row_favorite);
            mainLayoutHolder = itemView.findViewById(R.id.llMainHolder);
            tvTitle.setTypeface(AppController.getInstance().latoRegular);
            tvNewsSource.setTypeface(AppController.getInstance().latoRegular);
            assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
            tvFlagText = itemView.findViewById(R.id.tvFlagText);
            bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
            mainLayoutContainer = itemView.findViewById(R.id.mainLayoutContainer);
            topLayout = itemView.findViewById(R.id.topLayout);
            mainViewContainer = itemView.findViewById(R.id.mainCardView);
            tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
        }
    }

}
