/*
 * Exercises the app's database helper on two tables: saved weather locations keyed by zip code,
 * and favourite assets keyed by id. The weather test inserts two locations and updates one. It
 * then checks the list order, the updated values, and a column the update leaves alone, and
 * finally deletes one location by zip code. The favourites test starts from an empty table, stores
 * one asset, reads it back field by field, and deletes it by id.
 */
package com.zallerio.basecode.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHandlerTest {

    private final DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void weatherLocationsAreStoredUpdatedAndRemoved() {
        db.insertCurrentWeather(weather("60601", "Chicago, IL", 71, "FirstLaunch"));
        db.insertCurrentWeather(weather("10001", "New York, NY", 80, "Other"));
        // The update passes null for firstLaunch, yet the stored row still reads "FirstLaunch"
        // below, so updating leaves that column as it was.
        CurrentWeatherModel update = weather("60601", "Chicago, IL", 65, null);
        update.setConditions("Rain");
        db.updateCurrentWeatherData(update);

        // The row inserted second comes back first: "10001" is at index 0 and the updated Chicago
        // row at index 1.
        ArrayList<CurrentWeatherModel> list = db.getCurrentWeatherData();
        assertEquals(2, list.size());
        assertEquals("10001", list.get(0).getZipCode());
        assertEquals("Chicago, IL", list.get(1).getCity());
        assertEquals(65, (int) list.get(1).getCurrentTemp());
        assertEquals("Rain", list.get(1).getConditions());
        assertEquals("FirstLaunch", list.get(1).getFirstLaunch());
        assertTrue(db.isZipcodeAvailable("10001"));

        // Deleting by zip code removes only that location; the Chicago row remains, so the count
        // drops from 2 to 1.
        db.deleteWeatherData("10001");
        assertFalse(db.isZipcodeAvailable("10001"));
        assertEquals(1, db.getCurrentWeatherData().size());
    }

    @Test
    public void favouritesAreStoredReadAndRemoved() {
        // The sixteen strings are positional: the read-back checks title, URL, thumbnail
        // orientation, accent colour (the third colour, "#ff0000") and asset type, so a shifted
        // argument fails one of these assertions.
        NewAssetModel asset = new NewAssetModel("uuid-1", "Storm warning", "article", "Newsroom", "Mon, 01 Jan 2024 10:00:00 GMT",
                "https://www.station.example/tncms/asset/editorial/uuid-1", "weather", "https://www.station.example/media/a.png",
                "Summary", "", "horizontal", "#ffffff", "#000000", "#ff0000", "true", "article");
        assertFalse(db.isFavoriteDataExist());
        db.insertInToFavorite(asset);

        assertTrue(db.isFavoriteItemExist("uuid-1"));
        NewAssetModel read = db.getFavoriteList().get(0);
        assertEquals("Storm warning", read.getTitle());
        assertEquals("https://www.station.example/tncms/asset/editorial/uuid-1", read.getUrl());
        assertEquals("horizontal", read.getThumbOrientation());
        assertEquals("#ff0000", read.getAccentColor());
        assertEquals("article", read.getAssetType());

        db.deleteDataItem("uuid-1");
        assertFalse(db.isFavoriteItemExist("uuid-1"));
        assertTrue(db.getFavoriteList().isEmpty());
    }

    /**
     * Builds a location with fixed conditions, icon, time and caller page; only the zip, city,
     * temperature and firstLaunch differ between calls.
     */
    private static CurrentWeatherModel weather(String zip, String city, int temp, String firstLaunch) {
        CurrentWeatherModel model = new CurrentWeatherModel();
        model.setZipCode(zip);
        model.setCity(city);
        model.setConditions("Sunny");
        model.setCurrentTemp(temp);
        model.setIconCode("sunny");
        model.setCurrentTime("01/01/2024 10:00:00");
        model.setCallFromPage("FromFeed");
        model.setFirstLaunch(firstLaunch);
        return model;
    }
}
