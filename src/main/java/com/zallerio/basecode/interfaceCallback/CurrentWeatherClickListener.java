/*
 * A callback that passes a CurrentWeatherModel and a type string to the implementer.
 */
package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;

public interface CurrentWeatherClickListener {
    void WeatherCardClicked(CurrentWeatherModel currentWeatherModel, String type);
}
