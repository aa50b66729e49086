/*
 * Builds one content block as a standalone view: a title, a spacer and a vertical list of asset
 * cards, with banner-ad rows mixed into the list. getView inflates the layout and initializeObject
 * styles the title and spacer from the block and setup models and attaches an ExtendedAdaptar.
 * settingVideoConfiguration then computes the image height that each ExtendedViewHolder reads when
 * it is built. Each card can hold a nested, non-nested-scrolling list of related links, bound by
 * RelatedContentAdaptar, that opens an article detail screen in HomeActivity. The inner adapter
 * and holders are inner classes, so they share the outer activity, utilityClass and
 * topVideoViewHeight fields.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.RelatedContentModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BlockAdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.util.ArrayList;

/**
 * Despite the name this is a plain object, not a Fragment, so the caller must call getView to get
 * anything on screen.
 */
public class NewExtendedCardFragment {

    protected RecyclerView recyclerView;
    private View view;
    private Activity activity;
    private BlocksModel blocksModel;
    private int layoutId;
    private LayoutInflater layoutInflater;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private FavClickCallbackResponse favClickCallbackResponse;
    /**
     * Favorites list handed on to every card adapter and to the utility helpers, so favorite state
     * is read from and written to this one shared list.
     */
    private ArrayList<SavedResult> favoriteMainList;
    /**
     * Pixel height of each card's top image, 16:9 of the screen width less a small offset; stays 0
     * until settingVideoConfiguration runs.
     */
    private int topVideoViewHeight;
    private TextView tvTitle, tvSpace;
    protected ProgressBar progressBar;

    /**
     * Only stores the collaborators and fetches a LayoutInflater from the activity; no views exist
     * until getView is called.
     */
    public NewExtendedCardFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                                   DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                                   FavClickCallbackResponse favClickCallbackResponse, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favClickCallbackResponse = favClickCallbackResponse;
        this.favoriteMainList = favoriteMainList;
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Inflates a fresh view on every call without a parent, so the caller must add the returned
     * view to its own container. The adapter is attached before the image height is computed, so
     * holders must not be created until after this method returns.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        settingVideoConfiguration();
        return view;
    }

    /**
     * Requires view to be inflated already; it binds the title, spacer and list from the block and
     * setup models.
     */
    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvTitle = view.findViewById(R.id.tvTitle);

        // A null or empty block title hides the title view entirely (GONE), so it takes no space
        // above the list.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        try {
            // Only a background text colour of "light" (any case) picks the light title colour; a
            // missing or other value falls back to the dark one, and any exception leaves the
            // colour as it was inflated.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvSpace = view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        // The flat card theme gets the smaller flat margin as spacer height and any other theme
        // gets the card margin; the card theme must be non-null or this call throws.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
            tvSpace.setLayoutParams(layoutParams);
        } else {
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
            tvSpace.setLayoutParams(params);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The adapter receives the block's asset list as given, so its size and order decide the
        // rows shown.
        recyclerView.setAdapter(new ExtendedAdaptar(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse));
    }

    /**
     * Skips the calculation when no WindowManager is returned, leaving the image height at 0.
     */
    private void settingVideoConfiguration() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            display.getSize(outPoint);
            // 16:9 height for the screen width, minus a small density-scaled offset
            double density = activity.getResources().getDisplayMetrics().density;
            // Integer width times 9 divided by 16, minus 9.6 dp rounded to pixels: a 1080 px wide
            // screen at density 3.0 gives 9720 / 16 = 607 and 9.6 * 3 + 0.5 = 29.3, cast to 29, so
            // the height is 578.
            topVideoViewHeight = (outPoint.x * 9 / 16) - ((int) (9.6 * density + 0.5));
            display.getSize(outPoint);
        }
    }

    /**
     * recycler view Adapter class
     */
    public class ExtendedAdaptar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Activity activity;
        private BlocksModel blocksModel;
        private ArrayList<NewAssetModel> newAssetList;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse favClickCallbackResponse;

        /**
         * Holds its own references to the same block, setup and favorites objects used by the
         * outer view, so changes to those shared lists show on the next bind.
         */
        public ExtendedAdaptar(ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                               ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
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
         * Type 3 rows become banner holders and every other type becomes a card holder. The
         * setup's banner interval mode decides which banner class is used: "manual" (any case)
         * picks BlockAdViewBannerAds and anything else picks AdViewBannerAds.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == 3) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_ads, viewGroup, false);
                // The interval display value must be non-null or creating a banner row throws.
                if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual")) {
                    vh = new BlockAdViewBannerAds(view);
                }else {
                    vh = new AdViewBannerAds(view);
                }
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extended_flat_card, viewGroup, false);
                vh = new ExtendedViewHolder(view);
            }
            return vh;

        }

        @Override
        public int getItemViewType(int position) {
            // An asset whose type is "bannerAds" (any case) maps to type 3 and all others,
            // including a null type, map to 15, which onCreateViewHolder treats as a card.
            if(newAssetList.get(position).getType()!= null && newAssetList.get(position).getType().equalsIgnoreCase("bannerAds")) {
                return 3;
            }else {
                return 15;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Binding dispatches on the holder's class rather than the view type: cards get the
            // full binding below, manual-mode banners get the block ad binding, and the remaining
            // holders are treated as publisher banners.
            if (holder instanceof ExtendedViewHolder) {
                final ExtendedViewHolder holders = (ExtendedViewHolder) holder;
                final NewAssetModel newAssetModel = newAssetList.get(position);

            /*Coverage Relative Layout*/

                try {
                    // The down arrow starts visible only when there are more than three related
                    // links, for example four or more; INVISIBLE keeps its space, and an exception
                    // such as a null list also hides it.
                    if (newAssetModel.getRelatedContentList().size() > 3) {
                        holders.rlDown.setVisibility(View.VISIBLE);
                    } else {
                        holders.rlDown.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    holders.rlDown.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }

                // Holders are recycled, so the old listener is removed first; otherwise listeners
                // would pile up and each would keep changing the arrow for an asset no longer
                // shown.
                holders.recyclerView.clearOnScrollListeners();
                holders.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Arrow visibility is only re-decided when scrolling stops, using the
                        // positions that onScrolled stored in the holder.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if ((holders.visibleItemCount + holders.firstVisibleItemPosition) >= (holders.totalItemCount) && holders.firstVisibleItemPosition >= 0) {
                                //End of list
                                holders.rlDown.setVisibility(View.INVISIBLE);
                            }

                            try {
                                // This block sets the final arrow state: it shows only when the
                                // last movement was upward and the asset has more than three
                                // related links, and it hides in every other case.
                                if (holders.scrollUpDown) {
                                    if (newAssetModel.getRelatedContentList().size() > 3) {
                                        holders.rlDown.setVisibility(View.VISIBLE);
                                    } else {
                                        holders.rlDown.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    holders.rlDown.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception e) {
                                holders.rlDown.setVisibility(View.INVISIBLE);
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Stores the inner list's current positions and counts in the holder so
                        // the idle check can compare them after the gesture ends.
                        holders.firstVisibleItemPosition = holders.mLayoutManager.findFirstVisibleItemPosition();
                        holders.lastVisiblePosition = holders.mLayoutManager.findLastVisibleItemPosition();
                        holders.visibleItemCount = holders.mLayoutManager.getChildCount();
                        holders.totalItemCount = holders.mLayoutManager.getItemCount();

                        try {
                            // A dy of 0 leaves the last direction unchanged, so a horizontal-only
                            // or zero scroll does not reset it.
                            if (dy < 0) {
                                //scrolling up
                                holders.scrollUpDown = true;
                            } else if (dy > 0) {
                                //scrolling down
                                holders.scrollUpDown = false;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                try {
                    // The arrow is tinted with the block's text colour; any parse failure falls
                    // back to the card title colour resource.
                    holders.imDownArrow.setColorFilter(Color.parseColor(blocksModel.getTextColor()));
                } catch (Exception e) {
                    holders.imDownArrow.setColorFilter(activity.getResources().getColor(R.color.cardTitleColor));
                }

                // A non-empty related list gets a new RelatedContentAdaptar on every bind; an
                // empty one hides both the coverage strip and the nested list (GONE) so they take
                // no space.
                if (newAssetModel.getRelatedContentList().size() != 0) {
                    holders.rlCoverageLayout.setVisibility(View.VISIBLE);
                    holders.rlRecyclerView.setVisibility(View.VISIBLE);
                    RelatedContentAdaptar relatedContentAdaptar = new RelatedContentAdaptar(newAssetModel.getRelatedContentList(), blocksModel, activity, dataBaseHandler, setUpModel, googleAnalyticsMethods);
                    holders.recyclerView.setAdapter(relatedContentAdaptar);
                } else {
                    holders.rlCoverageLayout.setVisibility(View.GONE);
                    holders.rlRecyclerView.setVisibility(View.GONE);
                }

                try {
                    // Both the text area and the top area use the block background colour; if it
                    // fails to parse, both fall back to the application theme colour.
                    holders.textLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                    holders.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    holders.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                    holders.textLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }

                // A new listener is set on every bind so a share always acts on the asset now
                // bound, not one from an earlier use of this recycled holder.
                holders.shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        utilityClass.Share(view, newAssetModel, activity);
                    }
                });
                try {
                    // The accent bar shows only when the block's value matches the enabled action
                    // string; a mismatch or exception such as a null value hides it.
                    if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        holders.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        holders.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holders.bottomBarLayout.setVisibility(View.GONE);
                }

                try {
                    holders.textLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    holders.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                    // Inserting "CC" after the hash turns a six-digit colour into ARGB with alpha
                    // 0xCC, about 80 percent opaque: "#1A2B3C" becomes "#CC1A2B3C". A value that
                    // already has eight digits becomes ten digits, fails to parse and leaves the
                    // strip's colour as it was.
                    holders.rlCoverageLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor().replaceFirst("#", "#CC")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Collects the card's views into one object so the shared utility helpers can fill
                // and update the card without knowing this holder class.
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(holders);
                commonViewHolder.setAssetsImage(holders.assetsImage);
                commonViewHolder.setTvSource(holders.assetsSource);
                commonViewHolder.setTvTitle(holders.assetsTitle);
                commonViewHolder.setAssetFlagContainer(holders.cvFlagBackground);
                commonViewHolder.setTvFlagText(holders.tvFlagText);
                commonViewHolder.setIvFav(holders.favoriteIcon);
                commonViewHolder.setIvShare(holders.shareIcon);
                commonViewHolder.setMainViewContainer(holders.rl_main_container);
                commonViewHolder.setPublishDate(holders.tvPublishDate);

                // The listener captures this bind's asset and view bundle, so favoriting updates
                // the card currently shown and the shared favorites list.
                holders.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        utilityClass.addToFavorite(view, newAssetModel, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList);
                    } 
                });
                // Fills the card's image, title, source, flag and date through the shared helper,
                // which is given the row position and the favorites list.
                utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
            } else if(holder instanceof BlockAdViewBannerAds) {
                // Manual-mode banner rows are bound with the block and an "assets" tag, unlike the
                // plain publisher banner branch below.
                utilityClass.setBlockAdView(holder, activity, position, blocksModel, setUpModel, "assets");
            }else {
                utilityClass.setmPublisherAdView(holder, activity, setUpModel, position);
            }
        }

        @Override
        public int getItemCount() {
            // Counts ad rows and card rows together because both live in the same asset list.
            return newAssetList.size();
        }
    }

    /**
     * Inner class, so it reads the outer activity and topVideoViewHeight; the height must be
     * computed before the first holder is built, or the image is sized to 0 pixels high.
     */
    public class ExtendedViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout topLayout, relativeLayout, textLayout, rlCoverageLayout;
        public ImageView assetsImage, favoriteIcon, shareIcon, imDownArrow;
        public TextView tvFlagText, assetsTitle, assetsSource, tvCoverage, tvPublishDate;

        /**
         * Scroll snapshot for the nested list, written by onScrolled and read when scrolling goes
         * idle.
         */
        public  int visibleItemCount, totalItemCount, firstVisibleItemPosition,lastVisiblePosition;
        /**
         * True when the most recent nonzero vertical scroll of the nested list was upward.
         */
        public boolean scrollUpDown;
        /**
         * Kept as a field so the scroll listener can ask it for visible positions and counts.
         */
        public LinearLayoutManager mLayoutManager;
        public RelativeLayout rlRecyclerView, bottomBarLayout, rl_main_container;
        public RelativeLayout rlDown;
        public RecyclerView recyclerView;
        public CardView cvFlagBackground;
        /**
         * Each lookup assumes the card layout has these ids; a missing id would make the later
         * setTypeface or setLayoutParams calls throw.
         */
        public ExtendedViewHolder(View itemView) {
            super(itemView);

            assetsImage = itemView.findViewById(R.id.ivHorizontalImage);
            tvFlagText = itemView.findViewById(R.id.tvFlagText);
            assetsTitle = itemView.findViewById(R.id.tvHorizontalTitle);
            bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
            assetsSource = itemView.findViewById(R.id.tvPublisherName);
            cvFlagBackground = itemView.findViewById(R.id.cvFlagBackground);

            // The fonts come from the application singleton, which must be set up before any card
            // is created.
            assetsSource.setTypeface(AppController.getInstance().latoRegular);
            assetsTitle.setTypeface(AppController.getInstance().latoRegular);
            relativeLayout = itemView.findViewById(R.id.videoFirstImglayout);
            textLayout = itemView.findViewById(R.id.rrTextLayout);
            shareIcon = itemView.findViewById(R.id.row_share_media);
            favoriteIcon = itemView.findViewById(R.id.row_favorite);
            rlCoverageLayout = itemView.findViewById(R.id.rlCoverageLayout);
            tvCoverage = itemView.findViewById(R.id.tvCoverage);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            rlRecyclerView = itemView.findViewById(R.id.rlRecyclerView);
            rl_main_container = itemView.findViewById(R.id.rl_main_container);
            rlDown = itemView.findViewById(R.id.rlDown);
            imDownArrow = itemView.findViewById(R.id.imDownArrow);
            topLayout = itemView.findViewById(R.id.topLayout);
            tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
            mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(mLayoutManager);
            // Nested scrolling is turned off both through the compat helper and directly so the
            // inner list does not pass its scroll on to the outer list.
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            recyclerView.setNestedScrollingEnabled(false);

            // On a move gesture the inner list asks its parent not to intercept, so drags inside
            // the related links scroll the inner list. Returning false still lets the inner list
            // handle the touch normally.
            RecyclerView.OnItemTouchListener onItemTouchListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    if(e.getAction() == MotionEvent.ACTION_MOVE){
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            };

            recyclerView.addOnItemTouchListener(onItemTouchListener);


            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so these gaps do not scale with screen density.
            layoutParams.setMargins(8, 15, 8, 0);
            rl_main_container.setLayoutParams(layoutParams);

            Display display = activity.getWindowManager().getDefaultDisplay();
            // The top image is sized to the full display width and the precomputed 16:9 height, so
            // every card image keeps the same aspect ratio.
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(display.getWidth(), topVideoViewHeight);
            assetsImage.setLayoutParams(layoutParam);
        }
    }

    /**
     * related content recycler View Adapter
     */

    public class RelatedContentAdaptar extends RecyclerView.Adapter<RelatedContentAdaptar.MyViewHolder> {

        private Activity activity;
        private BlocksModel blocksModel;
        private ArrayList<RelatedContentModel> contentList;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;

        /**
         * Binds a single asset's related links; a new instance is made on every bind of the parent
         * card.
         */
        public RelatedContentAdaptar(ArrayList<RelatedContentModel> contentList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods) {
            this.contentList = contentList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each row inflates the related coverage layout and shows only one text view.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.related_coverage, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final RelatedContentModel relatedContentModel = contentList.get(position);
            try {
                // The title gets a bullet prefix from resources; a failure leaves whatever text
                // the recycled row had before.
                holder.tvTittle.setText(activity.getResources().getString(R.string.extended_bullet) + " " + relatedContentModel.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                // Uses the block's text colour, so the links match the down arrow tint; a bad
                // colour keeps the previous colour.
                holder.tvTittle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            }catch (Exception e){
                e.printStackTrace();
            }
            // A tap opens the linked URL in an ArticleDetailFragment through HomeActivity, so this
            // adapter only works when the activity is a HomeActivity; any other activity throws a
            // ClassCastException.
            holder.tvTittle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomeActivity) activity).loadFragment(ArticleDetailFragment.newInstance(relatedContentModel.getUrl(),true,setUpModel));
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per related link, matching the more-than-three rule the parent uses to show
            // the down arrow.
            return contentList.size();
        }

        /**
         * Holds only the link text view, looked up once when the row is created.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvTittle;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvTittle = itemView.findViewById(R.id.tvContent);
            }
        }
    }
}
