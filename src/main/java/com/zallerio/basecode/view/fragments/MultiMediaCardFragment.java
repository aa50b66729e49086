/*
 * Builds a home-page block as a titled vertical list whose rows are video cards, audio cards,
 * banner ads or hidden spacers, one row per asset of the block. The constructor stores the shared
 * collaborators and gets a LayoutInflater. getView then inflates the layout and has
 * initializeObject fill in the title and spacer and attach a NewFeatureAdapter over the block's
 * asset list. The adapter turns each asset into a number in getItemViewType and picks a holder
 * class for that number in onCreateViewHolder. onBindViewHolder then either passes ad holders to
 * UtilityClass or builds a NewVideoFragment or NewAudioFragment and puts that fragment's view
 * inside the holder's card, handing each one the same setUpModel, database handler, analytics
 * helper, home page fragment and favorites list.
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

import androidx.annotation.NonNull;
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
import com.zallerio.basecode.view.adapterViewHolder.NewAudioHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewVideoHolder;
import com.zallerio.basecode.view.adapterViewHolder.SpacerHolder;

import java.util.ArrayList;

/**
 * A plain object, not an Android Fragment: the caller gets its content only through getView.
 */
public class MultiMediaCardFragment {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private View view;
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    /**
     * Set from the constructor's viewType argument and inflated directly in getView, so it must be
     * a layout resource id.
     */
    private int layoutId;
    private BlocksModel blocksModel;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private TextView tvTitle, tvSpace;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private HomePageFragment homePageFragment;
    /**
     * Not read here except to pass it on to each video and audio card fragment.
     */
    private ArrayList<SavedResult> favoriteMainList;

    public MultiMediaCardFragment(Activity activity, BlocksModel blocksModel, int viewType, UtilityClass utilityClass,
                                  DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                                  GoogleAnalyticsMethods googleAnalyticsMethods, HomePageFragment homePageFragment,
                                  ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = viewType;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.homePageFragment = homePageFragment;
        this.favoriteMainList = favoriteMainList;
        // Obtained once from the activity and reused on every getView call.
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView() {
        // Each call inflates a new view with no parent and builds a new adapter, overwriting view,
        // recyclerView and the text views from any earlier call; with a null root the XML root's
        // layout params are not applied here.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSpace = view.findViewById(R.id.tvSpace);

        // setting title
        try {
            // The title shows only when it is non-null and non-empty and the block has at least
            // one asset; a title of "Top" with an empty asset list gives a GONE title. Any
            // exception, for example from a layout without tvTitle, is printed and the rest of
            // setup continues.
            if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("")
                    && blocksModel.getNewAssetList() != null && blocksModel.getNewAssetList().size() > 0) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(blocksModel.getTitle());
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setting title color
        try {
            // The match is case-insensitive, so "Light" also picks the light colour; a null, empty
            // or other value falls back to the dark block title colour.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) &&
                    setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches set the cardMargin dimension, so the card theme does not change the spacer
        // height. The params object is changed in place without setLayoutParams; the new height is
        // used because the view has not been laid out yet.
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        } else {
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }

        // A plain top-to-bottom list; the false flag keeps items in list order rather than
        // reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The block's asset list goes to the adapter as is, so it must be non-null: getItemCount
        // reads its size on the first layout.
        recyclerView.setAdapter(new NewFeatureAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler,
                setUpModel, googleAnalyticsMethods, homePageFragment, favoriteMainList));
    }

    /**
     * An inner, non-static class, so it can use the outer utilityClass, which its own constructor
     * does not receive.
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

        public NewFeatureAdapter(ArrayList<NewAssetModel> featureArrayList, BlocksModel blocksModel,
                                 Activity activity, DataBaseHandler dataBaseHandler,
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

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public FrameLayout frameLayout;

            public MyViewHolder(View view) {
                super(view);
                cardView = itemView.findViewById(R.id.mainCardView);
                frameLayout = itemView.findViewById(R.id.image_container);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder mh;
            View v;
            // These numbers match getItemViewType: 5 video, 8 audio, 3 banner ad, and any other
            // value gives a spacer. Video and audio rows share the image_type_card layout and
            // differ only in holder class.
            if (viewType == 5) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_type_card, parent, false);
                mh = new NewVideoHolder(v);
            } else if (viewType == 8) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_type_card, parent, false);
                mh = new NewAudioHolder(v);
            } else if (viewType == 3) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ads, parent, false);
                // The "manual" setting, compared case-insensitively, picks the block ad holder;
                // any other value picks the standard publisher ad holder. The choice is made once
                // per created holder.
                if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual")) {
                    mh = new BlockAdViewBannerAds(v);
                } else mh = new AdViewBannerAds(v);
            } else {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.space_line, parent, false);
                mh = new SpacerHolder(v);
            }
            return mh;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Read for every position, even though the ad branches pass only the position and not
            // the model.
            NewAssetModel model = featureArrayList.get(position);
            // Dispatches on the holder class chosen in onCreateViewHolder; the block ad path also
            // tags its request with "assets".
            if (holder instanceof BlockAdViewBannerAds) {
                utilityClass.setBlockAdView(holder, activity, position, blocksModel, setUpModel, "assets");
            } else if (holder instanceof AdViewBannerAds) {
                // Errors while setting up the publisher ad are printed so one bad ad row does not
                // stop binding.
                try {
                    utilityClass.setmPublisherAdView(holder, activity,
                            setUpModel, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof NewVideoHolder) {
                NewVideoHolder videoHolder = (NewVideoHolder) holder;
                // A new card fragment is built on every bind, so scrolling back to a row builds
                // its card content again.
                NewVideoFragment videoFragment = new NewVideoFragment(model, position, blocksModel, activity,
                        R.layout.fragment_feature_data, utilityClass, dataBaseHandler, setUpModel,
                        googleAnalyticsMethods, favoriteMainList, homePageFragment);
                if (videoFragment.getView() != null) {
                    // Holders are recycled, so the card is emptied first; otherwise a reused card
                    // would keep the previous asset's view next to the new one.
                    videoHolder.cardView.removeAllViews();
                    videoHolder.cardView.addView(videoFragment.getView());
                }
            } else if (holder instanceof NewAudioHolder) {
                NewAudioHolder audioHolder = (NewAudioHolder) holder;
                // The audio card is built from the same layout and data as the video card; its
                // constructor takes homePageFragment twice.
                NewAudioFragment audioFragment = new NewAudioFragment(model, position, blocksModel, activity,
                        R.layout.fragment_feature_data, utilityClass, dataBaseHandler, setUpModel,
                        googleAnalyticsMethods, homePageFragment, favoriteMainList, homePageFragment);
                if (audioFragment.getView() != null) {
                    audioHolder.cardView.removeAllViews();
                    audioHolder.cardView.addView(audioFragment.getView());
                }
            } else {
                // The cast holds because onCreateViewHolder creates a SpacerHolder for every type
                // other than 3, 5 and 8. Its space view is hidden.
                SpacerHolder myViewHolder = (SpacerHolder) holder;
                myViewHolder.space.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return featureArrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The asset type is checked before the generic type, so an item with asset type
            // "video" and type "bannerAds" becomes a video row (5). Both checks are
            // case-insensitive, and an item matching none of the three gets 1, a spacer.
            if (featureArrayList.get(position).getAssetType() != null &&
                    featureArrayList.get(position).getAssetType()
                            .equalsIgnoreCase("video")) {
                return 5;
            } else if (featureArrayList.get(position).getAssetType() != null &&
                    featureArrayList.get(position).getAssetType()
                            .equalsIgnoreCase("audio")) {
                return 8;
            }  else if (featureArrayList.get(position).getType() != null &&
                    featureArrayList.get(position).getType()
                            .equalsIgnoreCase("bannerAds")) {
                return 3;
            } else {
                return 1;
            }
        }
    }
}
