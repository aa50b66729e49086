package com.elviza.android.ads;

import android.view.View;

import java.util.Hashtable;
import java.util.Map;

public class Cache {

    public static final String TAG = "Cache";
    private static final Map<String, View> viewCache = new Hashtable<>();
    private static final Map<String, Object> objectCache = new Hashtable<>();

    static void clearAll() {
        viewCache.clear();
        objectCache.clear();
        InternalPreRollVideoAd.clearCache();
    }

    static int getCacheSize() {
        return viewCache.size();
    }

    /**
     * Cache lookup for an object
     *
     * @param category  cache category
     * @param placement second part of the cache key
     * @param adUnitId  third part of the cache key
     * @return The associated object
     */
    public static View getAdObject(final String category, final String placement, final String adUnitId) {
        final View entry = viewCache.get(category + "/" + placement + "/" + adUnitId);
        ChocolateLogger.i(TAG, "get: " + category + " entry: " + entry);
        return entry;
    }

    /**
     * Cache lookup for an object
     *
     * @param category  cache category
     * @param placement second part of the cache key
     * @param adUnitId  third part of the cache key
     * @return The associated object
     */
    public static View getView(final String category, final String placement, final String adUnitId) {
        final View entry = viewCache.get(category + "/" + placement + "/" + adUnitId);
        ChocolateLogger.i(TAG, "get: " + category + " entry: " + entry);
        return entry;
    }

    /**
     * Add to the cache an object
     *
     * @param category  cache category
     * @param placement second part of the cache key
     * @param adUnitId  third part of the cache key
     * @param object    the view to cache
     */
    public static void putAdObject(final String category, final String placement, final String adUnitId, final View object) {
        View existing = viewCache.put(category + "/" + placement + "/" + adUnitId, object);
        ChocolateLogger.i(TAG, "put: " + category + " view: " + object + " previous entry: " + existing);
    }

    /**
     * Add to the cache an object
     *
     * @param category  cache category
     * @param placement second part of the cache key
     * @param adUnitId  third part of the cache key
     * @param object    the view to cache
     */
    public static void putView(final String category, final String placement, final String adUnitId, final View object) {
        View existing = viewCache.put(category + "/" + placement + "/" + adUnitId, object);
        ChocolateLogger.i(TAG, "put: " + category + " view: " + object + " previous entry: " + existing);
    }

    /**
     * Remove from cache
     *
     * @param category  cache category
     * @param placement second part of the cache key
     * @param adUnitId  third part of the cache key
     *
     * @return The removed entry, or null if there was none
     */
    public static View removeAdObject(final String category, final String placement, final String adUnitId) {
        View removed = viewCache.remove(category + "/" + placement + "/" + adUnitId);
        ChocolateLogger.i(TAG, "remove: " + category + " removed entry: " + removed);
        return removed;
    }

    /**
     * Remove from cache
     *
     * @param category  cache category
     * @param placement second part of the cache key
     * @param adUnitId  third part of the cache key
     *
     * @return The removed entry, or null if there was none
     */
    public static View removeView(final String category, final String placement, final String adUnitId) {
        View removed = viewCache.remove(category + "/" + placement + "/" + adUnitId);
        ChocolateLogger.i(TAG, "remove: " + category + " removed entry: " + removed);
        return removed;
    }

}
