/*
 * Builds one block of mixed feature items for a home page. It is a plain class that does not
 * extend Fragment: it inflates the given layout, shows or hides the block title, and fills a
 * vertical RecyclerView through the inner NewFeatureAdapter. The adapter sorts each NewAssetModel
 * into a view type and creates a matching holder. On bind it builds a per-item helper
 * (NewImageFragment, NewLinkFragment, NewSquareCardFragment or NewFeatureVerticalFragment), and
 * that helper's inflated view becomes the content of the holder's card. Nothing is built until
 * getView is called. The same DataBaseHandler, SetUpModel, analytics object, HomePageFragment and
 * favorites list are handed down to every item helper.
 */
package com.zallerio.basecode.view.tabfragment;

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

public class NewFeatureFragment {
    private View view;
    private LayoutInflater layoutInflater;
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;
    private TextView tvTitle, tvSpace;

    private int layoutId;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private Activity activity;
    private BlocksModel blocksModel;
    private SetUpModel setUpModel;
    /**
     * Stored as given, without copying, and passed on to the adapter and from there to every item
     * helper, so all of them work on the same list object.
     */
    private ArrayList<SavedResult> favoriteMainList;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private HomePageFragment homePageFragment;

    public NewFeatureFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                              DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                              GoogleAnalyticsMethods googleAnalyticsMethods,HomePageFragment homePageFragment,
                              ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.homePageFragment = homePageFragment;
        this.favoriteMainList = favoriteMainList;
        // The inflater is fetched once, here, from the activity, so the activity must be non-null
        // when the object is constructed.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a fresh view from layoutId on every call, with no parent, then binds it. Calling it
     * twice yields two independent views, and the view field keeps only the latest one.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * Needs view to be set by getView first. It looks up recycler_view, tvTitle and tvSpace, so
     * the layout passed in must contain all three ids.
     */
    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSpace = view.findViewById(R.id.tvSpace);

        try {

            // The title appears only when it is non-null and non-empty and the block has at least
            // one asset, so an empty block hides its title. Any exception is only printed, and the
            // title keeps whatever visibility it had.
            if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") &&
                    blocksModel.getNewAssetList() != null && blocksModel.getNewAssetList().size() > 0) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(blocksModel.getTitle());
            } else {
                tvTitle.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // A background text colour of "light", in any case, picks the light text colour. Null,
            // empty or any other value falls back to the dark block title colour.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));

            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both theme branches set the same cardMargin dimension, so the spacer height is the same
        // for every card theme. The height is written into the view's existing LayoutParams
        // object.
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = (int) activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        } else {
            layoutParams.height = (int) activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);

        }


        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // A new adapter is made on each getView call. A null asset list is allowed because the
        // adapter counts it as zero items.
        recyclerView.setAdapter(new NewFeatureAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler,
                setUpModel, googleAnalyticsMethods, homePageFragment,favoriteMainList));
    }


    /**
     * A non-static inner class, so utilityClass in its methods is the enclosing
     * NewFeatureFragment's field; the adapter holds no reference of its own.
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

        public NewFeatureAdapter(ArrayList<NewAssetModel> featureArrayList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler,
                                 SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                                 HomePageFragment homePageFragment,
                                 ArrayList<SavedResult> favoriteMainList) {

            this.featureArrayList = featureArrayList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.homePageFragment = homePageFragment;
            this.favoriteMainList = favoriteMainList;
        }

        /**
         * Types 6, 7, 10 and 11 all inflate image_type_card. Each of those holders exposes a
         * cardView, which onBindViewHolder fills with the item's own view.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            // view types: 6 image, 7 link, 11 square, 10 vertical, 3 banner ad, anything else a spacer
            if (viewType == 6) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.image_type_card, parent, false);
                holder = new NewImageHolder(view);
            } else if (viewType == 7) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.image_type_card, parent, false);
                holder = new NewLinkHolder(view);
            } else if (viewType == 11) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.image_type_card, parent, false);
                holder = new NewFeatureSquareHolder(view);

            } else if (viewType == 10) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.image_type_card, parent, false);
                holder = new NewFeatureVerticalHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.banner_ads, parent, false);
                // For a banner slot, a "manual" banner interval (any case) picks the block-based
                // ad holder, and any other value picks the publisher ad holder.
                // getBannerAdIntervalDisplay must not return null here.
                if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual")) {
                    holder = new BlockAdViewBannerAds(view);
                } else {
                    holder = new AdViewBannerAds(view);
                }
            } else {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.space_line, parent, false);
                holder = new SpacerHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


            // The model is read before the holder type is checked, so ad and spacer rows also need
            // an entry at this position.
            NewAssetModel model = featureArrayList.get(position);

            // Ad rows are bound through UtilityClass. BlockAdViewBannerAds also gets the block and
            // the "assets" tag, while AdViewBannerAds gets only the setup and position.
            if (viewHolder instanceof BlockAdViewBannerAds) {
                utilityClass.setBlockAdView(viewHolder, activity, position, blocksModel, setUpModel, "assets");
            } else if (viewHolder instanceof AdViewBannerAds) {
                utilityClass.setmPublisherAdView(viewHolder, activity, setUpModel, position);
            } else if (viewHolder instanceof NewImageHolder) {
                NewImageHolder holder = (NewImageHolder) viewHolder;

                // A new helper object is built on every bind, including rebinds of recycled
                // holders. It gets the row position, the shared objects and the
                // fragment_feature_data layout.
                NewImageFragment imageFragment = new NewImageFragment(model, position, blocksModel,
                        activity, R.layout.fragment_feature_data, utilityClass,
                        dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, homePageFragment);
                if (imageFragment.getView() != null) {
                    // Clearing the card first drops the view a recycled holder showed for an
                    // earlier item, so the card holds only the current item's content.
                    holder.cardView.removeAllViews();
                    holder.cardView.addView(imageFragment.getView());
                }

            } else if (viewHolder instanceof NewLinkHolder) {
                NewLinkHolder holder = (NewLinkHolder) viewHolder;

                NewLinkFragment linkFragment = new NewLinkFragment(model, position, activity,
                        blocksModel,
                        R.layout.fragment_feature_data, utilityClass,
                        dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, homePageFragment);
                if (linkFragment.getView() != null) {
                    holder.cardView.removeAllViews();
                    holder.cardView.addView(linkFragment.getView());
                }
            } else if (viewHolder instanceof NewFeatureSquareHolder) {
                NewFeatureSquareHolder holder = (NewFeatureSquareHolder) viewHolder;

                NewSquareCardFragment squareCardFragment = new NewSquareCardFragment(model, position, activity, blocksModel,
                        R.layout.fragment_feature_data, utilityClass,
                        dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, homePageFragment);

                if (squareCardFragment.getView() != null) {
                    holder.cardView.removeAllViews();
                    holder.cardView.addView(squareCardFragment.getView());
                }

            } else if (viewHolder instanceof NewFeatureVerticalHolder) {
                NewFeatureVerticalHolder holder = (NewFeatureVerticalHolder) viewHolder;

                // HomePageFragment is passed where NewFeatureVerticalFragment expects a
                // FavClickCallbackResponse, so it implements that interface. It becomes the
                // callback given to the favorite click handler in vertical cards.
                NewFeatureVerticalFragment newFeatureVerticalFragment = new NewFeatureVerticalFragment(model, position,
                        activity, blocksModel, R.layout.fragment_feature_data, utilityClass,
                        dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, homePageFragment);
                if (newFeatureVerticalFragment.getView() != null) {
                    holder.cardView.removeAllViews();
                    holder.cardView.addView(newFeatureVerticalFragment.getView());
                }
            } else {
                // Any holder not matched above is a spacer, which is what view type 1 produces;
                // its space view is hidden.
                SpacerHolder holder = (SpacerHolder) viewHolder;
                holder.space.setVisibility(View.GONE);

            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so getItemViewType and onBindViewHolder are never
            // called with a null list.
            return featureArrayList == null ? 0 : featureArrayList.size();
        }

        /**
         * Checks run in order and the first match wins, with all comparisons ignoring case. The
         * order is: banner ads; link_photo with a vertical or square thumbnail; link_photo or
         * thirdparty_video with any other orientation; link; otherwise 1. Example: type
         * "LINK_PHOTO" with orientation "Vertical" returns 10. Type "thirdparty_video" with
         * orientation "square" fails every test and returns 1, so it shows as a spacer. A null
         * type also returns 1.
         */
        @Override
        public int getItemViewType(int position) {


            if (featureArrayList.get(position).getType() != null && featureArrayList.get(position).getType().equalsIgnoreCase("bannerAds")) {
                return 3;
            }
            if (featureArrayList.get(position).getThumbOrientation() != null && featureArrayList.get(position).getThumbOrientation().equalsIgnoreCase("vertical") &&
                    "link_photo".equalsIgnoreCase(featureArrayList.get(position).getType())) {
                return 10;
            }
            if (featureArrayList.get(position).getThumbOrientation() != null && featureArrayList.get(position).getThumbOrientation().equalsIgnoreCase("square") &&
                    "link_photo".equalsIgnoreCase(featureArrayList.get(position).getType())) {
                return 11;
            } else if (featureArrayList.get(position).getType() != null && (featureArrayList.get(position).getType().
                    equalsIgnoreCase("link_photo") || featureArrayList.get(position).getType().equalsIgnoreCase("thirdparty_video"))
                    && !"square".equalsIgnoreCase(featureArrayList.get(position).getThumbOrientation()) &&
                    !"vertical".equalsIgnoreCase(featureArrayList.get(position).getThumbOrientation())) {
                return 6;
            } else if (featureArrayList.get(position).getType() != null && featureArrayList.get(position).getType().equalsIgnoreCase("link")) {
                return 7;
            }

            return 1;
        }

        /**
         * Holder that looks up mainCardView and image_container in the given view.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public FrameLayout frameLayout;

            public MyViewHolder(View view) {
                super(view);
                cardView = view.findViewById(R.id.mainCardView);
                frameLayout = view.findViewById(R.id.image_container);


            }
        }
    }
}
