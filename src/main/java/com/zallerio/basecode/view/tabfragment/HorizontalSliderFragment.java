/*
 * Builds the view for one content block. It inflates a layout, shows or hides the block title,
 * sizes a spacer by card theme and fills a horizontal RecyclerView with the block's assets through
 * an inner adapter. getView is the entry point: it inflates the layout, then initializeObject
 * wires the list, then settingVideoConfiguration derives topVideoViewHeight from the screen width.
 * View holders read topVideoViewHeight in their constructor, so it must be computed before any
 * holder is built. Binding copies the block's colours onto each card, then hands the card's views
 * to UtilityClass.setRecyclerData.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

/**
 * A plain helper, not an Android Fragment subclass: it keeps the activity and models given to the
 * constructor and builds a view each time getView is called.
 */
public class HorizontalSliderFragment {
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;
    private UtilityClass utilityClass;
    /**
     * layoutId is the layout resource inflated by getView; topVideoViewHeight is a pixel size that
     * stays 0 until settingVideoConfiguration sets it, and is read by MyViewHolder when the block
     * has a single asset.
     */
    private int layoutId, topVideoViewHeight;
    private View view;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private BlocksModel blocksModel;
    private DataBaseHandler dataBaseHandler;
    private TextView tvBlockTitle, tvSpace;
    private SetUpModel setUpModel;
    /**
     * The same list reference is passed on to the adapter and then to setRecyclerData on every
     * bind.
     */
    private ArrayList<SavedResult> favoriteMainList;
    private LinearLayoutManager linearLayoutManager;

    public HorizontalSliderFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.favoriteMainList = favoriteMainList;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Each call inflates a new view and overwrites the view field, so a second call rebuilds the
     * title, spacer and a new adapter. With a null root, the layout's root parameters are not
     * resolved against a parent.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        settingVideoConfiguration();
        return view;
    }

    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvBlockTitle = view.findViewById(R.id.tvTitle);

        // A null or empty title sets the TextView to GONE, so it takes no space in the block.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvBlockTitle.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());
        } else {
            tvBlockTitle.setVisibility(View.GONE);
        }

        // The title uses the light colour only when the setting equals "light", ignoring case; any
        // other value gets the dark colour. An exception here is only logged.
        try {
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")){
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        tvSpace =  view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        // Not guarded, so setUpModel.getCardTheme() must be non-null here. The flat theme gets the
        // flatMargin spacer height and every other theme gets cardMargin.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))){
            params.height = (int) activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        }else {
            params.height = (int) activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }

        tvSpace.setLayoutParams(params);
        // Horizontal and not reversed, so items scroll left to right in list order.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter counts items from blocksModel.getNewAssetList(), and onBindViewHolder reads
        // titles from that same list by position.
        HorizontalSliderAdapter adapter = new HorizontalSliderAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, favoriteMainList);
        recyclerView.setAdapter(adapter);

    }

    private void settingVideoConfiguration() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // If no WindowManager is returned, topVideoViewHeight keeps its previous value, 0 on the
        // first call.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            // Integer maths on a 16:9 frame. Width 1080 px gives 1080*9/16 = 607, then 607*3/4 =
            // 455.
            int videoViewHeight = width * 9 / 16;
            topVideoViewHeight = videoViewHeight * 3 / 4;
            float density = activity.getResources().getDisplayMetrics().density;
            // Subtracts 9.6 dp converted to pixels and rounded by +0.5 then truncation. At density
            // 3.0 that is 29, so 455 becomes 426.
            topVideoViewHeight -= (int) (9.6 * density + 0.5f);

            display.getSize(size);
        }
    }


    /**
     * An inner, non-static class, so it reads the outer instance's utilityClass and
     * topVideoViewHeight directly.
     */
    public class HorizontalSliderAdapter extends RecyclerView.Adapter<HorizontalSliderAdapter.MyViewHolder> {

        private ArrayList<NewAssetModel> assetsList;
        private Activity activity;
        private BlocksModel blocksModel;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private ArrayList<SavedResult> favoriteMainList;

        public HorizontalSliderAdapter(ArrayList<NewAssetModel> assetsList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {
            this.assetsList = assetsList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.favoriteMainList = favoriteMainList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Every item uses the same flat slider layout whatever the theme. attachToRoot is
            // false because RecyclerView attaches the item itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_flat_horizontal_slider, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int pos) {

            try {
                // The accent bar shows only for the flat theme with the block's accent bar value
                // equal to the enabled string. Any exception, such as a null value, hides it.
                if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme)) && blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            // Each styling step has its own try, so a bad colour in one step does not skip the
            // others. Color.parseColor throws IllegalArgumentException for strings it cannot
            // parse. Within this block, a failure on the title leaves both text colours unset.
            try {
                holder.tvHorizontalTitle.setText(blocksModel.getNewAssetList().get(pos).getTitle());
                holder.tvHorizontalTitle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
                holder.tvPublisherName.setTextColor(Color.parseColor(blocksModel.getTextColor()));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }


            try{
                // The flat theme paints the text area with the block's background colour; other
                // themes use the gradient drawable.
                if(setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))){
                    holder.rrTextLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                }else{
                    holder.rrTextLayout.setBackgroundResource(R.drawable.gradient_image);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // A new CommonViewHolder is built on every bind to bundle this card's views.
            // setRecyclerData then fills them from the asset at pos.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setAssetsImage(holder.imageView);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setTvSource(holder.tvPublisherName);
            commonViewHolder.setTvTitle(holder.tvHorizontalTitle);
            commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
            commonViewHolder.setImgAssetsIcon(holder.imgAssetsIcon);
            commonViewHolder.setMainViewContainer(holder.relativeLayout);

            utilityClass.setRecyclerData(blocksModel, pos, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
        }

        @Override
        public int getItemCount() {
            // assetsList must be non-null, since it is not checked before size().
            return assetsList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView tvHorizontalTitle, tvPublisherName;
            public ImageView imageView,imgAssetsIcon;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            private RelativeLayout relativeLayout, bottomBarLayout,rrTextLayout;
            public LinearLayout llTitle;

            /**
             * Runs once per created holder, not per bind, so the single-item sizing depends on the
             * list size when the holder is made.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                tvHorizontalTitle = (TextView) itemView.findViewById(R.id.tvHorizontalTitle);
                tvPublisherName = (TextView) itemView.findViewById(R.id.tvPublisherName);
                imageView = (ImageView) itemView.findViewById(R.id.ivHorizontalImage);
                tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                assetFlagContainer =  itemView.findViewById(R.id.cvFlagBackground);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                rrTextLayout = itemView.findViewById(R.id.rrTextLayout);
                llTitle = (LinearLayout) itemView.findViewById(R.id.llTitle);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                // Only the title gets the shared Lato typeface from the AppController singleton.
                tvHorizontalTitle.setTypeface(AppController.getInstance().latoRegular);

                relativeLayout = itemView.findViewById(R.id.rl_main_container);

                try{
                    if (assetsList != null) {
                        // With exactly one asset, the card becomes topVideoViewHeight wide with 15
                        // px side margins, and the image becomes a topVideoViewHeight square. With
                        // any other count, the layout's own sizes stay.
                        if (assetsList.size() == 1) {
                            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(topVideoViewHeight, RelativeLayout.LayoutParams.MATCH_PARENT);
                            rlParams.setMargins(15, 0, 15, 0);

                            relativeLayout.setLayoutParams(rlParams);

                            Display display = activity.getWindowManager().getDefaultDisplay();

                            RelativeLayout.LayoutParams rlParamsResId = new RelativeLayout.LayoutParams(topVideoViewHeight, topVideoViewHeight);
                            imageView.setLayoutParams(rlParamsResId);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
