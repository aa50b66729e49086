/*
 * Drives the app's article pager on phone and tablet against the station server, building each
 * page from the same intent extras a feed card sends. openFromCard takes the main feed from
 * StationCalls.feed, launches the page on the first block and checks the pager size. shown and
 * webView then find the one resumed article fragment, while pageTo and nextStarted move the pager
 * and wait for started activities by advancing the main looper. The logged-in test marks the user
 * through the signup_data preferences and reads the station's audiences and saved lists back over
 * Retrofit with saved.
 */
package com.zallerio.basecode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elviza.android.ads.ChocolateAdActivity;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.GetAudiencesModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.fragments.ShareDialogFragment;
import com.zallerio.stubs.StationServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import launcher.AppLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The article pager opened from a card, phone and tablet, against the station stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * User id written as signup_id to make the app logged in; the same id queries the station's
     * audiences and saved lists, and FavoritesTest reuses it.
     */
    static final String USER = "5c0a7b8e-3f1d-4c2a-9b7e-1d2f3a4b5c6d";

    /**
     * The feed and every station call below need the server running before any test of the class
     * starts.
     */
    @BeforeClass
    public static void station() {
        StationServer.start();
    }

    /** The station's main feed as the app parses it. */
    static MainFeedParser feed() throws Exception {
        return StationCalls.feed(RuntimeEnvironment.getApplication());
    }

    /** Opens an article page on asset `index` of the "Top Stories" block, with the extras the card code sends. */
    static <T extends Activity> T openFromCard(Class<T> page, int index) throws Exception {
        // Block 0 supplies the pager's data: its getNewAssetListForDetailPage list, with index
        // choosing the starting article by uuid rather than by position.
        MainFeedParser feed = feed();
        BlocksModel block = feed.getBlockFeedList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("block_modal", block)
                .putExtra("assestFeedList", block.getNewAssetListForDetailPage())
                .putExtra("assestGuid", block.getNewAssetListForDetailPage().get(index).getUuid())
                .putExtra("key_refresh", 0)
                .putExtra("setUpModel", feed.getSetUpModelData());
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        // Gives the page's loading work time to finish before the adapter is read.
        AppLauncher.work(2);
        // One pager page per detail asset of the block; a smaller count means assets were lost on
        // the way through the extras.
        assertEquals(block.getNewAssetListForDetailPage().size(), ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        return activity;
    }

    /**
     * Reads the feed again rather than using the activity's data, so the expected URL comes from
     * the station independently of the page.
     */
    static NewAssetModel asset(int index) throws Exception {
        return feed().getBlockFeedList().get(0).getNewAssetListForDetailPage().get(index);
    }

    /** The article fragment on screen (the pager resumes only the current one). */
    static Fragment shown(FragmentActivity page) {
        // Fragments the pager keeps beside the current page exist but are not resumed, and other
        // fragments such as the share dialog have no webView_415, so neither can match.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed() && fragment.getView() != null && fragment.getView().findViewById(R.id.webView_415) != null) {
                return fragment;
            }
        }
        // With no resumed article the result is null, and webView then throws; callers use it only
        // after the page is set up.
        return null;
    }

    static WebView webView(FragmentActivity page) {
        return shown(page).getView().findViewById(R.id.webView_415);
    }

    /**
     * The next activity the app starts, waiting for it with the clock running ten times faster than real time
     * (the ad SDK's mediation waits on timers before it shows a house ad); null if none within 20 s.
     */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 400 rounds, each advancing the looper clock 500 ms and sleeping 50 ms: 400 × 50 ms
        // is 20 s of real time against 400 × 500 ms, 200 s, of clock.
        for (int i = 0; i < 400 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        // getNextStartedActivity consumes the intent, so a later call sees the following one; it
        // returns null when the loop ran out.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void pageTo(FragmentActivity page, int position) throws InterruptedException {
        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(position);
        // One round of work lets the new page's fragment resume and load its URL before the caller
        // checks the web view.
        AppLauncher.work(1);
    }

    /** The "Top Stories" block keeps its ad unit and asset icon rule through the parcel that carries it to the page. */
    @Test
    public void blockKeepsItsAdUnitThroughTheIntentParcel() throws Exception {
        BlocksModel block = feed().getBlockFeedList().get(0);
        // Writes the block and reads it back the way an intent extra carries it;
        // setDataPosition(0) rewinds the parcel, otherwise createFromParcel would read from past
        // the written data.
        Parcel parcel = Parcel.obtain();
        block.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        BlocksModel received = BlocksModel.CREATOR.createFromParcel(parcel);
        assertEquals("station_top_block", received.getAdsModal().getAdsUnitId());
        assertEquals(block.getAssetIconBlock(), received.getAssetIconBlock());
    }

    @Test
    public void phonePagesThroughTheBlockWithHeadersLinksShareAndInterstitial() throws Exception {
        // Opens at asset 1, so the first page turn below goes to position 2.
        ArticleDetailPage page = openFromCard(ArticleDetailPage.class, 1);
        assertEquals(asset(1).getUrl(), shadowOf(webView(page)).getLastLoadedUrl());
        // The headers are compared as a whole with what UtilityClass builds, so an extra or
        // missing header fails too.
        assertEquals(new UtilityClass(page).getHeaderUrl(), shadowOf(webView(page)).getLastAdditionalHttpHeaders());

        // interstitial_ad.interval is 5: shown on the 4th page turn; paging goes on once it is closed
        for (int position = 2; position <= 4; position++) {
            pageTo(page, position);
        }
        // peek does not consume the intent, so an interstitial started too early fails here
        // instead of being swallowed by a later wait.
        assertNull(shadowOf(page).peekNextStartedActivity());
        pageTo(page, 5);
        Intent ad = nextStarted(page);
        assertEquals(ChocolateAdActivity.class.getName(), ad.getComponent().getClassName());
        // Pressing back closes the ad activity; paging must still work, so page 6 has to load its
        // own asset's URL.
        Robolectric.buildActivity(ChocolateAdActivity.class, ad).setup().get().onBackPressed();
        pageTo(page, 6);
        assertEquals(asset(6).getUrl(), shadowOf(webView(page)).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView(page)).getWebViewClient();
        // On the phone the tel link must go out as ACTION_DIAL, while mailto and sms links are
        // checked only by their data URI.
        client.shouldOverrideUrlLoading(webView(page), "tel:5551234");
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
        client.shouldOverrideUrlLoading(webView(page), "mailto:news@station.example");
        assertEquals("mailto:news@station.example", shadowOf(page).getNextStartedActivity().getDataString());
        client.shouldOverrideUrlLoading(webView(page), "sms:5551234");
        assertEquals("sms:5551234", shadowOf(page).getNextStartedActivity().getDataString());

        // Registers one app that answers ACTION_SEND with text/plain, giving the share dialog's
        // list a row to tap at position 0.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.mail.example";
        mail.activityInfo.name = "com.mail.example.Send";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "com.mail.example";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        shown(page).getView().findViewById(R.id.rlShareContainer).performClick();
        AppLauncher.work(1);
        ShareDialogFragment share = null;
        // The dialog is found by type among the page's fragments; if it never opened, share stays
        // null and the next line throws.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareDialogFragment) {
                share = (ShareDialogFragment) fragment;
            }
        }
        RecyclerView apps = share.getView().findViewById(R.id.share_recycler);
        // A RecyclerView creates its rows only once measured and laid out; without these two calls
        // getChildAt(0) returns null.
        apps.measure(0, 0);
        apps.layout(0, 0, 600, 400);
        apps.getChildAt(0).findViewById(R.id.ll_share_item_container).performClick();
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is the URL of the article now on screen, page 6, not the one first
        // opened.
        assertEquals(asset(6).getUrl(), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletPagesThroughTheBlockAndKeepsFavourites() throws Exception {
        // The tablet page lives in tabactivity and is opened through the same openFromCard, here
        // on asset 3.
        com.zallerio.basecode.view.tabactivity.ArticleDetailPage page = openFromCard(com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class, 3);
        assertEquals(asset(3).getUrl(), shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals(new UtilityClass(page).getHeaderUrl(), shadowOf(webView(page)).getLastAdditionalHttpHeaders());
        pageTo(page, 4);
        assertEquals(asset(4).getUrl(), shadowOf(webView(page)).getLastLoadedUrl());
        shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), "tel:5551234");
        // On the tablet the tel link is checked only by its data URI, not by the intent's action.
        assertEquals("tel:5551234", shadowOf(page).getNextStartedActivity().getDataString());

        // Logged out, favourites go to the local database: the first tap adds asset 4's uuid, the
        // second removes it again.
        DataBaseHandler db = new DataBaseHandler(page);
        shown(page).getView().findViewById(R.id.imageViewFavorite).performClick();
        assertTrue(db.isFavoriteItemExist(asset(4).getUuid()));
        shown(page).getView().findViewById(R.id.imageViewFavorite).performClick();
        assertFalse(db.isFavoriteItemExist(asset(4).getUuid()));
    }

    @Test
    public void loggedInSendsBehaviourAndSavesFavouritesOnTheServer() throws Exception {
        // signup_id is written before the page opens, so the page starts as logged in and sends
        // behaviour and favourites to the station.
        RuntimeEnvironment.getApplication().getSharedPreferences("signup_data", 0).edit().putString("signup_id", USER).commit();
        ArticleDetailPage page = openFromCard(ArticleDetailPage.class, 1);
        // A client of the station's marker API, used here only to read back what the app sent.
        RetrofitGetData station = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
        List<String> audience = new ArrayList<>();
        // Polls the recommended keywords for up to 5 until politics appears; the result is not
        // asserted, so a timeout falls through to the budget check, which prints the whole list on
        // failure.
        AppLauncher.workUntil(() -> {
            try {
                audience.clear();
                for (GetAudiencesModel.Audience item : station.getRecommendedKeyWord(USER, "", "", "GAID", 0).execute().body().getAudience()) {
                    audience.add(item.getAbbr());
                }
            } catch (Exception e) {
                // execute throws a checked IOException, which the lambda cannot throw, so it is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return audience.contains("keyword:politics");
        }, 5);
        assertTrue(audience.toString(), audience.contains("keyword:budget"));

        // Favouriting while logged in is checked on the station's saved lists, polled because the
        // change does not arrive within the click.
        String id = asset(1).getUuid();
        shown(page).getView().findViewById(R.id.imageViewFavorite).performClick();
        assertTrue(AppLauncher.workUntil(() -> saved(station).contains(id), 5));
        shown(page).getView().findViewById(R.id.imageViewFavorite).performClick();
        assertTrue(AppLauncher.workUntil(() -> !saved(station).contains(id), 5));
    }

    /** The ids on the test user's saved lists at the station. */
    static List<String> saved(RetrofitGetData station) {
        // Walks every list name USER has and collects the item ids of each; an id on two lists
        // appears twice, which contains ignores.
        List<String> ids = new ArrayList<>();
        try {
            for (String list : station.getSavedList(USER, 0).execute().body().getResults()) {
                for (SavedResult item : station.getSaveList(USER, list, 0).execute().body().getResults()) {
                    ids.add(item.getId());
                }
            }
        } catch (Exception e) {
            // Unchecked so the helper can be called inside workUntil conditions.
            throw new IllegalStateException(e);
        }
        return ids;
    }
}
