/*
 * Gson model of a response whose "results" array becomes a list of Result; the list is null when
 * the key is missing.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRecentModel implements Serializable {

    @SerializedName("results")
    @Expose
    private ArrayList<Result> results = null;

    public ArrayList<Result> getResults() {
        return results;
    }
}
