/*
 * Builds the view for one content block: it inflates a layout, shows and colors the block title,
 * lays the block's assets out as a one-column list when there is exactly one asset or a two-column
 * grid otherwise, and binds them through the inner GridAdapter. Nothing is built until getView
 * runs, which inflates the layout, wires the RecyclerView and adapter in initializeObject, and
 * then computes topVideoViewHeight in settingVideoConfiguration. The adapter is a non-static inner
 * class, so it reads the outer utilityClass and topVideoViewHeight directly. Its view holders size
 * their image from topVideoViewHeight when they are created, so that value must be set before the
 * RecyclerView creates its first holder.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class NewTwoColGridFragment {
    private Activity activity;
    private int layoutId;
    private UtilityClass utilityClass;
    private LayoutInflater layoutInflater;
    private View view;
    private BlocksModel blocksModel;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    /**
     * Pixel height of a 16:9 image at full screen width, less a small offset; it stays 0 if no
     * WindowManager is available, and view holders read it when they are created.
     */
    private int topVideoViewHeight;
    private TextView tvTitle;
    /**
     * Handed unchanged to the adapter, which passes it to utilityClass.setRecyclerData on every
     * bind.
     */
    private ArrayList<SavedResult> favoriteMainList;
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private TextView tvSpace;

    /**
     * Only stores references and fetches the inflater; no views exist until getView is called.
     */
    public NewTwoColGridFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass
            , DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList){

        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.favoriteMainList = favoriteMainList;
        layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Each call inflates a fresh view and replaces the view, recyclerView and tvTitle fields; with
     * a null parent, the root's layout_ attributes from layoutId are not applied.
     */
    public View getView(){
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        settingVideoConfiguration();
        return view;
    }

    void initializeObject(){
        recyclerView = view.findViewById(R.id.recycler_view);
        tvTitle = view.findViewById(R.id.tvTitle);
        // The title is shown only when it is non-null and non-empty; otherwise it is GONE and
        // takes no space.
        if(blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        }else{
            tvTitle.setVisibility(View.GONE);
        }

        // A value of "light" in any letter case selects the light color, and any other or missing
        // value selects the dark one; if setUpModel throws, the title keeps the layout's default
        // color.
        try {
            if(!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())){
                if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                    tvTitle.setTextColor(ContextCompat.getColor(activity ,R.color.applicationLightTextColor));
                } else {
                    tvTitle.setTextColor(ContextCompat.getColor(activity ,R.color.blockDarkTitleTextColor));
                }
            }
            else{
                // no text color configured: use the dark title color
                tvTitle.setTextColor(ContextCompat.getColor(activity ,R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With one asset, a vertical list lets that card span the full width; an empty list also
        // gets the two-span grid and simply shows nothing.
        if(blocksModel.getNewAssetList().size() == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false));
        }else{
            recyclerView.setLayoutManager(new GridLayoutManager(activity,2));
        }

        // The spacer's height follows the card theme: the flat margin for the flat theme and the
        // card margin for every other theme.
        tvSpace = view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        if(setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))){
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        }
        else{
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        tvSpace.setLayoutParams(layoutParams);

        // The adapter holds the block's own list, so getItemCount reflects that same list.
        GridAdapter gridAdapter = new GridAdapter(blocksModel.getNewAssetList(),blocksModel,activity,dataBaseHandler,setUpModel,favoriteMainList);
        recyclerView.setAdapter(gridAdapter);
    }

    /**
     * Example: a 1080 px wide screen at density 3 gives 1080 * 9 / 16 = 607 (integer division),
     * minus (int)(9.6 * 3 + 0.5) = 29, so topVideoViewHeight is 578.
     */
    private void settingVideoConfiguration(){
        // Finding & setting aspect ratio as per 16:9 for main content video
        Display display;
        WindowManager wind = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wind != null) {
            display = wind.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Multiplying before dividing keeps integer precision, and the result is in pixels
            // because getSize reports pixels.
            int height = size.x * 9 / 16;
            final float scale = activity.getResources().getDisplayMetrics().density;
            // Converts 9.6 dp to pixels, rounded to the nearest whole pixel, and trims it from the
            // height.
            height = height - (int) ((9.6 * scale) + 0.5);
            topVideoViewHeight = height; // Assigning aspect ratio to Video layout

            display.getSize(size);
        }
    }

    /**
     * Binds each NewAssetModel of the block into a two_coloum_flat_grid_card item and delegates
     * the content itself to utilityClass.
     */
    public class GridAdapter extends  RecyclerView.Adapter<GridAdapter.MyGridViewHolder>{

        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private ArrayList<SavedResult> favoriteMainList;

        public GridAdapter(ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                           ArrayList<SavedResult> favoriteMainList) {
            this.newAssetList = newAssetList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.favoriteMainList =favoriteMainList;
        }

        @NonNull
        @Override
        public GridAdapter.MyGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every position uses the same layout regardless of viewType; attachToRoot is false
            // because the RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.two_coloum_flat_grid_card, parent, false);

            return new GridAdapter.MyGridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GridAdapter.MyGridViewHolder holder, int position) {
            try {

                // Both colors share one try, so if the accent color fails to parse, for example
                // when it is null or malformed, the text area background is not set either.
                String color = blocksModel.getAccentColor();
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(color));

                String textlayoutColor = blocksModel.getBackgroundColor();
                holder.textLayout.setBackgroundColor(Color.parseColor(textlayoutColor));

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Visibility is set on every bind because recycled holders keep their previous
                // state. The bar shows only with the flat theme and an accent bar value equal to
                // the actionEnabled string; any other value or an exception hides it.
                if(setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))){
                    if(blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))){
                        holder.bottomBarLayout.setVisibility(View.VISIBLE);
                    }else{
                        holder.bottomBarLayout.setVisibility(View.GONE);
                    }
                }else{
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }


            // A new CommonViewHolder wraps this holder's views on each bind so that
            // utilityClass.setRecyclerData can fill image, title, source, flag and icon for the
            // given position.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setAssetsImage(holder.assetsImage);
            commonViewHolder.setTvSource(holder.assetsSource);
            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setAssetFlagContainer(holder.cvFlagBackground);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setImgAssetsIcon(holder.imgAssetsIcon);
            commonViewHolder.setMainViewContainer(holder.relativeLayout);
            utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

        }

        @Override
        public int getItemCount() {
            // The count comes straight from the list handed to the constructor.
            return newAssetList.size();
        }

        /**
         * Looks up the card's views once, when the RecyclerView creates the holder, and fixes the
         * card and image sizes at that time.
         */
        public class MyGridViewHolder extends RecyclerView.ViewHolder {

            public ImageView assetsImage  ;
            public TextView tvFlagText  ;
            public TextView assetsTitle  ;
            public RelativeLayout bottomBarLayout;
            public TextView assetsSource  ;
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public CardView cvFlagBackground;
            public RelativeLayout relativeLayout;
            public RelativeLayout textLayout;
            public ImageView imgAssetsIcon;

            public MyGridViewHolder(View v) {
                super(v);
                assetsImage = itemView.findViewById(R.id.ivHorizontalImage);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                assetsTitle = itemView.findViewById(R.id.tvHorizontalTitle);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                assetsSource = itemView.findViewById(R.id.tvPublisherName);
                cvFlagBackground = itemView.findViewById(R.id.cvFlagBackground);

                // The shared typeface comes from the AppController singleton, so that instance
                // must exist before any holder is created.
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);

                relativeLayout = v.findViewById(R.id.rl_main_container);
                textLayout = v.findViewById(R.id.textLayout);
                imgAssetsIcon = v.findViewById(R.id.imgAssetsIcon);

                // Sizing depends on the list size at creation time. With one asset, the image is
                // screen width by topVideoViewHeight. Otherwise, the card gets raw pixel margins
                // and the image is 100 px shorter than topVideoViewHeight, so 578 becomes 478.
                try {
                    if (newAssetList != null && newAssetList.size() == 1) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relativeLayout.setLayoutParams(params);
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(display.getWidth(), topVideoViewHeight);
                        assetsImage.setLayoutParams(paramsImage);
                    }
                    else{
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The margins are passed as raw pixels, not dp, so their visual size
                        // changes with screen density.
                        params.setMargins(5,10,5,0); // left, top, right, bottom
                        relativeLayout.setLayoutParams(params);
                        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight-100);
                        assetsImage.setLayoutParams(paramsImage);
                    }
                } catch (Exception e) {
                    // Any failure here leaves the sizes from the inflated layout in place.
                    e.printStackTrace();
                }
            }
        }

    }
}
