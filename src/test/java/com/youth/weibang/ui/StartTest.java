/*
 * Starts MainActivity under Robolectric with a launcher intent, lets the main looper run for 1.1
 * seconds and checks that the next activity it started is LoginActivity. It then builds that login
 * screen from the same intent, lays it out at 480 by 800 pixels, draws it into a bitmap and writes
 * the bitmap as a PNG. The native graphics mode on the class makes the drawing produce real
 * pixels.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.StandinHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The start: MainActivity from the launcher intent; a fresh install reaches the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void freshStartReachesLogin() throws Exception {
        StandinHelper.server();
        // Checks that Robolectric built the app's own application class, whose onCreate runs
        // before any activity below is created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Robolectric's main looper is paused, so posted and delayed work runs only when it is
        // idled; this moves the clock 1.1 seconds and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        // Takes the first intent the activity passed to startActivity off the queue; it is null
        // when none was started, which the next assertion turns into a failure.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands LoginActivity any extras MainActivity put in it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = login.getWindow().getDecorView();
        // Exact specs fix the layout at the bitmap's 480 by 800 size, so the picture does not
        // depend on the emulated screen.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The system property start.png can redirect the file; the default path is relative to the
        // working directory, and FileOutputStream throws if its folder does not exist.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
