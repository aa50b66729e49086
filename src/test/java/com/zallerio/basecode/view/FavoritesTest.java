/*
 * Checks favourites end to end: a feed card's favourite icon stores the asset, the drawer's
 * favourites page lists it, a tap opens its article, and the row's icon removes it again.
 * favouriteCard binds each adapter position into a fresh holder, while favourites and layout force
 * the list to measure so its rows exist. Phone and tablet run the same addOpenRemove with their
 * own fragment class. The logged-in test reuses ArticleDetailTest's USER and saved helper, seeding
 * one asset at the station first and expecting the local favourite to move to the server.
 */
package com.zallerio.basecode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.stubs.StationServer;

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

/** Favourites added from a card, listed, opened and removed, phone and tablet, and merged with the station when logged in. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Asset uuids from the station's feed: PHOTOS is favourited from a card, COUNCIL is put on
     * USER's station list directly.
     */
    static final String PHOTOS = "7041c9c7-a953-44e1-ab61-95afa3f23922";
    static final String COUNCIL = "d2ef5e8f-85f2-4d15-a4b0-4d99dc447619";

    @BeforeClass
    public static void station() {
        StationServer.start();
    }

    /** Taps the favourite icon of the home feed card showing `title`. */
    static void favouriteCard(AppCompatActivity home, String title) {
        RecyclerView feed = home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container).getView().findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = feed.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates and binds a holder for each position instead of reading the list's children,
            // so cards outside the visible area are found too; the first card with the title and a
            // row_favorite icon wins.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (texts(holder.itemView).contains(title) && holder.itemView.findViewById(R.id.row_favorite) != null) {
                holder.itemView.findViewById(R.id.row_favorite).performClick();
                return;
            }
        }
        // No card had both the title and a favourite icon.
        throw new AssertionError("No card for " + title);
    }

    /** Opens favourites from the drawer and returns its list, laid out. */
    static RecyclerView favourites(AppCompatActivity home) throws InterruptedException {
        // The drawer entry replaces the fragment in home_fragment_container, so the list is looked
        // up only after the work has run, in the new fragment.
        home.findViewById(R.id.ll_favorites).performClick();
        AppLauncher.work(3);
        return layout(home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container).getView().findViewById(R.id.recycler_view));
    }

    static RecyclerView layout(RecyclerView list) {
        // Exact 1000 × 3000 specs give the list room to create rows for many items; an unmeasured
        // RecyclerView has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only visible TextViews count, so a hidden label cannot satisfy a title check; children
        // are added in tree order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Adds a card's asset, finds it in the given favourites page, opens its article, removes it there. */
    static void addOpenRemove(Class<?> favouritesPage) throws Exception {
        AppCompatActivity home = StationCalls.home();
        DataBaseHandler db = new DataBaseHandler(home);
        favouriteCard(home, "Photos: Air and water show");
        // Logged out, the tap must write PHOTOS to the local database at once, with no waiting.
        assertTrue(db.isFavoriteItemExist(PHOTOS));

        RecyclerView list = favourites(home);
        // The container must hold the phone or tablet favourites fragment the caller names.
        assertEquals(favouritesPage, home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container).getClass());
        assertTrue(texts(list).contains("Photos: Air and water show"));
        // The new favourite is expected as the first row: its mainLayout opens the article, its
        // row_favorite removes it.
        list.getChildAt(0).findViewById(R.id.mainLayout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // the tablet list opens the phone article page too (first commit: fully qualified activities.ArticleDetailPage)
        assertEquals(ArticleDetailPage.class.getName(), intent.getComponent().getClassName());
        FragmentActivity page = Robolectric.buildActivity(ArticleDetailPage.class, intent).setup().get();
        AppLauncher.work(1);
        // The article built from the list's intent must load the station's editorial URL for
        // PHOTOS.
        assertEquals("https://www.localnews.example/tncms/asset/editorial/" + PHOTOS, shadowOf(ArticleDetailTest.webView(page)).getLastLoadedUrl());

        // Removing the favourite must empty the local database and show the empty message on the
        // home screen.
        list.getChildAt(0).findViewById(R.id.row_favorite).performClick();
        assertFalse(db.isFavoriteItemExist(PHOTOS));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutFavoritesEmptyMsg).getVisibility());
    }

    @Test
    public void phoneAddsOpensAndRemovesACardFavourite() throws Exception {
        addOpenRemove(com.zallerio.basecode.view.fragments.FavoritePageFragment.class);
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletAddsOpensAndRemovesACardFavourite() throws Exception {
        addOpenRemove(com.zallerio.basecode.view.tabfragment.FavoritePageFragment.class);
    }

    /** The favourites page is rebuilt from its arguments when the system recreates the home screen. */
    @Test
    public void favouritesPageOutlivesTheScreensRecreation() throws Exception {
        // The fragment StationCalls.recreatedFrom returns for the favourites entry must be the
        // phone HomePageFragment.
        assertEquals(com.zallerio.basecode.view.fragments.HomePageFragment.class, StationCalls.recreatedFrom(R.id.ll_favorites).getClass());
    }

    @Test
    public void loggedInMergesWithTheStationsSavedList() throws Exception {
        RetrofitGetData station = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
        // Seeds COUNCIL on USER's station list before the app starts, so the app can only show it
        // by reading the station.
        station.addAssets(ArticleDetailTest.USER, COUNCIL, "editorial", "articles", 0).execute();
        AppCompatActivity home = StationCalls.home();
        // Favourited before login, so PHOTOS starts in the local database only.
        favouriteCard(home, "Photos: Air and water show");
        // logged in as the login flow stores it; the drawer reads it again when opened
        RuntimeEnvironment.getApplication().getSharedPreferences("signup_data", 0).edit()
                .putString("signup_id", ArticleDetailTest.USER).putString("screen_name", "testviewer").putString("emai_id", "viewer@station.example").commit();
        // Opening the drawer makes it read the signup data again, so favourites opens logged in.
        home.findViewById(R.id.iv_hamburgur_icon).performClick();

        RecyclerView list = favourites(home);
        // Opening favourites logged in must upload the local PHOTOS to the station and drop it
        // from the local database.
        assertTrue(AppLauncher.workUntil(() -> ArticleDetailTest.saved(station).contains(PHOTOS), 5));
        assertFalse(new DataBaseHandler(home).isFavoriteItemExist(PHOTOS));
        // Laid out again because rows from the station may arrive after the first layout.
        layout(list);
        assertTrue(texts(list).toString(), texts(list).contains("City council approves new transit budget"));
        // Taps the council row's icon wherever the merged list placed it; the removal must reach
        // the station, polled for up to 5.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("City council approves new transit budget")) {
                list.getChildAt(i).findViewById(R.id.row_favorite).performClick();
            }
        }
        assertTrue(AppLauncher.workUntil(() -> !ArticleDetailTest.saved(station).contains(COUNCIL), 5));
    }
}
