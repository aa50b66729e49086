/*
 * Tracks which ad requests are in flight, keyed by a partner name joined to a placement or ad
 * type, with the start time as the value. setAdRequestInProgress2 marks and unmarks a key.
 * isAdRequestInProgress treats a key older than 45 seconds as finished and drops it.
 * clearAdRequestInProgress2 unmarks a batch of mediators. Each access to the map holds its lock.
 */
package com.elviza.android.ads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MediationStateManager {

    private static final String LOG_TAG = "MediationStateManager";

    // If the request is more than 45s, we consider it timeout
    private static final long REQUEST_TIMEOUT_MS = 45 * 1000;

    /**
     * The key is partnerClass + placementID with no separator, so set, check and clear must build
     * it the same way to find the same entry.
     */
    private static Map<String, Long> requestsInProgress = new HashMap<>(128);

    // Keyed by partner + placement, holding the time the request started
    static void setAdRequestInProgress2(String partnerClass, String placementID, boolean inProgress) {
        synchronized (requestsInProgress) {
            if (inProgress) {
                ChocolateLogger.d(LOG_TAG, "setAdRequestInProgress(true) " + partnerClass + placementID);
                // Overwrites any earlier start time, so marking the same key again restarts the
                // 45-second window.
                requestsInProgress.put(partnerClass + placementID, System.currentTimeMillis());
            } else {
                ChocolateLogger.d(LOG_TAG, "setAdRequestInProgress(false) " + partnerClass + placementID);
                requestsInProgress.remove(partnerClass + placementID);
            }
        }
    }

    public static boolean isAdRequestInProgress(String partnerClass, String placementID) {
        synchronized (requestsInProgress) {
            Long requestStartTimestamp = requestsInProgress.get(partnerClass + placementID);
            if (requestStartTimestamp == null) {
                // Ad request is not in progress
                ChocolateLogger.d(LOG_TAG, "isAdRequestInProgress(false) " + partnerClass + placementID);
                return false;
            }

            long now = System.currentTimeMillis();
            // The comparison is strict: a request started at 0 ms is still in progress at 45000 ms
            // and expires at 45001 ms.
            if (now - requestStartTimestamp > REQUEST_TIMEOUT_MS) {
                // The request is in progress but already expired, consider this request as completed.
                requestsInProgress.remove(partnerClass + placementID);
                ChocolateLogger.d(LOG_TAG, "isAdRequestInProgress(false) timeout: " + partnerClass + placementID);
                return false;
            }

            ChocolateLogger.d(LOG_TAG, "isAdRequestInProgress(true) " + partnerClass + placementID);
            return true;
        }
    }

    //  Clear all ad requests in progress
    static void clearAdRequestInProgress2(List<Mediator> list, String adType) {

        if (list == null || list.isEmpty()) {
            return;
        }

        try {
            for (int i = 0; i < list.size(); i++) {
                Mediator mediationPartner = list.get(i);
                // Uses adType as the placement part of the key, so this clears only entries that
                // were marked with that same ad type string.
                setAdRequestInProgress2(MediatorUtils.getMediatorName(mediationPartner), adType, false);
                ChocolateLogger.e(LOG_TAG,"clearAdRequestInProgress() "+ MediatorUtils.getMediatorName(mediationPartner)+ " adType: "+adType);
            }
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "clearAdRequestInProgress() failed: ", e);
        }
    }
}
