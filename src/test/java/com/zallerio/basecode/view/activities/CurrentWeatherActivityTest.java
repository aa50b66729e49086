/*
 * Checks that CurrentWeatherActivity lists the zip code it is started with next to a location
 * saved in the database beforehand. The saved location goes into the database and a fragment into
 * HomeActivity's static field before the activity is built. The test then polls the RecyclerView
 * until it holds three rows and checks the city name, temperature, icon and close button of rows 1
 * and 2.
 */
package com.zallerio.basecode.view.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.view.fragments.HomePageFragment;
import com.zallerio.stubs.StationServer;

import launcher.AppLauncher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CurrentWeatherActivityTest {

    @After
    public void leaveHome() {
        // The test fills this static field before building the activity, so it is cleared after
        // each test to keep it from leaking into later tests.
        HomeActivity.homePageFragment = null;
    }

    @BeforeClass
    public static void startStation() {
        // Started once for the class, before any test, so that the requests the activity makes
        // have a server to answer them.
        StationServer.start();
    }

    /** The app's zip is fetched and stored beside the location saved before; both show as rows, only the saved one deletable. */
    @Test
    public void weatherListShowsTheSavedLocations() throws Exception {
        CurrentWeatherModel saved = new CurrentWeatherModel();
        saved.setZipCode("10001");
        saved.setCity("New York, NY");
        saved.setConditions("Hazy");
        saved.setCurrentTemp(80);
        saved.setIconCode("hazy");
        saved.setFirstLaunch("Other");
        // The location is written straight to the database before the activity starts, so it is
        // already there when the activity first loads its list.
        new DataBaseHandler(RuntimeEnvironment.getApplication()).insertCurrentWeather(saved);
        HomeActivity.homePageFragment = new HomePageFragment();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentWeatherActivity.class)
                .putExtra("weather_zipcode", "60601")
                .putExtra("background_color", "#1a3c6e")
                .putExtra("weather_alert", new WeatherDataModel("60601", "71", "22", "Sunny", "", "true"));
        CurrentWeatherActivity activity = Robolectric.buildActivity(CurrentWeatherActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.weatherRecyclerView);
        // Polls in 100 ms steps for up to 20 s (200 rounds), idling the main looper each time; the
        // timeout result is ignored, so the assertion below reports the failure.
        AppLauncher.workUntil(() -> list.getAdapter() != null && list.getChildCount() == 3, 20);

        assertEquals(3, list.getChildCount());
        // Row 0 is not checked; the location the activity was started with (60601) is expected at
        // row 1, ahead of the saved one at row 2.
        View chicago = list.getChildAt(1);
        View newYork = list.getChildAt(2);
        assertEquals("Chicago, IL", ((TextView) chicago.findViewById(R.id.tvCityName)).getText().toString());
        assertEquals(View.GONE, chicago.findViewById(R.id.btnClose).getVisibility());
        assertEquals("New York, NY", ((TextView) newYork.findViewById(R.id.tvCityName)).getText().toString());
        // The saved integer 80 is expected to be shown with a degree sign and F appended.
        assertEquals("80\u00b0F", ((TextView) newYork.findViewById(R.id.tvCurrentTemp)).getText().toString());
        assertEquals(View.VISIBLE, newYork.findViewById(R.id.btnClose).getVisibility());
        assertEquals("\uf0b6", ((TextView) newYork.findViewById(R.id.tvWeatherIcon)).getText().toString());
    }
}
