/*
 * Checks the notification flow on phone and tablet layouts against the stub station started once
 * for the class. After HomeApp.start(true), a prompt dialog asking for notifications is expected;
 * accepting it must record the choice in shared preferences and in the topic table. A push is then
 * handed straight to PushMessagingService.onMessageReceived and must appear as a dialog with its
 * title and body. Accepting that dialog must start ArticleDetailPage on the link with tracking
 * parameters added.
 */
package com.zallerio.basecode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.utility.PushMessagingService;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.stubs.StationServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeNotificationTest {

    @BeforeClass
    public static void station() {
        StationServer.start();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void phoneAsksForNotificationsAndShowsPushes() throws Exception {
        askAndShow();
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletAsksForNotificationsAndShowsPushes() throws Exception {
        askAndShow();
    }

    private static void askAndShow() throws Exception {
        Activity home = HomeApp.start(true);
        // getLatestDialog returns the most recently shown dialog, so the notification prompt must
        // be the last one start(true) leaves open.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.notificationMessage), ((TextView) prompt.findViewById(R.id.text_message)).getText().toString());
        prompt.findViewById(R.id.btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        // Each flag is read with the default opposite to the expected value, so the assertions
        // pass only if the app actually stored isApplicationFirstLaunch=false,
        // allowNotification=true and sports=true.
        assertFalse(SharedPreferenceHelper.getSharedPreferenceBoolean(home, "isApplicationFirstLaunch", true));
        assertTrue(SharedPreferenceHelper.getSharedPreferenceBoolean(home, "allowNotification", false));
        assertTrue(SharedPreferenceHelper.getSharedPreferenceBoolean(home, "sports", false));
        // Builds one piece per topic row, in the order getNotificationList returns: the topic
        // name, then "+" if subscribed or "-" if not, then a space. Subscribed breaking and
        // weather with unsubscribed sports give "breaking+ weather+ sports- ".
        StringBuilder topics = new StringBuilder();
        for (NotificationTopicModel topic : new DataBaseHandler(home).getNotificationList()) {
            topics.append(topic.getTopic()).append(topic.isSubscribe() ? "+ " : "- ");
        }
        assertEquals("breaking+ weather+ sports- ", topics.toString());

        String url = "https://www.station.example/tncms/asset/editorial/7db4a612-d0cf-4c04-a75e-977e1ba6c4a1";
        // The push data uses the app's own string resources as keys for title, body, link, id and
        // campaign.
        Bundle data = new Bundle();
        data.putString(home.getString(R.string.notificationTitle), "Breaking News");
        data.putString(home.getString(R.string.notificationBody), "Forecasters expect two inches of rain.");
        data.putString(home.getString(R.string.notificationLinkUrl), url);
        data.putString(home.getString(R.string.notificationId), "7db4a612-d0cf-4c04-a75e-977e1ba6c4a1");
        data.putString(home.getString(R.string.utmCampaign), "BreakingPush");
        // as Firebase delivers a push to the running app
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // Runs the work posted by onMessageReceived so the push dialog is showing before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog push = ShadowDialog.getLatestDialog();
        assertEquals("Breaking News", ((TextView) push.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Forecasters expect two inches of rain.", ((TextView) push.findViewById(R.id.notification_body)).getText().toString());
        push.findViewById(R.id.btn_left).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertTrue(page.getComponent().getClassName().endsWith("ArticleDetailPage"));
        // The link gains utm_source set to the appName string and utm_medium=referral. The pushed
        // campaign "BreakingPush" must arrive as utm_campaign=BreakingApp.
        assertEquals(url + "?utm_source=" + home.getString(R.string.appName) + "&utm_medium=referral&utm_campaign=BreakingApp",
                ((NewAssetModel) page.getParcelableExtra("assestModel")).getUrl());
    }
}
