// Stand-in for Flutter's embedding (io.flutter.plugin.platform.PlatformViewFactory, not served here):
// takes a creation-args codec, but decodes no args here; makes the platform view for a view id.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {

    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
