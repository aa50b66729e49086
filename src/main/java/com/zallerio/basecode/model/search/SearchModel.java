/*
 * Gson model of one search hit, with id, title, type, summary and update time as strings that are
 * read-only after parsing. A field whose key is missing stays null.
 */
package com.zallerio.basecode.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("summary")
    @Expose
    private String summary;
    /**
     * Kept as text and not parsed into a date.
     */
    @SerializedName("update_time")
    @Expose
    private String updateTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
