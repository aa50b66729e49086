// Stand-in for Flutter's embedding (io.flutter.plugin.platform.PlatformViewRegistry, not served here):
// keeps view type -> factory (an interface in Flutter, a plain class here).
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {

    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    // Like Flutter: false when the view type already has a factory.
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    // Not in Flutter: lets a test or launcher look up the factory of a view type.
    public PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }
}
