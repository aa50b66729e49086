/*
 * Shows breaking-news items as ViewPager pages, inflating one row per asset in the list. Each
 * page's title is built from the block title and the asset title, both in the block's text color.
 * Tapping the row passes that page's asset to the click listener. Pages are keyed by their own
 * views, so isViewFromObject and destroyItem both work on the view that instantiateItem returns.
 */
package com.zallerio.basecode.view.tabadapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.BreakingNewsClickListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

public class BreakingNewsAdapter extends PagerAdapter {

    private ArrayList<NewAssetModel> breakingNewsList;
    private Context context;
    private LayoutInflater layoutInflater;
    private UtilityClass utilityClass;
    private BlocksModel blocksModel;
    private BreakingNewsClickListener breakingNewsClickListener;

    public BreakingNewsAdapter(Activity context, BlocksModel blocksModel, UtilityClass utilityClass, ArrayList<NewAssetModel> newsFeedList,BreakingNewsClickListener breakingNewsClickListener) {
        this.context = context;
        this.blocksModel = blocksModel;
        this.breakingNewsList = newsFeedList;
        this.utilityClass = utilityClass;
        this.breakingNewsClickListener = breakingNewsClickListener;
        // The inflater is fetched once here and reused for every page the pager instantiates.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return breakingNewsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewAssetModel newsFeedModel;
        View view;
        // Stays empty if the color resource lookup below throws, and that empty value is then
        // passed on to the title formatter.
        String hex = "";
        view = layoutInflater.inflate(R.layout.row_news_item, container, false);
        newsFeedModel=breakingNewsList.get(position);

        TextView titleTextView = (TextView) view.findViewById(R.id.asset_title);
        RelativeLayout main_container_ly = (RelativeLayout) view.findViewById(R.id.linearLayout);




        try {
            if(!utilityClass.isNullOrEmpty(blocksModel.getTextColor())){
                hex =blocksModel.getTextColor();
            }else {
                // The fallback is the resource color's int value appended to an empty string, so
                // hex holds its decimal text form, with no leading '#'.
                hex = context.getResources().getColor(R.color.applicationDarkTextColor)+"";
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        try {
            // The same color string is passed for both the block title and the asset title. Any
            // exception from the formatter is only logged, so the view keeps the layout's default
            // title text.
            titleTextView.setText(utilityClass.getModifiedStringBreakingNews(
                    AppController.getInstance().latoBlack,
                    AppController.getInstance().latoRegular, 14, 14,
                    blocksModel.getTitle(),hex,hex,newsFeedModel.getTitle()
            ));

        } catch (Exception e) {
            e.printStackTrace();
        }






        // The lambda captures the model for this position, so a tap reports the asset the page was
        // built for. With no listener set, the tap does nothing.
        main_container_ly.setOnClickListener(view1 -> {

            if(breakingNewsClickListener!=null){
                breakingNewsClickListener.BreakingNewsClicked(newsFeedModel);
            }

        });


        // Adding the view to the container and returning that same view lets isViewFromObject
        // match pages by identity.
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
