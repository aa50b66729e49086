/*
 * Requests current weather for a zip code through the default Retrofit client. It passes the
 * parsed model, together with the same zip code, to the view given to the constructor.
 */
package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentWeatherPresenterImp implements WeatherContract.Presenter {

    public WeatherContract.WeatherView view;

    public CurrentWeatherPresenterImp(WeatherContract.WeatherView view) {
        this.view = view;
    }

    @Override
    public void getCurrentWeatherData(String zipCode) {
        RetrofitClientInstance.getRetrofitInstance().create(RetrofitGetData.class).getCurrentWeatherData(zipCode).enqueue(new Callback<CurrentWeatherModel>() {
            @Override
            public void onResponse(Call<CurrentWeatherModel> call, final Response<CurrentWeatherModel> response) {
                // Only a successful response reaches onSuccess, and the requested zip code is
                // passed along with the body.
                if (response.isSuccessful()) {
                    view.onSuccess(response.body(),zipCode);
                }
            }
            @Override
            public void onFailure(Call<CurrentWeatherModel> call, Throwable t) {
                // A network or conversion failure forwards the throwable's message to onFailed.
                view.onFailed(t.getMessage());
            }
        });

    }
}
