package com.elviza.android.ads;

/**
 * Cache of preroll video ads. Preroll ads are not prefetched: a preroll loads when it is requested
 * and its VAST is kept by {@link ChocolateAdCache} until shown, so there is nothing else to clear.
 */
class InternalPreRollVideoAd {

    private static final String TAG = "InternalPreRollVideoAd";

    private InternalPreRollVideoAd() {
    }

    static void clearCache() {
        ChocolateLogger.d(TAG, "clearCache: no prefetched preroll ads");
    }
}
