/*
 * Drives a full launch under Robolectric. It resolves the launcher intent to an activity class and
 * builds that activity through setup. It then advances the main looper three seconds so the
 * splash's hand-off runs. Next it builds the activity the splash started in the same way, and
 * finally renders that activity's window to a PNG.
 */
package com.valsalix.wifihotspot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, run by the README's start command: Robolectric is the host here, and this does the
 * host's part. It launches the manifest's launcher activity, lets the splash hand over to the
 * home screen, and writes a screenshot of that to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Robolectric records started intents without launching them, so the named class is loaded
        // and built here; it must be an Activity subclass.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Runs every task posted within the next three seconds, the splash's hand-off included,
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity home = start(shadowOf(splash).getNextStartedActivity());

        DisplayMetrics metrics = home.getResources().getDisplayMetrics();
        View window = home.getWindow().getDecorView();
        // The window is not attached to a real screen, so it is measured and laid out to the
        // display's pixel size before it is drawn.
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // A relative path, so the file lands in the target folder under the working directory, and
        // that folder must already exist for the stream to open.
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + file.getAbsolutePath());
    }
}
