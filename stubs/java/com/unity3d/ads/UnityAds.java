// Stand-in for Unity Ads 3.x (not served here): loads no ad, reports no fill.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INVALID_ARGUMENT,
        FILE_IO_ERROR,
        DEVICE_ID_ERROR,
        INTERNAL_ERROR
    }

    public enum FinishState {
        COMPLETED
    }

    public enum PlacementState {
        NO_FILL
    }

    private UnityAds() {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * Initialises nothing: Unity Ads stays not initialised.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    public static boolean isInitialized() {
        return false;
    }

    /**
     * Tells the listener at once that no ad is available, Unity Ads not being initialised.
     */
    public static void addListener(IUnityAdsListener listener) {
        listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not available");
    }

    public static void removeListener(IUnityAdsListener listener) {
    }

    public static boolean isReady() {
        return false;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
