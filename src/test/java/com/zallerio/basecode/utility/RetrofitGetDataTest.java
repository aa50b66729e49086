/*
 * Two presenter round trips against the station server. The weather presenter, asked for zip
 * 60601, must hand its view a parsed CurrentWeatherModel with that zip. The player presenter sets
 * a duration marker and then reads it back. Each test starts an asynchronous call and polls
 * AppLauncher.workUntil until the view callback has filled a field, then asserts on that field.
 */
package com.zallerio.basecode.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zallerio.basecode.model.GetMarkerModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.playerPresenter.CurrentWeatherPresenterImp;
import com.zallerio.basecode.playerPresenter.PlayerActivityContract;
import com.zallerio.basecode.playerPresenter.PlayerPresenterImpl;
import com.zallerio.basecode.playerPresenter.WeatherContract;
import com.zallerio.stubs.StationServer;

import launcher.AppLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrofitGetDataTest {

    @BeforeClass
    public static void startStation() {
        StationServer.start();
    }

    @Test
    public void weatherPresenterDeliversTheParsedCurrentWeather() throws Exception {
        // One-element arrays let the anonymous view store its results. Locals captured by an inner
        // class must be effectively final, so the array is shared rather than reassigned.
        CurrentWeatherModel[] answer = new CurrentWeatherModel[1];
        String[] zip = new String[1];
        new CurrentWeatherPresenterImp(new WeatherContract.WeatherView() {
            @Override
            public void onSuccess(CurrentWeatherModel weatherModel, String zipcode) {
                answer[0] = weatherModel;
                zip[0] = zipcode;
            }

            @Override
            public void onFailed(String mag) {
            }
        }).getCurrentWeatherData("60601");
        AppLauncher.workUntil(() -> answer[0] != null, 20);

        assertEquals("60601", zip[0]);
        assertEquals("Chicago", answer[0].getCity());
        assertNotNull(answer[0].getCurrentTemp());
        assertNotNull(answer[0].getIconCode());
    }

    /** The station web service wants the app's Basic auth; the marker set by the player comes back to it. */
    @Test
    public void playerMarkerIsSetAndReadBack() throws Exception {
        Player player = new Player();
        PlayerPresenterImpl presenter = new PlayerPresenterImpl(player);
        // Writes a 42-second marker for this asset and user; the answer text lands in
        // player.setAnswer.
        presenter.setDurationMarker("35227b18-cc6b-463d-bded-da8c41b407f8", 42, "retrofit-test-user");
        AppLauncher.workUntil(() -> player.setAnswer != null, 20);
        // The read starts only after the set call has answered, so it sees the marker just
        // written.
        presenter.getMarker("35227b18-cc6b-463d-bded-da8c41b407f8", "retrofit-test-user");
        AppLauncher.workUntil(() -> player.marker != null, 20);

        assertEquals("OK", player.setAnswer);
        // The seconds come back as the string "42", not as a number.
        assertEquals("42", player.marker.getSeconds());
    }

    /**
     * A single object implements the four player contracts, so the presenter can report through
     * whichever one it uses; only the marker callbacks record anything.
     */
    private static class Player implements PlayerActivityContract.PlayerActivityView, PlayerActivityContract.PlayerSetMarkerResponce,
            PlayerActivityContract.PlayerGetMarker, PlayerActivityContract.PlayerSetDMP {
        String setAnswer;
        GetMarkerModel marker;

        public void onResponseMarker(String response) { setAnswer = response; }
        /**
         * The prefix puts the failure text into the "OK" assertion's message.
         */
        public void onFailureMarker(String errr) { setAnswer = "failed: " + errr; }
        public void onResponseGetMarker(GetMarkerModel getMarkerModel) { marker = getMarkerModel; }
        /**
         * An empty model ends the wait on marker != null, so a failed read fails on the seconds
         * check instead of waiting out the limit.
         */
        public void onFailureGetMarker(String errr) { marker = new GetMarkerModel(); }
        public void onResponOnDMP(String response) { }
        public void onFailureOnDMP(String errr) { }
    }
}
