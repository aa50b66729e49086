// Stand-in for Flutter's embedding (io.flutter.plugin.platform.PlatformView, not served here):
// an Android view that Flutter would embed.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {

    View getView();

    void dispose();
}
