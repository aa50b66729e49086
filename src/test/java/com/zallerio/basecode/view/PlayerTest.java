/*
 * Plays a feed video card in the multimedia player activity on phone and tablet through one shared
 * routine. playVideoCard signs a user in, parses the feed, takes the first asset of the "player"
 * block and starts the given activity with it. The two tests differ only in the activity class and
 * in the lambdas that read its static player and its controller. The routine then checks the cast
 * button, answers the preroll empty, and follows playback through the resume marker, the audience
 * keyword, the tracker's events, marker removal near the end, resuming after a screen pause, and
 * closing on completion.
 */
package com.zallerio.basecode.view;

import static launcher.AppLauncher.workUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.videoPlayer.SampleVideoPlayer;
import com.zallerio.basecode.videoPlayer.VideoPlayerController;
import com.zallerio.basecode.view.activities.MultimediaPlayerActivity;
import com.zallerio.stubs.StationServer;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * StationServer is started once for both tests; playVideoCard reads the feed, the sign-in and
     * the markers from it.
     */
    @BeforeClass
    public static void station() {
        StationServer.start();
    }

    @Test
    public void videoCardPlaysAfterTheUnfilledPrerollWithMarkerBeaconsAndDmp() throws Exception {
        // The phone activity keeps its player in a static field and its controller in an instance
        // field, and the lambdas hand both to the shared routine.
        playVideoCard(MultimediaPlayerActivity.class, () -> MultimediaPlayerActivity.mVideoPlayer,
                activity -> ((MultimediaPlayerActivity) activity).mVideoPlayerController);
    }

    /**
     * These qualifiers select tablet resources, and the tabactivity variant of the player is
     * driven the same way.
     */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletVideoCardPlaysTheSameWay() throws Exception {
        playVideoCard(com.zallerio.basecode.view.tabactivity.MultimediaPlayerActivity.class,
                () -> com.zallerio.basecode.view.tabactivity.MultimediaPlayerActivity.mVideoPlayer,
                activity -> ((com.zallerio.basecode.view.tabactivity.MultimediaPlayerActivity) activity).mVideoPlayerController);
    }

    private void playVideoCard(Class<? extends Activity> type, Supplier<SampleVideoPlayer> videoPlayer,
                               Function<Activity, VideoPlayerController> controller) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String user = StationCalls.signIn(app);
        MainFeedParser feed = StationCalls.feed(app);
        NewAssetModel video = StationCalls.block(feed, "player").getNewAssetList().get(0);
        // The extra names and the "FromVideoCard" value are the keys the activity reads, kept with
        // their spelling.
        Intent card = new Intent(app, type).putExtra("setUpModel", feed.getSetUpModelData())
                .putExtra("fromLiveAlert", "FromVideoCard").putExtra("assestFeedList", video);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, card).setup();
        Activity activity = screen.get();
        SampleVideoPlayer videoView = videoPlayer.get();
        ShadowVideoView player = shadowOf(videoView);
        // No path is set yet, because playback waits for the preroll outcome.
        assertNull(player.getVideoPath());
        MediaRouteButton cast = activity.findViewById(R.id.media_route_button);
        // The cast button targets the default Cast receiver but is not VISIBLE here; it may be
        // gone or invisible.
        assertTrue(cast.getRouteSelector().hasControlCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)));
        assertNotEquals(View.VISIBLE, cast.getVisibility());
        String preroll = StationCalls.prerollUnfilled(controller.apply(activity));
        // The ad tag must ask for VAST output for the station preroll unit.
        assertTrue(preroll, preroll.contains("output=vast") && preroll.contains("iu=station_preroll"));
        assertTrue(workUntil(() -> video.getResourceUrl().equals(player.getVideoPath()) && videoView.isPlaying(), 5));

        // With a 180 s duration, seeking to 90000 ms is the halfway point. That gives the marker's
        // "90" seconds and the "native 25% complete" and "native 50% complete" events checked
        // below.
        player.setDuration(180000);
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        videoView.seekTo(90000);
        String marker = StationCalls.WEB_SERVICE + "video/marker/get/?user_id=" + user + "&asset_id=" + video.getUuid();
        assertTrue(workUntil(() -> get(marker) != null, 15));
        assertEquals("90", new JSONObject(get(marker)).getString("seconds"));
        assertTrue(get(StationCalls.WEB_SERVICE + "dmp/audience/?user_id=" + user).contains("keyword:football"));
        // actions() lists the "&ea" value of each hit the app's master tracker has sent, that is
        // each event's action name.
        assertTrue(workUntil(() -> actions().contains("beacon"), 5));
        // Pausing and starting again adds the "native pause" and "native resume" events to those
        // already sent.
        videoView.pause();
        videoView.start();
        assertTrue(actions().containsAll(List.of("native play", "native 25% complete", "native 50% complete", "native pause", "native resume")));

        // 175000 ms is 5 s before the 180 s end; from there the stored marker must be deleted.
        videoView.seekTo(175000);
        assertTrue(workUntil(() -> get(marker) == null, 5));

        // back on the screen with no cast device around, the video plays on; at its end the player closes
        videoView.pause();
        // Pausing and resuming the activity stands for leaving and returning to the screen; the
        // video must still be playing afterwards.
        screen.pause().resume();
        assertTrue(videoView.isPlaying());
        // Completion is fired by hand through the shadow's listener; it sends the "complete" event
        // and finishes the activity.
        player.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(actions().contains("complete") && activity.isFinishing());
    }

    /**
     * A hit without an "&ea" field adds null to the list.
     */
    private static List<String> actions() {
        return AppController.getInstance().getMasterTracker().getSentHits().stream().map(hit -> hit.get("&ea")).collect(Collectors.toList());
    }

    /**
     * Any failure is rethrown unchecked, so an error is not mistaken for the null that marks a
     * missing marker.
     */
    private static String get(String url) {
        try {
            return StationCalls.get(url);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
