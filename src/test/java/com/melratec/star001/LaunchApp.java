/*
 * Drives the app from its launch activity for a span of real time and replaces the shown activity
 * whenever another one is started. Each pass advances the main looper by 100 ms and sleeps 50 ms,
 * so work on other threads can post back. The run length and the screenshot path come from system
 * properties, and the screen size comes from the Config qualifiers.
 */
package com.melratec.star001;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.star001.activity.SplashSpotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here, as the launcher would: SplashSpotActivity through
 * TribesApp. It lets the app's time pass, opens each activity the app starts, then prints the
 * activity showing with its visible texts and writes a PNG screenshot of it.
 * mvn -q test -Dtest=LaunchApp -Dbmob.dir=DIR [-Dseconds=N] [-Dshot=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Activity shown = Robolectric.buildActivity(SplashSpotActivity.class).setup().get();
        // Run length in real time, taken from the seconds property: 5 by default, so the default
        // run ends after 5000 ms.
        long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 5);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // At most one started activity is taken per pass.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                Class<? extends Activity> next = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                // The new activity is built with the intent so its extras reach it; the previous
                // one is not finished here.
                shown = Robolectric.buildActivity(next, started).setup().get();
            }
        }
        View decor = shown.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("Showing " + shown.getClass().getSimpleName() + ":" + texts);

        // The bitmap takes the decor's laid-out size; with w360dp-h640dp at xhdpi (2 px per dp)
        // that is at most 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Taken from the shot property, target/screenshot.png by default, and resolved to an
        // absolute path for the printout.
        File shot = new File(System.getProperty("shot", "target/screenshot.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown also checks ancestors, so a hidden subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews, including blank buttons, add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
