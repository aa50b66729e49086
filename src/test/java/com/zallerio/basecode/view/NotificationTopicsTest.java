/*
 * Covers notification topics: turning a topic on or off from the phone's notification settings
 * page or from the tablet feed's topic cards. Each switch is checked in the app's DataBaseHandler
 * and in Firebase Messaging's queued topic operations. The tests also check that, when the system
 * blocks the app's notifications, switching a topic on sends the user to the system's notification
 * settings, and that the notifications page survives the recreation of the home screen. The
 * station server is started once for the class, and FirebaseApp is initialised again for each
 * test's application.
 */
package com.zallerio.basecode.view;

import static com.zallerio.basecode.view.WeatherTest.card;
import static com.zallerio.basecode.view.WeatherTest.find;
import static com.zallerio.basecode.view.WeatherTest.startHome;
import static launcher.AppLauncher.workUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewParent;

import com.google.firebase.FirebaseApp;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.stubs.StationServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Notification topics on the notification settings page and on the feed's topic cards. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTopicsTest {

    @BeforeClass
    public static void station() {
        // Started once for the class and not stopped here.
        StationServer.start();
    }

    /** Robolectric keeps statics from test to test: the app's FirebaseApp moves to this test's application, as in a new process. */
    @Before
    public void firebaseOfThisApplication() {
        // Only an existing FirebaseApp is cleared and initialised again against this test's
        // application; with none, nothing is done.
        if (!FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.clearInstancesForTest();
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
    }

    /** The notifications page, phone and tablet, is rebuilt from its arguments when the system recreates the home screen. */
    @Test
    public void phoneNotificationPageOutlivesTheScreensRecreation() throws Exception {
        // recreatedFrom opens the drawer row, recreates the home screen and returns what its home
        // container shows; on a phone that is the phone package's HomePageFragment.
        assertEquals(com.zallerio.basecode.view.fragments.HomePageFragment.class, StationCalls.recreatedFrom(R.id.ll_notification).getClass());
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletNotificationPageOutlivesTheScreensRecreation() throws Exception {
        // The same check on a tablet expects the tablet package's HomePageFragment.
        assertEquals(com.zallerio.basecode.view.tabfragment.HomePageFragment.class, StationCalls.recreatedFrom(R.id.ll_notification).getClass());
    }

    @Test
    public void notificationSettingsSubscribeStoreAndSendBlockedNotificationsToTheSystem() throws Exception {
        HomeActivity home = startHome(HomeActivity.class);
        // Closes the dialog the home screen shows on start, using its left button, before the
        // drawer is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        home.findViewById(R.id.ll_notification).performClick();
        // The topic list loads asynchronously; polling waits until a "Sports" row is present.
        assertTrue(workUntil(() -> find(home.findViewById(R.id.notificationList), "Sports") != null, 5));
        DataBaseHandler db = new DataBaseHandler(home);

        // Sports starts off, so the toggle turns it on: the database reports it on, and the
        // queue's last entry is "S!sports".
        toggle(home.findViewById(R.id.notificationList), "Sports", R.id.toggle_button_notification);
        assertTrue(db.getNotificationStatus("sports"));
        assertTrue(topicQueue(home).endsWith(",S!sports"));
        // Breaking News starts on, so the toggle turns it off: it is stored under "breaking", and
        // the queue ends with "U!breaking".
        toggle(home.findViewById(R.id.notificationList), "Breaking News", R.id.toggle_button_notification);
        assertFalse(db.getNotificationStatus("breaking"));
        assertTrue(topicQueue(home).endsWith(",U!breaking"));

        // With the system blocking notifications, turning Breaking News back on leads to the
        // system settings, and the stored state stays off.
        shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        toggle(home.findViewById(R.id.notificationList), "Breaking News", R.id.toggle_button_notification);
        assertSystemSettingsOpen(home);
        assertFalse(db.getNotificationStatus("breaking"));
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletTopicCardsSubscribeStoreAndSendBlockedNotificationsToTheSystem() throws Exception {
        // On a tablet the topics are cards in the feed, found by their headings with
        // WeatherTest.card.
        Activity home = startHome(com.zallerio.basecode.view.tabactivity.HomeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        DataBaseHandler db = new DataBaseHandler(home);

        toggle(card(home, "Get alerts"), "Weather Alerts", R.id.toggleState);
        // Weather Alerts starts on; after the toggle, both the block state and the topic state are
        // off and the unsubscribe is queued.
        assertFalse(db.getNotificationStatusBlock("weather"));
        assertFalse(db.getNotificationStatus("weather"));
        assertTrue(topicQueue(home).endsWith(",U!weather"));
        toggle(card(home, "Alerts"), "Sports", R.id.toggleState);
        // The Sports card records its state through getNotificationStatusBlock.
        assertTrue(db.getNotificationStatusBlock("sports"));
        assertTrue(topicQueue(home).endsWith(",S!sports"));

        shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        toggle(card(home, "Get alerts"), "Weather Alerts", R.id.toggleState);
        assertSystemSettingsOpen(home);
    }

    /** Clicks the toggle in the row of a topic. */
    private static void toggle(View list, String label, int toggleId) {
        // Starts at the view showing the label and climbs its parents until one holds the toggle;
        // that ancestor is the topic's row. A label that is not found makes row null and the
        // search fails at once.
        View row = find(list, label);
        for (ViewParent parent = row.getParent(); row.findViewById(toggleId) == null; parent = parent.getParent()) {
            row = (View) parent;
        }
        row.findViewById(toggleId).performClick();
    }

    /** The topic subscriptions Firebase Messaging has queued for its server, oldest first. */
    private static String topicQueue(Context context) {
        // Firebase Messaging keeps pending topic operations in this preferences file, joined by
        // commas, so callers match the newest one with endsWith(",..."). An empty queue reads as
        // "".
        return context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getString("topic_operation_queue", "");
    }

    private static void assertSystemSettingsOpen(Activity home) {
        // Accepts the dialog's left button, then expects an intent for the app's notification
        // settings that names this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(home.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
