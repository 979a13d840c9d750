/*
 * Starts MainActivity through its setup lifecycle and lets the looper run for three seconds so
 * server replies arrive. It then draws the decor view into a bitmap, which native graphics mode
 * turns into real pixels, and saves it as PNG before listing the visible texts through
 * WithServer.texts.
 */
package com.belnovia.cube;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belnovia.cube.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: the stand-in server, then MainActivity under Robolectric. Writes target/screens/main.png
 * and prints the screen's texts. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends WithServer {
    @Test
    public void start() throws Exception {
        // The address the app will call, set for the test server before any test runs.
        System.out.println("server: " + System.getProperty("cube.server"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        View root = activity.getWindow().getDecorView();
        // The decor view has its laid-out size after setup; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/main.png");
        // Creates target/screens if absent; the result is not checked, and a failure shows up when
        // the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
        for (String text : texts(root)) System.out.println("  " + text);
    }
}
