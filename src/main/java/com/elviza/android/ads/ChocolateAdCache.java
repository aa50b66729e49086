/*
 * Process-wide map from cache key to the ChocolateAdFetcherTask for that ad, where Hashtable
 * synchronizes each single call. put replaces and logs any earlier task under the same key, and
 * get returns null for an unknown key. remove only acts for the Chocolate partner; for any other
 * mediator it returns null and leaves the entry in place.
 */
package com.elviza.android.ads;

import java.util.Hashtable;
import java.util.Map;

final class ChocolateAdCache {

    public static final String TAG = "ChocolateAdCache";
    // map of Cache key to fetcher task
    private static Map<String, ChocolateAdFetcherTask> tasks = new Hashtable<String, ChocolateAdFetcherTask>(10);

    static void put(String cacheKey, ChocolateAdFetcherTask fetcherTask) {
        ChocolateAdFetcherTask previous = tasks.put(cacheKey, fetcherTask);
        ChocolateLogger.i(TAG,"put: "+cacheKey + " ChocolateAdFetcherTask: "+fetcherTask + " previous entry: "+previous);
    }

    static ChocolateAdFetcherTask get(String cacheKey) {
        ChocolateAdFetcherTask ret = tasks.get(cacheKey);
        ChocolateLogger.i(TAG,"get: "+cacheKey + " entry: "+ret);
        return ret;
    }

    static ChocolateAdFetcherTask remove(Mediator partnerKey, String cacheKey) {
        if (! MediatorUtils.getPartnerName(partnerKey).equals(LVDOConstants.PARTNER.CHOCOLATE.toString())) {
            // not a Chocolate mediator; ignore
            return null;
        }
        ChocolateAdFetcherTask ret = tasks.remove(cacheKey);
        ChocolateLogger.i(TAG,"remove: "+cacheKey+ " removed entry: "+ret);
        return ret;

    }
}
