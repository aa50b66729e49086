/*
 * Builds a self-rotating breaking-news strip. getView inflates the given layout, and
 * initializeObject styles it from the block and setup models, fills a ViewPager with one page per
 * asset through SliderAdapter, and starts a timer that advances the pager every five seconds. The
 * timer follows the view's window attachment: detaching cancels and clears it, and reattaching
 * starts a fresh one. getView must run before setCountDownTimer, because each tick reads viewPager
 * and adapter, which are only assigned in initializeObject. Tapping a page opens the article
 * detail screen for that asset.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;

import java.util.ArrayList;
import java.util.List;

public class BreakingNewsFragment {
    private Activity activity;
    private BlocksModel blocksModel;
    private int layoutId;
    private PagerAdapter adapter;
    private SetUpModel setUpModel;
    private UtilityClass utilityClass;
    private ViewPager viewPager;
    private View view;
    private LayoutInflater layoutInflater;
    /**
     * Null while no rotation is running; the attach listener relies on null to decide whether
     * rotation must restart.
     */
    private CountDownTimer countDownTimer;

    public BreakingNewsFragment(Activity context, BlocksModel blocksData, int layoutId, UtilityClass utilityClass, SetUpModel setUpModel, ArrayList<SavedResult> savedResultArrayList) {

        this.activity = context;
        this.blocksModel = blocksData;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.setUpModel = setUpModel;
        // The inflater is fetched once here and reused by every getView call.
        this.layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public View getView() {

        // Each call inflates a new view and reassigns view, viewPager and adapter; with a null
        // root the layout's own root params are not applied.
        view = layoutInflater.inflate(layoutId, null, false);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // initializeObject has already started a timer before the view is attached, so the
                // first attach finds it non-null and starts no second one; only attaches after a
                // detach restart rotation.
                if (countDownTimer == null) {
                    setCountDownTimer();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    // Clearing the field is what lets the next attach recognise that rotation has
                    // to restart.
                    countDownTimer = null;
                }
            }
        });
        initializeObject();
        return view;
    }

    public void setCountDownTimer() {

        // The previous timer is cancelled before being replaced, so this method never leaves two
        // of its timers moving the pager.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A total of Long.MAX_VALUE milliseconds means the timer in practice never finishes, so it
        // simply ticks every 5000 ms while running.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 5000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // With three pages the item goes 0, 1, 2 and then back to 0; the wrap uses the
                // one-argument setCurrentItem, while forward steps ask for smooth scrolling
                // explicitly.
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {

                    viewPager.setCurrentItem(0);
                } else {

                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
            }

            @Override
            public void onFinish() {

                // Restarts the same timer so rotation would carry on if the duration ever ran out.
                countDownTimer.start();
            }
        }.start();
    }


    void initializeObject() {

        viewPager = view.findViewById(R.id.viewPager);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        LinearLayout news_layout = view.findViewById(R.id.newsLayout);
        RelativeLayout bottomBarLayout = view.findViewById(R.id.bottomBarLayout);
        try {
            // Color.parseColor throws on a missing or unparseable colour string, and the catch
            // falls back to the app's default background colour.
            news_layout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            news_layout.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
        }
        try {

            // The accent bar shows only when the card theme matches the flat-theme string and the
            // block's accent flag matches the enabled string, both ignoring case; a null from
            // either getter throws and the catch hides the bar.
            if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme)) && blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {

                bottomBarLayout.setVisibility(View.VISIBLE);
            } else {

                bottomBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bottomBarLayout.setVisibility(View.GONE);
        }
        try {

            // Applied even when the bar is hidden; a bad colour string leaves the layout's own
            // colour in place.
            bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {

                tvTitle.setVisibility(View.GONE);
                tvTitle.setText(blocksModel.getTitle());
            } else {

                tvTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Only "light", in any letter case, selects the light text colour; null, empty or any
            // other value gets the dark title colour.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {

                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {

                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The asset list itself is handed over, so the page count follows that list's size.
        adapter = new SliderAdapter(activity, blocksModel.getNewAssetList(), blocksModel, utilityClass);
        viewPager.setAdapter(adapter);
        setCountDownTimer();
    }

    /**
     * Non-static inner class: the click handler reads the outer activity and setUpModel rather
     * than this class's own context field.
     */
    public class SliderAdapter extends PagerAdapter {

        private List<NewAssetModel> newsList;
        private LayoutInflater lInflater;
        private Context context;
        private BlocksModel blocksModel;
        private UtilityClass utilityClass;

        public SliderAdapter(Activity activity, List<NewAssetModel> newsList, BlocksModel blocksModel, UtilityClass utilityClass) {
            this.context = activity;
            this.newsList = newsList;
            this.blocksModel = blocksModel;
            this.utilityClass = utilityClass;
            lInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return newsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the inflated page itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String assetTitleTextColor = "";
            View itemView = lInflater.inflate(R.layout.row_news_item, container, false);

            final NewAssetModel model = newsList.get(position);

            TextView name = itemView.findViewById(R.id.asset_title);
            RelativeLayout linearLayout = itemView.findViewById(R.id.linearLayout);

            try {

                // A non-empty block text colour is used for both title parts passed to the
                // formatter below.
                if (!utilityClass.isNullOrEmpty(blocksModel.getTextColor())) {

                    assetTitleTextColor = blocksModel.getTextColor();
                } else {

                    assetTitleTextColor = assetTitleTextColor + activity.getResources().getColor(R.color.applicationDarkTextColor);
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }


            try {

                // Combines the block title and the asset title into one styled string using the
                // two Lato typefaces, both at size 14 and both in assetTitleTextColor; any failure
                // leaves the row text as inflated.
                name.setText(utilityClass.getModifiedStringBreakingNews(AppController.getInstance().latoBlack, AppController.getInstance().latoRegular, 14, 14, blocksModel.getTitle(), assetTitleTextColor, assetTitleTextColor, model.getTitle()));
            } catch (Exception e) {

                e.printStackTrace();
            }
            linearLayout.setOnClickListener(v -> {

                // The detail screen receives the block, the block's full asset list, the tapped
                // asset's uuid to pick within that list, the home page's continueBlockPosition and
                // the setup model; its result returns to the activity with request code 420.
                Intent intent = new Intent(activity, ArticleDetailPage.class);
                intent.putExtra("block_modal", blocksModel);
                intent.putExtra("assestFeedList", blocksModel.getNewAssetList());
                intent.putExtra("assestGuid", model.getUuid());
                intent.putExtra("key_refresh", HomePageFragment.continueBlockPosition);
                intent.putExtra("setUpModel", setUpModel);
                activity.startActivityForResult(intent, 420);
            });
            // The pager expects instantiateItem to add the page to the container itself;
            // destroyItem removes it again when the page leaves the pager's kept range.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
