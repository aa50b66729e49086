/*
 * Drives the app from its splash screen to its home screen, in a phone and a tablet configuration,
 * against the station stub that is started once for the class. Each test builds SplashActivity,
 * waits for the splash image, follows the activity it starts (closing the launch ad if that comes
 * first) and checks that the home activity is next. It then gathers the asset titles from the feed
 * AppController holds. Finally it waits until the home list shows a card of the expected holder
 * class whose text is one of those titles. All waiting goes through AppLauncher.workUntil, which
 * advances the main looper.
 */
package com.zallerio.basecode.view.activities;

import static launcher.AppLauncher.workUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.android.ads.ChocolateAdActivity;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.stubs.StationServer;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The launcher's splash reads the station's main feed and opens the home screen, which shows the feed as cards.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void station() {
        // Started before any activity is built, so the app's first requests get answers.
        StationServer.start();
    }

    @Test
    public void phoneStartsHomeShowingTheFeedAsCards() throws Exception {
        // Compared as a prefix of the view holder's class name, so any holder class nested under
        // FeedList matches.
        start(HomeActivity.class, "com.zallerio.basecode.view.fragments.HomePageFragment$FeedList$");
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletStartsTabHomeShowingTheFeedAsTabletCards() throws Exception {
        start(com.zallerio.basecode.view.tabactivity.HomeActivity.class, "com.zallerio.basecode.view.tabfragment.HomePageFragment$FeedList$");
    }

    /** Splash to home through the app's own code, until the home feed's list holds a card (of the given holder classes) showing an asset of the feed. */
    private static void start(Class<? extends Activity> home, String cards) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView splashImage = splash.findViewById(R.id.splashImage);
        // The started intent is taken first; the splash image must then appear within 10 seconds.
        Intent intent = nextStarted();
        assertTrue(workUntil(() -> splashImage.getDrawable() != null, 10));
        if (intent.getComponent().getClassName().equals(ChocolateAdActivity.class.getName())) {
            // the launch ad the ad server fills: the user closes it
            Robolectric.buildActivity(ChocolateAdActivity.class, intent).setup().get().onBackPressed();
            intent = nextStarted();
        }
        assertEquals(home.getName(), intent.getComponent().getClassName());

        // Blocks with a null asset list add no titles; with no titles at all, shows never matches
        // and the 30-second wait fails.
        Set<String> titles = new HashSet<>();
        for (BlocksModel block : AppController.getInstance().getAssestFeedList()) {
            if (block.getNewAssetList() != null) {
                for (NewAssetModel asset : block.getNewAssetList()) {
                    titles.add(asset.getTitle());
                }
            }
        }
        Activity activity = Robolectric.buildActivity(home, intent).setup().get();
        RecyclerView feed = activity.findViewById(R.id.home_fragment_container).findViewById(R.id.recycler_view);
        assertTrue(workUntil(() -> {
            // Only lists with more than two items are scrolled, so rows 0 and 1 cannot hide the
            // cards from getChildCount.
            if (feed.getAdapter() != null && feed.getAdapter().getItemCount() > 2) {
                // the rows below the pinned card that opens the feed, and its spacer
                ((LinearLayoutManager) feed.getLayoutManager()).scrollToPositionWithOffset(2, 0);
            }
            for (int i = 0; i < feed.getChildCount(); i++) {
                // The holder class and a title match must hold for the same child.
                if (feed.getChildViewHolder(feed.getChildAt(i)).getClass().getName().startsWith(cards) && shows(feed.getChildAt(i), titles)) {
                    return true;
                }
            }
            return false;
        }, 30));
    }

    private static Intent nextStarted() throws InterruptedException {
        // Peeking leaves the intent queued; getNextStartedActivity then removes it, so the next
        // call sees the following start.
        assertTrue(workUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search for a TextView whose whole text equals a title; a partial match does not
     * count.
     */
    private static boolean shows(View view, Set<String> titles) {
        if (view instanceof TextView && titles.contains(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), titles)) {
                    return true;
                }
            }
        }
        return false;
    }
}
