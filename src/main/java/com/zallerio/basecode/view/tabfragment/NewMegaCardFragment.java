/*
 * Builds one content block as a standalone view rather than an Android Fragment. A caller
 * constructs it with the block, setup and favorites data, then calls getView. getView inflates the
 * given layout, fills the title and spacer, and attaches a vertical RecyclerView driven by
 * MegaCardAdaptar. The adapter turns each asset into either a banner-ad row or a mega card, and
 * hands data filling, sharing and favoriting to UtilityClass through a CommonViewHolder. The
 * adapter and holder are non-static inner classes, so they read the outer utilityClass, activity
 * and topVideoViewHeight; topVideoViewHeight is computed at the end of getView and sizes each
 * card's image area.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class NewMegaCardFragment {
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private Activity activity;
    private View view;
    private BlocksModel blocksModel;
    private int layoutId;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private FavClickCallbackResponse favClickCallbackResponse;
    private TextView tvSpace;
    private ArrayList<SavedResult> favoriteMainList;
    private LayoutInflater layoutInflater;
    private TextView tvTitle;
    /**
     * Pixel height for each card's top image area: a 16:9 height taken from the screen width,
     * minus 9.6dp. It stays 0 if no WindowManager is returned.
     */
    private int topVideoViewHeight;

    /**
     * Stores the arguments as given and obtains the LayoutInflater from the activity; nothing is
     * inflated until getView.
     */
    public NewMegaCardFragment(Activity activity, BlocksModel blocksModel,
                               int layoutId, UtilityClass utilityClass,
                               DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                               GoogleAnalyticsMethods googleAnalyticsMethods,
                               FavClickCallbackResponse favClickCallbackResponse,
                               ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favClickCallbackResponse = favClickCallbackResponse;
        this.favoriteMainList = favoriteMainList;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a fresh copy of the layout with no parent, replaces the view field and
     * builds a new adapter. The adapter is set before settingVideoConfiguration runs. This works
     * because card holders are only created when the RecyclerView lays out, which happens after
     * the returned view is attached somewhere; a holder created earlier would size its image with
     * 0.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        settingVideoConfiguration();
        return view;
    }

    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvTitle = view.findViewById(R.id.tvTitle);
        // The title is shown only when it is non-null and non-empty; otherwise the header
        // collapses with GONE so it takes no space.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {

            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        try {

            // Text colour follows the setup's background hint: "light" in any case picks the light
            // colour, and anything else, including null or empty, picks the dark one. A failure is
            // only logged, which leaves the layout's own colour.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvSpace = view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        try {
            // Flat-themed setups get the flatMargin spacer height and all other themes get
            // cardMargin. Only a missing resource is caught; in that case the height from the
            // inflated layout is kept and still reapplied below.
            if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
                layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
            } else {
                layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        tvSpace.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new MegaCardAdaptar(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse));
    }

    /**
     * Derives topVideoViewHeight from the default display as width * 9 / 16 in integer pixels,
     * less 9.6dp converted to pixels and rounded. Example: at 1080 px wide and density 3.0 the
     * height is 607, the margin of 28.8 rounds to 29, and the result is 578.
     */
    private void settingVideoConfiguration() {
        final WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = width * 9 / 16;
            //9.6 dp
            double margin = activity.getResources()
                    .getDisplayMetrics().density * 9.6;
            topVideoViewHeight = height - (int) (margin + 0.5f);
            wm.getDefaultDisplay().getSize(size);
        }
    }

    /**
     * Its fields shadow the outer ones and hold the same values passed from initializeObject.
     * utilityClass is not copied, so it is read from the outer instance.
     */
    public class MegaCardAdaptar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private BlocksModel blocksModel;
        private Activity activity;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private DataBaseHandler dataBaseHandler;
        private ArrayList<SavedResult> favoriteMainList;
        private ArrayList<NewAssetModel> newAssetList;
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

        /**
         * View type 3 inflates the banner layout and picks the holder class by the setup's banner
         * interval mode: "manual" in any case gives BlockAdViewBannerAds, and anything else gives
         * AdViewBannerAds. Every other type, including 14, gets a mega card.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder myViewHolder = null;
            View view;
            switch (viewType) {

                case 3:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.banner_ads, parent, false);
                    if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual"))
                        myViewHolder = new BlockAdViewBannerAds(view);
                    else
                        myViewHolder = new AdViewBannerAds(view);

                    break;

                default:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.mega_flat_card, parent, false);
                    myViewHolder = new MegaCardViewHolder(view);
                    break;
            }

            return myViewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            int assets;
            // Only assets whose type is "bannerAds", compared ignoring case, become view type 3; a
            // null or any other type is 14. These codes must match the switch in
            // onCreateViewHolder.
            if (newAssetList.get(position).getType() != null && newAssetList.get(position).getType().equalsIgnoreCase("bannerAds")) {
                assets = 3;
            } else {
                assets = 14;
            }
            return assets;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Binding dispatches on the holder's class, not the view type, so it mirrors the
            // choice made in onCreateViewHolder. Mega cards get full binding, manual-mode ad
            // holders go to setBlockAdView tagged "assets", and the remaining ad holders go to
            // setmPublisherAdView.
            if (holder instanceof MegaCardViewHolder) {
                MegaCardViewHolder megaHolder = (MegaCardViewHolder) holder;
                NewAssetModel newAssetModel = newAssetList.get(position);
                // Listeners are replaced on every bind, so a recycled holder shares the asset now
                // at this position, not the one it first showed.
                megaHolder.shareIcon.setOnClickListener(v -> utilityClass.Share(v, newAssetModel, activity));

                try {
                    // The accent bar is visible only when the block's flag equals the
                    // actionEnabled string, ignoring case. Any exception, such as a null flag,
                    // hides it.
                    if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        megaHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        megaHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    megaHolder.bottomBarLayout.setVisibility(View.GONE);
                }

                try {
                    // An unparsable or missing background colour falls back to the app theme
                    // colour, so a recycled holder does not keep an earlier block's colour here.
                    megaHolder.textLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    megaHolder.textLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }
                try {
                    // The accent colour has no fallback: on failure the bar keeps whatever colour
                    // it already had, from the layout or an earlier bind.
                    megaHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Gathers this card's views behind common setters so UtilityClass can fill them.
                // The same instance goes to both setRecyclerData and the favorite handler, so both
                // act on the same views.
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(megaHolder);
                commonViewHolder.setAssetsImage(megaHolder.assetsImage);
                commonViewHolder.setTvSource(megaHolder.assetsSource);
                commonViewHolder.setTvTitle(megaHolder.assetsTitle);
                commonViewHolder.setAssetFlagContainer(megaHolder.cvFlagBackground);
                commonViewHolder.setTvFlagText(megaHolder.tvFlagText);
                commonViewHolder.setIvFav(megaHolder.favoriteIcon);
                commonViewHolder.setIvShare(megaHolder.shareIcon);
                commonViewHolder.setImgAssetsIcon(megaHolder.imgAssetsIcon);
                commonViewHolder.setMainViewContainer(megaHolder.mainViewContainer);
                commonViewHolder.setPublishDate(megaHolder.tvPublishDate);

                megaHolder.favoriteIcon.setOnClickListener(v -> utilityClass.addToFavorite(v, newAssetModel, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList));

                // Receives the block and position rather than newAssetModel, together with the
                // favorites list.
                utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

            } else if (holder instanceof BlockAdViewBannerAds) {
                utilityClass.setBlockAdView(holder, activity, position, blocksModel, setUpModel, "assets");

            } else {
                utilityClass.setmPublisherAdView(holder, activity, setUpModel, position);
            }

        }

        @Override
        public int getItemCount() {
            return newAssetList.size();
        }
    }

    /**
     * Non-static so its constructor can read the outer activity and topVideoViewHeight. All sizing
     * is fixed when the holder is created, not on each bind.
     */
    public class MegaCardViewHolder extends RecyclerView.ViewHolder {
        public ImageView assetsImage;
        public TextView assetsTitle;
        public TextView tvFlagText;
        public TextView assetsSource;
        public TextView tvPublishDate;
        public ImageView imgAssetsIcon;
        public RelativeLayout textLayout;
        public ImageView shareIcon;
        public ImageView favoriteIcon;
        public RelativeLayout mainViewContainer;
        public CardView cvFlagBackground;
        public RelativeLayout bottomBarLayout;
        public RelativeLayout relativeLayout;


        public MegaCardViewHolder(View view) {
            super(view);
            assetsImage = itemView.findViewById(R.id.ivHorizontalImage);
            tvFlagText = itemView.findViewById(R.id.tvFlagText);
            assetsTitle = itemView.findViewById(R.id.tvHorizontalTitle);
            bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
            assetsSource = itemView.findViewById(R.id.tvPublisherName);
            cvFlagBackground = itemView.findViewById(R.id.cvFlagBackground);
            // Source and title use the shared regular typeface held by AppController.
            assetsSource.setTypeface(AppController.getInstance().latoRegular);
            assetsTitle.setTypeface(AppController.getInstance().latoRegular);
            relativeLayout = view.findViewById(R.id.videoFirstImglayout);
            textLayout = view.findViewById(R.id.rrTextLayout);
            shareIcon = itemView.findViewById(R.id.row_share_media);
            favoriteIcon = itemView.findViewById(R.id.row_favorite);
            imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
            mainViewContainer = itemView.findViewById(R.id.rl_main_container);
            tvPublishDate = itemView.findViewById(R.id.tvPublishDate);

            // The image frame spans the parent width at topVideoViewHeight pixels, with a 15-pixel
            // top margin (setMargins takes pixels, not dp).
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight);
            layout.setMargins(0, 15, 0, 0);
            relativeLayout.setLayoutParams(layout);

            Display display = activity.getWindowManager().getDefaultDisplay();
            // The image itself gets an explicit pixel width equal to the display width and the
            // same height. For a 1080-pixel display at density 3.0 that is 1080 by 578.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(display.getWidth(), topVideoViewHeight);
            assetsImage.setLayoutParams(layoutParams);


        }
    }
}
