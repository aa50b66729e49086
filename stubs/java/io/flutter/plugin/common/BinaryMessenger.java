// Stand-in for Flutter's embedding (io.flutter.plugin.common.BinaryMessenger, not served here):
// no byte messages; a channel's method call handler is kept as it is, by channel name.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    // Not in Flutter: lets a test or launcher look up what a channel was given.
    MethodChannel.MethodCallHandler getMessageHandler(String channel);
}
