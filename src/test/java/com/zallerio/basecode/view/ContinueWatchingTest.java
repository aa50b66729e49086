/*
 * Signs in a user, sets a 40-second marker on a video at the station, and builds the continue
 * watching and recommended fragments from the parsed feed's blocks inside a plain activity.
 * Clicking the first continue watching row must start an activity that carries that video as
 * "alertBannerModel". ContinueVideoActivity is then started with that intent and must seek to the
 * marker once prepared. Clicking the first recommended row must pass the same video id to the
 * listener.
 */
package com.zallerio.basecode.view;

import static launcher.AppLauncher.workUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.Result;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ContinueVideoActivity;
import com.zallerio.basecode.view.fragments.ContinueWatchingFragment;
import com.zallerio.basecode.view.fragments.RecommendedFragment;
import com.zallerio.stubs.StationServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ContinueWatchingTest {

    @BeforeClass
    public static void station() {
        StationServer.start();
    }

    @Test
    public void continueWatchingCardResumesTheRecentVideoAndRecommendedCardListsVideos() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the fragments inflate their layouts, so those layouts resolve against the app
        // theme.
        home.setTheme(R.style.AppTheme);
        String user = StationCalls.signIn(home);
        String weatherVideo = "35227b18-cc6b-463d-bded-da8c41b407f8";
        // Writes the marker over HTTP for this user, seconds=40, so that video is the one continue
        // watching offers.
        StationCalls.get(StationCalls.WEB_SERVICE + "video/marker/set/?user_id=" + user + "&asset_id=" + weatherVideo + "&seconds=40");
        MainFeedParser feed = StationCalls.feed(home);
        UtilityClass utility = new UtilityClass(home);
        DataBaseHandler db = new DataBaseHandler(home);

        // The fragment is built directly and its view is used as the activity's whole content.
        View card = new ContinueWatchingFragment(home, StationCalls.block(feed, "continue_watching"), R.layout.recommended_flat_data,
                db, feed.getSetUpModelData(), 3, utility, user).getView();
        home.setContentView(card);
        RecyclerView recent = card.findViewById(R.id.recycler_view);
        // The rows load asynchronously; the test waits until at least one row is laid out before
        // clicking it.
        assertTrue(workUntil(() -> recent.getChildCount() > 0, 5));
        recent.getChildAt(0).findViewById(R.id.rl_main_container).performClick();
        Intent chosen = shadowOf(home).getNextStartedActivity();
        Result video = (Result) chosen.getSerializableExtra("alertBannerModel");
        assertEquals(weatherVideo, video.getAssetId());

        Robolectric.buildActivity(ContinueVideoActivity.class, chosen).setup();
        // mVideoPlayer is a static field, read once the activity's setup has assigned it.
        ShadowVideoView player = shadowOf(ContinueVideoActivity.mVideoPlayer);
        assertTrue(workUntil(() -> video.getResourceUrl().equals(player.getVideoPath()), 5));
        // No media is decoded here, so the duration and the prepared callback are driven by hand.
        // The 40 s marker must become a 40000 ms position.
        player.setDuration(95000);
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(40000, ContinueVideoActivity.mVideoPlayer.getCurrentPosition());

        List<String> picked = new ArrayList<>();
        // The listener records each picked id; the empty list is passed as the fragment's other
        // list argument.
        View recommended = new RecommendedFragment(home, StationCalls.block(feed, "behavioral_recommendations"), R.layout.recommended_flat_data,
                utility, db, feed.getSetUpModelData(), (setUp, id) -> picked.add(id), new ArrayList<>(), user).getView();
        home.setContentView(recommended);
        RecyclerView videos = recommended.findViewById(R.id.recycler_view);
        assertTrue(workUntil(() -> videos.getChildCount() > 0, 5));
        videos.getChildAt(0).findViewById(R.id.rl_main_container).performClick();
        // Exactly one pick is expected: the same video the marker was set on.
        assertEquals(List.of(weatherVideo), picked);
    }
}
