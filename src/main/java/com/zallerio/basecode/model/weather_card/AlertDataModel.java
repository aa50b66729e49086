/*
 * Gson model of one weather alert: headline, bulletin text, start time and local end time. Each is
 * a string taken as-is from the JSON and exposed through getters only.
 */
package com.zallerio.basecode.model.weather_card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertDataModel implements Serializable {

    @SerializedName("headline")
    @Expose
    private String headline;
    @SerializedName("bulletin")
    @Expose
    private String bulletin;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    /**
     * Read from end_time_local, while the start time comes from start_time without the local
     * suffix.
     */
    @SerializedName("end_time_local")
    @Expose
    private String endTimeLocal;

    public String getHeadline() {
        return headline;
    }

    public String getBulletin() {
        return bulletin;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTimeLocal() {
        return endTimeLocal;
    }
}
