/*
 * Builds a static "customize your weather" card that makes no network request. getView lets the
 * base class build the card, hides the progress bar, and attaches a one-row adapter.
 * initializeObject sets the title, colours, the location area's visibility and its tap target. The
 * location area and the row's button use the same routing rule: the web page through
 * openDetailPage when a weather URL exists and the package check passes, otherwise
 * CurrentWeatherActivity.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import java.util.ArrayList;

/**
 * Shares its layout fields with the other weather cards through WeatherCardBaseClass, and keeps
 * only analytics and the detail-page title as its own state.
 */
public class CustomizeYourWeatherView extends WeatherCardBaseClass {
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private String tittle;

    public CustomizeYourWeatherView(Activity activity, BlocksModel blocksModel, WeatherHolder viewHolder, int parentPos, SetUpModel setUpModel, WeatherDataModel weatherDataModel,
                                    ArrayList<NotificationTopicModel> topicNotification, SettingZipcodeListener settingZipcodeListener) {
        super(activity, blocksModel, viewHolder, parentPos, setUpModel, weatherDataModel, topicNotification, settingZipcodeListener);
    }

    @Override
    public View getView() {
        super.getView();
        initializeObject();
        // No data is loaded for this card, so the progress bar is hidden as soon as the view is
        // built.
        progressBar.setVisibility(View.GONE);
        recyclerView.setAdapter(new MyAdapter());
        return view;
    }

    @Override
    void initializeObject() {
        super.initializeObject();

        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        // An empty asset title falls back to the literal "Customize Your Weather", which is also
        // kept for the detail page.
        if (assestModel.getTitle().length() > 0) {
            tvTitle.setText(assestModel.getTitle());
            tittle = assestModel.getTitle();
        } else {
            tvTitle.setText("Customize Your Weather");
            tittle = "Customize Your Weather";
        }

        ImageView ivLocationIcon = view.findViewById(R.id.locationIcon);
        TextView tvCityName = view.findViewById(R.id.tvCityName);
        tvCityName.setText(activity.getString(R.string.location));

        try {
            // When the package check passes, the city label is hidden and the icon is swapped for
            // triple_dot at 30dp width, converted to pixels with the display density.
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

        try {
            // The value "light" in any letter case selects the light colour for the title, city
            // label and icon, while null, empty or any other value selects the dark colour.
            if (utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                ivLocationIcon.setColorFilter(activity.getResources().getColor(R.color.blockDarkTitleTextColor));
            } else if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                ivLocationIcon.setColorFilter(activity.getResources().getColor(R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                ivLocationIcon.setColorFilter(activity.getResources().getColor(R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout locationLayout = view.findViewById(R.id.locationLayout);
        // Routes to the web page only when the package check passes and a weather URL is set;
        // otherwise it opens CurrentWeatherActivity with request code 500.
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

        // The area is shown when the web route applies, or when getConfigDisplay equals "true"
        // ignoring case, and is hidden otherwise.
        if (utilityClass.checkPackageName(activity.getPackageName()) && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
            locationLayout.setVisibility(View.VISIBLE);
        } else if (!utilityClass.isNullOrEmpty(weatherDataModels.getConfigDisplay()) && weatherDataModels.getConfigDisplay().equalsIgnoreCase("true")) {
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a NewAssetModel holding the weather URL and card title, logs an analytics event, and
     * opens the phone or tablet ArticleDetailPage with request code 5333.
     */
    private void openDetailPage() {
        String updatedZipCode = "";
        try {
            // A failed zip lookup is caught, and the URL is then built with an empty zip.
            updatedZipCode = utilityClass.getUpdatedZipCode(activity, assestModel);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (activity != null) {
                String weatherUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), updatedZipCode);
                // Sets the shared static page type before the detail page starts.
                Constants.pageType = 6;
                googleAnalyticsMethods.googleAnalyticsEvents("weather", "weather_card", assestModel.getStyle());
                NewAssetModel assetModel = new NewAssetModel();
                assetModel.setUrl(weatherUrl);
                assetModel.setTitle(tittle);
                assetModel.setType("");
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
     * Always supplies exactly one row, and that row holds the customize button.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.customize_card_item, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Left empty because the single row carries no per-position data; all of its setup happens
         * in the holder constructor.
         */
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 1;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private MyViewHolder(@NonNull View itemView) {
                super(itemView);
                TextView textView = itemView.findViewById(R.id.tvCustomizeYourWeather);
                ImageView ivLocationIcon = itemView.findViewById(R.id.ivLocationIcon);
                RelativeLayout relativeLayoutContainer = itemView.findViewById(R.id.rLContainer_customize);
                ImageView ivCustomizeWeatherBtn = itemView.findViewById(R.id.ivCustomizeWeatherBtn);
                // Uses the same routing rule as the location area, so the button and the location
                // area lead to the same target.
                ivCustomizeWeatherBtn.setOnClickListener(v -> {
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
                    // A missing or unparseable asset colour is caught, and the layout's default
                    // text colour then stays.
                    textView.setTextColor(Color.parseColor(assestModel.getTextColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The background colour follows the same rule: if parsing fails, the layout's
                    // default background is kept.
                    relativeLayoutContainer.setBackgroundColor(Color.parseColor(assestModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
