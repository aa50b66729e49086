/*
 * Opens the home screen through HomeApp on a phone-width and a tablet-width screen, each 20000dp
 * tall, and runs the same card checks on both. The first two multimedia rows must start the
 * multimedia player with their source flag and the asset's title. Sharing the first headline row
 * through a registered mail app must send a link ending in that asset's id.
 */
package com.zallerio.basecode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.stubs.StationServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    @BeforeClass
    public static void station() {
        StationServer.start();
    }

    @Test
    @Config(qualifiers = "w411dp-h20000dp")
    public void phoneCardsPlayAndShare() throws Exception {
        // false opens the app as a later launch, without the first-launch notification prompt.
        useCards(HomeApp.start(false));
    }

    @Test
    @Config(qualifiers = "w1280dp-h20000dp")
    public void tabletCardsPlayAndShare() throws Exception {
        useCards(HomeApp.start(false));
    }

    /** On a screen tall enough to hold the whole feed: the video and audio cards open the player, a card is shared. */
    private static void useCards(Activity home) throws Exception {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Multimedia row 0 is the video card and row 1 is the audio card; each click must start
        // the player before the next one.
        row(list, "MultiMediaCardHolder", 0).findViewById(R.id.videoContainer).performClick();
        assertPlayer(home, "FromVideoCard", "Highlights: Friday night football");
        row(list, "MultiMediaCardHolder", 1).findViewById(R.id.playPauseBtn).performClick();
        assertPlayer(home, "FromAudioCard", "Station Newscast podcast");

        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Registers a mail activity with an ACTION_SEND text/plain filter, so the share dialog has
        // it to list.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(mail, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        row(list, "NewHeadlineViewHolder", 0).findViewById(R.id.row_share_media).performClick();
        // Runs the main looper so the dialog fragment is added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ((DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("")).getDialog();
        RecyclerView apps = share.findViewById(R.id.share_recycler);
        // An exact width of 1000 and a height of at most 1000 let the RecyclerView create its rows
        // before the first one is clicked.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        apps.layout(0, 0, 1000, apps.getMeasuredHeight());
        apps.getChildAt(0).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The sent intent is aimed at the registered mail package.
        assertEquals("org.example.mail", sent.getPackage());
        // Only the end of the shared text is checked: the headline asset's id after a "/".
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/76093e65-9aa8-4a99-b78a-fac6bdfb19f2"));
    }

    private static View row(RecyclerView list, String holder, int index) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // index-- counts down only on rows with a matching holder, so index 1 returns the
            // second match; too few matches throw an AssertionError naming the holder.
            if (list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName().equals(holder) && index-- == 0) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(holder);
    }

    private static void assertPlayer(Activity home, String from, String title) {
        // The started intent is consumed, so the next assertPlayer call reads the next activity.
        Intent player = shadowOf(home).getNextStartedActivity();
        assertTrue(player.getComponent().getClassName().endsWith("MultimediaPlayerActivity"));
        assertEquals(from, player.getStringExtra("fromLiveAlert"));
        assertEquals(title, ((NewAssetModel) player.getParcelableExtra("assestFeedList")).getTitle());
    }
}
