package com.calvatro.physicalstore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calvatro.physicalstore.main.SplashUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. Starts the app in Robolectric from its launcher activity
 * against the shop server stand-in, optionally switches to tab -Dtab=N (0..3), prints the screen's
 * visible text and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        AppDriver.reset();
        SplashUI ui = AppDriver.launch();
        int tab = Integer.getInteger("tab", 0);
        ((android.support.v4.view.ViewPager) ui.findViewById(R.id.viewPager)).setCurrentItem(tab);
        AppDriver.waitUntil(() -> true);
        Thread.sleep(1500);
        AppDriver.waitUntil(() -> true);

        View root = ui.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screen text ----\n" + AppDriver.visibleText(ui) + "---- screenshot: target/screenshot.png");
    }
}
