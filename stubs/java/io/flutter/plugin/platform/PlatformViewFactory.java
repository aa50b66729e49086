// Stand-in for Flutter's embedding (io.flutter.plugin.platform.PlatformViewFactory, not served here):
// no creation-args codec; makes the platform view for a view id.
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {

    public abstract PlatformView create(Context context, int viewId, Object args);
}
