/*
 * Builds the view for one content block: it inflates the given layout, shows the block title if
 * there is one, sizes a spacer by card theme, and fills a vertical RecyclerView with the block's
 * asset list. The adapter splits rows into banner ad rows (view type 3) and headline preview rows
 * (type 17). Headline rows get block colors, share and favorite handlers, and then pass their
 * views through a CommonViewHolder to utilityClass for text, image and favorite state. The adapter
 * and holder are non-static inner classes, so they read the outer utilityClass and activity
 * fields. The caller builds the object and then calls getView.
 */
package com.zallerio.basecode.view.tabfragment;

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
 * A plain class, not an Android Fragment; its only output is the View returned by getView.
 */
public class HeadlineWithPreviewFragment {
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;
    private UtilityClass utilityClass;
    private int layoutId;
    private View view;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private BlocksModel blocksModel;
    private TextView tvTitle,tvSpace;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private ArrayList<SavedResult> favoriteMainList;
    private FavClickCallbackResponse favClickCallbackResponse;

    public HeadlineWithPreviewFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favoriteMainList = favoriteMainList;
        this.favClickCallbackResponse = favClickCallbackResponse;
        // The inflater comes from the activity's system service, so views inflated here use the
        // activity's theme.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a new layout with no parent, replaces the stored view and wires it up, so
     * earlier returned views are no longer updated by this object.
     */
    public View getView() {
        // With a null root, the layout_* attributes on the layout's root element are not applied
        // until the caller adds the view to a parent.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();

        return view;
    }

    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvTitle = view.findViewById(R.id.tvTitle);

        // A null or empty title hides the TextView with GONE, so it takes no space; any other text
        // is shown as given.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // Only a case-insensitive "light" setting picks the light text color; any other value,
        // including null or empty, picks the dark one. If the lookup throws, the error is printed
        // and the title keeps its color from the layout.
        try {
                if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")){
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                } else {
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                }
        }catch (Exception e){
            e.printStackTrace();
        }

        tvSpace = view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        // This is outside any try block, so setUpModel.getCardTheme() must not be null here. The
        // flat theme gets the flatMargin height; every other theme gets cardMargin.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))){
            params.height = (int) activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        }else {
            params.height = (int) activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }

        // The params are set again so the new height takes effect.
        tvSpace.setLayoutParams(params);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the block's asset list itself, so it must not be null; getItemCount
        // calls size() on it.
        final HeadlineAdapter adapter = new HeadlineAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Ad rows and headline rows come from the same asset list, so positions in the list and in the
     * RecyclerView match one to one.
     */
    public class HeadlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<NewAssetModel> headlineList;
        private Activity activity;
        private BlocksModel blocksModel;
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
        public int getItemViewType(int position) {
            // A case-insensitive "bannerAds" type gives view type 3. Any other type, including
            // null, gives 17, the headline preview row.
            if(headlineList.get(position).getType() != null && headlineList.get(position).getType().equalsIgnoreCase("bannerAds")){
                return 3;
            }else {
                return 17;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;
            if(viewType == 3){
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ads, parent, false);
                // Both ad kinds use the banner_ads layout; "manual" picks the block ad holder, and
                // any other value picks the publisher ad holder. getBannerAdIntervalDisplay() must
                // not be null.
                if(setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual")){
                    viewHolder = new BlockAdViewBannerAds(view);
                } else {
                    viewHolder = new AdViewBannerAds(view);
                }
            }else {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_with_preview_flat, parent, false);
                viewHolder = new HeadLinePreviewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Binding branches on the holder's class, not on the view type, so each holder class
            // decides which binder runs.
            if (holder instanceof HeadLinePreviewHolder) {

                HeadLinePreviewHolder headLinePreviewHolder = (HeadLinePreviewHolder) holder;
                final NewAssetModel newAssetModel = headlineList.get(position);

                // Color.parseColor throws on a null or unreadable string; if so, both layouts fall
                // back to the default app background. For example, "#FFFFFF" sets both to white.
                try {
                    headLinePreviewHolder.mainLayoutHolder.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                    headLinePreviewHolder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();

                    headLinePreviewHolder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
                    headLinePreviewHolder.mainLayoutHolder.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));

                }

                // The listener is set again on every bind, so a recycled holder shares the item
                // now at this position and not an older one.
                headLinePreviewHolder.shareIcon.setOnClickListener(view -> utilityClass.Share(view, newAssetModel, activity));

                try {
                    // The accent bar is shown only when the block's setting equals the
                    // actionEnabled string. A null setting throws and the catch hides the bar.
                    if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        headLinePreviewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        headLinePreviewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    headLinePreviewHolder.bottomBarLayout.setVisibility(View.GONE);
                }

                try {
                        // The accent color is applied even when the bar is hidden. If it can't be
                        // parsed, the bar keeps the background it already had.
                        headLinePreviewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new CommonViewHolder is made on each bind to collect this row's views, so
                // shared utility code can fill rows without knowing this holder class. The same
                // instance goes to the favorite handler and to setRecyclerData.
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(headLinePreviewHolder);
                commonViewHolder.setTvSource(headLinePreviewHolder.tvNewsSource);
                commonViewHolder.setTvTitle(headLinePreviewHolder.tvTitle);
                commonViewHolder.setIvFav(headLinePreviewHolder.favoriteIcon);
                commonViewHolder.setIvShare(headLinePreviewHolder.shareIcon);
                commonViewHolder.setAssetsImage(headLinePreviewHolder.headerImageView);

                commonViewHolder.setAssetFlagContainer(headLinePreviewHolder.assetFlagContainer);
                commonViewHolder.setTvFlagText(headLinePreviewHolder.tvFlagText);
                commonViewHolder.setImgAssetsIcon(headLinePreviewHolder.imgAssetsIcon);
                commonViewHolder.setMainViewContainer(headLinePreviewHolder.mainViewContainer);

                commonViewHolder.setPublishDate(headLinePreviewHolder.tvPublishDate);

                headLinePreviewHolder.favoriteIcon.setOnClickListener(view -> utilityClass.addToFavorite(view, newAssetModel, dataBaseHandler,activity, googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList));

                // It gets the block and the position, not the item, so the position must index the
                // same asset list the adapter was built from.
                utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
            }else{
                // Block ad holders get the block and the "assets" tag. Other holders reaching this
                // branch are AdViewBannerAds and get only the setup and position.
                if(holder instanceof BlockAdViewBannerAds){
                    utilityClass.setBlockAdView(holder, activity, position, blocksModel, setUpModel,"assets");

                }else {
                    utilityClass.setmPublisherAdView(holder, activity, setUpModel, position);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count includes ad rows, since ads are entries in the same list.
            return headlineList.size();
        }

    }

    /**
     * Inner and not static, so it can read the outer activity's resources when sizing the preview
     * image.
     */
    public class HeadLinePreviewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvNewsSource,tvPublishDate;
        public ImageView shareIcon, favoriteIcon,headerImageView,imgAssetsIcon;
        public RelativeLayout mainLayoutHolder,topLayout,bottomBarLayout,mainViewContainer;
        public CardView assetFlagContainer;
        public TextView tvFlagText;

        public HeadLinePreviewHolder(View view) {
            super(view);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_headline_title);
            tvNewsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
            shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
            mainLayoutHolder = itemView.findViewById(R.id.llMainHolder);
            bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
            // The typefaces come from the app singleton and are set once when the holder is
            // created, not on each bind.
            tvTitle.setTypeface(AppController.getInstance().latoRegular);
            tvNewsSource.setTypeface(AppController.getInstance().latoRegular);

            assetFlagContainer =  itemView.findViewById(R.id.cvFlagBackground);
            tvFlagText =  itemView.findViewById(R.id.tvFlagText);
            headerImageView = itemView.findViewById(R.id.headerImageView);
            imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
            topLayout = itemView.findViewById(R.id.topLayout);
            mainViewContainer = itemView.findViewById(R.id.mainLayout);
            tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);

            RelativeLayout relativeLayout =  itemView.findViewById(R.id.headerImageViewRR);
            // The dimension in pixels is rounded by adding 0.5 and truncating. The height keeps a
            // 16:9 ratio with integer division: a width of 90 px gives 90 * 9 / 16 = 50 px.
            int size =(int)(activity.getResources().getDimension(R.dimen._45sdp) + 0.5f);
            int rrSize = size * 9 / 16;

            // New params replace the layout's own, pinning the image box to the parent's right
            // edge with 10 px top and right margins; setMargins takes raw pixels, not dp. If the
            // box is missing, the exception is printed and the layout stays as inflated.
            try {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, rrSize);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 10, 10, 0);

                relativeLayout.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
