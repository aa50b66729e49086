/*
 * Gson model of a search response whose "items" array becomes SearchModel objects; it is null when
 * the key is missing.
 */
package com.zallerio.basecode.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResponseModel implements Serializable {

    @SerializedName("items")
    @Expose
    private List<SearchModel> items = null;

    public List<SearchModel> getItems() {
        return items;
    }
}
