/*
 * Shows a header row followed by up to seven daily forecast rows in a RecyclerView. Position 0 is
 * always the header, and positions 1 and up map to list index position - 1. Each day row has a
 * compact list view and an expandable detail view. The plus icon expands one row's detail and
 * collapses the one expanded before it, tracked in the adapter-wide descView and listItemView
 * fields. Tapping the header, a compact row or a detail view builds the weather page URL from the
 * setup model and a zip code, then opens it in the phone or tablet article detail screen.
 */
package com.zallerio.basecode.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.weather_card.Weather7DayModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.WeatherIconClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;

import java.util.List;

public class Weather7DatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type returned by getItemViewType for day rows; the header uses 0.
     */
    private final int LIST_ITEM = 1;
    private List<Weather7DayModel> list;
    private BlocksModel assetsModel;
    private SetUpModel setUpModel;
    private Activity activity;
    private UtilityClass utilityClass;
    /**
     * Shared by every MyViewHolder: the detail view expanded last and the compact row hidden last,
     * so the next plus tap can undo both before it expands another row.
     */
    private View descView;
    private View listItemView;
    private WeatherIconClass weatherIconClass;
    private String zipCode;
    private GoogleAnalyticsMethods googleAnalyticsMethods;

    public Weather7DatAdapter(Activity activity, List<Weather7DayModel> list, BlocksModel assetsModel,
                              SetUpModel setUpModel) {

        this.activity = activity;
        this.list = list;
        this.assetsModel = assetsModel;
        this.setUpModel = setUpModel;
        utilityClass = new UtilityClass(activity);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        weatherIconClass = WeatherIconClass.getWeatherIconInstance(activity);
        // A non-empty saved "zipCode" preference wins; otherwise the zip code comes from
        // assetsModel. If assetsModel is null, the exception is caught here and zipCode keeps the
        // value read from preferences.
        try {
            zipCode = SharedPreferenceHelper.getSharedPreferenceString(activity, "zipCode", "");
            if (zipCode.length() > 0)
                zipCode = SharedPreferenceHelper.getSharedPreferenceString(activity, "zipCode", "");
            else {
                zipCode = assetsModel.getZipCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only position 0 inflates the header layout.
        if (viewType == LIST_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.weather_7day_item, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.weather_7day_item_header, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // Subtract one because the header takes position 0: position 1 binds list index 0, and
            // position 7 binds index 6.
            Weather7DayModel weatherModel = list.get(position - 1);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Day names must have at least three characters, because this substring call runs
            // outside the try block. For example, "Monday" becomes "MON".
            myViewHolder.tvDayList.setText(weatherModel.getDayName().substring(0, 3).toUpperCase());
            myViewHolder.tvLowTemp.setText(weatherModel.getLowTemp() + "°");
            myViewHolder.tvHighTemp.setText(weatherModel.getHighTemp() + "°");
            myViewHolder.tvChanceRain.setText(weatherModel.getPrecipChance() + "%");
            myViewHolder.tvSunRise.setText(weatherModel.getSunrise());
            myViewHolder.tvSunSet.setText(weatherModel.getSunset());
            myViewHolder.tvHumidity.setText(weatherModel.getHumidity() + "%");
            // Produces text such as "NW @ 10mph".
            myViewHolder.tvWind.setText(weatherModel.getWindDirection() + " @ " + weatherModel.getWindSpeed() + "mph");
            myViewHolder.tvUvIndex.setText(weatherModel.getUvIndex() + " " + weatherModel.getUvDescription());
            myViewHolder.tvDayNameDetail.setText(weatherModel.getDayName().substring(0, 3).toUpperCase());
            myViewHolder.tvDetailDesc.setText(weatherModel.getDescription());
            myViewHolder.tvHighTempDetail.setText(weatherModel.getHighTemp() + "°");
            myViewHolder.tvLowTempDetail.setText("/" + weatherModel.getLowTemp() + "°");

            // Icon codes with no entry in the map leave both icon TextViews unchanged.
            String weatherIcon = (String) weatherIconClass.getWeatherIconMap().get(weatherModel.getIconCode());
            if (weatherIcon != null) {
                myViewHolder.tvIconList.setText(weatherIcon);
                myViewHolder.tvIconDetail.setText(weatherIcon);
            }

            // Color.parseColor throws on a malformed color string. The catch then skips every
            // later color call and the layout-parameter code below it.
            try {
                myViewHolder.tvIconList.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvIconDetail.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvDayList.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvChanceRain.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvChanceRainBold.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvSunRise.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvSunRiseBold.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvSunSet.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvSunSetBold.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvHumidity.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvHumidityBold.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvWind.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvWindBold.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvUvIndex.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvUvIndexBold.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvDayNameDetail.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvDetailDesc.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvHighTempDetail.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.tvLowTempDetail.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                myViewHolder.rlListContainer.setBackgroundColor(Color.parseColor(assetsModel.getBackgroundColor()));
                myViewHolder.llDetail.setBackgroundColor(Color.parseColor(assetsModel.getBackgroundColor()));

                // Converts 40 dp to pixels; at density 2.0 this gives a height of 80 px.
                int height = (int) (40 * activity.getResources().getDisplayMetrics().density);
                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                // Places the temperature bar horizontally between the weather icon and the plus
                // icon.
                lparams.addRule(RelativeLayout.RIGHT_OF, R.id.tvWeatherIcon);
                lparams.addRule(RelativeLayout.LEFT_OF, R.id.ivPlusIcon);

                // utilityClass computes the left inset from the low temperature and the right
                // inset from the high temperature, so the bar's horizontal extent changes from day
                // to day.
                lparams.setMargins(utilityClass.getLeftPadding(weatherModel.getLowTemp()), 0, utilityClass.getRightPadding(weatherModel.getHighTemp()), 0);
                myViewHolder.tlMaxLowContainer.setLayoutParams(lparams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        // Caps the list at seven days and adds one for the header. Ten days give 8 items, and an
        // empty list gives 1 item, the header alone.
        return Math.min(list.size(), 7) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header.
        if (position == 0)
            return 0;
        else
            return LIST_ITEM;
    }

    /**
     * One forecast day, holding both the compact row and its detail panel. It is an inner class,
     * so its listeners read adapter fields such as activity, assetsModel and the shared descView
     * and listItemView.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDayList;
        private TextView tvIconList;
        private TextView tvLowTemp;
        private TextView tvHighTemp;
        private TextView tvChanceRain;
        private TextView tvChanceRainBold;
        private TextView tvSunRise;
        private TextView tvSunRiseBold;
        private TextView tvSunSet;
        private TextView tvSunSetBold;
        private TextView tvHumidity;
        private TextView tvHumidityBold;
        private TextView tvWind;
        private TextView tvWindBold;
        private TextView tvUvIndex;
        private TextView tvUvIndexBold;
        private TextView tvDayNameDetail;
        private TextView tvIconDetail;
        private TextView tvLowTempDetail;
        private TextView tvHighTempDetail;
        private TextView tvDetailDesc;
        private RelativeLayout rlListContainer;
        private RelativeLayout tlMaxLowContainer;
        private LinearLayout llDetail;

        MyViewHolder(View itemView) {
            super(itemView);
            llDetail = itemView.findViewById(R.id.llDetailView);
            // Kept only as a local, because only its click listener needs it.
            ImageView ivPlus = itemView.findViewById(R.id.ivPlusIcon);
            tvDayList = itemView.findViewById(R.id.dayName);
            tvIconList = itemView.findViewById(R.id.tvWeatherIcon);
            tvLowTemp = itemView.findViewById(R.id.tvListLow);
            tvHighTemp = itemView.findViewById(R.id.tvListHigh);
            tvChanceRain = itemView.findViewById(R.id.tvChanceOfRain);
            tvChanceRainBold = itemView.findViewById(R.id.tvChanceOfRainBold);
            tvSunRise = itemView.findViewById(R.id.sunrise);
            tvSunRiseBold = itemView.findViewById(R.id.sunriseBold);
            tvSunSet = itemView.findViewById(R.id.tvSunset);
            tvSunSetBold = itemView.findViewById(R.id.tvSunsetBold);
            tvHumidity = itemView.findViewById(R.id.tvHumidity);
            tvHumidityBold = itemView.findViewById(R.id.tvHumidityBold);
            tvWind = itemView.findViewById(R.id.tvWind);
            tvWindBold = itemView.findViewById(R.id.tvWindBold);
            tvUvIndex = itemView.findViewById(R.id.tvUvIndex);
            tvUvIndexBold = itemView.findViewById(R.id.tvUvIndexBold);
            tvDayNameDetail = itemView.findViewById(R.id.tvDetailName);
            tvIconDetail = itemView.findViewById(R.id.tvIconDetail);
            tvLowTempDetail = itemView.findViewById(R.id.tvLowTemp);
            tvHighTempDetail = itemView.findViewById(R.id.tvHighTemp);
            tvDetailDesc = itemView.findViewById(R.id.tvDetailDesc);
            rlListContainer = itemView.findViewById(R.id.rrTempInfoContainer);
            tlMaxLowContainer = itemView.findViewById(R.id.rr_tempLowHeight);
            // The order matters: the previous detail is collapsed and the previous row shown again
            // before descView and listItemView are overwritten with this holder's views. Tapping
            // the same row twice collapses and re-expands its own detail.
            ivPlus.setOnClickListener(view -> {
                if (descView != null && descView.getVisibility() == View.VISIBLE) {
                    utilityClass.collapse(descView);
                }
                if (listItemView != null && listItemView.getVisibility() != View.VISIBLE) {
                    listItemView.setVisibility(View.VISIBLE);
                }
                descView = llDetail;
                utilityClass.expand(llDetail);
                listItemView = rlListContainer;
                rlListContainer.setVisibility(View.GONE);
            });
            // Tapping the compact row opens the full weather page.
            rlListContainer.setOnClickListener(view -> {
                String dmaCode = "";
                try {
                    // If the lookup fails, dmaCode stays empty and is still passed to
                    // getWeatherUrl.
                    dmaCode = utilityClass.getUpdatedZipCode(activity, assetsModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (activity != null) {
                        String url = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), dmaCode);
                        // Sets the shared static Constants.pageType to 6 before the detail screen
                        // starts.
                        Constants.pageType = 6;
                        // Logs the tap as a "weather" / "weather_card" event, labelled with the
                        // card's style.
                        googleAnalyticsMethods.googleAnalyticsEvents("weather", "weather_card", assetsModel.getStyle());
                        // The title and type are set to empty strings; only the URL carries
                        // content.
                        NewAssetModel model = new NewAssetModel();
                        model.setUrl(url);
                        model.setTitle("");
                        model.setType("");
                        // Phones and tablets use two ArticleDetailPage classes from different
                        // packages. Both receive the same extras and request code 5333, so the
                        // result comes back to this activity's onActivityResult under that code.
                        if (!AppController.isTablet(activity)) {
                            Intent intent = new Intent(activity, ArticleDetailPage.class);
                            // The receiving screen must read the extra key exactly as
                            // "assestModel".
                            intent.putExtra("assestModel", model);
                            intent.putExtra("setUpModel", setUpModel);
                            activity.startActivityForResult(intent, 5333);
                        } else {
                            Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                            intent.putExtra("assestModel", model);
                            intent.putExtra("setUpModel", setUpModel);
                            activity.startActivityForResult(intent, 5333);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Tapping the expanded detail panel opens the same weather page as tapping the compact
            // row.
            llDetail.setOnClickListener(view -> {
                String dmaCode = "";
                try {
                    // As with the compact row, a failed lookup leaves dmaCode empty.
                    dmaCode = utilityClass.getUpdatedZipCode(activity, assetsModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (activity != null) {
                        String url = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), dmaCode);
                        Constants.pageType = 6;
                        googleAnalyticsMethods.googleAnalyticsEvents("weather", "weather_card", assetsModel.getStyle());
                        NewAssetModel model = new NewAssetModel();
                        model.setUrl(url);
                        model.setTitle("");
                        model.setType("");
                        // The same phone/tablet split with request code 5333 as in the compact-row
                        // listener.
                        if (!AppController.isTablet(activity)) {
                            Intent intent = new Intent(activity, ArticleDetailPage.class);
                            intent.putExtra("assestModel", model);
                            intent.putExtra("setUpModel", setUpModel);
                            activity.startActivityForResult(intent, 5333);
                        } else {
                            Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                            intent.putExtra("assestModel", model);
                            intent.putExtra("setUpModel", setUpModel);
                            activity.startActivityForResult(intent, 5333);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Holds the header row. It has no fields, and its only job is to attach the weather-page click
     * listener.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private HeaderViewHolder(View itemView) {
            super(itemView);
            // In the header layout this id belongs to a LinearLayout, while in the day-row layout
            // the same id belongs to a RelativeLayout.
            LinearLayout rrTempInfoContainer = itemView.findViewById(R.id.rrTempInfoContainer);
            // Tapping the header runs the same zip lookup, analytics event and phone/tablet launch
            // with request code 5333 as the day-row listeners.
            rrTempInfoContainer.setOnClickListener(view -> {
                String dmaCode = "";
                try {
                    dmaCode = utilityClass.getUpdatedZipCode(activity, assetsModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (activity != null) {
                        String url = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), dmaCode);
                        Constants.pageType = 6;
                        googleAnalyticsMethods.googleAnalyticsEvents("weather", "weather_card", assetsModel.getStyle());
                        NewAssetModel model = new NewAssetModel();
                        model.setUrl(url);
                        model.setTitle("");
                        model.setType("");
                        if (!AppController.isTablet(activity)) {
                            Intent intent = new Intent(activity, ArticleDetailPage.class);
                            intent.putExtra("assestModel", model);
                            intent.putExtra("setUpModel", setUpModel);
                            activity.startActivityForResult(intent, 5333);
                        } else {
                            Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                            intent.putExtra("assestModel", model);
                            intent.putExtra("setUpModel", setUpModel);
                            activity.startActivityForResult(intent, 5333);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
