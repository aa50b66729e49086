/*
 * Builds the current-weather card and fills it from two chained network requests keyed by zipCode.
 * getView lets the base class build the card, runs initializeObject to set the title, colours and
 * click routing, then requests current conditions. A successful reply fills the current panel
 * through setCurrentData and only then requests hourly data. The hourly data is stored in list and
 * shown by MyAdapter. Replies that arrive after the card is hidden are ignored. Taps on the
 * location area, the weather panel or any hourly row open either a web detail page or
 * CurrentWeatherActivity.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.model.weather_card.HourlyWeatherModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The card's child views are looked up from view, so initializeObject and setCurrentData only work
 * after the base getView has run.
 */
public class CurrentWeatherView extends WeatherCardBaseClass {
    private final String TAG = "HourlyFragment";
    /**
     * Written by the hourly callback and read by MyAdapter, which is only attached once this list
     * is non-null and non-empty.
     */
    private List<HourlyWeatherModel> list;
    /**
     * Holds the last current-conditions reply; setCurrentData reads it and is only called while it
     * is non-null.
     */
    private CurrentWeatherModel currentWeatherModel;
    private LinearLayout llTitleContainer, llWeatherContainer, llHourlyContainer, locationLayout;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Card title, either the asset title or the string-resource fallback, reused as the title of
     * the detail page opened by openDetailPage.
     */
    private String tittle;

    public CurrentWeatherView(Activity activity, BlocksModel blocksModel, WeatherHolder viewHolder, int parentPos, SetUpModel setUpModel,
                              WeatherDataModel weatherDataModel, ArrayList<NotificationTopicModel> topicNotification, SettingZipcodeListener settingZipcodeListener) {
        super(activity, blocksModel, viewHolder, parentPos, setUpModel, weatherDataModel, topicNotification, settingZipcodeListener);
    }

    @Override
    public View getView() {
        // Runs before initializeObject because that method looks up children of view and sets
        // tvTitle.
        super.getView();
        initializeObject();
        Call<CurrentWeatherModel> call = getRetrofitInstance().getCurrentWeatherData(zipCode);
        call.enqueue(new Callback<CurrentWeatherModel>() {
            @Override
            public void onResponse(Call<CurrentWeatherModel> call, Response<CurrentWeatherModel> response) {
                // A reply can arrive after the card was hidden or removed; it is then dropped so
                // that hidden views are not repopulated.
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                    // Retrofit gives a null body for unsuccessful HTTP replies, so an error status
                    // hides the card just as a network failure does.
                    currentWeatherModel = response.body();
                    if (currentWeatherModel != null) {
                        llTitleContainer.setVisibility(View.VISIBLE);
                        setCurrentData();
                        // Hourly data is only requested after current data succeeded, so the
                        // hourly row never appears without the current panel.
                        getHourlyWeatherData();
                    } else {
                        hideView();
                    }
                }
            }

            @Override
            public void onFailure(Call<CurrentWeatherModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                hideView();
            }
        });
        return view;
    }

    @Override
    void initializeObject() {
        super.initializeObject();
        llTitleContainer = view.findViewById(R.id.llTitleContainer);
        llWeatherContainer = view.findViewById(R.id.llWeatherContainer);
        llHourlyContainer = view.findViewById(R.id.llHourlyContainer);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        // An empty asset title falls back to the current_weather string, and the same text is kept
        // in tittle for the detail page.
        if (assestModel.getTitle().length() > 0) {
            tvTitle.setText(assestModel.getTitle());
            tittle = assestModel.getTitle();
        } else {
            tvTitle.setText(activity.getResources().getString(R.string.current_weather));
            tittle = activity.getResources().getString(R.string.current_weather);
        }

        try {
            // The value "light" in any letter case picks the light text colour, while null, empty
            // or any other value picks the dark title colour.
            if (utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            } else if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        locationLayout = view.findViewById(R.id.locationLayout);
        // The same condition that shows the location area decides the target: the web page when a
        // weather URL exists and the package check passes, otherwise the native activity with zip,
        // header colour and weather data.
        locationLayout.setOnClickListener(v -> {
            if (utilityClass.checkPackageName(activity.getPackageName()) && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
                openDetailPage();
            } else {
                Intent intent = new Intent(activity, CurrentWeatherActivity.class);
                intent.putExtra("weather_zipcode", zipCode);
                intent.putExtra("background_color", setUpModel.getHeaderColor());
                intent.putExtra("weather_alert", weatherDataModels);
                activity.startActivityForResult(intent, 500);
            }
        });

        // The location area is visible when the web target applies, or when getConfigDisplay
        // equals "true" ignoring case, and is hidden otherwise.
        if (utilityClass.checkPackageName(activity.getPackageName()) && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
            locationLayout.setVisibility(View.VISIBLE);
        } else if (!utilityClass.isNullOrEmpty(weatherDataModels.getConfigDisplay()) && weatherDataModels.getConfigDisplay().equalsIgnoreCase("true")) {
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // A tap on the weather panel always goes through openDetailPage, whatever the
        // location-area rule decides.
        llWeatherContainer.setOnClickListener(v -> openDetailPage());
    }

    private void openDetailPage() {
        // If the zip lookup throws, the URL is built with an empty zip instead of aborting.
        String updatedZipCode = "";
        try {
            updatedZipCode = utilityClass.getUpdatedZipCode(activity, assestModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (activity != null) {
                String weatherUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), updatedZipCode);
                // Sets the shared static page type before the launch, as part of the same step as
                // the analytics event.
                Constants.pageType = 6;
                googleAnalyticsMethods.googleAnalyticsEvents("weather", "weather_card", assestModel.getStyle());
                NewAssetModel assetModel = new NewAssetModel();
                assetModel.setUrl(weatherUrl);
                assetModel.setTitle(tittle);
                assetModel.setType("");
                // Phone and tablet use different ArticleDetailPage classes but the same extras and
                // request code 5333.
                if (!AppController.isTablet(activity)) {
                    Intent intent = new Intent(activity, ArticleDetailPage.class);
                    intent.putExtra("assestModel", assetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent, 5333);
                } else {
                    Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                    intent.putExtra("assestModel", assetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent, 5333);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the current panel from currentWeatherModel and applies text and icon colours; it is
     * only called after a non-null reply.
     */
    private void setCurrentData() {
        ImageView locationIcon = view.findViewById(R.id.locationIcon);
        TextView tvCurrentlyIn = view.findViewById(R.id.tvCurrentlyIn);
        TextView tvStateName = view.findViewById(R.id.tvStateName);
        TextView tvCurrentTemp = view.findViewById(R.id.tvCurrentTemp);
        TextView tvCondition = view.findViewById(R.id.tvCondition);
        TextView tvTempRange = view.findViewById(R.id.tvTempRange);
        TextView tvCurrentWeather = view.findViewById(R.id.tvCurrentWeather);
        TextView tvTempUnit = view.findViewById(R.id.tvTempUnit);
        TextView tvCityName = view.findViewById(R.id.tvCityName);
        // Looks up the same id as locationIcon, so both names refer to one ImageView and the
        // colour filter applied at the end of this method is the last one to affect it.
        ImageView ivLocationIcon = view.findViewById(R.id.locationIcon);

        try {
            if (utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                ivLocationIcon.setColorFilter(activity.getResources().getColor(R.color.blockDarkTitleTextColor));
            } else if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                ivLocationIcon.setColorFilter(activity.getResources().getColor(R.color.applicationLightTextColor));
            } else {
                tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                ivLocationIcon.setColorFilter(activity.getResources().getColor(R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // When the package check passes, the city label is hidden and the icon becomes
            // triple_dot at 30dp width; for example, at a display density of 2.0 this gives 60
            // pixels.
            if (utilityClass.checkPackageName(activity.getPackageName())) {
                tvCityName.setVisibility(View.GONE);
                ivLocationIcon.setImageResource(R.drawable.triple_dot);
                ivLocationIcon.getLayoutParams().width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 30,
                        activity.getResources().getDisplayMetrics());
                ivLocationIcon.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String iconCode = null;
        try {
            // All text setters share one try block, so an exception in any of them skips the rest
            // and leaves iconCode null.
            tvStateName.setText(currentWeatherModel.getCity() + ", " + currentWeatherModel.getState());
            tvCurrentTemp.setText(currentWeatherModel.getCurrentTemp() + "°");
            tvCondition.setText(currentWeatherModel.getConditions());
            tvCityName.setText(activity.getString(R.string.location));
            // For example, a high of 75 and a low of 60 are shown as "75℉ / 60℉".
            tvTempRange.setText(currentWeatherModel.getHighTemp() + "℉" + " / " + currentWeatherModel.getLowTemp() + "℉");
            // The icon code is mapped to a text glyph; an unknown code gives null, and
            // tvCurrentWeather then keeps its existing text.
            iconCode = weatherIconClass.getWeatherIconMap().get(currentWeatherModel.getIconCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (iconCode != null) {
            tvCurrentWeather.setText(iconCode);
        }

        try {
            locationIcon.setColorFilter(Color.parseColor(String.valueOf(activity.getResources().getColor(R.color.current_weather_color))), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getHourlyWeatherData() {
        // Requests the "hourly" data type with the count argument "12" for the same zipCode.
        Call<List<HourlyWeatherModel>> call = getRetrofitInstance().getHourlyWeather(zipCode, "hourly", "12");
        call.enqueue(new Callback<List<HourlyWeatherModel>>() {
            @Override
            public void onResponse(Call<List<HourlyWeatherModel>> call, Response<List<HourlyWeatherModel>> response) {
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    list = response.body();
                    // A null or empty reply hides the hourly row, and no adapter is attached.
                    if (list != null && list.size() > 0) {
                        // A fresh adapter is created for each reply; it reads the outer list field
                        // directly.
                        recyclerView.setAdapter(new MyAdapter());
                        llHourlyContainer.setVisibility(View.VISIBLE);
                    } else {
                        llHourlyContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<HourlyWeatherModel>> call, Throwable t) {
                // Only the hourly row is hidden on failure, and the current panel stays as it was.
                llHourlyContainer.setVisibility(View.GONE);
                Log.e(TAG, "onFailure: " + t.toString());
            }
        });
    }

    /**
     * Binds one row per entry of the outer list, showing time, temperature, rain chance and icon
     * glyph.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(activity).inflate(R.layout.current_hourly_row, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
            HourlyWeatherModel hourlyWeatherModel = list.get(i);
            String amPm = "";
            try {
                // A non-numeric hour index is caught, and the time cell is then left blank.
                amPm = utilityClass.getAmPm(Integer.parseInt(hourlyWeatherModel.getHourIndex()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            myViewHolder.tvTime.setText(amPm);
            myViewHolder.tvTemp.setText(hourlyWeatherModel.getTemperature() + " ℉");
            String umbrellaSpannableString = activity.getString(R.string.umbrella_symbol);
            myViewHolder.tvRainChance.setText(umbrellaSpannableString);
            // The umbrella glyph and the percentage sit in separate views; a chance of 40 is shown
            // as " 40%".
            myViewHolder.tvRainChanceText.setText(" " + hourlyWeatherModel.getPrecipChance() + "%");
            String weatherIcon = weatherIconClass.getWeatherIconMap().get(hourlyWeatherModel.getIconCode());
            if (weatherIcon != null) {
                myViewHolder.tvCloud.setText(weatherIcon);
            }
            // A tap on any hourly row opens the same detail page as the weather panel.
            myViewHolder.hourlyContainer.setOnClickListener(v -> openDetailPage());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTime, tvCloud, tvTemp, tvRainChance, tvRainChanceText;
            private LinearLayout hourlyContainer;

            private MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvCloud = itemView.findViewById(R.id.tvWeatherIcon);
                tvTemp = itemView.findViewById(R.id.tvTemp);
                tvRainChance = itemView.findViewById(R.id.tvRainChance);
                tvRainChanceText = itemView.findViewById(R.id.tvRainChanceText);
                hourlyContainer = itemView.findViewById(R.id.llContainer);
            }
        }
    }
}
