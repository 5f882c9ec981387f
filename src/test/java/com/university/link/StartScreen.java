/*
 * Starts the app's launcher activity the way a launcher would, under Robolectric with native
 * graphics. It draws the whole window into a PNG and prints every visible text or hint, so a
 * maintainer can see the start screen without a device. The single method must run in order: set
 * an optional host, resolve and build the activity, render it, then walk its views. The recursive
 * helper visits views depth-first, in child order, and skips hidden subtrees.
 */
package com.university.link;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.university.link.base.api.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would: the launcher activity of the manifest, under MyApplication.
 * Its screen is drawn to target/start.png and the texts it shows are printed. Not a test: run it
 * with `mvn test -Dtest=StartScreen` (add -Dapi.host=http://127.0.0.1:PORT for a running server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        // The override is applied before the activity is built, so any request the start screen
        // makes already goes to the given host.
        if (System.getProperty("api.host") != null) {
            ApiConstants.APP_HOST = System.getProperty("api.host");
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; if the manifest declares no launcher activity, get(0) throws
        // and nothing is drawn.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume to a visible window, so the
        // decor view has been measured and laid out before its size is read.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + cls.getName() + ", screen drawn to " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE (INVISIBLE or GONE) ends the walk for its whole subtree, so
        // texts inside a hidden container are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Real text wins; an empty field falls back to its hint in parentheses. For example,
            // an empty field with hint "Phone" prints "(Phone)", and a field with neither prints
            // nothing.
            String text = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() == null ? "" : "(" + tv.getHint() + ")";
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the printed lines follow the layout's
            // depth-first order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
