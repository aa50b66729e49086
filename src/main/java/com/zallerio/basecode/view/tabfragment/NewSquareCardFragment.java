/*
 * Builds a standalone view that shows one asset as a single flat square card inside a vertical
 * RecyclerView, despite being a plain class rather than an Android Fragment. The constructor wraps
 * the given asset in a one-element list, getView inflates the supplied layout, and
 * initializeObject attaches a LinkAdapter that shares the same block settings, database handler
 * and favorites list. The adapter styles each row from the block's colors and accent-bar setting,
 * then hands the row's views, wrapped in a CommonViewHolder, to the outer UtilityClass for filling
 * in data, sharing and favoriting.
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

import androidx.annotation.NonNull;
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

public class NewSquareCardFragment {

    private int layoutId;
    private Activity activity;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private LayoutInflater layoutInflater;
    private View view;
    private NewAssetModel newAssetModel;
    private BlocksModel blocksModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private SetUpModel setUpModel;
    private ArrayList<SavedResult> favoriteMainList;
    /**
     * Holds exactly the one asset passed to the constructor, so the adapter always shows a single
     * row.
     */
    private ArrayList<NewAssetModel> linkDataList;
    /**
     * Position of this card among its siblings; it is passed through to setRecyclerData instead of
     * the adapter position.
     */
    private int cardPosition;
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private FavClickCallbackResponse favClickCallbackResponse;

    public NewSquareCardFragment(NewAssetModel newAssetModel, int cardPosition, Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass
            , DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList,
                                 FavClickCallbackResponse  favClickCallbackResponse) {
        this.newAssetModel = newAssetModel;
        this.cardPosition = cardPosition;
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.favoriteMainList = favoriteMainList;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favClickCallbackResponse = favClickCallbackResponse;
        // The inflater is fetched once from the activity, so a null activity makes construction
        // fail with a NullPointerException.
        layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        linkDataList = new ArrayList<>();
        linkDataList.add(newAssetModel);
    }

    /**
     * Each call inflates a fresh hierarchy and a new adapter and overwrites the view field. With
     * no parent, the root's layout params only take effect once the caller adds the view to a
     * container. The layout must contain R.id.recycler_view.
     */
    public View getView(){
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * Relies on getView having set view first; calling it earlier throws a NullPointerException.
     */
    void initializeObject(){
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false));
        LinkAdapter linkAdapter = new LinkAdapter(linkDataList, blocksModel, activity, dataBaseHandler, cardPosition, setUpModel, googleAnalyticsMethods, favoriteMainList,
                favClickCallbackResponse);
        recyclerView.setAdapter(linkAdapter);
    }


    /**
     * Non-static inner class, so its listeners and binding use the outer instance's utilityClass,
     * which is not copied into a field of its own.
     */
    public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.MySquareCardViewHolder> {
        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private int cardPosition;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse  favClickCallbackResponse;

        public LinkAdapter(@NonNull ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, int cardPosition,
                           SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList,
                           FavClickCallbackResponse  favClickCallbackResponse) {
            this.newAssetList = newAssetList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.cardPosition = cardPosition;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favClickCallbackResponse;
        }

        @NonNull
        @Override
        public MySquareCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // The parent is passed only for layout params; attachToRoot stays false because
            // RecyclerView attaches rows itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feature_vertical_sqaure_flat, parent, false);

            return new MySquareCardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MySquareCardViewHolder holder, int position) {
            NewAssetModel model = newAssetList.get(position);

            // The lambda captures this position's model, so a recycled holder shares whatever
            // asset it was last bound to.
            holder.shareIcon.setOnClickListener(view -> utilityClass.Share(view,model,activity));

            // A missing block, null color or unparseable string such as "zzz" makes parseColor or
            // the getter throw, and the catch falls back to the application theme color.
            try {
                String color =blocksModel.getBackgroundColor();
                holder.topLinearLayout.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
                holder.topLinearLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));

            }


            try {
                // The accent bar shows only when the block's value matches the actionEnabled
                // string, ignoring case. A null value throws inside the try and the bar is hidden.
                if(blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))){
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            // The accent color is applied even when the bar is hidden. On failure the bar keeps
            // whatever background it already had, including one set by an earlier bind of this
            // holder.
            try {
                String color = blocksModel.getAccentColor();
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(color));
            }catch (Exception e){
                e.printStackTrace();
            }

            // A new wrapper is built on every bind so that the UtilityClass methods can work on
            // this row through one common set of views.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setTvSource(holder.assetsSource);
            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setIvFav(holder.favoriteIcon);
            commonViewHolder.setIvShare(holder.shareIcon);
            commonViewHolder.setAssetsImage(holder.assetsImage);
            commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setImgAssetsIcon(holder.imgAssetsIcon);
            commonViewHolder.setMainViewContainer(holder.mainViewContainer);
            commonViewHolder.setPublishDate(holder.tvPublishDate);

            // The favorite handler gets the same wrapper and the shared favoriteMainList
            // reference, so list changes made there are seen by later binds and by anything else
            // holding that list.
            holder.favoriteIcon.setOnClickListener(view -> utilityClass.addToFavorite(view,model,dataBaseHandler,activity,googleAnalyticsMethods,
                    blocksModel,commonViewHolder,favClickCallbackResponse,favoriteMainList));

             // Fills in the row's content through UtilityClass using the outer card position,
             // which matters because the adapter position here is always 0.
             utilityClass.setRecyclerData(blocksModel,cardPosition,commonViewHolder,activity,
                    dataBaseHandler,setUpModel,favoriteMainList);
        }

        @Override
        public int getItemCount() {
            // Always 1 for the list built by the outer constructor.
            return newAssetList.size();
        }

        public class MySquareCardViewHolder extends RecyclerView.ViewHolder {

             public ImageView assetsImage;
             public TextView assetsTitle;
             public TextView assetsSource;
             public ImageView shareIcon;
            public ImageView favoriteIcon;
            public ImageView imgAssetsIcon;
            public LinearLayout topLinearLayout;
            public RelativeLayout bottomBarLayout;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout mainViewContainer;
            public TextView tvPublishDate;


            /**
             * The view lookups and Lato typefaces run once per holder, not on every bind; the row
             * layout must contain every id looked up here.
             */
            public MySquareCardViewHolder(View view) {
                super(view);
                assetsImage = itemView.findViewById(R.id.assets_image);
                assetsSource = itemView.findViewById(R.id.tvPublisherName);
                assetsTitle = itemView.findViewById(R.id.asset_title);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                topLinearLayout = itemView.findViewById(R.id.topLinearLayout);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                mainViewContainer = itemView.findViewById(R.id.rl_main_container);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
            }
        }
    }


}
