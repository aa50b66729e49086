/*
 * Drives search from the header box on phone and tablet against the station's editorial search.
 * The helpers search and open are package-visible: search types a query, taps search, waits for
 * loading to end and lays out the results; open taps a result and returns the article intent the
 * app starts. The phone test checks result titles in order, a tap that opens nothing while
 * offline, the article URL passed to the phone article page, and the "No results found" message.
 * The tablet test checks that a result opens the tablet article page.
 */
package com.zallerio.basecode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.stubs.StationServer;

import java.util.Arrays;
import java.util.List;

import launcher.AppLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search from the header box, phone and tablet, against the station's editorial search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void station() {
        // Started once for the class and not stopped here.
        StationServer.start();
    }

    /** Types the query in the header box, taps search and returns the results list once it is filled. */
    static RecyclerView search(AppCompatActivity home, String query) throws InterruptedException {
        ((EditText) home.findViewById(R.id.editTextSearch)).setText(query);
        // The results page replaces the home container's fragment, which is read after a short
        // wait.
        home.findViewById(R.id.rlSearch).performClick();
        AppLauncher.work(1);
        View page = home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container).getView();
        // Waits until the progress bar is hidden, or until the wait runs out, before the list is
        // read.
        AppLauncher.workUntil(() -> page.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE, 10);
        RecyclerView results = page.findViewById(R.id.searchResultRecyclerView);
        // A forced 1000 by 3000 pixel measure and layout makes the RecyclerView bind the rows that
        // fit, so getChildAt can reach them; rows beyond that height are not bound.
        results.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1000, 3000);
        return results;
    }

    /** Taps result `index` and returns the article page intent the app starts once editorial/get answers. */
    static Intent open(AppCompatActivity home, RecyclerView results, int index) throws InterruptedException {
        // The row's llMainHolder takes the tap that opens the article.
        results.getChildAt(index).findViewById(R.id.llMainHolder).performClick();
        // The article starts only after the app's editorial request answers; peek leaves the
        // intent queued for the get on the next line to take.
        AppLauncher.workUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 10);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void phoneListsNewestResultsOpensOneAndSaysWhenNothingMatches() throws Exception {
        AppCompatActivity home = StationCalls.home();
        RecyclerView results = search(home, "transit");
        List<String> titles = Arrays.asList("Weekend road closures on the expressway", "City council approves new transit budget",
                "Inside the new transit center", "Election guide: what is on the ballot");
        // The adapter must hold exactly the four expected titles, each shown in this order by the
        // bound rows.
        assertEquals(titles.size(), results.getAdapter().getItemCount());
        for (int i = 0; i < titles.size(); i++) {
            assertEquals(titles.get(i), ((TextView) results.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        // a tap while offline opens nothing, and a later tap still does
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored after the offline tap.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        results.getChildAt(1).findViewById(R.id.llMainHolder).performClick();
        // Nothing is started while offline.
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Row 1 is "City council approves new transit budget"; with the network back, the same tap
        // now opens it.
        Intent article = open(home, results, 1);
        assertEquals(com.zallerio.basecode.view.activities.ArticleDetailPage.class.getName(), article.getComponent().getClassName());
        // The intent's "assestModel" extra carries the result's model, whose URL points at that
        // article's editorial asset.
        assertEquals("https://www.station.example/tncms/asset/editorial/d2ef5e8f-85f2-4d15-a4b0-4d99dc447619",
                ((NewAssetModel) article.getParcelableExtra("assestModel")).getUrl());

        // A query that matches nothing shows the no-results text instead of a list.
        search(home, "zzzqqq");
        TextView none = home.findViewById(R.id.tvNoSearchResults);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No results found", none.getText().toString());
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletOpensAResultInTheTabletArticlePage() throws Exception {
        AppCompatActivity home = StationCalls.home();
        // On a tablet, result 0 for "lakefront trail" opens the tablet package's
        // ArticleDetailPage.
        Intent article = open(home, search(home, "lakefront trail"), 0);
        assertEquals(com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class.getName(), article.getComponent().getClassName());
        assertEquals("https://www.station.example/tncms/asset/editorial/c68c4918-91e9-4d66-b094-af2206418be5",
                ((NewAssetModel) article.getParcelableExtra("assestModel")).getUrl());
    }
}
