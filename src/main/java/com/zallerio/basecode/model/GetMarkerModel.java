/*
 * Maps a JSON object with asset_id, seconds and updated keys to string fields through Gson
 * annotations, and is Serializable so it can be passed between components.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetMarkerModel implements Serializable {

    @SerializedName("asset_id")
    @Expose
    private String assetId;
    @SerializedName("seconds")
    @Expose
    private String seconds;
    @SerializedName("updated")
    @Expose
    private String updated;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getSeconds() {
        // A missing seconds key leaves the field null; the getter then returns "0" and keeps it,
        // so later reads and serialization also see "0".
        if(seconds == null)
        {
            seconds = "0";
        }

        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }
}
