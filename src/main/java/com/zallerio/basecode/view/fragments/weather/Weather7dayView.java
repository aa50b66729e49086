/*
 * Builds a weather card that shows a 7-day forecast for the card's zip code. It follows the same
 * order as the hourly card: the base class prepares the view, initializeObject sets the title,
 * colours, background and location button, and then the request for 7 days is sent asynchronously.
 * A non-empty response is handed to Weather7DatAdapter in a vertical list, while an empty, null or
 * failed response hides the card. Depending on the package and the configured weather page URL,
 * the location button either opens a web weather page through openDetailPage or starts
 * CurrentWeatherActivity.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.Weather7DatAdapter;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.Weather7DayModel;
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

public class Weather7dayView extends WeatherCardBaseClass {
    /**
     * Days from the last response, passed straight to Weather7DatAdapter.
     */
    private List<Weather7DayModel> list;
    private LinearLayout llWeatherContainer, locationLayout;
    /**
     * Card title, stored so openDetailPage can give the opened page the same heading.
     */
    private String tittle;
    private final String TAG = "Weather7DaysFragment";
    private RelativeLayout rlContainer;
    private GoogleAnalyticsMethods googleAnalyticsMethods;

    public Weather7dayView(Activity activity, BlocksModel assestModel, WeatherHolder weatherHolder, int layoutId, SetUpModel setUpModel, WeatherDataModel weatherDataModels, ArrayList<NotificationTopicModel> notificationTopicList, SettingZipcodeListener settingZipcodeListener) {
        super(activity, assestModel, weatherHolder, layoutId, setUpModel, weatherDataModels, notificationTopicList, settingZipcodeListener);
    }

    @Override
    public View getView() {
        super.getView();
        initializeObject();
        final RetrofitGetData getWeather = getRetrofitInstance();

        // "" + 7 sends the day count as the string "7"; the response arrives later, after getView
        // has already returned the card.
        Call<List<Weather7DayModel>> call = getWeather.get7WeatherData(zipCode, "" + 7);
        call.enqueue(new Callback<List<Weather7DayModel>>() {
            @Override
            public void onResponse(Call<List<Weather7DayModel>> call, Response<List<Weather7DayModel>> response) {
                // A card whose view is gone or not visible by the time the data returns is left as
                // it is.
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                    list = response.body();
                    // The container is shown before the adapter is attached; a null body from an
                    // unsuccessful response is handled like an empty list.
                    if (list != null && list.size() > 0) {
                        llWeatherContainer.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(new Weather7DatAdapter(activity, list, assestModel, setUpModel));
                    } else {
                        hideView();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Weather7DayModel>> call, Throwable t) {
                // Failures hide the card and are logged under TAG with the throwable's text.
                progressBar.setVisibility(View.GONE);
                hideView();
                Log.e(TAG, "onFailure: " + t.toString());
            }
        });

        return view;
    }

    @Override
    void initializeObject() {
        super.initializeObject();

        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        rlContainer = view.findViewById(R.id.rlContainer);
        llWeatherContainer = view.findViewById(R.id.llWeatherContainer);
        // The default LinearLayoutManager lays the list out vertically, one row per day.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        TextView cityName = view.findViewById(R.id.tvCityName);
        cityName.setText(activity.getString(R.string.location));
        ImageView imageView = view.findViewById(R.id.locationIcon);
        try {
            // Unlike the hourly card, the icon swap here depends on checkPackageName rather than
            // on fixed package names; 30 dp becomes 60 px at density 2.0.
            if (utilityClass.checkPackageName(activity.getPackageName())) {
                cityName.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.triple_dot);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = (int) TypedValue.
                        applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                                activity.getResources().getDisplayMetrics());
                imageView.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty asset title falls back to the seven-day string resource, and the same text is
        // kept in tittle.
        if (assestModel.getTitle().length() > 0) {
            tvTitle.setText(assestModel.getTitle());
            tittle = assestModel.getTitle();
        } else {
            tvTitle.setText(activity.getResources().getString(R.string.seven_day_weather));
            tittle = activity.getResources().getString(R.string.seven_day_weather);
        }
        try {
            // Only "light", in any case, selects the light text colour; anything else, null or
            // empty included, gives the dark colour.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) &&
                    setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                cityName.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                imageView.setColorFilter(activity.getResources().getColor(R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                cityName.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                imageView.setColorFilter(activity.getResources().getColor(R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //location
        locationLayout = view.findViewById(R.id.locationLayout);
        // Follows the same rule as the display block below: the detail page for a matching package
        // with a weather URL, otherwise CurrentWeatherActivity with request code 500.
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

        try {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; an unparseable or
            // null value throws, the exception is printed, and the container keeps its layout
            // background.
            rlContainer.setBackgroundColor(Color.parseColor(assestModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //display location
        if (utilityClass.checkPackageName(activity.getPackageName()) && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
            locationLayout.setVisibility(View.VISIBLE);
        } else if (!utilityClass.isNullOrEmpty(weatherDataModels.getConfigDisplay()) && weatherDataModels.getConfigDisplay().equalsIgnoreCase("true")) {
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }
    }

    private void openDetailPage() {
        // The empty default keeps the URL buildable when the updated zip code cannot be read.
        String zipcode = "";

        try {
            zipcode = utilityClass.getUpdatedZipCode(activity, assestModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (activity != null) {
                String weatherUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), zipcode);
                // Sets the shared page type and logs an analytics event with the card's style
                // before building the page model.
                Constants.pageType = 6;
                googleAnalyticsMethods.googleAnalyticsEvents("weather", "weather_card", assestModel.getStyle());
                NewAssetModel weatherModel = new NewAssetModel();
                weatherModel.setUrl(weatherUrl);
                weatherModel.setTitle(tittle);
                weatherModel.setType("");

                // The tablet and phone detail pages are different classes, but both receive the
                // same extras and request code 5333.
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
}
