/*
 * Uses the settings page on phone and tablet: the temperature unit toggle, the hourly refresh
 * choice, a zip code entry, and the customise-your-weather link. A further test checks that the
 * feed reloads after the stored refresh interval. Results are read back from DataBaseHandler, from
 * the home header and feed cards, and from the intent a click starts. startHome, card and text
 * come from WeatherTest.
 */
package com.zallerio.basecode.view;

import static com.zallerio.basecode.view.WeatherTest.card;
import static com.zallerio.basecode.view.WeatherTest.startHome;
import static com.zallerio.basecode.view.WeatherTest.text;
import static launcher.AppLauncher.workUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.stubs.StationServer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings page (temperature unit, zip code, refresh interval, customise your weather). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * StationServer is started once, before any test starts the app.
     */
    @BeforeClass
    public static void station() {
        StationServer.start();
    }

    @Test
    public void settingsChangeTheUnitTheZipAndTheRefreshInterval() throws Exception {
        HomeActivity home = startHome(HomeActivity.class);
        home.findViewById(R.id.ll_settings).performClick();
        // The settings page is added after the click, so the test waits for its unit toggle to
        // exist.
        assertTrue(workUntil(() -> home.findViewById(R.id.toggalTempChange) != null, 5));
        // One tap switches the unit label to "Celsius".
        home.findViewById(R.id.toggalTempChange).performClick();
        assertEquals("Celsius", text(home.findViewById(R.id.rrSettingPage), R.id.tvTempChange));
        home.findViewById(R.id.layoutHourly).performClick();
        // The hourly choice stores the refresh interval as the string "60", the same 60 that
        // theFeedReloadsAtTheStoredInterval treats as minutes.
        assertEquals("60", new DataBaseHandler(home).getRefreshData());

        ((EditText) home.findViewById(R.id.editTextZipCode)).setText("10001");
        home.findViewById(R.id.rlSearch).performClick();
        // Submitting the zip closes the settings page (rrSettingPage is gone) and the header unit
        // shows "°C".
        assertTrue(workUntil(() -> home.findViewById(R.id.rrSettingPage) == null && "°C".equals(home.tvTempUnit.getText().toString()), 10));
        View current = card(home, "Current Weather");
        assertTrue(workUntil(() -> text(current, R.id.tvStateName).equals("New York, NY"), 10));
        home.findViewById(R.id.header_weather_container).performClick();
        // The weather page URL carries both the new zip and temp_unit=c.
        assertEquals("https://www.station.example/weather/?weather_zip=10001&temp_unit=c",
                ((NewAssetModel) shadowOf(home).getNextStartedActivity().getParcelableExtra("assestModel")).getUrl());
    }

    @Test
    public void theFeedReloadsAtTheStoredInterval() throws Exception {
        // The interval is stored before the app starts, so home reads 60 from the start.
        new DataBaseHandler(RuntimeEnvironment.getApplication()).insertRefreshData(60);
        HomeActivity home = startHome(HomeActivity.class);
        ArrayList<BlocksModel> feed = home.assestFeedList;
        // Advancing the main looper by 59 minutes must not reload. workUntil with a false
        // condition just lets background work run for its full limit of 2 first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        workUntil(() -> false, 2);
        // A reload replaces the list object, so identity (assertSame) tells whether one happened.
        assertSame(feed, home.assestFeedList);
        // The 60th minute reaches the stored interval, so a new list object must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(workUntil(() -> home.assestFeedList != feed, 10));
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletSettingsChangeTheUnitAndOpenCustomiseYourWeather() throws Exception {
        Activity home = startHome(com.zallerio.basecode.view.tabactivity.HomeActivity.class);
        home.findViewById(R.id.ll_settings).performClick();
        assertTrue(workUntil(() -> home.findViewById(R.id.toggalTempChange) != null, 5));
        home.findViewById(R.id.toggalTempChange).performClick();
        // The tablet check reads the stored unit flag, which is true after one tap.
        assertTrue(new DataBaseHandler(home).getTempData());
        home.findViewById(R.id.layoutHourly).performClick();
        assertEquals("60", new DataBaseHandler(home).getRefreshData());

        home.findViewById(R.id.llCustomizeYourWeather).performClick();
        Intent weather = shadowOf(home).getNextStartedActivity();
        assertEquals(CurrentWeatherActivity.class.getName(), weather.getComponent().getClassName());
        // No zip is set in this test, and the intent carries "60601".
        assertEquals("60601", weather.getStringExtra("weather_zipcode"));
    }
}
