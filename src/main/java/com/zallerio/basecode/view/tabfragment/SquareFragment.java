/*
 * Builds one titled block of asset cards laid out in a two-column grid, using the colors and flags
 * from a BlocksModel and the app-wide SetUpModel. It is a plain class, not an Android Fragment:
 * callers construct it and then call getView. getView inflates the layout and runs
 * initializeObject, which sets the title, the spacer height and the grid with its GridAdapter. The
 * adapter is a non-static inner class, so it reads the outer utilityClass field and hands content
 * binding for each position to utilityClass.setRecyclerData.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.SpacesItemDecoration;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

public class SquareFragment {

    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private Activity activity;
    private BlocksModel blocksModel;
    private LayoutInflater layoutInflater;
    private int layoutId;
    private View view;
    private TextView tvTitle, tvSpace;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Favorites list passed unchanged to the adapter and then to setRecyclerData for each card.
     */
    private ArrayList<SavedResult> favoriteMainList;

    public SquareFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass
            utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favoriteMainList = favoriteMainList;
        // Inflater is fetched once from the activity and reused for every getView call.
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a fresh layout and overwrites the view, recyclerView, tvTitle and tvSpace
     * fields, so those fields always point at the most recently returned view.
     */
    public View getView() {
        // A null root with attachToRoot false leaves the returned view detached; the caller must
        // add it to its own parent.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {

        recyclerView = view.findViewById(R.id.recycler_view);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        // The title is shown only when it is non-null and non-empty; for example "" or null hides
        // the TextView entirely.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equals("")) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else
            tvTitle.setVisibility(View.GONE);

        try {
            // Only "light", in any case (for example "LIGHT"), picks the light text color; null,
            // empty or any other value picks the dark one. If a lookup throws, the trace is
            // printed and the title keeps its layout color.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase
                    ("light"))
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color
                        .applicationLightTextColor));

            else
                tvTitle.setTextColor(ContextCompat.getColor(activity,
                        R.color.blockDarkTitleTextColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvSpace = (TextView) view.findViewById(R.id.tvSpace);
        // The spacer height depends on the card theme: the flat theme uses flatMargin and every
        // other theme uses cardMargin.
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        try {
            if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string
                    .card_flat_theme)))
                layoutParams.height = activity.getResources().getDimensionPixelSize(R
                        .dimen.flatMargin);

            else
                layoutParams.height = activity.getResources().getDimensionPixelSize(R
                        .dimen.cardMargin);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // The params are reassigned so the changed height is applied even if the catch above ran
        // and the height stayed at its layout value.
        tvSpace.setLayoutParams(layoutParams);

        // Grid with two columns per row.
        RecyclerView.LayoutManager mHorizontalLayout = new GridLayoutManager(activity,
                2);
        recyclerView.setLayoutManager(mHorizontalLayout);

        recyclerView.setAdapter(new GridAdapter(blocksModel.getNewAssetList(), blocksModel,
                activity, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList));

        // The decoration is added once per inflated RecyclerView; because getView always inflates
        // a new one, repeated calls do not stack decorations.
        int largePadding = 6;
        recyclerView.addItemDecoration(new SpacesItemDecoration(largePadding));

    }

    /**
     * getItemCount uses newAssetList, which initializeObject takes from
     * blocksModel.getNewAssetList(). Binding reads blocksModel by position, so the two stay
     * consistent.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyGridViewHolder> {

        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;

        public GridAdapter(ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel, Activity activity,
                           DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList) {
            this.newAssetList = newAssetList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
        }

        @Override
        public MyGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every item uses the same flat card layout; theme differences are applied only
            // through colors in onBindViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_flat_card_fragment, parent, false);
            return new MyGridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyGridViewHolder holder, int position) {

            // The accent bar is visible only when getAccentBar matches the actionEnabled string;
            // any other value, or an exception such as one from a null value, hides it.
            try {
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string
                        .actionEnabled)))
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);

                else
                    holder.bottomBarLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            // Flat theme: the block color is used opaque, and the application theme color is the
            // fallback when parsing fails.
            if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string
                    .card_flat_theme)))
                try {
                    holder.textLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.textLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }
            else {
                // For example, "#1A2B3C" becomes "#331A2B3C", which parseColor reads as ARGB with
                // alpha 0x33. An input that already has eight digits yields ten hex digits,
                // parseColor throws, and the background is left as it was.
                try {
                    // Semi-transparent (0x33 alpha) version of the block background color
                    holder.textLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor().replaceFirst("#", "#33")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // If the accent color cannot be parsed, the bar keeps whatever background it
                // already had.
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new wrapper is built on each bind so the shared setRecyclerData can fill the
            // image, title, flag and container without knowing this holder type.
            final CommonViewHolder commonViewHolder = new CommonViewHolder();

            commonViewHolder.setViewHolder(holder);

            commonViewHolder.setAssetsImage(holder.assetsImage);
            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setAssetFlagContainer(holder.cvFlagBackground);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setMainViewContainer(holder.mainViewContainer);


            // utilityClass here is the outer SquareFragment field; this works only because
            // GridAdapter is an inner, non-static class.
            utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
        }

        @Override
        public int getItemCount() {
            return newAssetList.size();
        }

        /**
         * textLayout is looked up with the rrTextLayout id.
         */
        public class MyGridViewHolder extends RecyclerView.ViewHolder {

            public ImageView assetsImage;
            public TextView assetsTitle, tvFlagText;
            public CardView cvFlagBackground;
            public RelativeLayout textLayout, rrTextLayout, bottomBarLayout, mainViewContainer;

            public MyGridViewHolder(View view) {
                super(view);
                assetsImage = view.findViewById(R.id.ivHorizontalImage);
                tvFlagText = view.findViewById(R.id.tvFlagText);
                assetsTitle = view.findViewById(R.id.tvHorizontalTitle);
                cvFlagBackground = view.findViewById(R.id.cvFlagBackground);

                // The typeface is set once when the holder is created, not on every bind, because
                // recycled holders keep it.
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);

                textLayout = view.findViewById(R.id.rrTextLayout);
                bottomBarLayout = view.findViewById(R.id.bottomBarLayout);
                mainViewContainer = view.findViewById(R.id.mainViewContainer);
            }
        }

    }
}
