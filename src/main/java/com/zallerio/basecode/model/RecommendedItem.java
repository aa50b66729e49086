/*
 * Gson model of one recommended item, with its "id", "title" and "preview_url" strings read
 * through getters only. A key absent from the JSON leaves its field null.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendedItem implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("preview_url")
    @Expose
    private String previewUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
}
