/*
 * Runs as a JUnit test so that Robolectric can host the app. It stores the language from -Dlang
 * only when one is given, builds MainActivity and lets pending work run for three seconds. It then
 * prints every text in the activity window, and in the top dialog as well when one is open. The
 * screenshot is drawn from whichever window is on top (the dialog if there is one, otherwise the
 * activity) into an ARGB bitmap the size of that window's decor view.
 */
package com.fennolor.hacking2019;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fennolor.hacking2019.Utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README), not a test: launches SpinnerRoll and MainActivity as a device does,
 * against the stand-in backend, lets it run until its requests are answered, prints the texts that
 * show and writes target/screenshot.png of the top window. -Dlang=en|hi|gu stands for a language
 * chosen on an earlier start. The screen is a common phone's.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRun {

    @Test
    public void start() throws IOException {
        // An absent or empty property leaves the stored language as it is, so the app starts with
        // whatever the preferences already hold.
        String lang = System.getProperty("lang", "");
        if (!lang.isEmpty()) {
            PreferenceHelper.putString("Langid", lang);
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(3000);

        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        Dialog dialog = topDialog();
        View top = activity.getWindow().getDecorView();
        if (dialog != null) {
            System.out.println("== Dialog");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                System.out.println(text);
            }
            top = dialog.getWindow().getDecorView();
        }
        // Under the w360dp-h640dp-xhdpi qualifier the density is 2, so a full-screen activity
        // window gives a 720 by 1280 pixel bitmap, and a dialog gives a smaller one.
        Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        // The target directory must already exist, or FileOutputStream throws; try-with-resources
        // closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + png.getAbsolutePath());
    }
}
