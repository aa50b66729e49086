package com.elviza.android.ads;

import android.content.Context;

/**
 * Entry point of the ads SDK for the app: initialisation, logging and test ads.
 */
public class ElviZaAds {

    private ElviZaAds() {
    }

    /**
     * Initialises the SDK: fetches the ad configuration of the app and sets up the ad partners.
     *
     * @param context   any context of the app
     * @param apiKey    the app's key on the ad server
     * @param adRequest targeting used for the ads the SDK prefetches
     */
    public static void init(Context context, String apiKey, AdRequest adRequest) {
        Chocolate.init(context, apiKey, adRequest);
    }

    public static void enableLogging(boolean enable) {
        Chocolate.enableLogging(enable);
    }

    public static void enableTestAds(boolean enable) {
        Chocolate.enableChocolateTestAds(enable);
    }

    public static boolean isTestModeEnabled() {
        return Chocolate.isTestModeEnabled();
    }
}
