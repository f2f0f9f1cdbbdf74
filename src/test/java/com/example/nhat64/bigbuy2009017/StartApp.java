package com.example.nhat64.bigbuy2009017;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: the app's start under Robolectric (README). It launches MainActivity, writes the
 * first screen to target/screen-login.png, logs in with the seeded user and writes the dashboard
 * to target/screen-dashboard.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        screenshot("target/screen-login.png");
        login("admin", "admin");
        screenshot("target/screen-dashboard.png");
    }

    void screenshot(String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
