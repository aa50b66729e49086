/*
 * Gson model of a response with a "success" flag and a "results" array of SavedResult. Both stay
 * null when their keys are missing, so each may be null when read.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SavedItemModal implements Serializable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("results")
    @Expose
    private List<SavedResult> results = null;

    public Boolean getSuccess() {
        return success;
    }

    public List<SavedResult> getResults() {
        return results;
    }
}
