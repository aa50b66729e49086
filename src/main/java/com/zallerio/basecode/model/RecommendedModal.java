/*
 * Gson model of a response whose "items" array becomes RecommendedItem objects; it is null when
 * the key is missing.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecommendedModal implements Serializable {

    @SerializedName("items")
    @Expose
    private List<RecommendedItem> items = null;

    public List<RecommendedItem> getItems() {
        return items;
    }
}
