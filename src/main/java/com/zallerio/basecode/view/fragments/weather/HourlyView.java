/*
 * Builds a weather card that shows an hourly forecast for the card's zip code. getView first lets
 * the base class prepare the card's view. initializeObject then binds the title, colours and
 * location button, and only after that is an asynchronous request for 12 hours of data sent. When
 * the response arrives it is kept in the list field, and the inner MyAdapter reads that field for
 * every row; an empty, null or failed result hides the card. Tapping the location button or any
 * hour row can open a weather page through openDetailPage, which reuses the title chosen in
 * initializeObject.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.HourlyWeatherModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HourlyView extends WeatherCardBaseClass {
    /**
     * Forecast rows from the last response. It is assigned just before a new adapter is attached,
     * and the adapter is attached only when it holds at least one row, so MyAdapter never sees it
     * null.
     */
    private List<HourlyWeatherModel> list;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private LinearLayout llContainer, locationLayout;
    private TextView locationName;
    /**
     * Title shown on the card, kept so openDetailPage can pass the same text to the page it opens.
     */
    private String tittle;
    private ImageView locationIcon;

    public HourlyView(Activity activity, BlocksModel assestModel, WeatherHolder weatherHolder, int layoutId,
                      SetUpModel setUpModel, WeatherDataModel weatherDataModels, ArrayList<NotificationTopicModel> notificationTopicList, SettingZipcodeListener settingZipcodeListener) {
        super(activity, assestModel, weatherHolder, layoutId, setUpModel, weatherDataModels, notificationTopicList, settingZipcodeListener);
    }

    @Override
    public View getView() {
        // Runs before initializeObject, which looks up child views inside view.
        super.getView();
        initializeObject();
        final RetrofitGetData getWeather = getRetrofitInstance();
        // Number of hours requested; the "" + hours concatenation sends it as the string "12".
        int hours = 12;
        /**
         * Getting hourly forecast data of particular city
         * @param zipcode   city current location zipcode
         * @param format    response format
         * @param hours      total hours forecast data
         */
        Call<List<HourlyWeatherModel>> call = getWeather.getHourlyWeather(zipCode, "hourly", "" + hours);
        // The call is asynchronous, so getView returns the card at once and the callbacks fill or
        // hide it later on the main thread.
        call.enqueue(new Callback<List<HourlyWeatherModel>>() {
            @Override
            public void onResponse(Call<List<HourlyWeatherModel>> call, Response<List<HourlyWeatherModel>> response) {
                // Skips the response if the card's view is gone or no longer visible, so a card
                // hidden in the meantime is not filled in.
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                    list = response.body();

                    // A null body, as Retrofit gives for an error status, and an empty list both
                    // hide the card; only a non-empty list gets an adapter and shows the
                    // container.
                    if (list != null && list.size() > 0) {
                        recyclerView.setAdapter(new MyAdapter());
                        llContainer.setVisibility(View.VISIBLE);
                    } else {
                        hideView();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<HourlyWeatherModel>> call, Throwable t) {
                // On a network or parsing failure the spinner is removed and the card hidden, the
                // same outcome as an empty response.
                progressBar.setVisibility(View.GONE);
                hideView();
            }
        });

        return view;
    }

    @Override
    void initializeObject() {
        super.initializeObject();

        llContainer = view.findViewById(R.id.llContainer);
        locationIcon = view.findViewById(R.id.locationIcon);
        locationName = view.findViewById(R.id.tvCityName);
        locationName.setText(activity.getString(R.string.location));
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);

        try {
            // For these two package names the location label is hidden and the location icon is
            // swapped for a triple-dot image; any exception here is only printed, so the rest of
            // setup still runs.
            if (activity.getPackageName().equalsIgnoreCase("com.newssynergy.kqds") || activity.getPackageName().equalsIgnoreCase("com.newssynergy.kvrr")) {
                locationName.setVisibility(View.GONE);
                locationIcon.setImageResource(R.drawable.triple_dot);
                ViewGroup.LayoutParams layoutParams = locationIcon.getLayoutParams();
                // Converts 30 dp to pixels for the current screen; at density 2.0 this gives 60
                // px, and the cast drops any fraction. requestLayout makes the new width take
                // effect.
                layoutParams.width = (int) TypedValue.
                        applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                                activity.getResources().getDisplayMetrics());
                locationIcon.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty asset title falls back to the hourly-weather string resource; either way the
        // same text is stored in tittle.
        if (assestModel.getTitle().length() > 0) {
            tvTitle.setText(assestModel.getTitle());
            tittle = assestModel.getTitle();
        } else {
            tvTitle.setText(activity.getResources().getString(R.string.hourly_weather));
            tittle = activity.getResources().getString(R.string.hourly_weather);
        }
        try {
            // Only a background text colour of "light", in any case, picks the light text colour;
            // null, empty or any other value gives the dark colour for the title, the label and
            // the icon tint.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) &&
                    setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                locationName.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                locationIcon.setColorFilter(activity.getResources().getColor(R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                locationName.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                locationIcon.setColorFilter(activity.getResources().getColor(R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //location
        locationLayout = view.findViewById(R.id.locationLayout);
        // Uses the same test as the visibility block below. With a matching package and a
        // non-empty weather page URL the tap opens the web detail page. Otherwise it starts
        // CurrentWeatherActivity with the zip code, header colour and weather model under request
        // code 500.
        locationLayout.setOnClickListener(view -> {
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

        //display location
        if (utilityClass.checkPackageName(activity.getPackageName()) && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
            locationLayout.setVisibility(View.VISIBLE);
        } else if (!utilityClass.isNullOrEmpty(weatherDataModels.getConfigDisplay()) &&
                weatherDataModels.getConfigDisplay().equalsIgnoreCase("true")) {
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * open Weather detail page
     */
    private void openDetailPage() {
        // Starts empty so that, if reading the updated zip code throws, the URL is still built,
        // just with an empty zip code.
        String zipcode = "";

        try {
            zipcode = utilityClass.getUpdatedZipCode(activity, assestModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (activity != null) {
                // Before the page starts, the shared static pageType is set and an analytics event
                // is logged with the card's style. The URL and the card title are then wrapped in
                // a NewAssetModel with an empty type.
                String weatherUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), zipcode);
                Constants.pageType = 6;
                googleAnalyticsMethods.googleAnalyticsEvents("weather",
                        "weather_card",
                        assestModel.getStyle());
                NewAssetModel weatherModel = new NewAssetModel();
                weatherModel.setUrl(weatherUrl);
                weatherModel.setTitle(tittle);
                weatherModel.setType("");
                // Phones and tablets open different ArticleDetailPage classes, but both get the
                // same two extras and request code 5333.
                if (!AppController.isTablet(activity)) {
                    Intent intent = new Intent(activity, ArticleDetailPage.class);
                    intent.putExtra("assestModel", weatherModel);
                    intent.putExtra("setUpModel", setUpModel);

                    activity.startActivityForResult(intent, 5333);
                } else {
                    Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                    intent.putExtra("assestModel", weatherModel);
                    intent.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent, 5333);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter for hourly weather card
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflating with the parent and false uses the RecyclerView's layout params without
            // attaching the row, which RecyclerView does itself.
            View view = inflater.inflate(R.layout.hourly_card_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // position stays in range because getItemCount returns the size of this same list.
            HourlyWeatherModel hourlyWeatherModel = list.get(position);
            try {
                // The hour index arrives as text; for example, "14" parses to 14, and the string
                // getAmPm returns for it is shown. If parsing throws, the remaining fields are not
                // written for this row, but the click listener below is still attached.
                int hr = Integer.parseInt(hourlyWeatherModel.getHourIndex());
                String tm = utilityClass.getAmPm(hr);
                holder.tvTime.setText(tm);
                holder.tvTemp.setText(String.valueOf(hourlyWeatherModel.getTemperature()));
                holder.tvTitle.setText(utilityClass.toTitleCase(hourlyWeatherModel.getIconCode()));
                String umbrella = activity.getString(R.string.umbrella_symbol);
                holder.tvRain.setText(umbrella);
                // A precipitation chance of 30 becomes " 30%", shown after the umbrella symbol in
                // its own view.
                holder.tvRainText.setText(" " + hourlyWeatherModel.getPrecipChance() + "%");
                String wind = activity.getString(R.string.wind_symbol);
                // Joins the symbol, speed and direction with spaces; for example, speed 10 and
                // direction "NW" give the wind symbol followed by " 10 NW".
                String string = (wind + " " + hourlyWeatherModel.getWindSpeed() + " "
                        + hourlyWeatherModel.getWindDirection());
                holder.tvWind.setText(string);

                String iconcode = hourlyWeatherModel.getIconCode();
                // The icon code is looked up in the weather icon map; when it has no entry, the
                // cloud view's text is not changed.
                String icon = (String) weatherIconClass.getWeatherIconMap().get(iconcode);
                if (icon != null) {
                    holder.tvCloud.setText(icon);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Every hour row opens the same detail page as the location button, not a page for
            // that particular hour.
            holder.hourlyContainer.setOnClickListener(view -> {
                openDetailPage();
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the seven text views and the tappable container of one hour row, looked up once
         * when the row is inflated.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout hourlyContainer;
            private TextView tvTime, tvCloud, tvTemp, tvTitle, tvRain, tvRainText, tvWind;

            private MyViewHolder(View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvCloud = itemView.findViewById(R.id.tvWeather);
                tvTemp = itemView.findViewById(R.id.tvTemp);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvRain = itemView.findViewById(R.id.tvRainy);
                tvRainText = itemView.findViewById(R.id.tvRainyText);
                tvWind = itemView.findViewById(R.id.tvWind);
                hourlyContainer = itemView.findViewById(R.id.rlContainer);
            }
        }
    }
}
