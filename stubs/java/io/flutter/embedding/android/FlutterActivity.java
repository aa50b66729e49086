// Stand-in for Flutter's embedding (io.flutter.embedding.android.FlutterActivity, not served here):
// no Dart, no FlutterView; when created it makes a FlutterEngine and hands it to configureFlutterEngine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
    }

    /**
     * Empty here; Flutter's version registers the generated plugins.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    // Protected in Flutter; public here so a test or launcher can look at what was registered.
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
