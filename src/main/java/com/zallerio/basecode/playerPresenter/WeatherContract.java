/*
 * The presenter takes a zip code; the view receives the weather model together with that zip code,
 * or an error message.
 */
package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;

public class WeatherContract {

    public interface WeatherView {
        void onSuccess(CurrentWeatherModel weatherModel,String zipcode);

        void onFailed(String mag);
    }

    public interface Presenter {
        void getCurrentWeatherData(String zipCode);


    }

}
