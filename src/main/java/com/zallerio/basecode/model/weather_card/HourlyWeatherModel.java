/*
 * One hour of a weather card forecast, filled by Gson from the snake_case keys named in the
 * annotations and read only through getters. It is Serializable, so instances can be passed as
 * Serializable extras.
 */
package com.zallerio.basecode.model.weather_card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HourlyWeatherModel implements Serializable {

    @SerializedName("hour_index")
    @Expose
    private String hourIndex;
    /**
     * A primitive int: a missing or null key leaves it at 0, which callers cannot tell apart from
     * a real zero reading. The same holds for precip chance and wind speed.
     */
    @SerializedName("temperature")
    @Expose
    private int temperature;
    @SerializedName("icon_code")
    @Expose
    private String iconCode;
    @SerializedName("precip_chance")
    @Expose
    private int precipChance;
    @SerializedName("wind_speed")
    @Expose
    private int windSpeed;
    @SerializedName("wind_direction")
    @Expose
    private String windDirection;

    public String getHourIndex() {
        return hourIndex;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getIconCode() {
        return iconCode;
    }

    public int getPrecipChance() {
        return precipChance;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public String getWindDirection() {
        return windDirection;
    }
}
