/*
 * Supplies ViewPager pages for a list of alerts, each page showing the alert headline and, when a
 * start time is present, how long ago it began. Each page is inflated fresh in instantiateItem,
 * added to the container and returned as its own key. isViewFromObject matches that key by
 * identity, and destroyItem removes it. Colors come from the block model, and taps go to the
 * optional WeatherClickListener.
 */
package com.zallerio.basecode.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.WeatherClickListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.weather_card.AlertDataModel;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.List;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<AlertDataModel> weatherFeedList;
    private UtilityClass utilityClass;
    private BlocksModel blocksModel;
    private WeatherClickListener clicklistener;

    public SliderAdapter(Activity context, List<AlertDataModel> weatherFeedList, UtilityClass utilityClass, BlocksModel blocksModel, WeatherClickListener clickListener) {
        this.context = context;
        this.weatherFeedList = weatherFeedList;
        this.utilityClass = utilityClass;
        this.blocksModel = blocksModel;
        this.clicklistener = clickListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return weatherFeedList.size();
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.row_slider_item, container, false);

        TextView assestHeader = (TextView) view.findViewById(R.id.asset_source);
        TextView assestImage = (TextView) view.findViewById(R.id.asset_title);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);


        assestImage.setText(weatherFeedList.get(position).getHeadline());
        try{
            // An empty start time hides the header line. equalsIgnoreCase(null) is always false,
            // so a null start time instead throws on the first call, is caught, and leaves the
            // header visible with its layout text.
            if(!weatherFeedList.get(position).getStartTime().equalsIgnoreCase("") && !weatherFeedList.get(position).getStartTime().equalsIgnoreCase( null)){
                assestHeader.setText(utilityClass.getPlayedBeforeInfoRecent(weatherFeedList.get(position).getStartTime()));
            }else {
                assestHeader.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // A missing or unparsable block text color leaves both texts in their layout colors.
            assestImage.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            assestHeader.setTextColor(Color.parseColor(blocksModel.getTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener receives this page's alert and the block; the position is the one captured
        // when the page was created.
        linearLayout.setOnClickListener(v -> {
            if (clicklistener != null)
                clicklistener.weatherClickResponse(weatherFeedList.get(position), blocksModel);

        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
