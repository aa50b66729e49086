/*
 * Sends VAST tracking URLs off the caller's thread: sendTrackersAsync hands the varargs to a
 * worker thread, where fireTrackers finalizes each URL with the stored context and then fires it.
 */
package com.elviza.android.ads;

import android.content.Context;

class VASTTrackerHelper {
    private final static String TAG = "VASTTrackerHelper";

    private Context context;

    VASTTrackerHelper(final Context context) {
        this.context = context;
    }

    void sendTrackersAsync(final String... trackers) {
        LVDOAdUtil.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Dont need to return the results
                fireTrackers(trackers);
            }
        });
    }

    private Void fireTrackers(String... trackers) {
        // A null or empty tracker list returns at once without logging.
        if (trackers != null && trackers.length > 0) {
            LVDOAdUtil.log(TAG, "Tracker URL Size : " + trackers.length);
            for (String url : trackers) {
                // Each URL gets its own try, so an exception while finalizing or firing one is
                // logged and the loop moves on to the next.
                try {
                    url = ChocolateAdUrlBuilder.finalizeUrl(url, context);
                    LVDOAdUtil.fireTrackingUrl(url, "chocolate", null);
                } catch (Exception e) {
                    LVDOAdUtil.log(TAG, "Tracker Exception : " + e);
                }
            }
        }
        return null;
    }
}
