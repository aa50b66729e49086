// Stand-in for Google Analytics v4 (com.google.android.gms.analytics, play-services-analytics; not usable here):
// hands out Trackers that record the hits they are sent instead of sending them.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * @param configResId tracker configuration (xml resource); the stand-in needs none of it
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /**
     * Hits are only recorded on their Tracker, so there is nothing to dispatch.
     */
    public void dispatchLocalHits() {
    }
}
