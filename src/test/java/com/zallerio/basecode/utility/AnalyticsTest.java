/*
 * Launches the home activity and checks that both Google Analytics trackers recorded the Home
 * screen view and the app-open event. It then pauses and stops the activity and checks that the
 * newest hit on each tracker is the background event. The Firebase side is read from the
 * "ANALYTICS" log lines, each shortened to an event name plus its action or screen name and
 * compared in order. The helper hits turns each tracker's sent hits into short strings so the
 * assertions can compare plain text.
 */
package com.zallerio.basecode.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.analytics.Tracker;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.stubs.StationServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import launcher.AppLauncher;

/**
 * What the app reports to its two Google Analytics trackers (the stand-in records the hits) and to Firebase
 * Analytics (seen in the app's own "ANALYTICS" log: Firebase's measurement service does not run here).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @BeforeClass
    public static void station() {
        // Runs once before any test in the class, so the feed requests made while the activity
        // sets up get answers.
        StationServer.start();
    }

    @Test
    public void homeReportsItsScreenAndOpeningThenTheAppGoingToBackground() throws Exception {
        // The intent from AdSlotsTest.homeAfterTheLaunchAd opens HomeActivity the way it is opened
        // after the launch ad.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, AdSlotsTest.homeAfterTheLaunchAd());
        // Android creates the provider lifecycle-process declares in its manifest before the app's activities start
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        home.setup();
        AppController app = AppController.getInstance();
        for (Tracker tracker : new Tracker[]{app.getMasterTracker(), app.getClientTracker()}) {
            assertTrue(hits(tracker).contains("screenview Home"));
            assertTrue(hits(tracker).contains("event Home user_event/app_open/app_launch"));
        }

        home.pause().stop();
        // The background hits arrive only after this pending work runs, and the assertion below
        // reads only the last hit of each tracker.
        AppLauncher.work(2);
        for (Tracker tracker : new Tracker[]{app.getMasterTracker(), app.getClientTracker()}) {
            List<String> hits = hits(tracker);
            // The trailing "/" means the hit carries an empty label; a hit with no "&el" at all
            // would render as "null" here.
            assertEquals("event Home user_event/app_background/", hits.get(hits.size() - 1));
        }
        List<String> firebase = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ANALYTICS")) {
            // Lines starting with "screen " are dropped, so only the event-style lines take part
            // in the ordered comparison.
            if (!item.msg.startsWith("screen ")) {
                // Example: "user_event ... action=app_open ..." becomes "user_event app_open".
                // Group 1 is the first word, and group 3 is the word after the last action= or
                // screen_name=, because .* is greedy. A line that does not match is kept
                // unchanged.
                firebase.add(item.msg.replaceAll("(\\w+) .*(action|screen_name)=(\\w+).*", "$1 $3"));
            }
        }
        assertEquals("[user_event app_open, screen_view Home, user_event app_background]", firebase.toString());
    }

    /**
     * A hit whose "&t" is "screenview" becomes "screenview <&cd>"; every other type is rendered as
     * "event <&cd> <&ec>/<&ea>/<&el>". A hit without "&t" throws a NullPointerException at equals.
     */
    private static List<String> hits(Tracker tracker) {
        List<String> hits = new ArrayList<>();
        for (Map<String, String> hit : tracker.getSentHits()) {
            hits.add(hit.get("&t").equals("screenview") ? "screenview " + hit.get("&cd")
                    : "event " + hit.get("&cd") + " " + hit.get("&ec") + "/" + hit.get("&ea") + "/" + hit.get("&el"));
        }
        return hits;
    }
}
