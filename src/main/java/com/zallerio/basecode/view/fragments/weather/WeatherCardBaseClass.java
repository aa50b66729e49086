/*
 * Base for weather cards that load into a list. The constructor stores the card's models, list
 * holder and layout resource, gets an inflater and the utility and icon helpers, and picks a zip
 * code. Callers must call getView before initializeObject, because initializeObject looks up the
 * progress bar, the horizontal list and the title inside the view that getView inflated.
 * getRetrofitInstance supplies a service for fetching data, and hideView removes the card from the
 * list when loading fails.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.WeatherIconClass;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import java.util.ArrayList;

public class WeatherCardBaseClass {
    protected UtilityClass utilityClass;
    protected SetUpModel setUpModel;
    protected BlocksModel assestModel;
    protected WeatherDataModel weatherDataModels;
    protected WeatherIconClass weatherIconClass;
    protected ArrayList<NotificationTopicModel> notificationTopicList;
    protected SettingZipcodeListener settingZipcodeListener;

    protected TextView tvTitle;
    protected View view;
    private LayoutInflater layoutInflater;
    private int layoutId;
    protected RecyclerView recyclerView;
    private WeatherHolder weatherHolder;
    protected Activity activity;
    protected ProgressBar progressBar;
    protected String zipCode;

    WeatherCardBaseClass(Activity activity, BlocksModel blocksModel, WeatherHolder weatherHolder,
                         int id, SetUpModel setUpModel, WeatherDataModel weatherDataModels,
                         ArrayList<NotificationTopicModel> notificationTopicList, SettingZipcodeListener settingZipcodeListener) {
        this.activity = activity;
        this.assestModel = blocksModel;
        this.setUpModel = setUpModel;
        this.weatherHolder = weatherHolder;
        this.layoutId = id;
        this.weatherDataModels = weatherDataModels;
        this.notificationTopicList = notificationTopicList;
        this.settingZipcodeListener = settingZipcodeListener;

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        utilityClass = new UtilityClass(activity);
        weatherIconClass = WeatherIconClass.getWeatherIconInstance(activity);
        try {
            // A non-empty saved "zipCode" preference, such as "10001", takes priority; an empty
            // saved value falls back to the block's own zip code. If either lookup throws, the
            // trace is printed and zipCode stays null.
            if (SharedPreferenceHelper.getSharedPreferenceString(activity, "zipCode", "").length() > 0) {
                zipCode = SharedPreferenceHelper.getSharedPreferenceString(activity,
                        "zipCode", "");
            } else {
                zipCode = blocksModel.getZipCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getting view of particular weather card on the basis of layout id
     *
     * @return weather card view
     */
    public View getView() {
        // Inflating with a null root and attachToRoot false returns the layout's own root, not
        // attached to any parent. Each call makes a fresh view and replaces the stored one, so
        // widgets found earlier belong to the old view.
        view = layoutInflater.inflate(layoutId, null, false);
        return view;
    }

    /**
     * Initialize widgets here
     */
    void initializeObject() {
        // The view is only set by getView, so calling this method first throws a
        // NullPointerException here.
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);

        tvTitle = view.findViewById(R.id.tvTitle);
    }

    /**
     * Retrofit call
     *
     * @return retrofit
     */
    RetrofitGetData getRetrofitInstance() {
        // Each call creates a new service proxy from the shared Retrofit client.
        return RetrofitClientInstance.getRetrofitInstance().create(RetrofitGetData.class);
    }

    /**
     * Remove view in case of error
     */
    void hideView() {
        // The utility helper hides this card's holder, so a card with no data is not shown.
        utilityClass.hideRecyclerItem(weatherHolder);
    }
}
