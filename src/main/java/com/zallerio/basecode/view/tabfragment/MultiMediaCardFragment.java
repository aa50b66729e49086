/*
 * Builds the view for one content block: a title over a vertical list of audio, video, banner-ad
 * and spacer cards. It is a plain class, not an Android Fragment. The caller constructs it with
 * the block and shared helpers, then calls getView, which inflates layoutId, styles the title and
 * attaches a NewFeatureAdapter over the block's asset list. The adapter picks a holder for each
 * item from its type fields. In binding it fills video and audio cards with views built by
 * NewVideoFragment and NewAudioFragment and hands ad slots to UtilityClass.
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
import com.zallerio.basecode.view.adapterViewHolder.NewAudioHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewVideoHolder;
import com.zallerio.basecode.view.adapterViewHolder.SpacerHolder;

import java.util.ArrayList;

public class MultiMediaCardFragment {

    protected RecyclerView recyclerView;
    private View view;
    private Activity activity;
    protected ProgressBar progressBar;
    private TextView tvTitle,tvSpace;
    private BlocksModel blocksModel;
    private int layoutId;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Shared list of saved items, handed down unchanged to every media card the adapter builds.
     */
    private ArrayList<SavedResult> favoriteMainList;
    private LayoutInflater layoutInflater;
    private HomePageFragment homePageFragment;

    public MultiMediaCardFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, HomePageFragment homePageFragment, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.homePageFragment = homePageFragment;
        this.favoriteMainList = favoriteMainList;
        // Obtained once here so that getView can inflate without a parent ViewGroup.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a fresh layout and rebuilds the list, replacing the stored view; with a
     * null root the returned view has no parent, so the caller must add it to its own container.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            tvTitle=(TextView)view.findViewById(R.id.tvTitle);
            tvSpace=(TextView) view.findViewById(R.id.tvSpace);


        try {

        // The title shows only when it is non-empty and the block has at least one asset, so an
        // empty block shows no heading; any exception is printed and skips this step.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") &&
                blocksModel.getNewAssetList()!=null && blocksModel.getNewAssetList().size()>0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        }else{
            tvTitle.setVisibility(View.GONE);

        }

        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // "light" in any case selects the light text colour; any other value, or none, selects
            // the dark block title colour.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")){
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                }else{
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));

                }

            }else{
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Both card themes set the same spacer height from cardMargin, so the spacer's height does
        // not depend on the theme.
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        if(setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))){
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }else{
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }

        // A new layout manager and adapter are created on each getView call.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(new NewFeatureAdapter(blocksModel.getNewAssetList(),blocksModel, activity, dataBaseHandler, setUpModel, googleAnalyticsMethods, homePageFragment, favoriteMainList));

    }

    /**
     * Maps each NewAssetModel to one row. View types come from getItemViewType, and
     * onBindViewHolder picks its work by holder class. As an inner class it uses the outer
     * utilityClass, which it does not store itself.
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

        public NewFeatureAdapter(ArrayList<NewAssetModel> featureArrayList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, HomePageFragment homePageFragment, ArrayList<SavedResult> favoriteMainList) {
            this.featureArrayList = featureArrayList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.homePageFragment = homePageFragment;
            this.favoriteMainList = favoriteMainList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            View view;
                // Codes match getItemViewType: 5 is video, 8 is audio, 3 is a banner ad, and
                // anything else is a spacer. Video and audio share the image_type_card layout and
                // differ only in holder class.
                if (viewType == 5) {// video
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_type_card, parent, false);
                    viewHolder = new NewVideoHolder(view);
                }else if (viewType == 8) {// audio
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_type_card, parent, false);
                    viewHolder = new NewAudioHolder(view);
                } else if (viewType == 3) {//banner ads
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ads, parent, false);
                    // "manual" in any case selects BlockAdViewBannerAds, which binding fills
                    // through setBlockAdView; any other setting selects AdViewBannerAds, filled
                    // through setmPublisherAdView.
                    if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual")){
                        viewHolder = new BlockAdViewBannerAds(view);
                    }else {
                        viewHolder = new AdViewBannerAds(view);
                    }
                } else {//spacer
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.space_line, parent, false);
                    viewHolder = new SpacerHolder(view);
                }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Looked up for every holder, though only video and audio cards use it.
            NewAssetModel assests=featureArrayList.get(position);
            // Dispatch is by holder class, so these tests must stay in step with the holders
            // onCreateViewHolder creates.
            if (holder instanceof BlockAdViewBannerAds) {
                utilityClass.setBlockAdView(holder, activity, position, blocksModel, setUpModel, "assets");
            } else if (holder instanceof AdViewBannerAds) {
                try {
                    // A failure here is printed and binding of the list carries on.
                    utilityClass.setmPublisherAdView(holder, activity, setUpModel, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (holder instanceof NewVideoHolder) {
                NewVideoHolder newVideoHolder = (NewVideoHolder) holder;
                NewVideoFragment newVideoFragment = new NewVideoFragment(assests,position, blocksModel, activity, R.layout.fragment_feature_data,  utilityClass, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, homePageFragment);
                // A recycled holder still carries its previous card, so the container is cleared
                // before the new one is added; without this, cards would stack up in one row.
                newVideoHolder.cardView.removeAllViews();
                if (newVideoFragment.getView() != null) {
                    newVideoHolder.cardView.addView(newVideoFragment.getView());
                }

            } else if (holder instanceof NewAudioHolder) {
                NewAudioHolder newAudioHolder = (NewAudioHolder) holder;
                NewAudioFragment newAudioFragment = new NewAudioFragment(assests,position, blocksModel, activity, R.layout.fragment_feature_data,  utilityClass, dataBaseHandler, setUpModel, googleAnalyticsMethods, homePageFragment, favoriteMainList, homePageFragment);
                // Same clearing as for video cards, for the same reason.
                newAudioHolder.cardView.removeAllViews();
                if (newAudioFragment.getView() != null) {
                    newAudioHolder.cardView.addView(newAudioFragment.getView());
                }

            } else if (holder instanceof SpacerHolder) {
                SpacerHolder spacer = (SpacerHolder) holder;
                // Spacer rows are bound with their space view hidden.
                spacer.space.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // One row per asset, ads and spacers included, so the positions passed to the ad
            // helpers are indexes into this same list.
            return featureArrayList.size();
        }

        @Override
        public int getItemViewType(int position) {

            // Asset type is tested before type, so an item whose asset type is "video" or "audio"
            // becomes a media card even if its type is "bannerAds". Example: assetType "Audio"
            // with type null returns 8, assetType null with type "bannerads" returns 3, and both
            // null return 1.
            if (featureArrayList.get(position).getAssetType() != null && featureArrayList.get(position).getAssetType().equalsIgnoreCase("video")) {//video
                return 5;
            } else if(featureArrayList.get(position).getAssetType() != null && featureArrayList.get(position).getAssetType().equalsIgnoreCase("audio")) {//audio
                return 8;
            } else if(featureArrayList.get(position).getType() != null && featureArrayList.get(position).getType().equalsIgnoreCase("bannerAds")) {//banner ads
                return 3;
            }else {//spacer
                return 1;
            }
        }

        /**
         * Holds the card and image container that the constructor looks up by id in an item view.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public FrameLayout frameLayout;

            public MyViewHolder(View view) {
                super(view);
                cardView = itemView.findViewById(R.id.mainCardView);
                frameLayout = itemView.findViewById(R.id.image_container);
            }
        }
    }
}
