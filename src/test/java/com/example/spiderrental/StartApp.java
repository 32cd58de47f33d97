package com.example.spiderrental;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.spiderrental.Ui.LogIn.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the stand-in backend, then the app from SplashActivity under Robolectric (the host).
 * It starts the app twice (a first start shows the guide). For each screen the app opens by itself it prints the activity's name and visible texts and writes target/screens/N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.backend();
        int n = 0;
        for (int start = 1; start <= 2; start++) { // the first start shows the guide; the app is then started again
            Activity screen = AppRun.launch(SplashActivity.class);
            for (int step = 1; screen != null && step <= 5; step++) {
                AppRun.pass(2500);
                AppRun.settle(1500);
                show(++n, screen);
                screen = AppRun.follow(screen);
            }
        }
    }

    private static void show(int n, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, n + "-" + a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("== " + a.getClass().getName() + " " + AppRun.texts(a) + " -> " + png);
    }
}
