/*
 * Runs the launch path by hand and saves PNG snapshots of the splash and main screens under
 * target/screens. Native graphics mode and the w360dp-h640dp qualifier make views draw real pixels
 * at a fixed screen size. Loopers.runUntil waits until the splash progress bar reaches 50 before
 * the first snapshot and until the splash finishes before the intent it started is followed into
 * MainActivity.
 */
package com.zenlavo.videodownloader.fortiktok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.zenlavo.videodownloader.fortiktok.activities.MainActivity;
import com.zenlavo.videodownloader.fortiktok.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would and saves what each screen shows. Not part of the test run:
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws IOException {
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The return value is not checked, so after 20 s of waiting the snapshot is taken with
        // whatever is shown.
        Loopers.runUntil(() -> ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress() >= 50);
        screenshot(splash, "splash");
        Loopers.runUntil(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling runs the main activity's posted work so the snapshot shows its loaded state.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(main, "main");
        System.out.println("Reached " + main.getClass().getSimpleName());
        assertEquals(MainActivity.class, main.getClass());
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out: createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so it resolves against the working directory, the project folder under
        // mvn test.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getPath());
    }
}
