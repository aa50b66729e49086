package com.elviza.android.ads;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * User segment values (user id, in-app purchase total), kept in the default shared preferences.
 */
final class SegmentsABUtil {

    private static final String TOTAL_IN_APP_PURCHASES_KEY = "com.vdopia.ads.lw.TOTAL_IN_APP_PURCHASES";
    private static final String USER_ID_KEY = "com.vdopia.ads.lw.USER_ID";

    private SegmentsABUtil() {
    }

    static float getTotalInAppPurchases(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(TOTAL_IN_APP_PURCHASES_KEY, 0f);
    }

    static void setTotalInAppPurchases(Context context, float total) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(TOTAL_IN_APP_PURCHASES_KEY, total).apply();
    }

    /**
     * @return the user id set by the app, or null
     */
    static String getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(USER_ID_KEY, null);
    }

    static void setUserId(Context context, String userId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(USER_ID_KEY, userId).apply();
    }
}
