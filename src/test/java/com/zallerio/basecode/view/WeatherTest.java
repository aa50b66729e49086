/*
 * Checks the feed's weather cards, the saved locations screen (CurrentWeatherActivity) and the zip
 * search screen. It also holds helpers that other test classes import: startHome, card, find and
 * text. Data goes from a stored or typed zip code, through StationServer's weather answers, to
 * card texts, list rows, DataBaseHandler rows and started intents. card scrolls the feed item by
 * item, because only bound positions have views. find searches a view tree for an exact text.
 */
package com.zallerio.basecode.view;

import static launcher.AppLauncher.workUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.activities.SearchZipcodeActivity;
import com.zallerio.stubs.StationServer;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The weather cards of the feed, the saved locations screen and the zip search. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * StationServer is started once for the class, before the app starts.
     */
    @BeforeClass
    public static void station() {
        StationServer.start();
    }

    @Test
    public void weatherCardsShowTheUsersZipAndOpenTheWeatherScreens() throws Exception {
        // The zip is stored before the app starts, so the cards load the weather for 10001 ("New
        // York, NY").
        SharedPreferenceHelper.setSharedPreferenceString(RuntimeEnvironment.getApplication(), "zipCode", "10001");
        HomeActivity home = startHome(HomeActivity.class);

        View current = card(home, "Current Weather");
        assertTrue(workUntil(() -> text(current, R.id.tvStateName).equals("New York, NY"), 10));
        // The current weather card's inner list must hold 12 items.
        assertEquals(12, ((RecyclerView) current.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The card's temperature must equal the header temperature followed by a degree sign.
        assertTrue(workUntil(() -> text(current, R.id.tvCurrentTemp).equals(home.tvHeaderTemperature.getText() + "°"), 10));
        current.findViewById(R.id.llWeatherContainer).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleDetailPage.class.getName(), page.getComponent().getClassName());
        // The zip set at start and temp_unit=f appear in the weather page URL.
        assertEquals("https://www.station.example/weather/?weather_zip=10001&temp_unit=f",
                ((NewAssetModel) page.getParcelableExtra("assestModel")).getUrl());
        View week = card(home, "7 Day Forecast");
        // The forecast card may bind later than the others, hence the longer limit of 20.
        assertTrue(workUntil(() -> find(week, "Low / High") != null, 20));
        card(home, "Your Weather").findViewById(R.id.ivCustomizeWeatherBtn).performClick();
        Intent locations = shadowOf(home).getNextStartedActivity();
        assertEquals(CurrentWeatherActivity.class.getName(), locations.getComponent().getClassName());
        assertEquals("10001", locations.getStringExtra("weather_zipcode"));
    }

    @Test
    public void savedLocationsAreAddedToggledAndRemoved() throws Exception {
        HomeActivity home = startHome(HomeActivity.class);
        card(home, "Your Weather").findViewById(R.id.ivCustomizeWeatherBtn).performClick();
        CurrentWeatherActivity weather = Robolectric.buildActivity(CurrentWeatherActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = weather.findViewById(R.id.weatherRecyclerView);
        // The saved locations list starts with 2 rows once its adapter is set.
        assertTrue(workUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10));

        // Each accepted zip adds one row: 10001 gives 3, then 94103 gives 4.
        search(weather, "10001");
        assertTrue(workUntil(() -> list.getAdapter().getItemCount() == 3, 10));
        search(weather, "94103");
        assertTrue(workUntil(() -> list.getAdapter().getItemCount() == 4, 10));
        for (String refused : Arrays.asList("99999", "")) {
            // The toast is reset so a toast left from the previous zip cannot satisfy the wait.
            ShadowToast.reset();
            search(weather, refused);
            assertTrue(workUntil(() -> "Please enter a valid zip code.".equals(ShadowToast.getTextOfLatestToast()), 10));
        }
        // Neither "99999" nor the empty zip added a row, so the count stays 4.
        assertEquals(4, list.getAdapter().getItemCount());

        View row = row(list, "New York, NY");
        assertTrue(text(row, R.id.tvCurrentTemp).endsWith("°F"));
        // The unit switch in the first row turns the New York row from °F to °C; idling lets the
        // list rebind first.
        list.getChildAt(0).findViewById(R.id.toggalTempChange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is looked up again after idling, since rebinding can place the city in another
        // child view.
        assertTrue(text(row(list, "New York, NY"), R.id.tvCurrentTemp).endsWith("°C"));

        row(list, "New York, NY").findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(list, "San Francisco, CA").findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After two removals the list shows 2 rows while the database holds 1 stored location.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, new DataBaseHandler(weather).getCurrentWeatherData().size());

        // Tapping the first row's location area requests fine location permission.
        list.getChildAt(0).findViewById(R.id.locationLayout).performClick();
        assertTrue(Arrays.asList(shadowOf(weather).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void zipSearchRefusesAShortZipAndOpensTheLocation() {
        // The screen is started as if from settings, with from_page set to "Setting".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchZipcodeActivity.class).putExtra("from_page", "Setting");
        SearchZipcodeActivity search = Robolectric.buildActivity(SearchZipcodeActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.etZipCode)).setText("123");
        search.findViewById(R.id.searchLayout).performClick();
        assertEquals("Please enter a valid zip code.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.etZipCode)).setText("10001");
        // A 5-digit zip starts CurrentWeatherActivity with that zip and finishes the search
        // screen.
        search.findViewById(R.id.searchLayout).performClick();
        Intent weather = shadowOf(search).getNextStartedActivity();
        assertEquals(CurrentWeatherActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals("10001", weather.getStringExtra("weather_zipcode"));
        assertTrue(search.isFinishing());
    }

    /** Starts the app at its splash screen (the user closes the launch ad) and returns the home screen it goes on to. */
    static <T extends Activity> T startHome(Class<T> type) throws Exception {
        // The class check makes a test fail when the device qualifiers lead to the other home
        // screen, phone or tablet.
        T home = StationCalls.home();
        assertEquals(type, home.getClass());
        return home;
    }

    /** Scrolls the home feed to the card holding the given text and returns the card. */
    static View card(Activity home, String title) throws InterruptedException {
        RecyclerView feed = home.findViewById(R.id.recycler_view);
        // The one-element array lets the lambda hand the found card back to this method.
        View[] card = new View[1];
        assertTrue("No card " + title, workUntil(() -> {
            // Each pass scrolls to every position and idles the main looper so that position gets
            // bound. Passes repeat until the card with the text is found or the limit of 30 runs
            // out.
            for (int position = 0; position < feed.getAdapter().getItemCount(); position++) {
                feed.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(position);
                if (holder != null && find(holder.itemView, title) != null) {
                    card[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        }, 30));
        return card[0];
    }

    /**
     * Only a TextView whose whole text equals the given string matches. The search is depth-first,
     * and null means no match.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The view with the id must be a TextView; its text is returned as a String.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void search(CurrentWeatherActivity weather, String zip) {
        ((EditText) weather.findViewById(R.id.etZipCode)).setText(zip);
        weather.findViewById(R.id.searchLayout).performClick();
    }

    /**
     * Only rows currently attached as children are searched; a city with no bound row fails with
     * an AssertionError.
     */
    private static View row(RecyclerView list, String city) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), city) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + city);
    }
}
