/*
 * Builds a block view holding a vertical list of asset cards, where each card can carry a nested
 * list of related-coverage links. The constructor stores its dependencies, and getView inflates
 * layoutId and wires the title, spacer and outer list through initializeObject. ExtendedAdaptar
 * gives items typed "bannerAds" a banner-ad holder and all other items an ExtendedViewHolder, and
 * hands the shared card binding to utilityClass through a CommonViewHolder. Each card's nested
 * list is driven by RelatedContentAdaptar, whose rows open an article detail screen through
 * HomeActivity. A scroll listener on the nested list writes position and direction fields on the
 * holder, and those fields are read when scrolling stops to show or hide the down-arrow row.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BlockAdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

public class NewExtendedCardFragment
{

    /**
     * Reassigned on every getView call, so it always refers to the most recently inflated layout.
     */
    private View view;
    /**
     * Outer list of asset cards; ExtendedViewHolder declares its own recyclerView field, which is
     * the nested related-content list, not this one.
     */
    protected RecyclerView recyclerView;
    private Activity activity;
    private BlocksModel blocksModel ;
    private TextView tvTitle, tvSpace;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private LayoutInflater layoutInflater;
    private int layoutId;
    protected ProgressBar progressBar;
    private FavClickCallbackResponse favClickCallbackResponse;
    private ArrayList<SavedResult> favoriteMainList;



    /**
     * Only stores references and obtains the inflater; no view exists until getView is called.
     */
    public NewExtendedCardFragment(Activity activity, BlocksModel   blocksModel, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                                   GoogleAnalyticsMethods googleAnalyticsMethods, FavClickCallbackResponse favClickCallbackResponse, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favClickCallbackResponse  = favClickCallbackResponse;
        this.favoriteMainList = favoriteMainList;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a fresh view and rebinds everything on each call, so calling it twice yields two
     * independent views sharing the same adapters' data. The view is inflated with no parent, so
     * the caller must attach it.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * Precondition: view must already be inflated, which getView guarantees by calling this right
     * after inflation.
     */
    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvTitle = view.findViewById(R.id.tvTitle);
        // The title is shown only for a non-null, non-empty string; otherwise it is GONE so it
        // takes no vertical space.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        try {
            // Only the value "light" (any case) selects the light text color; null, empty or any
            // other value falls to the dark title color. If anything in this block throws, the
            // layout's own text color stays.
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
        // The spacer height depends on the card theme: the flat-theme string gives flatMargin, any
        // other theme gives cardMargin.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        tvSpace.setLayoutParams(layoutParams);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Note the adapter's argument order: favoriteMainList comes before the callback, the
        // reverse of this class's constructor.
        recyclerView.setAdapter(new ExtendedAdaptar(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel,
                googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse));
    }


    /**
     * Holder for one asset card; besides view references it keeps scroll state of its nested list
     * so the scroll listener and the idle check can share it.
     */
    public class ExtendedViewHolder extends RecyclerView.ViewHolder
    {
        public ExtendedViewHolder(View itemView)
        {
            super(itemView);
            assetsImage = itemView.findViewById(R.id.ivHorizontalImage);
            assetsSource = itemView.findViewById(R.id.tvPublisherName);
            assetsTitle = itemView.findViewById(R.id.tvHorizontalTitle);
            relativeLayout = itemView.findViewById(R.id.videoFirstImglayout);
            tvFlagText = itemView.findViewById(R.id.tvFlagText);
            textLayout = itemView.findViewById(R.id.rrTextLayout);
            bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
            topLayout = itemView.findViewById(R.id.topLayout);
            cvFlagBackground = itemView.findViewById(R.id.cvFlagBackground);
            assetsSource.setTypeface(AppController.getInstance().latoRegular);
            assetsTitle.setTypeface(AppController.getInstance().latoRegular);

            shareIcon = itemView.findViewById(R.id.row_share_media);
            favoriteIcon = itemView.findViewById(R.id.row_favorite);

            rlCoverageLayout = itemView.findViewById(R.id.rlCoverageLayout);
            tvCoverage = itemView.findViewById(R.id.tvCoverage);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            rlRecyclerView = itemView.findViewById(R.id.rlRecyclerView);

            rlDown = itemView.findViewById(R.id.rlDown);
            imDownArrow = itemView.findViewById(R.id.imDownArrow);
            mainViewContainer = itemView.findViewById(R.id.rl_main_container);
            tvPublishDate = itemView.findViewById(R.id.tvPublishDate);


            // Kept on the holder so the scroll listener can query first, last and child positions
            // of the nested list.
            mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            // Nested scrolling is turned off so the inner list does not hand its scroll deltas to
            // the outer list.
            ViewCompat.setNestedScrollingEnabled(recyclerView,false);
            recyclerView.setNestedScrollingEnabled(false);


            // Keeps the parent list from taking over drag gestures on the nested list
            RecyclerView.OnItemTouchListener listener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // On a move event the nested list's parent is asked not to intercept, so the
                    // drag stays with the inner list; returning false lets the inner RecyclerView
                    // process the event as usual.
                    int action = e.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_MOVE:
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            };
            recyclerView.addOnItemTouchListener(listener);



            // Sizes the image area as a square of the device width: with a width of 1080 the
            // container is full width by 1080 high and the image is 1080 by 1080.
            int widthNow = utilityClass.getDeviceWidth();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, widthNow);
            relativeLayout.setLayoutParams(params);




            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(widthNow, widthNow);
            assetsImage.setLayoutParams(params3);
        }

        public ImageView assetsImage;
        public TextView tvFlagText;
        public TextView assetsTitle;
        public RelativeLayout bottomBarLayout;
        public ImageView shareIcon,favoriteIcon;
        public TextView assetsSource;
        public RelativeLayout relativeLayout;
        public RelativeLayout textLayout;
        public RelativeLayout topLayout;
        public RelativeLayout rlCoverageLayout;
        public RelativeLayout rlDown;
        public TextView tvCoverage;
        public RecyclerView recyclerView;
        public ImageView imDownArrow;
        public RelativeLayout rlRecyclerView;
        public RelativeLayout mainViewContainer;
        public LinearLayoutManager mLayoutManager;
        public TextView tvPublishDate;
        public CardView cvFlagBackground;

        /**
         * True when the most recent non-zero vertical scroll of the nested list moved upward (dy <
         * 0), false after a downward one.
         */
        public boolean scrollUpDown = false;
        /**
         * These four values are snapshots taken in onScrolled and read in onScrollStateChanged
         * once scrolling stops.
         */
        public int firstVisibleItemPosition;
        public int lastVisiblePosition;
        public int visibleItemCount;
        public int totalItemCount;

    }

    /**
     * Binds the outer list; every position is either a banner ad or an asset card, decided by
     * getItemViewType.
     */
    public class ExtendedAdaptar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel ;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private FavClickCallbackResponse favClickCallbackResponse;
        private ArrayList<SavedResult> favoriteMainList;
        public ExtendedAdaptar(ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                               GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
            this.newAssetList = newAssetList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favClickCallbackResponse;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View itemView;

            // View type 3 is a banner ad. When the banner interval setting is "manual" the holder
            // is BlockAdViewBannerAds, otherwise AdViewBannerAds, and onBindViewHolder dispatches
            // on that holder class.
            if (viewType == 3) {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_ads, viewGroup, false);
                if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual")) {
                    viewHolder = new BlockAdViewBannerAds(itemView);
                } else
                    viewHolder = new AdViewBannerAds(itemView);
            } else {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extended_flat_card, viewGroup, false);
                viewHolder = new ExtendedViewHolder(itemView);
            }

            return viewHolder;

        }



        @Override
        public int getItemViewType(int position) {

            // Any type other than "bannerAds", including a null type, maps to 15 and gets an asset
            // card.
            int itemViewType = 15;
            String type= newAssetList.get(position).getType();
            if (type!=null && type.equalsIgnoreCase("bannerAds"))
            {
                return 3;
            }
            else
                return  itemViewType;



        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {

            if (holders instanceof ExtendedViewHolder)
            {
            final ExtendedViewHolder holder = (ExtendedViewHolder) holders;

            final NewAssetModel newAssetModel = newAssetList.get(position);
            try {
                // The down-arrow row shows only when there are more than three related items; if
                // reading the list throws, for example when it is null, the row is hidden instead.
                if (newAssetModel.getRelatedContentList().size()>3){
                    holder.rlDown.setVisibility(View.VISIBLE);
                }else
                    holder.rlDown.setVisibility(View.INVISIBLE);
            }catch (Exception e){
                holder.rlDown.setVisibility(View.INVISIBLE);
                e.printStackTrace();
            }



            // Holders are recycled, so listeners from earlier bindings are removed first;
            // otherwise they would pile up and keep acting on a previous item's model.
            holder.recyclerView.clearOnScrollListeners();
            holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        if ((holder.visibleItemCount + holder.firstVisibleItemPosition) >= holder.totalItemCount && holder.firstVisibleItemPosition >= 0) {
                            holder.rlDown.setVisibility(View.INVISIBLE);
                        }
                        // When scrolling stops, this block always sets the final visibility: the
                        // arrow row shows only if the last movement was upward and the item has
                        // more than three related entries, otherwise it is hidden.
                        try {
                            if (holder.scrollUpDown && newAssetModel.getRelatedContentList().size()>3){
                                holder.rlDown.setVisibility(View.VISIBLE);
                            }else
                                holder.rlDown.setVisibility(View.INVISIBLE);
                        }catch (Exception e){
                            holder.rlDown.setVisibility(View.INVISIBLE);
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Refreshes the position snapshot on every scroll step. A dy of zero leaves
                    // scrollUpDown unchanged, so a purely horizontal step keeps the earlier
                    // direction.
                    holder.firstVisibleItemPosition = holder.mLayoutManager.findFirstVisibleItemPosition();
                    holder.lastVisiblePosition = holder.mLayoutManager.findLastVisibleItemPosition();
                    holder.visibleItemCount = holder.mLayoutManager.getChildCount();
                    holder.totalItemCount = holder.mLayoutManager.getItemCount();
                    try {
                        if (dy < 0) {
                            holder.scrollUpDown = true;
                        } else if (dy > 0) {
                            holder.scrollUpDown = false;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            try {
                // The arrow is tinted with the block's text color; a null or unparsable color
                // string falls back to cardTitleColor.
                holder.imDownArrow.setColorFilter(Color.parseColor(blocksModel.getTextColor()));
            }catch (Exception e){
                holder.imDownArrow.setColorFilter(activity.getResources().getColor(R.color.cardTitleColor));
            }

            // With at least one related item, the coverage header and nested list are shown and a
            // new RelatedContentAdaptar is set on each bind; an empty list hides both.
            if (newAssetModel.getRelatedContentList().size()!=0){
                holder.rlCoverageLayout.setVisibility(View.VISIBLE);
                holder.rlRecyclerView.setVisibility(View.VISIBLE);

                holder.recyclerView.setAdapter(new RelatedContentAdaptar(newAssetModel.getRelatedContentList(), blocksModel,activity, dataBaseHandler, setUpModel,googleAnalyticsMethods));
            }else {
                holder.rlCoverageLayout.setVisibility(View.GONE);
                holder.rlRecyclerView.setVisibility(View.GONE);
            }


            holder.shareIcon.setOnClickListener(view -> {
                utilityClass.Share(view, newAssetModel, activity);
            });

            try {
                // The accent bar is shown only when the block's value matches the actionEnabled
                // string, ignoring case; a null value throws and the bar is hidden.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))){
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                }else
                    holder.bottomBarLayout.setVisibility(View.GONE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }




            try {
                // Both layouts parse the same string, so they either both get the block color or
                // both fall back to the application theme color.
                holder.textLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                holder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));

            }catch (Exception e){
                e.printStackTrace();
                holder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                holder.textLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
            }


            try {
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                // Coverage background uses the accent color with partial alpha
                holder.rlCoverageLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor().replaceFirst("#","#CC")));
            }catch (Exception e){
                e.printStackTrace();
            }

                // Collects the card's views into one object so utilityClass can bind shared card
                // content and update the favorite icon without knowing this holder type.
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(holder);
                commonViewHolder.setAssetsImage(holder.assetsImage);
                commonViewHolder.setTvSource(holder.assetsSource);
                commonViewHolder.setTvTitle(holder.assetsTitle);
                commonViewHolder.setAssetFlagContainer(holder.cvFlagBackground);
                commonViewHolder.setTvFlagText(holder.tvFlagText);
                commonViewHolder.setIvFav(holder.favoriteIcon);
                commonViewHolder.setIvShare(holder.shareIcon);
                commonViewHolder.setMainViewContainer(holder.mainViewContainer);
                commonViewHolder.setPublishDate(holder.tvPublishDate);


                    // The favorite handler receives the shared favorites list and callback along
                    // with the CommonViewHolder, so it can update the icon of this card.
                    holder.favoriteIcon.setOnClickListener(view -> {
                        utilityClass.addToFavorite(view, newAssetModel, dataBaseHandler, activity,
                                googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList);
                    });

                // Card content is bound from the block and position rather than from newAssetModel
                // directly.
                utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);}
            else if (holders instanceof  BlockAdViewBannerAds) {
                // Manual-interval ads are bound with the block and the "assets" label.
                utilityClass.setBlockAdView(holders, activity, position, blocksModel, setUpModel, "assets");
            }
            else {
                // Every remaining holder is an AdViewBannerAds, bound from setup and position
                // only.
                utilityClass.setmPublisherAdView(holders, activity, setUpModel, position);
            }

        }




        @Override
        public int getItemCount() {
            // One row per entry in the asset list, ads included.
            return newAssetList.size();
        }


    }

    /**
     * Binds the nested related-coverage rows inside a card; each row is one tappable text line.
     */
    public class RelatedContentAdaptar extends RecyclerView.Adapter<RelatedContentAdaptar.MyViewHolder> {
        private ArrayList<RelatedContentModel> contentList;
        private BlocksModel blocksModel ;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * The single text view of a related-content row; both its text and its click handler
             * are set in onBindViewHolder.
             */
            TextView tvTittle;

            public MyViewHolder(View view) {
                super(view);
                // Looked up through the base class itemView, which is the same view passed in.
                tvTittle = itemView.findViewById(R.id.tvContent);


            }
        }


        public RelatedContentAdaptar(ArrayList<RelatedContentModel> contentList, BlocksModel blocksModel, Activity activity,
                                     DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods) {
            this.contentList = contentList;
            this. blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;

        }



        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.related_coverage, parent, false);

            return new MyViewHolder(itemView);
        }



        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final RelatedContentModel contentModel = contentList.get(position);
            try {
                // Each row reads as the bullet resource, a space, then the related item's title.
                holder.tvTittle.setText(""+activity.getResources().getString(R.string.extended_bullet)+" "+contentModel.getTitle());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // An unparsable or null block text color leaves the row's layout color in place.
                holder.tvTittle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            }catch (Exception e){
                e.printStackTrace();
            }

            // Tapping a row loads the article detail for its URL; this cast means the adapter's
            // activity must be a HomeActivity or the click throws.
            holder.tvTittle.setOnClickListener(view ->((HomeActivity) activity).loadFragment(ArticleDetailFragment.newInstance(contentModel.getUrl(),true,setUpModel)));

        }

        @Override
        public int getItemCount() {
            // The size of the related list, which the outer bind has already checked to be
            // non-empty before creating this adapter.
            return contentList.size();
        }



    }

}
