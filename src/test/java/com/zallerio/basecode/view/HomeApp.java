package com.zallerio.basecode.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elviza.android.ads.ChocolateAdActivity;
import com.zallerio.basecode.R;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.view.activities.SplashActivity;
import com.zallerio.stubs.StationServer;

import java.util.LinkedHashMap;
import java.util.Map;

import launcher.AppLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** For the home screen tests: starts the app from SplashActivity against the station stand-in and reads the screens. */
final class HomeApp {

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

    /** Runs SplashActivity (the user closes the launch ad) until it starts the phone or tablet HomeActivity, then starts that with the splash's intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(boolean firstLaunch) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceHelper.setSharedPreferenceBoolean(app, "isApplicationFirstLaunch", firstLaunch);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent home = next(app);
        if (home.getComponent().getClassName().equals(ChocolateAdActivity.class.getName())) {
            Robolectric.buildActivity(ChocolateAdActivity.class, home).setup().get().onBackPressed();
            home = next(app);
        }
        T activity = Robolectric.buildActivity((Class<T>) Class.forName(home.getComponent().getClassName()), home).setup().get();
        AppLauncher.work(3);
        return activity;
    }

    private static Intent next(Application app) throws InterruptedException {
        AppLauncher.workUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 30);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The texts of the feed's laid out rows, by the class of their view holder. */
    static Map<String, String> cards(RecyclerView list) {
        Map<String, String> cards = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.merge(list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName(), texts(list.getChildAt(i)), String::concat);
        }
        return cards;
    }

    /** The texts of the shown text views under the view, each followed by "|", and the colours of shown accent bars. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view.getId() == R.id.bottomBarLayout && view.getBackground() instanceof ColorDrawable) {
            texts.append(String.format("bar #%06x|", ((ColorDrawable) view.getBackground()).getColor() & 0xffffff));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
