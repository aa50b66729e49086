/*
 * Plays the feed's pinned video for a signed-in user after its preroll comes back empty, and
 * checks the viewing marker the app saves to the station's web service. Watched to the end, the
 * marker is removed and not saved again; stopped halfway, it stays at its last position. The
 * shared helper also checks the ad tag's targeting and the audience keyword recorded for the user.
 * The class runs against the pinned overlay, except the tablet test, which switches to the plain
 * station for its run and then restores the overlay. Playback is reached through the static
 * VideoFragment.mVideoPlayer and HomeActivity.homePageFragment.
 */
package com.zallerio.basecode.view;

import static launcher.AppLauncher.workUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.videoPlayer.SampleVideoPlayer;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.stubs.StationServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PinnedVideoTest {

    /** Against a station whose pinned block holds two videos (stubs/server/data/pinned.json): the feed shows the pinned slider. */
    @BeforeClass
    public static void pinnedVideosStation() {
        StationCalls.station("pinned.json");
    }

    @AfterClass
    public static void plainStation() {
        StationCalls.station(null);
    }

    @Test
    public void pinnedVideoPlaysInTheFeedAfterTheUnfilledPrerollAndKeepsItsMarker() throws Exception {
        String marker = playPinnedVideoTo30Seconds();
        // 91000 ms of the 95000 ms duration leaves 4 s; the marker must then disappear, since get
        // returns null for an error status.
        VideoFragment.mVideoPlayer.seekTo(91000);
        assertTrue(workUntil(() -> get(marker) == null, 5));
        // watched to the end: no marker is saved again in the last seconds
        assertFalse(workUntil(() -> get(marker) != null, 6));
    }

    /** Stopped halfway (as when the feed scrolls it away), the video keeps its marker. */
    @Test
    public void pinnedVideoStoppedHalfwayKeepsItsMarker() throws Exception {
        String marker = playPinnedVideoTo30Seconds();
        // Stops playback the way the feed does when the video scrolls away.
        HomeActivity.homePageFragment.stopFragmentOnHomePage();
        // String.valueOf turns a missing marker into "null", which lacks the seconds field, so
        // this passes only if the marker stays present at "31" for the whole wait.
        assertFalse(workUntil(() -> !String.valueOf(get(marker)).contains("\"seconds\":\"31\""), 7));
    }

    /** Signs in, plays the feed's pinned video after its unfilled preroll to 30 s and returns its marker's URL, once saved. */
    private static String playPinnedVideoTo30Seconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned user id is part of the marker and audience URLs below.
        String user = StationCalls.signIn(app);
        HomeActivity home = StationCalls.home();
        // The pinned overlay appears only after the feed loads; firstById searches the whole
        // window for the first view with that id.
        assertTrue(workUntil(() -> firstById(home.getWindow().getDecorView(), R.id.pinned_videoOverLayOnTop) != null, 10));
        View play = firstById(home.getWindow().getDecorView(), R.id.pinned_videoOverLayOnTop);
        // The overlay's tag is the video's NewAssetModel, which supplies the resource URL and uuid
        // checked below.
        NewAssetModel video = (NewAssetModel) play.getTag();
        play.performClick();
        // Runs the transaction the click queued, so the VideoFragment is in the container before
        // it is looked up.
        home.getSupportFragmentManager().executePendingTransactions();

        VideoFragment inline = (VideoFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // prerollUnfilled answers the pending ad request with an empty-VAST error and returns its
        // ad tag, which must carry the station's preroll unit and URL-encoded
        // "station=weather,forecast" targeting.
        String preroll = StationCalls.prerollUnfilled(ReflectionHelpers.getField(inline, "mVideoPlayerController"));
        assertTrue(preroll, preroll.contains("iu=station_preroll&cust_params=station%3Dweather%2Cforecast"));
        SampleVideoPlayer videoView = VideoFragment.mVideoPlayer;
        ShadowVideoView player = shadowOf(videoView);
        // After the ad error the player falls back to the content; polling waits until it plays
        // this video's resource URL.
        assertTrue(workUntil(() -> video.getResourceUrl().equals(player.getVideoPath()) && videoView.isPlaying(), 5));

        // The shadow view has no real media, so the duration is set by hand, and the prepared and
        // rendering-start callbacks are fired so that the app starts tracking playback.
        player.setDuration(95000);
        MediaPlayer media = new MediaPlayer();
        player.getOnPreparedListener().onPrepared(media);
        shadowOf(media).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // After a seek to 30000 ms, the saved marker is expected to read "31".
        videoView.seekTo(30000);
        String marker = StationCalls.WEB_SERVICE + "video/marker/get/?user_id=" + user + "&asset_id=" + video.getUuid();
        assertTrue(workUntil(() -> get(marker) != null, 15));
        assertEquals("31", new JSONObject(get(marker)).getString("seconds"));
        // Playing the video also adds its "forecast" keyword to the user's audience record.
        assertTrue(get(StationCalls.WEB_SERVICE + "dmp/audience/?user_id=" + user).contains("keyword:forecast"));
        return marker;
    }

    /** On a tablet, the station's own pinned block (one video among articles) still shows its card atop the feed. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void onePinnedVideoStillShowsItsCard() throws Exception {
        // Stops the server and clears the pinned overlay, so the plain station is started for this
        // test alone.
        StationCalls.station(null);
        StationServer.start();
        try {
            Activity home = StationCalls.home();
            assertTrue(workUntil(() -> firstById(home.getWindow().getDecorView(), R.id.pinned_videoOverLayOnTop) != null, 10));
        } finally {
            // Restores the class's overlay whatever happened, so tests that run after this one
            // still see the pinned data.
            StationCalls.station("pinned.json");
        }
    }

    /**
     * Depth-first and pre-order: returns the view itself if it matches, otherwise the first match
     * among its children in order, or null. Views that are not ViewGroups skip the loop.
     */
    private static View firstById(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstById(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Any failure is rethrown as an IllegalStateException; an error status is not a failure and
     * still comes back as null.
     */
    private static String get(String url) {
        try {
            return StationCalls.get(url);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
