/*
 * Gives Flutter a factory of blank native views: each create call makes a new View on the given
 * context and wraps it in a PlatformView that returns that same view and has nothing to release on
 * dispose.
 */
package bridge;

import android.content.Context;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes the native view that Flutter embeds for "&lt;platform-view-type&gt;": a plain, empty view.
 */
public class NativeViewFactory extends PlatformViewFactory {

    public NativeViewFactory(FirebaseAnalytics firebaseAnalytics) {
        // No codec is given, so no creation arguments from the Dart side are decoded for create.
        super(null);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        final View view = new View(context);
        return new PlatformView() {
            @Override
            public View getView() {
                return view;
            }

            @Override
            public void dispose() {
            }
        };
    }
}
