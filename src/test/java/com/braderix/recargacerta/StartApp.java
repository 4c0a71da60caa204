/*
 * A single Robolectric test that drives the app's first screens and checks nothing: start finds
 * the launcher activity, lets the splash timer fire, then follows the one activity it started.
 * show reports and captures each screen, and collect gathers that screen's texts. The main looper
 * must be advanced before the next started activity is read, because until then no start has been
 * recorded.
 */
package com.braderix.recargacerta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher's part, with Robolectric as the host: builds the app from the manifest, starts the
 * LAUNCHER activity, runs the main looper through the splash delay, starts the activity the splash
 * asked for, and for each screen prints its class and visible texts and saves a PNG of it under
 * target/screens/. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This is the intent the home screen sends. Restricting it to the app's own package limits
        // the query to this app's activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match. It throws IndexOutOfBoundsException when the manifest
        // declares no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // asSubclass throws ClassCastException when the named class is not an Activity, so the
        // test stops before building it.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the screen is shown as on
        // a device before it is captured.
        Activity screen = Robolectric.buildActivity(cls, launch).setup().get();
        show(screen);
        // This is 1500 ms of simulated time, not real time: every handler posted with a delay up
        // to that long runs now. A longer splash delay would leave next null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // When nothing was started, only the launcher screen is captured and the test still
        // passes.
        if (next != null) {
            // This needs an explicit component. An intent with only an action would throw
            // NullPointerException here.
            Class<? extends Activity> nextCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            show(Robolectric.buildActivity(nextCls, next).setup().get());
        }
    }

    /**
     * Prints the class name with the texts collect found, then lays the decor view out at a fixed
     * 480x800 and draws it into a bitmap of that size, saved as SimpleName.png. Two screens with
     * the same simple name write the same file, and the later one wins.
     */
    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen " + activity.getClass().getName() + ":" + texts);
        // EXACTLY forces 480 by 800 whatever the window's own size, so every PNG has the same
        // dimensions. measure and layout must both run before draw, or the views have no size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result is ignored. If the folder cannot be made, the FileOutputStream below throws
        // FileNotFoundException.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth-first and appends each non-empty TextView text as " [text]" in tree
     * order. An INVISIBLE or GONE view is skipped together with all its children. Buttons and
     * EditTexts are TextViews, so their labels and contents appear too; a title "Olá" followed by
     * a button "Entrar" gives " [Olá] [Entrar]".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
