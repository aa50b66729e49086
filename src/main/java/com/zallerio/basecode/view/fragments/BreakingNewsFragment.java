/*
 * Builds the breaking-news block of the home screen: a view inflated from a given layout, holding
 * a pager that shows one slide per asset of a block. Colours and accent-bar visibility come from
 * the block and set-up models, and each lookup falls back to a default when parsing fails. A
 * countdown timer advances the pager every five seconds and wraps from the last slide to the
 * first. The timer is cancelled when the view detaches and restarted when it attaches again.
 * Tapping a slide opens the article detail screen for that asset.
 */
package com.zallerio.basecode.view.fragments;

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

import androidx.annotation.NonNull;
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
import com.zallerio.basecode.view.activities.ArticleDetailPage;

import java.util.ArrayList;
import java.util.List;

//for Breaking News Theme
public class BreakingNewsFragment {

    private Activity activity;
    private BlocksModel blocksModel;
    /**
     * Set by initializeObject and read by the timer's ticks, so getView must run before
     * setCountDownTimer is called from outside.
     */
    private ViewPager viewPager;
    private View view;
    private LayoutInflater layoutInflater;
    private int layoutId;
    private PagerAdapter adapter;
    private CountDownTimer countDownTimer;
    private UtilityClass utilityClass;
    private SetUpModel setUpModel;

    /**
     * The inflater is taken from the activity here so that getView can inflate without looking it
     * up again.
     */
    public BreakingNewsFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass, SetUpModel setUpModel, ArrayList<SavedResult> savedResults) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.setUpModel = setUpModel;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView() {
        // Each call inflates a new, unparented view and rewires it, replacing the previous view,
        // pager and adapter held in the fields.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    public void setCountDownTimer() {
        // Cancelling first keeps a single timer running, because this is called both during setup
        // and on every attach.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A total time of Long.MAX_VALUE milliseconds with a five-second interval makes the timer
        // tick for as long as it is not cancelled.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 5000) {
            @Override
            public void onTick(long l) {
                // With three slides, page 2 jumps back to 0, while page 1 moves on to 2 with
                // smooth scrolling.
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
            }

            @Override
            public void onFinish() {
                // Restarts the same timer so that auto-advance continues if the full duration ever
                // elapses.
                countDownTimer.start();
            }
        }.start();
    }

    //method for initializing objects
    void initializeObject() {

        viewPager = view.findViewById(R.id.viewPager);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        LinearLayout newsLayout = view.findViewById(R.id.newsLayout);
        RelativeLayout bottomBarLayout = view.findViewById(R.id.bottomBarLayout);

        // Color.parseColor throws on a null or unrecognised string, and in that case the app's
        // default background colour is used.
        try {
            newsLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            newsLayout.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
        }

        // The accent bar is shown only when the block's flag matches the enabled string, ignoring
        // case. A null flag throws, which hides the bar.
        try {
            if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                bottomBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bottomBarLayout.setVisibility(View.GONE);
        }
        // If the accent colour cannot be parsed, the bar keeps the background from the layout.
        try {
            bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a set-up value of "light", ignoring case, gives the light title colour. Empty or
        // any other values give the dark one.
        try {
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new SliderAdapter(activity, blocksModel.getNewAssetList(), blocksModel, utilityClass);
        viewPager.setAdapter(adapter);
        // The timer starts as soon as the view is built, before it is attached, and attaching then
        // replaces it with a new timer.
        setCountDownTimer();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                setCountDownTimer();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stopping on detach prevents ticks from paging a pager that is off screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
    }

    //viewpager Adapter for (Home -> breakingNews(type) -> View Pager)
    public class SliderAdapter extends PagerAdapter {
        /**
         * Keeps the activity passed in, but the click handler uses the outer class's activity and
         * setUpModel fields.
         */
        private Context context;
        private List<NewAssetModel> newsList;
        private LayoutInflater layoutInflater;
        private BlocksModel blocksModel;
        private UtilityClass utilityClass;

        //constructor
        public SliderAdapter(Activity context, List<NewAssetModel> newsList, BlocksModel blocksModel, UtilityClass utilityClass) {
            this.context = context;
            this.newsList = newsList;
            this.blocksModel = blocksModel;
            this.utilityClass = utilityClass;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        /**
         * Identity comparison works because instantiateItem returns the page view itself as the
         * key.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The colour is passed on as a string. It is either the block's own value or, as a
            // fallback, a resource colour int turned into decimal text, so opaque black would
            // become "-16777216".
            String defaultTextColor = "";
            View view = layoutInflater.inflate(R.layout.row_news_item, container, false);

            NewAssetModel newAssetModel = newsList.get(position);

            TextView assetTitle = view.findViewById(R.id.asset_title);
            RelativeLayout linearLayout = view.findViewById(R.id.linearLayout);

            try {
                if (!utilityClass.isNullOrEmpty(blocksModel.getTextColor())) {
                    defaultTextColor = blocksModel.getTextColor();
                } else {
                    defaultTextColor = defaultTextColor + activity.getResources().getColor(R.color.applicationDarkTextColor);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            // The block title and the asset title are both passed with the two Lato fonts at size
            // 14 and the same colour. Any failure leaves the title text unset.
            try {
                assetTitle.setText(utilityClass.getModifiedStringBreakingNews(AppController.getInstance().latoBlack,
                        AppController.getInstance().latoRegular, 14, 14, blocksModel.getTitle(), defaultTextColor, defaultTextColor, newAssetModel.getTitle()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The detail screen gets the whole asset list and the clicked asset's uuid, so it can
            // locate this asset within the block.
            linearLayout.setOnClickListener(v -> {
                Intent detailIntent = new Intent(activity, ArticleDetailPage.class);
                detailIntent.putExtra("block_modal", blocksModel);
                detailIntent.putExtra("assestFeedList", blocksModel.getNewAssetList());
                detailIntent.putExtra("assestGuid", newAssetModel.getUuid());
                detailIntent.putExtra("key_refresh", HomePageFragment.continueBlockPosition);
                detailIntent.putExtra("setUpModel", setUpModel);
                // The result comes back to the activity's onActivityResult with request code 420.
                activity.startActivityForResult(detailIntent, 420);
            });

            // ViewPager shows only pages that the adapter adds to the container itself, and
            // destroyItem removes them again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
