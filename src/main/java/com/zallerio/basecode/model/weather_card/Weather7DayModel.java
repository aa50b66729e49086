/*
 * Holds one day of the weather service's 7-day forecast, as one element of the list that
 * RetrofitGetData.get7WeatherData returns. Gson fills the private fields by reflection from the
 * snake_case JSON keys named in @SerializedName, and the getters only read them back; nothing sets
 * a field after parsing. A key missing from the JSON leaves a String field null and an int field
 * 0, so a 0 temperature cannot be told from an absent one.
 */
package com.zallerio.basecode.model.weather_card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Weather7DayModel implements Serializable {

    @SerializedName("day_name")
    @Expose
    private String dayName;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Whole numbers only: Gson reads an int field with nextInt, which fails on a fractional value
     * such as 72.5 and so fails parsing of the whole list.
     */
    @SerializedName("high_temp")
    @Expose
    private int highTemp;
    @SerializedName("low_temp")
    @Expose
    private int lowTemp;
    @SerializedName("humidity")
    @Expose
    private int humidity;
    @SerializedName("icon_code")
    @Expose
    private String iconCode;
    @SerializedName("precip_chance")
    @Expose
    private int precipChance;
    @SerializedName("sunrise")
    @Expose
    private String sunrise;
    @SerializedName("sunset")
    @Expose
    private String sunset;
    @SerializedName("uv_description")
    @Expose
    private String uvDescription;
    @SerializedName("uv_index")
    @Expose
    private int uvIndex;
    @SerializedName("wind_direction")
    @Expose
    private String windDirection;
    @SerializedName("wind_speed")
    @Expose
    private int windSpeed;

    public String getDayName() {
        return dayName;
    }

    public String getDescription() {
        return description;
    }

    public int getHighTemp() {
        return highTemp;
    }

    public int getLowTemp() {
        return lowTemp;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getIconCode() {
        return iconCode;
    }

    public int getPrecipChance() {
        return precipChance;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getUvDescription() {
        return uvDescription;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public int getWindSpeed() {
        return windSpeed;
    }
}
