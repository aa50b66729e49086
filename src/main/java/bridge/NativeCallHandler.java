package bridge;

import android.app.Activity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Handles the calls the Dart side makes on "com.dallalor.source/nativeCalls".
 * Nothing in the app names a method of this channel, so every call is answered as not implemented.
 */
public class NativeCallHandler implements MethodChannel.MethodCallHandler {

    public NativeCallHandler(Activity activity) {
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
