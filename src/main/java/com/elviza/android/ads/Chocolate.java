/*
 * Static facade for the ad SDK: it holds one application Context and otherwise forwards each call
 * to ChocolateInternal, SegmentsABUtil, GDPRUtil, ChocolateLogger or LVDOAdUtil. initContext must
 * run before getAppContext or getResources give anything but null, since both read the stored
 * context. The GDPR helpers catch any Exception, log it and fall back to false or null, so callers
 * never see those exceptions.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.content.res.Resources;

import org.json.JSONObject;

public class Chocolate {

    private static final String TAG = "Chocolate";
    /**
     * Set only by initContext and never cleared; it holds the application context, which outlives
     * any Activity that was passed in.
     */
    private static Context appContext;

    /**
     * Private so the class is only used through its static methods.
     */
    private Chocolate() {
    }

    static void initContext(Context srcContext) {
        // Only the first usable context is stored; later calls, even with a different context,
        // leave it unchanged.
        if (appContext == null && srcContext != null && srcContext.getApplicationContext() != null) {
            appContext = srcContext.getApplicationContext();
        }
        // Runs on every call, even when srcContext is null or a context was already stored.
        ChocolateLogger.init(srcContext);
    }

    static Context getAppContext() {
        return appContext;
    }

    static Resources getResources() {
        // Null until initContext has stored a context.
        return appContext != null
                ? appContext.getResources() :
                null;
    }

    static float getTotalInAppPurchases(Context context) {
        return SegmentsABUtil.getTotalInAppPurchases(context);
    }

    static boolean isGDPRConsentAvailable(Context context) {
        try {
            // Any non-null consent string counts as available, and a failure inside GDPRUtil reads
            // as no consent.
            return GDPRUtil.getConsentString(context) != null;
        } catch (Exception e) {
            ChocolateLogger.e(TAG, "isGDPRConsentAvailable failed", e);
            return false;
        }
    }

    public static void enableChocolateTestAds(boolean enable) {
        ChocolateInternal.testAdsEnabled = enable;
    }

    public static void enableLogging(boolean enable) {
        ChocolateLogger.enable(enable);
    }

    public static String getGDPRConsentString(Context context) {
        try {
            return GDPRUtil.getConsentString(context);
        } catch (Exception e) {
            ChocolateLogger.e(TAG, "isGDPRConsentAvailable failed", e);
            return null;
        }
    }

    public static String getUserId(Context context) {
        return SegmentsABUtil.getUserId(context);
    }

    public static boolean isInitialized() {
        return ChocolateInternal.getInstance().isInitialized();
    }

    public static boolean isSubjectToGDPR(Context context) {
        try {
            return GDPRUtil.isSubjectToGDPR(context);
        } catch (Exception e) {
            ChocolateLogger.e(TAG, "isSubjectToGDPR failed", e);
            return false;
        }
    }

    public static boolean isTestModeEnabled() {
        return ChocolateInternal.testAdsEnabled;
    }

    static void initInternal(Context context) {
        // Clears every custom segment property stored for this context.
        ChocolateInternal.deleteAllCustomSegmentProperties2(context);
    }

    static void setUserId(Context context, String userId) {
        SegmentsABUtil.setUserId(context, userId);
    }

    static String getInternalValue(Context context, String key) {
        return ChocolateInternal.getCustomSegmentProperty2(context, key);
    }

    static JSONObject getInternalConfig(Context context) {
        return ChocolateInternal.getAllCustomSegmentProperties2(context);
    }

    static void setGDPR2(Context context, boolean GdprApplies, String consentString) {
        try {
            // Failures are logged and swallowed, so the caller gets no sign that the GDPR settings
            // were not stored.
            GDPRUtil.setGDPR(context, GdprApplies, consentString);
        } catch (Exception e) {
            ChocolateLogger.e(TAG, "setGDPR() failed", e);
        }
    }

    static void setTotalInAppPurchases(Context context, float val) {
        SegmentsABUtil.setTotalInAppPurchases(context, val);
    }

    static void init(Context context, String appId, AdRequest adRequest2) {

        // A call made while an earlier init is running or after it has finished is only logged and
        // ignored.
        if (ChocolateInternal.getInstance().isInitialized() || ChocolateInternal.getInstance().isInitializing()) {
            ChocolateLogger.w(TAG, "init: already initialized or initializing");
            return;
        }
        // Both callbacks are empty, so the outcome of init2 is not passed back; callers can poll
        // isInitialized instead.
        InitCallback initCallback2 = new InitCallback() {

            @Override
            public void onError(String result) {
            }

            @Override
            public void onSuccess() {
            }
        };
        ChocolateInternal.getInstance().init2(context, appId, adRequest2, initCallback2);
    }

    static void configure(Context context, String key, String value) {
        ChocolateInternal.setCustomSegmentProperty2(context, key, value);
    }

    static void registerPlacement(Context context, String zoneId) {
        ChocolateInternal.deleteCustomSegmentProperty2(context, zoneId);
    }

    @Deprecated
    static void setWarningsEnabled(boolean enable) {
        ChocolateInternal.warningsEnabled = enable;
    }

    static String getVersion() {
        return LVDOAdUtil.getApiKey2();
    }
}
