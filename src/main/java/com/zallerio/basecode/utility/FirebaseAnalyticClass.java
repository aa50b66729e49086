/*
 * Static helpers build Firebase Analytics bundles for user actions, shares, favourites, video and
 * audio progress, and screen views. Each helper passes its bundle to one private sender. The
 * sender logs every event at error level. It forwards the event only when the AppController
 * singleton and its FirebaseAnalytics field exist, so events fired before the application's
 * onCreate are dropped without error. Bundle keys come from AnalyticKey and Constants.
 */
package com.zallerio.basecode.utility;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticClass {

    /**
     * Both null checks are needed: getInstance is null before onCreate, and firebaseAnalytics is
     * null until onCreate assigns it.
     */
    private static void sentFirebaseEvent(String event, Bundle bundle) {

        Log.e("ANALYTICS", event + " " + bundle);
        if (AppController.getInstance() != null) {
            if (AppController.getInstance().firebaseAnalytics != null) {
                AppController.getInstance().firebaseAnalytics.logEvent(event,
                        bundle);
            }
        }
    }

    /**
     * The action gets a native or web video prefix, then the whole string is lowercased. The
     * context argument is stored as the asset guid.
     */
    public static void userEvent(String context, String action, boolean isNative) {
        String actionValue = isNative ? AnalyticKey.NATIVE_VIDEO + action : AnalyticKey.WEB_VIDEO + action;
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticKey.ACTION, actionValue.toLowerCase());
        bundle.putString(AnalyticKey.ASSET_GUID, context);
        sentFirebaseEvent(AnalyticKey.USER_EVENT, bundle);
    }

    /**
     * The screen name goes under the content-type key and the guid under the item-id key.
     */
    public static void shareEvent(String screenName, String guid) {
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticKey.CONTENT_TYPE, screenName);
        bundle.putString(AnalyticKey.ITEM_ID, guid);
        sentFirebaseEvent(AnalyticKey.SHARE, bundle);
    }

    /**
     * The action string itself is the Firebase event name. The provider is chosen by a substring
     * test on url, so url must not be null. The visible flag is always "Yes".
     */
    public static void sendVideoEvent(String action, long current_time, String uuid, long duration,
                                      int percent, String url, String title, String channel) {
        Bundle bundle = new Bundle();
        bundle.putLong(AnalyticKey.VIDEO_CURRENT_TIME, current_time);
        bundle.putString(AnalyticKey.VIDEO_UUID, uuid);
        bundle.putLong(AnalyticKey.VIDEO_DURATION, duration);
        bundle.putInt(AnalyticKey.VIDEO_PERCENT, percent);
        if (url.contains("field59.com")) {
            bundle.putString(AnalyticKey.VIDEO_PROVIDER, "field59");
        } else {
            bundle.putString(AnalyticKey.VIDEO_PROVIDER, "BLOX");
        }
        bundle.putString(AnalyticKey.VIDEO_TITLE, title);
        bundle.putString(AnalyticKey.VIDEO_URL, url);
        bundle.putString(AnalyticKey.VIDEO_VISIBLE, "Yes");
        sentFirebaseEvent(action, bundle);
    }

    /**
     * Same as sendVideoEvent but uses the audio keys.
     */
    public static void sendAudioEvent(String action, long current_time, String uuid, long duration,
                                      int percent, String url, String title, String channel) {
        Bundle bundle = new Bundle();
        bundle.putLong(AnalyticKey.AUDIO_CURRENT_TIME, current_time);
        bundle.putString(AnalyticKey.AUDIO_UUID, uuid);
        bundle.putLong(AnalyticKey.AUDIO_DURATION, duration);
        bundle.putInt(AnalyticKey.AUDIO_PERCENT, percent);
        if (url.contains("field59.com")) {
            bundle.putString(AnalyticKey.AUDIO_PROVIDER, "field59");
        } else {
            bundle.putString(AnalyticKey.AUDIO_PROVIDER, "BLOX");
        }
        bundle.putString(AnalyticKey.AUDIO_TITLE, title);
        bundle.putString(AnalyticKey.AUDIO_URL, url);
        bundle.putString(AnalyticKey.AUDIO_VISIBLE, "Yes");
        sentFirebaseEvent(action, bundle);
    }

    public static void favClick(String contentType, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticKey.CONTENT_TYPE, contentType);
        bundle.putString(AnalyticKey.ITEM_ID, itemId);
        sentFirebaseEvent(AnalyticKey.FAV_EVENT, bundle);
    }

    /**
     * Sends the same "screen_view" event name as setScreenView, adding the asset guid, keywords,
     * flags and section path.
     */
    public static void setDetailScreenView(String screenName, String assetGuid, String keywords, String flags, String sectionPath) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.SCREEN_NAME, screenName);
        bundle.putString(AnalyticKey.ASSET_GUID, assetGuid);
        bundle.putString(AnalyticKey.ASSET_KEYWORDS, keywords);
        bundle.putString(AnalyticKey.ASSET_FLAGS, flags);
        bundle.putString(AnalyticKey.ASSET_SECTION_PATH, sectionPath);
        sentFirebaseEvent("screen_view", bundle);
    }

    public static void setScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.SCREEN_NAME, screenName);
        sentFirebaseEvent("screen_view", bundle);
    }
}
