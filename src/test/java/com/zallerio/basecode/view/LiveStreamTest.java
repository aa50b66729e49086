/*
 * Checks that both live-stream entry points play the program the station's schedule lists for the
 * current time, and that a playback error shows the no-content message. First the home activity's
 * live banner strip is tapped to launch LiveStreamVideoActivity. Then NewLiveAlertFragment is
 * hosted alone in a bare FragmentActivity, and its video icon launches NewLiveStreamVideoActivity.
 * play runs the same launch, playback and error checks for each player. onNow derives the expected
 * stream URL by matching the schedule fetched from the alert banner's feed against the current
 * instant.
 */
package com.zallerio.basecode.view;

import static launcher.AppLauncher.workUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;


import androidx.fragment.app.FragmentActivity;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.SampleVideoPlayer;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.activities.LiveStreamVideoActivity;
import com.zallerio.basecode.view.activities.NewLiveStreamVideoActivity;
import com.zallerio.basecode.view.fragments.NewLiveAlertFragment;
import com.zallerio.stubs.StationServer;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

    @BeforeClass
    public static void station() {
        StationServer.start();
    }

    @Test
    public void liveAlertsPlayTheProgramOnNowAndTellWhenItCannotPlay() throws Exception {
        HomeActivity home = StationCalls.home();
        // The schedule is fetched from the feed URL of the home activity's alert banner data, so
        // the expected URL follows whatever the stub serves at the moment the test runs.
        String onNow = onNow(StationCalls.get(StationCalls.feed(home).getAlertBannerModelData().getFeed()));

        // Reads HomeActivity's private alertBannerModel by reflection, then waits up to 5 for its
        // URL to become the scheduled stream.
        AlertBannerModel banner = ReflectionHelpers.getField(home, "alertBannerModel");
        assertTrue(workUntil(() -> onNow.equals(banner.getUrl()), 5));
        home.getSupportFragmentManager().findFragmentById(R.id.live_banner_container).getView().findViewById(R.id.rrLiveBackgroundStrip).performClick();
        play(shadowOf(home).getNextStartedActivity(), LiveStreamVideoActivity.class, () -> LiveStreamVideoActivity.mVideoPlayer, onNow);

        // A bare FragmentActivity hosts the fragment outside HomeActivity. AppTheme is set before
        // commitNow inflates the fragment's views.
        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        feed.setTheme(R.style.AppTheme);
        MainFeedParser station = StationCalls.feed(feed);
        AlertBannerModel alert = station.getAlertBannerModelData();
        // commitNow attaches the fragment synchronously, so its video icon exists for the click
        // below. The visibility callback passed to newInstance ignores its argument.
        feed.getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                NewLiveAlertFragment.newInstance(alert, feed, station.getSetUpModelData(), new UtilityClass(feed), visible -> { })).commitNow();
        assertTrue(workUntil(() -> onNow.equals(alert.getUrl()), 5));
        feed.findViewById(R.id.videoIconOverLayOnTop).performClick();
        play(shadowOf(feed).getNextStartedActivity(), NewLiveStreamVideoActivity.class, () -> NewLiveStreamVideoActivity.mVideoPlayer, onNow);
    }

    /**
     * Checks that the intent targets the given player class, then launches it and passes its
     * private mVideoPlayerController to StationCalls.prerollUnfilled. The player must then load
     * the stream and be playing within 5. videoView reads the player's static field on each call,
     * since it is set only once the activity starts. A forced MEDIA_ERROR_SERVER_DIED must then
     * bring up a dialog with the noContentAvailable text.
     */
    private static void play(Intent intent, Class<? extends FragmentActivity> player, Supplier<SampleVideoPlayer> videoView, String stream)
            throws InterruptedException {
        assertEquals(player.getName(), intent.getComponent().getClassName());
        StationCalls.prerollUnfilled(ReflectionHelpers.getField(Robolectric.buildActivity(player, intent).setup().get(), "mVideoPlayerController"));
        assertTrue(workUntil(() -> stream.equals(shadowOf(videoView.get()).getVideoPath()) && videoView.get().isPlaying(), 5));
        shadowOf(videoView.get()).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.text_message);
        assertEquals(videoView.get().getContext().getString(R.string.noContentAvailable), message.getText().toString());
    }

    /** The url of the schedule's instance whose begin..end (UTC) holds now. */
    private static String onNow(String schedule) {
        // Times are parsed as "yyyy-MM-dd HH:mm" and taken as UTC. An instance matches when begin
        // <= now < end: with begin 10:00 and end 11:00, 10:00 matches but 11:00 does not. The
        // first match in document order wins, and null is returned when none holds now.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        Instant now = Instant.now();
        // The begin, end and url tags must sit next to each other with no whitespace between. Each
        // lazy group stops at its own closing tag, so one match never spans two instances.
        Matcher instance = Pattern.compile("<begin>(.*?)</begin><end>(.*?)</end><url>(.*?)</url>").matcher(schedule);
        while (instance.find()) {
            if (!now.isBefore(LocalDateTime.parse(instance.group(1), format).toInstant(ZoneOffset.UTC))
                    && now.isBefore(LocalDateTime.parse(instance.group(2), format).toInstant(ZoneOffset.UTC))) {
                return instance.group(3);
            }
        }
        return null;
    }
}
