package com.zallerio.basecode.view;

import static launcher.AppLauncher.workUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elviza.android.ads.ChocolateAdActivity;
import com.google.ads.interactivemedia.v3.api.AdsRequest;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.VideoPlayerController;
import com.zallerio.basecode.view.activities.SplashActivity;
import com.zallerio.stubs.StationServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import launcher.AppLauncher;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** Calls to the station stand-in made by the tests themselves, as a browser or the station's own tools would. */
final class StationCalls {

    static final String WEB_SERVICE = "https://www.station.example/tncms/webservice/v1/";

    /** GET with the web service's Basic auth; the answer's body, or null for an error status. */
    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString("YOUR_API_KEY:YOUR_API_SECRET".getBytes(StandardCharsets.UTF_8)));
        if (connection.getResponseCode() >= 400) {
            return null;
        }
        if (connection.getResponseCode() >= 300) {
            return connection.getHeaderField("Location");
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The ad server has no preroll for the player's VAST request: IMA's JavaScript cannot run here, so its "empty VAST"
     * error goes to the IMA SDK's WebView client as the script would send it (IMA 3.22.0: loader b, its WebView b(),
     * requests by session id f). Returns the ad tag that was requested.
     */
    static String prerollUnfilled(VideoPlayerController player) throws InterruptedException {
        Object loader = ReflectionHelpers.getField(player, "mAdsLoader");
        Map<String, AdsRequest> requests = ReflectionHelpers.getField(loader, "f");
        assertTrue(workUntil(() -> !requests.isEmpty(), 5));
        Map.Entry<String, AdsRequest> request = requests.entrySet().iterator().next();
        WebView ima = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(loader, "b"), "b");
        shadowOf(ima).getWebViewClient().shouldOverrideUrlLoading(ima, "gmsg://ima/adsLoader?type=error&sid=" + request.getKey() + "&data="
                + Uri.encode("{\"type\":\"adLoadError\",\"errorCode\":1009,\"errorMessage\":\"VAST response was empty\"}"));
        return request.getValue().getAdTagUrl();
    }

    /** Starts the splash and closes the launch ad the ad server fills, as the user would; the splash's next screen is then started. */
    static SplashActivity startSplash(Intent intent) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(workUntil(() -> app.peekNextStartedActivity() != null, 30));
        if (app.peekNextStartedActivity().getComponent().getClassName().equals(ChocolateAdActivity.class.getName())) {
            Robolectric.buildActivity(ChocolateAdActivity.class, app.getNextStartedActivity()).setup().get().onBackPressed();
            assertTrue(workUntil(() -> app.peekNextStartedActivity() != null, 30));
        }
        return splash;
    }

    /** Restarts the station stand-in with the given overlay on its data (stubs/server/data), or stops it and drops the overlay (null). */
    static void station(String overlay) {
        StationServer.stop();
        if (overlay == null) {
            System.clearProperty("stubs.overlay");
            return;
        }
        System.setProperty("stubs.overlay", overlay);
        StationServer.start();
    }

    /** Starts the app at its splash screen (the user closes the launch ad) and returns the home screen (phone or tablet) it goes on to. */
    static <T extends Activity> T home() throws Exception {
        return StationCalls.<T>homeController().get();
    }

    /** As home(), as its controller. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> homeController() throws Exception {
        startSplash(new Intent());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(home.getComponent().getClassName()), home).setup();
        AppLauncher.work(3);
        return controller;
    }

    /**
     * Opens the drawer row's page on the home screen, then has the screen recreated from its saved state as the system
     * does after process death, and returns the fragment the recreated screen shows.
     */
    static Fragment recreatedFrom(int drawerRow) throws Exception {
        ActivityController<FragmentActivity> home = homeController();
        home.get().findViewById(drawerRow).performClick();
        AppLauncher.work(2);
        home.recreate();
        AppLauncher.work(2);
        return home.get().getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    static MainFeedParser feed(Context context) throws Exception {
        return new MainFeedParser(new JSONObject(get("https://news.station.example/zallerio/index.json")), new UtilityClass(context), context);
    }

    static BlocksModel block(MainFeedParser feed, String style) {
        for (BlocksModel block : feed.getBlockFeedList()) {
            if (style.equals(block.getStyle())) {
                return block;
            }
        }
        return null;
    }

    /** Signs the test user in at the sign-in stand-in and stores signup_data as the app's login does; returns the user id. */
    static String signIn(Context context) throws Exception {
        String back = get("https://www.station.example/tncms/auth/federated/?source=zallerio&return=" + context.getPackageName() + "://login");
        JSONObject user = new JSONObject(get(WEB_SERVICE + "user/get/?code=" + back.substring(back.indexOf("code=") + 5)));
        context.getSharedPreferences("signup_data", Context.MODE_PRIVATE).edit().putString("signup_id", user.getString("id"))
                .putString("emai_id", user.getString("email")).putString("screen_name", user.getString("screen_name")).commit();
        return user.getString("id");
    }
}
