// Stand-in for Flutter's embedding (io.flutter.plugin.common.MessageCodec, not served here):
// the type of a platform view's creation-args codec; no messages are encoded here.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
