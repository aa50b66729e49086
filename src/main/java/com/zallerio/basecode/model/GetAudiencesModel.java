/*
 * Gson model of a response holding an "audience" array. Each Audience keeps only its "abbr"
 * string, and the list stays null when the key is absent.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetAudiencesModel implements Serializable {

    @SerializedName("audience")
    @Expose
    private List<Audience> audience = null;

    public List<Audience> getAudience() {
        return audience;
    }

    public static class Audience implements Serializable {

        @SerializedName("abbr")
        @Expose
        private String abbr;

        public String getAbbr() {
            return abbr;
        }
    }
}
