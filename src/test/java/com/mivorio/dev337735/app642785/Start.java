/*
 * Finds the launcher activity through the package manager and runs it through its full lifecycle.
 * It then gives background decoding a fixed time to finish, draws the decor view into an ARGB
 * bitmap and writes that bitmap as a PNG.
 */
package com.mivorio.dev337735.app642785;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: with Robolectric as the host, launches the activity that the manifest
 * names MAIN/LAUNCHER, as Android would, and saves its screen to target/screenshot.png.
 * Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A package with no launcher activity gives a null intent here, and a class that is not an
        // Activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the activity visible, so the views are laid
        // out before drawing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The thumbnails decode in the background and reach their views through the main looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Fifty rounds of 20 ms give about one second of real time: idle() runs what has been
            // posted, and the sleep lets the background threads post more.
            Thread.sleep(20);
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view must have been laid out, since a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which is the project root when
        // run through Maven.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
