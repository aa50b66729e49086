/*
 * Drives the home screen's side drawer under Robolectric on a phone-sized and a tablet-sized
 * screen. Both tests run the same walkDrawer sequence against the stub station server, which is
 * started once for the class. walkDrawer taps topics, "more" links, info pages, feedback, search,
 * the settings-type entries, the feed shortcuts, the login entry and the weather header in a fixed
 * order. After each tap it checks which fragment sits in the home container or which activity was
 * started. The click, row, shown, pageUrl and find helpers supply the tapping, row lookup,
 * fragment lookup, started-page URL and view search that each step relies on.
 */
package com.zallerio.basecode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.stubs.StationServer;

import java.time.Duration;
import java.util.Map;

import launcher.AppLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    @BeforeClass
    public static void station() {
        StationServer.start();
    }

    /**
     * Every expected URL in walkDrawer is built on this prefix; for example, topic "news" expects
     * SITE + "/zallerio/topic/news.json".
     */
    private static final String SITE = "https://www.station.example";

    // screens tall enough to hold a whole topic feed
    @Test
    @Config(qualifiers = "w411dp-h20000dp")
    public void phoneDrawerEntriesOpenTheirPages() throws Exception {
        walkDrawer(HomeApp.start(false));
    }

    /**
     * Both tests find views by the same ids in walkDrawer, so the tablet layout chosen by the
     * 1280dp width must hold every id the phone layout does.
     */
    @Test
    @Config(qualifiers = "w1280dp-h20000dp")
    public void tabletDrawerEntriesOpenTheirPages() throws Exception {
        walkDrawer(HomeApp.start(false));
    }

    /**
     * Steps run in order on one activity. Each pageUrl or getNextStartedActivity call removes one
     * started activity from the shadow's queue, so a step that starts an activity without reading
     * it would shift the later checks.
     */
    private static void walkDrawer(Activity home) throws Exception {
        click(home.findViewById(R.id.iv_hamburgur_icon));
        assertEquals(View.VISIBLE, home.findViewById(R.id.drawer_layout).getVisibility());
        // With no user signed in, the tv_logout label shows the login string. The later ll_logout
        // tap expects the federated sign-in page to match this state.
        assertEquals(home.getString(R.string.login), ((TextView) home.findViewById(R.id.tv_logout)).getText().toString());

        // Order must match the rows of topic_list_recycler. Row i is expected to load
        // SITE/zallerio/topic/<topics[i]>.json, so row 1 loads .../topic/weather.json.
        String[] topics = {"news", "weather", "sports", "video", "community"};
        for (int i = 0; i < topics.length; i++) {
            click(row(home, R.id.topic_list_recycler, i).findViewById(R.id.row_container));
            Fragment topic = shown(home);
            // feedUrl is read by reflection as a public field of whatever fragment class is shown.
            // If that class lacks the field, getField throws NoSuchFieldException.
            assertEquals(SITE + "/zallerio/topic/" + topics[i] + ".json", topic.getClass().getField("feedUrl").get(topic));
            RecyclerView list = topic.getView().findViewById(R.id.recycler_view);
            // The adapter appearing marks the topic's feed as loaded. The topic name is the
            // failure message.
            assertTrue(topics[i], AppLauncher.workUntil(() -> list.getAdapter() != null, 10));
            Map<String, String> cards = HomeApp.cards(list);
            // Written as an implication, this passes trivially for every topic but sports. For
            // sports, the card map must hold a "BlockAdViewBannerAds" entry.
            assertTrue(cards.toString(), !topics[i].equals("sports") || cards.containsKey("BlockAdViewBannerAds"));
            // Only the community feed must show the photo contest text in its
            // NewFeatureVerticalViewHolder card. getOrDefault with "" keeps a missing card from
            // throwing, so the check fails instead.
            assertTrue(cards.toString(), !topics[i].equals("community") || cards.getOrDefault("NewFeatureVerticalViewHolder", "").contains("Enter our summer photo contest"));
        }

        // The first three rows of more_list_recycler open ArticleDetailPage on these paths. The
        // fourth row, index 3, is checked apart because its intent carries the store URL as data
        // rather than as an "assestModel" extra.
        String[] moreLinks = {"/info/contests", "/info/tips", "/info/about"};
        for (int i = 0; i < moreLinks.length; i++) {
            click(row(home, R.id.more_list_recycler, i).findViewById(R.id.row_container));
            assertEquals(SITE + moreLinks[i], pageUrl(home));
        }
        click(row(home, R.id.more_list_recycler, 3).findViewById(R.id.row_container));
        // getDataString reads the intent's data URI, here SITE + "/info/store".
        assertEquals(SITE + "/info/store", shadowOf(home).getNextStartedActivity().getDataString());

        String[] infoPages = {"/info/about", "/info/privacy", "/info/terms"};
        for (int i = 0; i < infoPages.length; i++) {
            // Info rows are tapped on their info_name view. Each opens ArticleDetailFragment in
            // the home container, whose WebView must have loaded SITE plus the page path.
            click(row(home, R.id.info_recycler, i).findViewById(R.id.info_name));
            Fragment page = shown(home);
            assertEquals("ArticleDetailFragment", page.getClass().getSimpleName());
            assertEquals(SITE + infoPages[i], shadowOf((WebView) find(page.getView(), WebView.class)).getLastLoadedUrl());
        }

        click(home.findViewById(R.id.ll_send_feedback));
        // The feedback tap starts an intent whose EXTRA_INTENT extra wraps the mail intent, so the
        // test unwraps it before checking the action, scheme and address.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("feedback@station.example", mail.getData().getSchemeSpecificPart());

        ((EditText) home.findViewById(R.id.editTextSearch)).setText("storm");
        click(home.findViewById(R.id.rlSearch));
        assertEquals("SearchResultPage", shown(home).getClass().getSimpleName());
        // entries and pages are parallel arrays, so entries[i] must show the fragment named
        // pages[i]; for example, ll_favorites shows FavoritePageFragment.
        int[] entries = {R.id.ll_notification, R.id.ll_favorites, R.id.ll_settings};
        String[] pages = {"NotificationSettingFragment", "FavoritePageFragment", "SettingPageFragment"};
        for (int i = 0; i < entries.length; i++) {
            click(home.findViewById(entries[i]));
            assertEquals(pages[i], shown(home).getClass().getSimpleName());
        }
        // Three different controls are each expected to bring back the main feed at
        // SITE/zallerio/index.json.
        for (int entry : new int[] {R.id.ll_latest, R.id.ivHeaderLogo, R.id.ivHomeIcon}) {
            click(home.findViewById(entry));
            Fragment feed = shown(home);
            assertEquals(SITE + "/zallerio/index.json", feed.getClass().getField("feedUrl").get(feed));
            AppLauncher.workUntil(() -> ((RecyclerView) feed.getView().findViewById(R.id.recycler_view)).getAdapter() != null, 10);
        }

        click(home.findViewById(R.id.iv_hamburgur_icon));
        // The drawer is open again, and with no user signed in, ll_logout starts ArticleDetailPage
        // on the federated sign-in URL. Only the part after ".example" is compared, so the host
        // prefix may vary.
        click(home.findViewById(R.id.ll_logout));
        assertTrue(pageUrl(home).endsWith(".example/tncms/auth/federated/?source=zallerio&return=com.zallerio.basecode://login"));
        click(home.findViewById(R.id.header_weather_container));
        // The expected query pins weather_zip=60601 and temp_unit=f, so any other zip or unit in
        // the page URL the app builds fails this check.
        assertEquals(SITE + "/weather/?weather_zip=60601&temp_unit=f", pageUrl(home));
    }

    /**
     * Taps the view, then advances the paused main looper by 500 ms so posted and short delayed
     * work runs before the next assertion. Without the idle, fragment transactions and activity
     * starts triggered by the tap would not yet be visible.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out, so this sizes it
     * at most 5000 by 5000 px first. A position with no bound holder makes
     * findViewHolderForAdapterPosition return null, and reading itemView then throws
     * NullPointerException.
     */
    private static View row(Activity home, int list, int position) {
        RecyclerView recycler = home.findViewById(list);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, recycler.getMeasuredWidth(), recycler.getMeasuredHeight());
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns whichever fragment currently occupies home_fragment_container. The cast requires the
     * activity to be a FragmentActivity.
     */
    private static Fragment shown(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    /** The URL of the page the started ArticleDetailPage shows. */
    private static String pageUrl(Activity home) {
        // Consumes the next started activity. The greedy ".*\." removes everything up to the last
        // dot, so ".x.ArticleDetailPage" becomes "ArticleDetailPage".
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("ArticleDetailPage", page.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        return ((NewAssetModel) page.getParcelableExtra("assestModel")).getUrl();
    }

    /**
     * A depth-first, pre-order search returns the view itself when it matches, else the first
     * match among its children in index order, else null. The loop condition's ViewGroup check
     * makes leaf views skip the loop.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
