// Stand-in for Google Analytics v4's Tracker (play-services-analytics; not usable here):
// keeps every hit it is sent, with the tracker's screen name added, in getSentHits().
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    Tracker() {
    }

    /**
     * Nothing is sent anywhere, so there is no advertising id to collect.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null && !hit.containsKey("&cd")) {
            hit.put("&cd", screenName);
        }
        sentHits.add(hit);
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
