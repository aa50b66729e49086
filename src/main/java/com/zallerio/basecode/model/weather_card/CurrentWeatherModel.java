/*
 * Weather for one location. Gson fills zip code, city, state, conditions, the current, high and
 * low temperatures and an icon code from the JSON. currentTime, callFromPage and firstLaunch have
 * setters and no Gson annotations. CurrentWeatherAdaptar reads city, conditions, current time,
 * current temperature, icon code and firstLaunch to draw a row. The temperatures are Integer
 * objects and may be null.
 */
package com.zallerio.basecode.model.weather_card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurrentWeatherModel implements Serializable {

    @SerializedName("zip_code")
    @Expose
    private String zipCode;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("conditions")
    @Expose
    private String conditions;
    /**
     * An Integer, so a missing key leaves it null, while the weather adapter unboxes it and needs
     * a value. The adapter treats it as Fahrenheit.
     */
    @SerializedName("current_temp")
    @Expose
    private Integer currentTemp;
    @SerializedName("high_temp")
    @Expose
    private Integer highTemp;
    @SerializedName("low_temp")
    @Expose
    private Integer lowTemp;
    /**
     * Used as the key into WeatherIconClass's icon map when a row is drawn.
     */
    @SerializedName("icon_code")
    @Expose
    private String iconCode;

    // kept in the local weather table only
    private String currentTime;
    private String callFromPage;
    /**
     * The weather adapter hides a row's delete icon when this equals "FirstLaunch", ignoring case.
     */
    private String firstLaunch;

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public Integer getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(Integer currentTemp) {
        this.currentTemp = currentTemp;
    }

    public Integer getHighTemp() {
        return highTemp;
    }

    public Integer getLowTemp() {
        return lowTemp;
    }

    public String getIconCode() {
        return iconCode;
    }

    public void setIconCode(String iconCode) {
        this.iconCode = iconCode;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getCallFromPage() {
        return callFromPage;
    }

    public void setCallFromPage(String callFromPage) {
        this.callFromPage = callFromPage;
    }

    public String getFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(String firstLaunch) {
        this.firstLaunch = firstLaunch;
    }
}
