/*
 * Hosts the Flutter UI and wires native services into it. When the engine is configured, it opens
 * a method channel served by NativeCallHandler, starts comScore analytics with a publisher
 * configuration, reads the app name into a static field and registers a platform view factory that
 * is given the Firebase Analytics instance. Back press and stop share one cleanup path on the
 * static PlayerManager state: they report to streaming analytics, stop the player and end the
 * helper session, and then delegate to the superclass.
 */
package com.dallalor.source;

import bridge.NativeCallHandler;
import bridge.NativeViewFactory;
import bridge.PlayerManager;

import holder.EngineHolder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.comscore.streaming.StreamingAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public class MainActivity extends FlutterActivity {

  public static EngineHolder engineHolder;

  public static String appName;

  private Context context;

  private Activity activity;

  private FirebaseAnalytics firebaseAnalytics;

  @Override
  public void onBackPressed() {
    // The player is shared static state, so with no playback started nothing is reported or
    // stopped.
    if (PlayerManager.player != null) {
      final var analytics = PlayerManager.getStreamingAnalytics();
      if (analytics != null) analytics.notifyPause();
      var player = PlayerManager.player;
      player.stop();
      var syncbakHelper = PlayerManager.getSyncbakAPIHelper();
      syncbakHelper.stopSession();
    }
    // Cleanup runs before the superclass call, so playback stops before the activity goes away.
    super.onBackPressed();
  }

  @Override
  protected void onStop() {
    if (PlayerManager.player != null) {
      final StreamingAnalytics analytics = PlayerManager.getStreamingAnalytics();
      // Unlike back press, which reports a pause, stopping reports an end.
      if (analytics != null) analytics.notifyEnd();
      var player = PlayerManager.player;
      player.stop();
      var syncbakHelper = PlayerManager.getSyncbakAPIHelper();
      syncbakHelper.stopSession();
    }
    super.onStop();
  }

  @Override
  public void configureFlutterEngine(@NonNull final FlutterEngine flutterEngine) {
    // Called first so the default engine setup completes before the channel and view factory are
    // added.
    super.configureFlutterEngine(flutterEngine);

    firebaseAnalytics = FirebaseAnalytics.getInstance(this);

    context = this;
    activity = activity;

    // The channel name must match the one used on the Dart side, or calls from Flutter go
    // unanswered.
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.dallalor.source/nativeCalls")
        .setMethodCallHandler(new NativeCallHandler(this));

    PublisherConfiguration pc =
        new PublisherConfiguration.Builder().publisherId("10477191").build();

    // The publisher client is added before start so the configuration is in place when analytics
    // begins.
    Analytics.getConfiguration().addClient(pc);

    Analytics.getConfiguration()
        .setUsagePropertiesAutoUpdateMode(20500);

    Analytics.start(this);

    appName = context.getResources().getString(R.string.app_name);
    context.getResources().getString(R.string.app_id);

    // The view type string must equal the viewType the Dart side requests.
    flutterEngine
        .getPlatformViewsController()
        .getRegistry()
        .registerViewFactory("<platform-view-type>", new NativeViewFactory(firebaseAnalytics));
  }
}
