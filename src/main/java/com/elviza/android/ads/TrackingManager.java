/*
 * Uploads stored tracking rows in the background, at most once every 30 minutes (1,800,000 ms).
 * scheduleTracking queues uploadPendingTrackers on a worker thread. That method checks and records
 * the last attempt time in default shared preferences. Then, holding the TrackingDb lock, it posts
 * all stored auctions to the URL of the first item of the first auction and clears the store on
 * HTTP 200.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.List;

import org.json.JSONObject;

class TrackingManager {

    private static final String TAG = "TrackerManager";
    private static final String LAST_TRACKER_TS_KEY = "com.vdopia.ads.lw.LAST_TRACKER_TS";
    private static final long MIN_INTERVAL_MS = 1800000L;

    static void scheduleTracking(final Context context) {

        LVDOAdUtil.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The application context lives as long as the process, so the queued task does
                // not keep the caller's context.
                uploadPendingTrackers(context.getApplicationContext());
            }
        }, 1);


    }

    private static void uploadPendingTrackers(Context context) {

        try {
            long lastTs = PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_TRACKER_TS_KEY, 0);

            // interval check before sending tracker.
            if (System.currentTimeMillis() - lastTs < MIN_INTERVAL_MS) {
                ChocolateLogger.d(TAG, "onHandleWork: checked too soon.  wait some more.");
                return;
            } else {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LAST_TRACKER_TS_KEY, System.currentTimeMillis()).apply();
            }

        } catch (Throwable t) {
            // If the preference check fails, the error is only logged and the upload still goes
            // ahead.
            ChocolateLogger.e(TAG, "onHandleWork. failed to check LAST_TRACKER_TS: " + t);
        }


        try {
            synchronized (TrackingDb.getInstance(context)) {

                List<TrackingDb.Auction> auctions = TrackingDb.getInstance(context).getAllAuctions();

                if (auctions == null || auctions.isEmpty()) {
                    ChocolateLogger.d(TAG, "onHandleWork: no tracking work to do (111)");
                    return;
                }

                // Only the first auction is checked. If it has no items, nothing is sent, even
                // when later auctions have items.
                if (auctions.get(0).auctionItems == null || auctions.get(0).auctionItems.isEmpty()) {
                    ChocolateLogger.d(TAG, "onHandleWork: no tracking work to do (222)");
                    return;
                }

                // setup POST request :
                String _url_ = auctions.get(0).auctionItems.get(0).extra1;

                // Every stored auction is posted to this one URL, whichever auction each row
                // belongs to.
                JSONObject auctionsJson = TrackingHelper.buildTrackingJson(context);
                HttpMessage post = new HttpMessage(_url_);

                HttpMessage.HttpResponse result = post.post(auctionsJson.toString());
                ChocolateLogger.d(TAG, "onHandleWork: tracking result: " + result);
                // Any other response code leaves the rows in place for the next attempt.
                if (result.responseCode == 200) {
                    TrackingDb.getInstance(context).deleteAllAuctions();
                }
            }

        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "onHandleWork() failed", t);
        }

    }


}
