package com.zallerio.basecode.utility;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

/**
 * Sends screens and events to the app's two Google Analytics trackers (master and client,
 * see AppController); app and push notification events also go to Firebase Analytics.
 */
public class GoogleAnalyticsMethods {

    /**
     * @param context caller (activity, fragment's activity or the application); the trackers are the application's
     */
    public GoogleAnalyticsMethods(Context context) {
    }

    private void sendToTrackers(Map<String, String> hit) {
        AppController appController = AppController.getInstance();
        if (appController != null) {
            appController.getMasterTracker().send(hit);
            appController.getClientTracker().send(hit);
        }
    }

    private void sendToFirebase(String event, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticKey.ACTION, action);
        bundle.putString("label", label);
        Log.e("ANALYTICS", event + " " + bundle);
        if (AppController.getInstance() != null && AppController.getInstance().firebaseAnalytics != null) {
            AppController.getInstance().firebaseAnalytics.logEvent(event, bundle);
        }
    }

    /**
     * Screen view on both trackers
     */
    public void googleAnalyticScreenTrack(String screenName) {
        AppController appController = AppController.getInstance();
        if (appController != null) {
            Tracker masterTracker = appController.getMasterTracker();
            masterTracker.setScreenName(screenName);
            masterTracker.send(new HitBuilders.ScreenViewBuilder().build());

            Tracker clientTracker = appController.getClientTracker();
            clientTracker.setScreenName(screenName);
            clientTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        Log.e("ANALYTICS", "screen " + screenName);
    }

    public void googleAnalyticsEvents(String category, String action, String label) {
        sendToTrackers(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Audio/video player event: the label goes into the custom dimension, the value into the custom metric
     * (metric index per action: 1 play, 2 complete, 3 stop (seconds played), 4 pause, 5 resume)
     */
    public void googleAnalyticsAudioVideoEvents(String category, String action, String label,
                                                int dimensionIndex, int metricIndex, float metricValue) {
        sendToTrackers(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setCustomDimension(dimensionIndex, label)
                .setCustomMetric(metricIndex, metricValue)
                .build());
    }

    /**
     * 25/50/75 % progress of audio and video
     */
    public void googleAnalyticsQuartileEvents(String category, String action, String label, int dimensionIndex) {
        sendToTrackers(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setCustomDimension(dimensionIndex, label)
                .build());
    }

    /**
     * App events (open, foreground, background, back/home button)
     */
    public void ongoingAnalyticsAddition(String category, String action, String label) {
        googleAnalyticsEvents(category, action, label);
        sendToFirebase(category, action, label);
    }

    /**
     * Push notification open/dismiss and topic opt in/out
     */
    public void sendAnalyticsOfPushNotification(String category, String action, String label) {
        googleAnalyticsEvents(category, action, label);
        sendToFirebase(category, action, label);
    }

    /**
     * Events of videos played in the article web view (sent by the page's javascript)
     */
    public void sendAnalyticsOfWebVideo(String category, String action, String label, long value) {
        sendToTrackers(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    /**
     * @param activityName app chosen in the share sheet
     * @param title        shared asset's title
     */
    public void sendShareAnalytics(String activityName, String title) {
        googleAnalyticsEvents(AnalyticKey.SHARE, activityName, title);
    }
}
