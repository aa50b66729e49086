/*
 * Shows a weather alert card for the base class's zip code. getView builds the base view, looks up
 * the alert containers and starts an asynchronous request for current weather. A non-null result
 * fills the city and zip header and only then triggers the alert request; a failure or empty body
 * hides the card. A non-empty alert list is shown in a vertical recycler through MyAdapter, whose
 * rows expand and collapse a description when the plus icon is tapped. The list field and the
 * last-tapped row are shared between the callbacks, the adapter and its row listeners.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.AlertDataModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertWeatherView extends WeatherCardBaseClass {

    private final String TAG = "AlertFragment";
    private LinearLayout llAlertDataContainer, llAlertAPIDataContainer;
    /**
     * Replaced by each alert response. MyAdapter reads this field directly, so it must be set
     * before an adapter is attached.
     */
    private List<AlertDataModel> list;
    private CurrentWeatherModel currentWeatherModel;
    /**
     * Description and icon of the row tapped last, used to collapse that row before another is
     * toggled.
     */
    private View globalDescription;
    private ImageView globalPlus;

    public AlertWeatherView(Activity activity, BlocksModel blocksModel, WeatherHolder weatherHolder, int position, SetUpModel setUpModel, WeatherDataModel weatherDataModel, ArrayList<NotificationTopicModel> notificationTopicList, SettingZipcodeListener listener) {
        super(activity, blocksModel, weatherHolder, position, setUpModel, weatherDataModel, notificationTopicList, listener);
    }

    @Override
    public View getView() {
        super.getView();
        initializeObject();
        // Progress is hidden before the request starts, and again in both callbacks.
        progressBar.setVisibility(View.GONE);
        Call<CurrentWeatherModel> call = getRetrofitInstance().getCurrentWeatherData(zipCode);
        call.enqueue(new Callback<CurrentWeatherModel>() {
            @Override
            public void onResponse(Call<CurrentWeatherModel> call, Response<CurrentWeatherModel> response) {

                // Responses that arrive after the card's view is gone or hidden are ignored, so no
                // late update touches a card no longer shown.
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                    currentWeatherModel = response.body();

                    if (currentWeatherModel != null) {
                        llAlertDataContainer.setVisibility(View.VISIBLE);
                        setWeatherAlertData();
                        // Alerts are requested only after the current-weather call returns a body,
                        // so a zip code with no current data never shows alerts.
                        getAlertAPIData();
                    } else {
                        hideView();
                    }
                }
            }

            @Override
            public void onFailure(Call<CurrentWeatherModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A network failure hides the whole card, the same as an empty body.
                hideView();
            }
        });

        return view;
    }

    @Override
    void initializeObject() {
        super.initializeObject();
        llAlertDataContainer = (LinearLayout) view.findViewById(R.id.llAlertDataContainer);
        llAlertAPIDataContainer = (LinearLayout) view.findViewById(R.id.llAlertAPIDataContainer);
        // Alerts are listed vertically, one per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void setWeatherAlertData() {
        TextView tvZip = (TextView) view.findViewById(R.id.tvAlertZipCode);
        TextView tvCity = (TextView) view.findViewById(R.id.tvAlertCityName);
        ImageView locationIcon = (ImageView) view.findViewById(R.id.locationIcon);
        RelativeLayout rrTextLayout = (RelativeLayout) view.findViewById(R.id.rLContainer_alert);
        try {
            // The header reads "City, State", and a null part prints as "null". A malformed text
            // color throws after both texts are set, leaving them in their inflated colors.
            tvCity.setText(currentWeatherModel.getCity() + ", " + currentWeatherModel.getState());
            tvZip.setText(zipCode);
            tvZip.setTextColor(Color.parseColor(assestModel.getTextColor()));
            tvCity.setTextColor(Color.parseColor(assestModel.getTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This is a separate try, so a bad text color does not stop the background from being
            // set.
            rrTextLayout.setBackgroundColor(Color.parseColor(assestModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAlertAPIData() {
        Call<List<AlertDataModel>> call = getRetrofitInstance().getAlertWeatherData(zipCode);
        call.enqueue(new Callback<List<AlertDataModel>>() {
            @Override
            public void onResponse(Call<List<AlertDataModel>> call, Response<List<AlertDataModel>> response) {

                if (view != null && view.getVisibility() == View.VISIBLE) {
                    list = response.body();

                    // An empty or null list hides the container rather than showing an empty
                    // recycler.
                    if (list != null && list.size() > 0) {
                        // A new adapter is created per response, over the list just stored.
                        MyAdapter adapter = new MyAdapter();
                        recyclerView.setAdapter(adapter);
                        llAlertAPIDataContainer.setVisibility(View.VISIBLE);
                    } else {
                        llAlertAPIDataContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AlertDataModel>> call, Throwable t) {
                // A failure hides only the alert section; the header filled earlier stays visible.
                llAlertAPIDataContainer.setVisibility(View.GONE);
                Log.e("== ", "onFailure: " + t.toString());
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.alert_api_data_row, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The position indexes the shared list stored by the latest response.
            AlertDataModel model = list.get(position);
            try {
                holder.tvAlertTitle.setText(model.getHeadline());
                // The end time is formatted by the utility and prefixed with "Until ".
                String dt = "Until " + utilityClass.getWeatherAlertDate(model.getEndTimeLocal());
                holder.tvAlertPublishDate.setText(dt);
                holder.tvAlertDescription.setText(model.getBulletin());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvAlertTitle, tvAlertPublishDate, tvAlertDescription;
            RelativeLayout rrAlertDescription;

            private MyViewHolder(View itemView) {
                super(itemView);
                tvAlertTitle = (TextView) itemView.findViewById(R.id.tvAlertTitle);
                tvAlertPublishDate = (TextView) itemView.findViewById(R.id.tvAlertPublishDate);
                tvAlertDescription = (TextView) itemView.findViewById(R.id.tvAlertDescription);
                rrAlertDescription = (RelativeLayout) itemView.findViewById(R.id.rrAlertDescription);

                ImageView plusIcon = (ImageView) itemView.findViewById(R.id.ivPlusIcon);
                RelativeLayout rrTextLayout = (RelativeLayout) itemView.findViewById(R.id.rLContainer_alert);
                // A tap first collapses the previously tapped row, if any, and resets its icon. It
                // then records this row and toggles it.
                plusIcon.setOnClickListener(v -> {

                    if (globalDescription != null && globalPlus != null) {
                        utilityClass.collapse(globalDescription);
                        globalPlus.setImageResource(R.drawable.plus_icon);
                    }
                    globalDescription = rrAlertDescription;
                    globalPlus = plusIcon;

                    // A visible description collapses and shows the plus icon; a hidden one
                    // expands and shows the minus icon.
                    if (rrAlertDescription.getVisibility() == View.VISIBLE) {
                        utilityClass.collapse(rrAlertDescription);
                        plusIcon.setImageResource(R.drawable.plus_icon);
                    } else {
                        utilityClass.expand(rrAlertDescription);
                        plusIcon.setImageResource(R.drawable.minus_icon);
                    }
                });

                try {
                    // Each row header takes the asset's background color; a bad value leaves the
                    // inflated background.
                    rrTextLayout.setBackgroundColor(Color.parseColor(assestModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

}
