package com.zallerio.basecode.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.utility.SharedPreferenceHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** For the home screen tests: starts the app from SplashActivity against the station stand-in and reads the screens. */
final class HomeApp {

    /** The home screen as the app opens it; firstLaunch: as on the app's first launch (the notification prompt). */
    static <T extends Activity> T start(boolean firstLaunch) throws Exception {
        // The flag is set before the app starts so the home screen reads it on its first launch.
        SharedPreferenceHelper.setSharedPreferenceBoolean(RuntimeEnvironment.getApplication(), "isApplicationFirstLaunch", firstLaunch);
        return StationCalls.home();
    }

    /** The texts of the feed's laid out rows, by the class of their view holder. */
    static Map<String, String> cards(RecyclerView list) {
        Map<String, String> cards = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows with the same holder class are joined in screen order. The map keeps the order
            // in which each class first appears.
            cards.merge(list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName(), texts(list.getChildAt(i)), String::concat);
        }
        return cards;
    }

    /** The texts of the shown text views under the view, each followed by "|", and the colours of shown accent bars. */
    static String texts(View view) {
        // A hidden view gives no text and hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view.getId() == R.id.bottomBarLayout && view.getBackground() instanceof ColorDrawable) {
            // The mask drops the alpha byte. For example, 0xFF1A2B3C prints as "bar #1a2b3c|".
            texts.append(String.format("bar #%06x|", ((ColorDrawable) view.getBackground()).getColor() & 0xffffff));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
