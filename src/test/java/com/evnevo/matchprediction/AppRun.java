/*
 * Lets the looper run a fixed 5 s after setup and the optional menu pick. It then walks the
 * window's views depth-first for their text and draws the whole window into a PNG bitmap.
 */
package com.evnevo.matchprediction;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would, here under Robolectric: MainActivity, then the menu item named by
 * -Dscreen (Prediction, Schedule, News, Packages or Disclaimer), if any. Prints what the screen shows and
 * saves it as target/app-run.png. The API comes through -Dhttp.proxyHost and -Dhttp.proxyPort (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String screen = System.getProperty("screen");
        if (screen != null) {
            AppHost.select(activity, screen);
        }
        // The condition is never true, so this always waits the full 5 s, time for responses and
        // images to arrive.
        AppHost.waitFor(5000, () -> false);

        View decor = activity.getWindow().getDecorView();
        print(decor);
        // Robolectric's layout has already sized the decor view, and NATIVE graphics mode makes
        // draw paint real pixels; the target folder must already exist for the FileOutputStream.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-run.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/app-run.png");
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE hides its whole subtree. Buttons print as text because
        // they are TextViews, while empty text views and images without a drawable print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("[image]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
