/*
 * Checks the home feed the app builds from the stub station's home.json, which the class selects
 * before its tests and resets with station(null) after them. Two tests on screens tall enough to
 * hold the whole feed assert that the list shows a card for each view-holder name in CARDS, with
 * its expected text. Two tests on ordinary screen sizes check pull-to-refresh, the breaking news
 * pager's timed turn and the live banner's launch of the stream player. HomeApp.cards turns the
 * list into a map from holder name to '|'-joined shown text, which CARDS is matched against.
 */
package com.zallerio.basecode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.AlertBannerModel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import launcher.AppLauncher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /** Breaking news of two links over the feed, a pinned slider of two videos and a photo link. */
    @BeforeClass
    public static void homeStation() {
        StationCalls.station("home.json");
    }

    @AfterClass
    public static void plainStation() {
        StationCalls.station(null);
    }

    /** Card view holder, then a text it shows from the station's feed. */
    private static final String[] CARDS = {
            "PinnedContentViewHolder", "Morning forecast: cooler air arrives|Station Weather",
            "MyLinkViewHolder", "Enter our summer photo contest|Send your best summer photo",
            "MyImageViewHolder", "Photos: Air and water show|Station Community",
            "MySquareCardViewHolder", "Photo of the day|",
            "FeatureVerticalViewHolder", "Story: a day with the fire department|",
            "WeatherHolder", "Chicago, IL",
            "WeatherHolder", "Severe Thunderstorm Watch|",
            "HorizontalSliderHolder", "Latest Videos|",
            "NewHeadlineViewHolder", "Weekend road closures on the expressway|Station News|",
            "HeadlineWithPreviewHolder", "Around Town|",
            "NewTwoColGridViewHolder", "Central High wins state football title|Station Sports",
            "SquareViewHolder", "Station Newscast podcast",
            "NewPortraitViewHolder", "Stories|",
            "NewMegaCardViewHolder", "Inside the new transit center|Station News",
            "NewExtendedViewHolder", "Related Coverage|",
            "MultiMediaCardHolder", "Highlights: Friday night football|Station Sports",
            "NotificationTopicsViewHolder", "Pick the alerts you want|Breaking News",
            "NotificationSliderHolder", "Alerts|",
            "ContinueWatchingViewHolder", "Sign in to pick up where you left off",
            "RecommendedViewHolder", "Sign in for recommendations",
            "BreakingNewsViewHolder", "Tornado warning for the county until 6 p.m.",
            "AdViewBannerAds", ""};

    @Test
    @Config(qualifiers = "w411dp-h20000dp")
    public void phoneFeedShowsACardForEveryStyle() throws Exception {
        assertEveryCard(HomeApp.start(false));
    }

    @Test
    @Config(qualifiers = "w1280dp-h20000dp")
    public void tabletFeedShowsACardForEveryStyle() throws Exception {
        assertEveryCard(HomeApp.start(false));
    }

    /** On a screen tall enough to hold the whole feed. */
    private static void assertEveryCard(Activity home) throws InterruptedException {
        // Called without a readiness condition, unlike the workUntil calls elsewhere. The cards
        // are read as soon as it returns.
        AppLauncher.work(3);
        Map<String, String> cards = HomeApp.cards(home.findViewById(R.id.recycler_view));
        // CARDS holds pairs, so i steps by 2: CARDS[i] names a holder and CARDS[i+1] must be a
        // substring of its text. For example, i=0 checks PinnedContentViewHolder for "Morning
        // forecast: cooler air arrives|Station Weather". The map keeps one text per name, so both
        // WeatherHolder substrings must appear in that single text. The final pair's "" only
        // checks that AdViewBannerAds is present.
        for (int i = 0; i < CARDS.length; i += 2) {
            assertTrue(CARDS[i] + ": " + cards.get(CARDS[i]), cards.containsKey(CARDS[i]) && cards.get(CARDS[i]).contains(CARDS[i + 1]));
        }
        // The headline text must run title, source, a relative age such as "12 minutes ago", and
        // then the literal "bar #0b3d91" field, all '|'-separated with more text after.
        assertTrue(cards.get("NewHeadlineViewHolder").matches(".*expressway\\|Station News\\|\\d+ minutes ago\\|bar #0b3d91\\|.*"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void phoneFeedRefreshesAndRunsItsBanners() throws Exception {
        refreshAndRunBanners(HomeApp.start(false));
    }

    /**
     * A landscape tablet at 800dp high, so this test sees only part of the feed, unlike the
     * tall-screen tests.
     */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletFeedRefreshesAndRunsItsBanners() throws Exception {
        refreshAndRunBanners(HomeApp.start(false));
    }

    /** Pull to refresh reloads the feed; the breaking news pager turns every 5 s; the live banner opens the live stream. */
    private static void refreshAndRunBanners(Activity home) throws Exception {
        // All views below are looked up inside the fragment shown in home_fragment_container, not
        // the whole activity.
        View feed = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.home_fragment_container).getView();
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        // The refresh counts as done once the list holds a different adapter instance, so a reload
        // must install a new adapter rather than update the old one.
        RecyclerView.Adapter<?> before = list.getAdapter();
        // SwipeRefreshLayout has no public getter for its listener, so the private mListener field
        // is read by reflection and its onRefresh called as a pull gesture would. A library that
        // renames the field makes getDeclaredField throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout pull = feed.findViewById(R.id.pullToRefreshLayout);
        // setRefreshing(true) first puts the spinner in the state a gesture leaves, so the next
        // check shows the app's refresh handler turned it off.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        assertTrue(AppLauncher.workUntil(() -> list.getAdapter() != before, 10));
        assertFalse(pull.isRefreshing());
        assertTrue(HomeApp.cards(list).containsKey("PinnedContentViewHolder"));

        ViewPager breaking = feed.findViewById(R.id.breakingNewsViewPager);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.parenttop).getVisibility());
        // With exactly two pages, the timed turn moves from item first to 1 - first: 0 goes to 1
        // and 1 goes to 0.
        assertEquals(2, breaking.getAdapter().getCount());
        int first = breaking.getCurrentItem();
        // Advances the paused main looper's clock by 5 s so the pager's delayed turn runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1 - first, breaking.getCurrentItem());
        assertTrue(HomeApp.texts(breaking).contains("Tornado warning for the county until 6 p.m."));

        View banner = feed.findViewById(R.id.live_banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's texts also serve as the failure message. "LIVE|" and "Watch our newscast
        // live|" must each appear as '|'-terminated pieces.
        assertTrue(HomeApp.texts(banner), HomeApp.texts(banner).contains("LIVE|") && HomeApp.texts(banner).contains("Watch our newscast live|"));
        banner.findViewById(R.id.videoIconOverLayOnTop).performClick();
        // The tap on the banner's video icon must start LiveStreamVideoActivity with an
        // "alertBannerModel" extra whose URL is the station's live stream with a program query.
        Intent live = shadowOf(home).getNextStartedActivity();
        assertTrue(live.getComponent().getClassName().endsWith("LiveStreamVideoActivity"));
        assertTrue(((AlertBannerModel) live.getParcelableExtra("alertBannerModel")).getUrl().startsWith("https://www.station.example/media/live.m3u8?program="));
    }

}
