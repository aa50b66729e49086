/*
 * Simulates tapping a push notification by starting SplashActivity with the push's title, body,
 * link, id and campaign as intent extras. The HomeActivity the splash starts is then built from
 * that started intent. On setup it must start ArticleDetailPage for the link. The expected asset
 * carries the push title, and its URL has utm_source and utm_medium added, with the campaign
 * "Push_breaking" arriving as "App_breaking".
 */
package com.zallerio.basecode.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.activities.SplashActivity;
import com.zallerio.stubs.StationServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {

    @BeforeClass
    public static void station() {
        StationServer.start();
    }

    @Test
    public void tappedNotificationOpensItsArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // isPromoShow false keeps the splash from routing to the promo sign-up, so its next
        // started activity is HomeActivity.
        SharedPreferenceHelper.setSharedPreferenceBoolean(app, "isPromoShow", false);
        String url = "https://www.station.example/tncms/asset/editorial/76093e65-9aa8-4a99-b78a-fac6bdfb19f2";
        Intent tap = new Intent(app, SplashActivity.class)
                .putExtra(app.getString(R.string.notificationTitle), "Lane closures on the bridge")
                .putExtra(app.getString(R.string.notificationBody), "Expect delays this weekend")
                .putExtra(app.getString(R.string.notificationLinkUrl), url)
                .putExtra(app.getString(R.string.notificationId), "76093e65-9aa8-4a99-b78a-fac6bdfb19f2")
                .putExtra(app.getString(R.string.utmCampaign), "Push_breaking");
        StationCalls.startSplash(tap);

        // HomeActivity is built from the splash's started intent, so the push extras reach it. The
        // article start must already be queued once setup returns, with no further tap.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleDetailPage.class.getName(), article.getComponent().getClassName());
        NewAssetModel asset = article.getParcelableExtra("assestModel");
        assertEquals(url + "?utm_source=" + app.getString(R.string.appName) + "&utm_medium=referral&utm_campaign=App_breaking", asset.getUrl());
        assertEquals("Lane closures on the bridge", asset.getTitle());
    }
}
