/*
 * Lays out a header row followed by one row per entry of weatherList, so adapter position p maps
 * to list index p - 1. The header binds the °C/°F toggle and the location row to their callbacks.
 * Each weather row formats city, conditions, time, temperature and icon from its
 * CurrentWeatherModel, and sends card and delete taps to CurrentWeatherClickListener as
 * "CardClick" or "Delete". updateWeatherList and updateTemperature only replace fields, so the
 * caller must notify the adapter afterwards for rows to redraw.
 */
package com.zallerio.basecode.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.AllowLocationPermission;
import com.zallerio.basecode.interfaceCallback.CurrentWeatherClickListener;
import com.zallerio.basecode.interfaceCallback.ToggleClickListener;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.WeatherIconClass;

import java.util.ArrayList;

/**
 * The saved weather locations of CurrentWeatherActivity. The first row holds "use my current
 * location" and the °F/°C toggle; each location row shows the stored current weather, refreshes
 * it on a tap ("CardClick") and removes it with its delete icon ("Delete"). The location of the
 * app's own zip code (first launch) can't be removed.
 */
public class CurrentWeatherAdaptar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of position 0; every other position gets LIST_ITEM.
     */
    private final int HEADER_ITEM = 0;
    private final int LIST_ITEM = 1;
    private Activity activity;
    /**
     * updateWeatherList replaces this reference without copying it. It must not be null, because
     * getItemCount reads its size.
     */
    private ArrayList<CurrentWeatherModel> weatherList;
    private WeatherIconClass weatherIconClass;
    /**
     * Stored temperatures are in Fahrenheit; when this is true they are converted to Celsius at
     * bind time.
     */
    private boolean isCelsius;
    private UtilityClass utilityClass;
    private CurrentWeatherClickListener currentWeatherClickListener;
    private ToggleClickListener toggleClickListener;
    private AllowLocationPermission allowLocationPermission;

    public CurrentWeatherAdaptar(Activity activity, ArrayList<CurrentWeatherModel> weatherList, WeatherIconClass weatherIconClass,
                                 boolean isCelsius, UtilityClass utilityClass, CurrentWeatherClickListener currentWeatherClickListener,
                                 ToggleClickListener toggleClickListener, AllowLocationPermission allowLocationPermission) {
        this.activity = activity;
        this.weatherList = weatherList;
        this.weatherIconClass = weatherIconClass;
        this.isCelsius = isCelsius;
        this.utilityClass = utilityClass;
        this.currentWeatherClickListener = currentWeatherClickListener;
        this.toggleClickListener = toggleClickListener;
        this.allowLocationPermission = allowLocationPermission;
    }

    public void updateWeatherList(ArrayList<CurrentWeatherModel> weatherList) {
        this.weatherList = weatherList;
    }

    public void updateTemperature(boolean isCelsius) {
        this.isCelsius = isCelsius;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, even when the list is empty and the header is the only
        // row.
        return position == 0 ? HEADER_ITEM : LIST_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LIST_ITEM) {
            // Any view type other than LIST_ITEM inflates the header layout.
            View view = LayoutInflater.from(activity).inflate(R.layout.current_weather_item, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.current_weather_item_header, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The toggle's checked state is set from isCelsius on every bind, so a redraw after
            // updateTemperature shows the new unit.
            headerViewHolder.toggleTemp.setChecked(isCelsius);
            headerViewHolder.locationLayout.setOnClickListener(v -> allowLocationPermission.allowPermission());
            // The toggle view itself is passed, so the listener can read its new checked state.
            headerViewHolder.toggleTemp.setOnClickListener(v -> toggleClickListener.toggleButtonClicked(headerViewHolder.toggleTemp));
        } else {
            // Shifted by one because the header takes position 0; for example, position 1 shows
            // weatherList.get(0).
            final CurrentWeatherModel weatherModel = weatherList.get(position - 1);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.tvCityName.setText(weatherModel.getCity());
            myViewHolder.tvCondition.setText(weatherModel.getConditions());
            myViewHolder.tvTime.setText(weatherModel.getCurrentTime());

            // The model returns an Integer, so the current temperature must be set; unboxing a
            // null here throws.
            int temperature = weatherModel.getCurrentTemp();
            if (isCelsius) {
                // The Fahrenheit value goes through UtilityClass.convertToCelcious and gets a °C
                // suffix. Otherwise it is shown as stored with °F, for example 72°F.
                myViewHolder.tvCurrentTemp.setText(utilityClass.convertToCelcious((float) temperature) + "\u00b0C");
            } else {
                myViewHolder.tvCurrentTemp.setText(temperature + "\u00b0F");
            }

            // The icon code is looked up in WeatherIconClass's map. An unknown code leaves the
            // text unchanged, which on a recycled holder is the previous row's icon.
            String weatherIcon = weatherIconClass.getWeatherIconMap().get(weatherModel.getIconCode());
            if (weatherIcon != null) {
                myViewHolder.tvWeatherIcon.setText(weatherIcon);
            }

            // A row whose firstLaunch is "FirstLaunch", in any letter case, hides its delete icon.
            // The else branch must set VISIBLE again because holders are recycled.
            if ("FirstLaunch".equalsIgnoreCase(weatherModel.getFirstLaunch())) {
                myViewHolder.ivDelete.setVisibility(View.GONE);
            } else {
                myViewHolder.ivDelete.setVisibility(View.VISIBLE);
            }

            // Both listeners capture this row's model, so the callback receives the item itself
            // rather than a position.
            myViewHolder.cardView.setOnClickListener(v -> currentWeatherClickListener.WeatherCardClicked(weatherModel, "CardClick"));
            myViewHolder.ivDelete.setOnClickListener(v -> currentWeatherClickListener.WeatherCardClicked(weatherModel, "Delete"));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the header row.
        return weatherList.size() + 1;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout locationLayout;
        private ToggleButton toggleTemp;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            locationLayout = itemView.findViewById(R.id.locationLayout);
            toggleTemp = itemView.findViewById(R.id.toggalTempChange);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView tvWeatherIcon, tvCityName, tvCondition, tvTime, tvCurrentTemp;
        private ImageView ivDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            tvWeatherIcon = itemView.findViewById(R.id.tvWeatherIcon);
            tvCityName = itemView.findViewById(R.id.tvCityName);
            tvCondition = itemView.findViewById(R.id.tvCondition);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvCurrentTemp = itemView.findViewById(R.id.tvCurrentTemp);
            // In the item layout, the delete icon has the id btnClose.
            ivDelete = itemView.findViewById(R.id.btnClose);
        }
    }
}
