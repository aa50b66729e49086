// Stand-in for Flutter's embedding (io.flutter.plugin.platform.PlatformViewsController, not served here):
// embeds no views; only holds the registry of platform view factories.
package io.flutter.plugin.platform;

public class PlatformViewsController {

    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
