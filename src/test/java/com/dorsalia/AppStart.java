/*
 * Walks the app's launch chain rather than checking it. Starting from the launcher intent, it
 * builds each activity and waits until that activity starts the next one or five seconds pass. It
 * then saves a PNG of the screen and follows the next started intent. The chain ends when a screen
 * starts nothing, since getNextStartedActivity then returns null. Native graphics mode and the
 * fixed screen qualifiers let the decor view draw real pixels at a known size.
 */
package com.dorsalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start as its host runs it (not a test: run it with `mvn test -Dtest=AppStart`): the API
 * stand-in starts, the manifest's launcher activity opens, its start-up runs, and each screen it
 * reaches is written as a PNG to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // n numbers the screens in launch order, so a launcher that opens one other screen writes
        // two files with 1- and 2- prefixes.
        for (int n = 1; intent != null && intent.getComponent() != null; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            long end = System.currentTimeMillis() + 5000;
            // The start-up runs until the screen starts another or has had time to load.
            waitFor("start-up", () -> shadowOf(app).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
            write(activity, new File(dir, n + "-" + type.getSimpleName() + ".png"));
            System.out.println("screen " + n + ": " + type.getName());
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void write(Activity activity, File file) throws IOException {
        View v = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size. The view is drawn into it, then
        // written as a PNG at full quality.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
