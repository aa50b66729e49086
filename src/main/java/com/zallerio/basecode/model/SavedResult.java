/*
 * Gson model of one saved entry, holding id, type, title, preview URL and update time as strings
 * taken from the JSON. Only the id has a setter, so after parsing it is the one field code can
 * change.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SavedResult implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("preview_url")
    @Expose
    private String previewUrl;
    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("update_time")
    @Expose
    private String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
