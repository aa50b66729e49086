/*
 * Builds a standalone view that holds a vertical RecyclerView showing a single asset card. The
 * constructor wraps the given NewAssetModel in a one-element list. getView inflates the supplied
 * layout, and initializeObject then attaches a LinkAdapter over that list. For each row,
 * LinkAdapter inflates a square card and styles it from the BlocksModel's background colour,
 * accent colour and accent-bar flag. It then gathers the row's views into a CommonViewHolder and
 * hands that to UtilityClass.setRecyclerData to fill in the content. Share and favourite taps are
 * routed to UtilityClass with the row's asset.
 */
package com.zallerio.basecode.view.fragments;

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

    private int cardPosition;
    private LayoutInflater layoutInflater;
    private NewAssetModel newAssetModel;
    /**
     * Holds exactly one element, the asset passed to the constructor, so the adapter built over it
     * always has one row.
     */
    private ArrayList<NewAssetModel> linkDataList;
    private Activity activity;
    /**
     * The same list reference is handed to the adapter, to UtilityClass.setRecyclerData and to
     * addToFavorite, so changes made there are seen by every holder of it.
     */
    private ArrayList<SavedResult> favoriteMainList;
    private BlocksModel blocksModel;
    private int layoutId;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private FavClickCallbackResponse favClickCallbackResponse;

    protected RecyclerView recyclerView;
    private View view;
    protected ProgressBar progressBar;

    private TextView tvTitle;

    /**
     * Fetches the inflater from the activity right away, so activity must be non-null here and not
     * only when getView is called.
     */
    public NewSquareCardFragment(NewAssetModel newAssetModel, int cardPosition, Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList,FavClickCallbackResponse favClickCallbackResponse) {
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

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linkDataList = new ArrayList<>();
        linkDataList.add(newAssetModel);
    }

    /**
     * Each call inflates a fresh view and builds a new adapter, replacing the previous view field.
     * The layout must contain R.id.recycler_view, or initializeObject fails with a
     * NullPointerException. With a null parent, the root's XML layout params are not applied here,
     * so the caller's container decides its sizing.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * Relies on view having just been set by getView; it is called only from there.
     */
    void initializeObject() {


        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives this card's cardPosition rather than a per-row index, because the
        // list holds only the one asset.
        LinkAdapter recyclerViewAdapter = new LinkAdapter(linkDataList, blocksModel, activity, dataBaseHandler,cardPosition,setUpModel,googleAnalyticsMethods,favoriteMainList,favClickCallbackResponse);
        recyclerView.setAdapter(recyclerViewAdapter);

    }

    /**
     * A non-static inner class, so it uses the outer class's utilityClass for share, favourite and
     * data binding.
     */
    public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.MySquareCardViewHolder> {

        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private int cardPosition;
        private FavClickCallbackResponse favClickCallbackResponse;

        public LinkAdapter(ArrayList<NewAssetModel> collectionModels, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, int cardPosition,SetUpModel setUpModel,GoogleAnalyticsMethods googleAnalyticsMethods,ArrayList<SavedResult> favoriteMainList,FavClickCallbackResponse favClickCallbackResponse) {
            this.newAssetList = collectionModels;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.cardPosition = cardPosition;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favClickCallbackResponse;
        }

        @Override
        public MySquareCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached (false), so RecyclerView can take the
            // row's layout params from the parent and attach the row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feature_vertical_sqaure_flat, parent, false);

            return new MySquareCardViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MySquareCardViewHolder holder, int position) {

            // The asset is captured as final so the click lambdas below act on this row's model
            // even after the holder is recycled.
            final NewAssetModel newAssetModel = newAssetList.get(position);
            holder.shareIcon.setOnClickListener(view -> utilityClass.Share(view, newAssetModel, activity));
            try{
                // Color.parseColor throws on a null, empty or malformed string; the catch then
                // falls back to the app theme colour, so the top area always gets some background.
                holder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e){
                e.printStackTrace();
                holder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
            }


            try{
                // The accent bar shows only when getAccentBar equals the actionEnabled string,
                // ignoring case. A null flag throws, and the catch hides the bar.
                if(blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))){
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch(Exception e){
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            try{
                // A bad or missing accent colour is only logged, so the bar keeps the background
                // from the layout XML.
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e){
                e.printStackTrace();
            }

            // A new CommonViewHolder is built on each bind so UtilityClass can fill the title,
            // image, source, flag and date through one type, whichever row layout supplied them.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setTvSource(holder.assetsSource);
            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setIvFav(holder.favoriteIcon);
            commonViewHolder.setIvShare(holder.shareIcon);// for share
            commonViewHolder.setAssetsImage(holder.assetsImage);
            commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
                commonViewHolder.setTvFlagText(holder.tvFlagText);
                commonViewHolder.setImgAssetsIcon(holder.imgAssetsIcon);
                commonViewHolder.setMainViewContainer(holder.mainViewContainer);
                commonViewHolder.setPublishDate(holder.tvPublishDate);

                // The favourite handler gets the CommonViewHolder and the shared favourites list,
                // so addToFavorite can reach this row's views and the list the rest of the screen
                // reads.
                holder.favoriteIcon.setOnClickListener(view -> utilityClass.addToFavorite(view, newAssetModel, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel,commonViewHolder,favClickCallbackResponse,favoriteMainList));

                // Passes cardPosition instead of the adapter position. With one row the adapter
                // position is always 0, while cardPosition identifies the card the caller built.
                utilityClass.setRecyclerData(blocksModel, cardPosition, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

        }

        @Override
        public int getItemCount() {
            // Equals 1 for this fragment, since the list is built with a single asset.
            return newAssetList.size();
        }

        /**
         * Looks up every row view once at creation and applies the Lato typeface to source and
         * title, so binding never repeats findViewById.
         */
        public class MySquareCardViewHolder extends RecyclerView.ViewHolder{
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public TextView assetsTitle;
            public ImageView assetsImage;
            public TextView assetsSource;
            public ImageView imgAssetsIcon;
            public RelativeLayout bottomBarLayout;
            public LinearLayout topLayout;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout mainViewContainer;
            public TextView tvPublishDate;

            public MySquareCardViewHolder(View view) {
                super(view);
                assetsImage = (ImageView)itemView.findViewById(R.id.assets_image);
                assetsSource = (TextView)itemView.findViewById(R.id.tvPublisherName);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle = (TextView)itemView.findViewById(R.id.asset_title);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                topLayout = (LinearLayout)itemView.findViewById(R.id.topLinearLayout);
                shareIcon = (ImageView)itemView.findViewById(R.id.row_share_media);
                favoriteIcon = (ImageView)itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = (ImageView)itemView.findViewById(R.id.imgAssetsIcon);
                bottomBarLayout = (RelativeLayout)itemView.findViewById(R.id.bottomBarLayout);

                assetFlagContainer = (CardView)itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                mainViewContainer = (RelativeLayout)itemView.findViewById(R.id.rl_main_container);
                tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);
            }
        }

    }

}
