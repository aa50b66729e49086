/*
 * Builds a VideoPlayerController in a plain activity that uses the player layout, gives it a
 * content video and an ad tag, and requests ads. An ad-load error is then pushed into the ad SDK's
 * WebView client through reflection. The test checks that the controller logs the error, sets the
 * content URL on the video view, starts playback and reports no ad displayed.
 */
package com.zallerio.basecode.videoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zallerio.basecode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import launcher.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerControllerTest {

    /**
     * Joined as the player activities do (their player layout, setContentVideo, setAdTagUrl, requestAndPlayAds).
     * IMA's JavaScript part cannot run here: the ad server's "empty VAST" error is handed to the IMA SDK's
     * WebView client as its JavaScript would send it (IMA 3.22.0: loader b, its WebView b(), requests by session id f).
     */
    @Test
    public void contentPlaysWhenThePrerollFailsToLoad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.ima_videoplayer);
        List<String> log = new ArrayList<>();
        // The last argument collects every message the controller logs, and the assertions compare
        // those messages.
        VideoPlayerController controller = new VideoPlayerController(activity, activity.findViewById(R.id.videoPlayerWithAdPlayback),
                activity.findViewById(R.id.videoLoadingText), activity.findViewById(R.id.videoContainer), "en", new LinearLayout(activity), log::add);
        controller.setContentVideo("https://www.station.example/media/video.mp4");
        controller.setAdTagUrl("https://ads.example/vast/empty.xml");
        controller.requestAndPlayAds();
        // While the ad request is pending, no content path is set yet: content waits on the ad
        // outcome.
        AppLauncher.work(2);
        SampleVideoPlayer video = activity.findViewById(R.id.videoPlayer);
        assertNull(shadowOf(video).getVideoPath());

        Object loader = ReflectionHelpers.getField(controller, "mAdsLoader");
        Object router = ReflectionHelpers.getField(loader, "b");
        WebView web = ReflectionHelpers.callInstanceMethod(router, "b");
        // Takes the first key of the map, so the test expects exactly the one request made by
        // requestAndPlayAds to be pending.
        String sid = ((Map<String, ?>) ReflectionHelpers.getField(loader, "f")).keySet().iterator().next();
        // The message carries this session id so the SDK routes the URI-encoded error payload to
        // the pending request.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gmsg://ima/adsLoader?type=error&sid=" + sid + "&data="
                + Uri.encode("{\"type\":\"adLoadError\",\"errorCode\":1009,\"errorMessage\":\"VAST response was empty\"}"));
        // Runs the main looper so the error can reach the controller's listeners.
        AppLauncher.work(1);

        // Exactly one log entry is expected: the error message from the payload.
        assertEquals("[Ad Error: VAST response was empty]", log.toString());
        assertEquals("https://www.station.example/media/video.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        // After the fallback, the ad playback view must not report an ad on screen.
        assertFalse(activity.<VideoPlayerWithAdPlayback>findViewById(R.id.videoPlayerWithAdPlayback).getIsAdDisplayed());
    }
}
