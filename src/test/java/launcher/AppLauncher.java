package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comscore.util.setup.Setup;
import com.zallerio.stubs.StationServer;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of `./run`: starts the station stand-in, has Robolectric start the manifest's
 * launcher activity (or, with -Dlaunch=flutter, the Flutter screen), lets the app work, follows each
 * activity it starts, and for each screen writes a screenshot under target/screens and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @BeforeClass
    public static void station() {
        StationServer.start(); // before the app starts: AppController already asks the ad server
    }

    @Test
    public void launch() throws Exception {
        String device = System.getProperty("launch", "phone");
        if (device.equals("tablet")) {
            RuntimeEnvironment.setQualifiers("sw720dp-w1280dp-h800dp-land");
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), device.equals("flutter")
                ? "com.dallalor.source.MainActivity" : "com.zallerio.basecode.view.activities.SplashActivity");
        File dir = new File("target/screens/" + device);
        dir.mkdirs();
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            work(Integer.getInteger("launch.seconds", 8));
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getName());
            printTexts(root);
            if (activity instanceof FlutterActivity) {
                printEngine(((FlutterActivity) activity).getFlutterEngine());
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
            if (activity.getClass().getName().startsWith("com.elviza.android.ads.")) {
                activity.onBackPressed(); // the user closes the ad
            }
            workUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /** Lets the main looper run its posted and delayed work while background threads answer. */
    public static void work(int seconds) throws InterruptedException {
        workUntil(() -> false, seconds);
    }

    /** As work, but stops as soon as the condition holds; returns whether it does. */
    public static boolean workUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }

    /** What the Flutter screen configured its engine with: the channel's handler, the platform view factory, comScore. */
    private static void printEngine(FlutterEngine engine) {
        System.out.println("  channel com.dallalor.source/nativeCalls: "
                + name(engine.getDartExecutor().getBinaryMessenger().getMessageHandler("com.dallalor.source/nativeCalls")));
        System.out.println("  view factory <platform-view-type>: " + name(engine.getPlatformViewsController().getRegistry().getFactory("<platform-view-type>")));
        System.out.println("  comScore analytics started for: " + Setup.getJniComScoreHelper().getApplicationId());
    }

    private static String name(Object object) {
        return object == null ? "none" : object.getClass().getName();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
