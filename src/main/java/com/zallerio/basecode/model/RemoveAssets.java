/*
 * Gson model of a response carrying only a "success" flag. As a Boolean rather than a boolean, it
 * is null when the key is missing.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RemoveAssets implements Serializable {

    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }
}
