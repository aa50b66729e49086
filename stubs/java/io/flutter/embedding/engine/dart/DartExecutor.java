// Stand-in for Flutter's embedding (io.flutter.embedding.engine.dart.DartExecutor, not served here):
// runs no Dart; as the engine's messenger it keeps channel name -> method call handler.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public MethodChannel.MethodCallHandler getMessageHandler(String channel) {
        return handlers.get(channel);
    }
}
