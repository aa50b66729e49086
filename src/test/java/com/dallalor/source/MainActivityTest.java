/*
 * Runs MainActivity under Robolectric to check what its start registers with the Flutter engine
 * and that leaving the activity stops the shared player. Each player test puts a playing
 * MediaPlayer into the static PlayerManager.player before building the activity. It then drives
 * the activity through back, or pause and stop, and reads the player's shadow state. The After
 * hook clears that static field, so no test sees an earlier test's player.
 */
package com.dallalor.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;

import bridge.NativeCallHandler;
import bridge.NativeViewFactory;
import bridge.PlayerManager;

import com.comscore.util.setup.Setup;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// The Flutter app has no Application of its own; the news app's AppController stays out.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

    @After
    public void forgetPlayer() {
        // The field is static and outlives the test method, so it is reset after each test.
        PlayerManager.player = null;
    }

    @Test
    public void startRegistersChannelHandlerAndViewFactoryAndStartsComScore() {
        // setup() runs create, start, post-create and resume, so the engine and its registrations
        // exist before the assertions read them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        FlutterEngine engine = activity.getFlutterEngine();
        // instanceof is false for null too, so this fails both when nothing is registered under
        // this exact channel name and when another kind of handler is.
        assertTrue(engine.getDartExecutor().getBinaryMessenger()
                .getMessageHandler("com.dallalor.source/nativeCalls") instanceof NativeCallHandler);
        assertTrue(engine.getPlatformViewsController().getRegistry()
                .getFactory("<platform-view-type>") instanceof NativeViewFactory);
        // comScore's native library does not load on the JVM; its Java side gets the app's context on start.
        assertEquals(activity.getPackageName(), Setup.getJniComScoreHelper().getApplicationId());
        assertEquals("Zallerio News", MainActivity.appName);
    }

    @Test
    public void backStopsThePlayer() throws Exception {
        MediaPlayer player = playingPlayer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        // Back is sent straight to the activity; the next line checks the state immediately, so
        // stopping must happen within this call.
        controller.get().onBackPressed();

        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
    }

    @Test
    public void stopStopsThePlayer() throws Exception {
        MediaPlayer player = playingPlayer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        // pause() precedes stop() to follow the order Android uses when an activity leaves the
        // screen.
        controller.pause().stop();

        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
    }

    private static MediaPlayer playingPlayer() throws Exception {
        // ShadowMediaPlayer needs media info for a data source before prepare(): here a 60000 ms
        // duration and zero preparation delay, so prepare() completes at once and start() can run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://live.example/stream.m3u8"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("https://live.example/stream.m3u8");
        player.prepare();
        player.start();
        // Set before the activity is built so that back or stop finds this player.
        PlayerManager.player = player;
        return player;
    }
}
