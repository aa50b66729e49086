// Stand-in for Flutter's embedding (io.flutter.plugin.common.MethodCall, not served here):
// a method name and its arguments, as a channel delivers them.
package io.flutter.plugin.common;

public final class MethodCall {

    public final String method;

    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
