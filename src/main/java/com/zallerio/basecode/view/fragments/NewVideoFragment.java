/*
 * Builds a detached view that shows one video asset as a card inside a vertical RecyclerView. The
 * constructor stores the block, position, database, setup, analytics and favourites objects and
 * wraps the single item in a one-element list. getView then inflates the caller's layout and
 * initializeObject attaches a VideoAdapter that receives the same objects. On each bind the
 * adapter styles the card from the block's colours and accent settings. It also wires the share,
 * favourite and play actions and hands the row's views to CommonViewHolder so that
 * UtilityClass.setRecyclerData can fill in the content.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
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
import com.zallerio.basecode.view.activities.MultimediaPlayerActivity;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

/**
 * A plain class rather than a framework component: callers construct it with everything the card
 * needs and call getView to obtain the view hierarchy to place themselves.
 */
public class NewVideoFragment {
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private NewAssetModel newAssetModel;

    private LayoutInflater layoutInflater;
    private Activity activity;
    private View view;
    private UtilityClass utilityClass;
    private BlocksModel blocksModel;
    /**
     * Index into blocksModel.getNewAssetList(); the adapter uses it, not the bound row position,
     * both to launch the player and to fill the card.
     */
    private int videoPosition;
    private DataBaseHandler dataBaseHandler;
    private int layoutId;
    /**
     * Always holds exactly the one constructor item, so the adapter below reports a single row.
     */
    private ArrayList<NewAssetModel> videoList;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private FavClickCallbackResponse favClickCallbackResponse;
    private ArrayList<SavedResult> favoriteMainList;

    public NewVideoFragment(NewAssetModel item, int videoPosition, BlocksModel blocksModel, Activity activity,
                            int videoHolderLayout, UtilityClass utilityClass, DataBaseHandler dataBaseHandler,
                            SetUpModel setUpModel, GoogleAnalyticsMethods analyticsMethods, ArrayList<SavedResult> favList, FavClickCallbackResponse favClickCallbackResponse) {
        this.newAssetModel = item;
        this.videoPosition = videoPosition;
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = videoHolderLayout;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = analyticsMethods;
        this.favoriteMainList = favList;
        this.favClickCallbackResponse = favClickCallbackResponse;
        // Obtained once from the activity and reused by every getView call.
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        videoList = new ArrayList<>();
        videoList.add(item);
    }

    public View getView() {
        // A null parent with attachToRoot false returns an unattached root; the caller must add it
        // to a container. Each call replaces the stored view with a fresh one.
        view = layoutInflater.inflate(layoutId, null, false);
        // Must run after the view field is assigned, because initializeObject searches that view
        // for recycler_view and would throw a NullPointerException otherwise.
        initializeObject();
        return view;
    }

    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        // Items are stacked top to bottom and not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        VideoAdapter videoAdapter = new VideoAdapter(videoList, blocksModel, activity, dataBaseHandler,
                videoPosition, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse);
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * Declared as an inner, non-static class so that onBindViewHolder can reach the enclosing
     * object's utilityClass, which the adapter does not copy.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyVideoViewHolder> {
        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private int videoPosition;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private FavClickCallbackResponse favClickCallbackResponse;
        private ArrayList<SavedResult> favoriteMainList;

        public VideoAdapter(ArrayList<NewAssetModel> list, BlocksModel newsModel, Activity activity,
                            DataBaseHandler dataBaseHandler, int videoPosition, SetUpModel setUpModel,
                            GoogleAnalyticsMethods analyticsMethods, ArrayList<SavedResult> favList, FavClickCallbackResponse favClickCallbackResponse) {
            newAssetList = list;
            blocksModel = newsModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.videoPosition = videoPosition;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = analyticsMethods;
            this.favoriteMainList = favList;
            this.favClickCallbackResponse = favClickCallbackResponse;
        }

        @Override
        public MyVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses new_link_photo_flat whatever the viewType; layoutId from the outer
            // class applies only to the container holding the RecyclerView.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_link_photo_flat, parent, false);
            return new MyVideoViewHolder(itemView);
        }

        // Replace the contents of a view
        @Override
        public void onBindViewHolder(final MyVideoViewHolder myVideoViewHolder, int position) {
            final NewAssetModel item = newAssetList.get(position);
            // The share listener captures the bound item, so it shares that asset rather than the
            // one at videoPosition.
            myVideoViewHolder.shareIcon.setOnClickListener(shareView ->
                    utilityClass.Share(shareView, item, activity));

            try {
                // Color.parseColor throws if the block's colour string is null or not a valid
                // colour; the catch then paints both layouts with applicationThemeColor instead.
                myVideoViewHolder.headlineContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                myVideoViewHolder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                myVideoViewHolder.headlineContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                myVideoViewHolder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
            }

            try {
                // The accent bar appears only when the block's flag equals the actionEnabled
                // string, ignoring case. If getAccentBar returns null, the exception is swallowed
                // and the visibility stays as the layout or the last binding set it.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    myVideoViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    myVideoViewHolder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Unlike the headline colours there is no fallback here: a bad or missing accent
                // colour leaves the bar's current background.
                myVideoViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            myVideoViewHolder.videoContainer.setOnClickListener(view -> {
                Intent intentMultimedia = new Intent(activity, MultimediaPlayerActivity.class);
                intentMultimedia.putExtra("setUpModel", setUpModel);
                intentMultimedia.putExtra("fromLiveAlert", "FromVideoCard");
                // The asset is cast to Parcelable to pick the right putExtra overload, so the list
                // element must implement Parcelable or the tap throws ClassCastException.
                intentMultimedia.putExtra("assestFeedList", (Parcelable) blocksModel.getNewAssetList().get(videoPosition));
                // Request code 557 lets the hosting activity recognise this launch in its
                // onActivityResult.
                activity.startActivityForResult(intentMultimedia, 557);
            });

            // A new CommonViewHolder is built on every bind and gathers this row's widgets so that
            // the UtilityClass methods can update them.
            final CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(myVideoViewHolder);
            commonViewHolder.setAssetsImage(myVideoViewHolder.assetsImage);
            commonViewHolder.setTvSource(myVideoViewHolder.assetSource);
            commonViewHolder.setTvTitle(myVideoViewHolder.assetsTitle);
            commonViewHolder.setIvFav(myVideoViewHolder.favoriteIcon);
            commonViewHolder.setIvShare(myVideoViewHolder.shareIcon);
            commonViewHolder.setCvMainContainer(myVideoViewHolder.cvMainHolder);
            commonViewHolder.setPlayIcon(myVideoViewHolder.assetsVideoOverLayOnTop);
            commonViewHolder.setVideoContainer(myVideoViewHolder.videoContainer);
            commonViewHolder.setAssetFlagContainer(myVideoViewHolder.assetFlagContainer);
            commonViewHolder.setTvFlagText(myVideoViewHolder.tvFlagText);
            commonViewHolder.setPublishDate(myVideoViewHolder.tvPublishDate);

            myVideoViewHolder.favoriteIcon.setOnClickListener(view -> {
                // The same holder and shared favoriteMainList are passed on, so the favourite
                // action works on the same views and list that setRecyclerData used for this row.
                utilityClass.addToFavorite(view, item, dataBaseHandler, activity, googleAnalyticsMethods,
                        blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList);
            });

            // This fills the card from blocksModel at videoPosition rather than from item, and it
            // runs after the listeners are attached.
            utilityClass.setRecyclerData(blocksModel, videoPosition, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
        }

        @Override
        public int getItemCount() {
            // With videoList from the outer class this is always 1.
            return newAssetList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The superclass returns 0 for every position, so all rows share one view type and one
            // holder layout.
            return super.getItemViewType(position);
        }

        public class MyVideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgAssetsIcon;
            public ImageView assetsImage;
            public TextView assetSource;
            public ImageView assetsVideoOverLayOnTop;
            public TextView assetsTitle;
            public CardView cvMainHolder;
            public ImageView shareIcon;
            public RelativeLayout videoContainer;
            public RelativeLayout bottomBarLayout;
            public RelativeLayout headlineContainer, topLayout;
            public ImageView favoriteIcon;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public TextView tvPublishDate;


            /**
             * All views are looked up once here, so binding needs no further searches.
             */
            public MyVideoViewHolder(View itemView) {
                super(itemView);
                assetsTitle = itemView.findViewById(R.id.assets_description);
                assetsImage = itemView.findViewById(R.id.assets_image);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                // The asset icon is hidden for every row when the holder is created, and nothing
                // in onBindViewHolder shows it again.
                imgAssetsIcon.setVisibility(View.GONE);
                assetsVideoOverLayOnTop = (ImageView) itemView.findViewById(R.id.assets__videoOverLayOnTop);
                assetSource = itemView.findViewById(R.id.tvPublisherName);
                cvMainHolder = itemView.findViewById(R.id.mainCardView);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                videoContainer = itemView.findViewById(R.id.videoContainer);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                headlineContainer = itemView.findViewById(R.id.headlineContainer);
                topLayout = itemView.findViewById(R.id.topLayout);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                // Both text views use the latoRegular typeface held on the AppController
                // singleton.
                assetSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);

            }
        }

    }
}
