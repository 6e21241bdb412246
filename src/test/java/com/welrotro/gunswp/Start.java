/*
 * Test helpers and a runnable demo. launch starts the manifest's launcher activity,
 * awaitThumbnails pumps the main looper while ImageLoader decodes on its own thread, and find
 * searches a view tree by type. GalleryTest and WallpaperTest build on all three.
 */
package com.welrotro.gunswp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as Android would, under Robolectric: the launcher activity of the manifest on a
 * phone-sized display. Prints the title and the grid's cells and saves a screenshot to target/.
 * Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    static Activity launch() throws Exception {

        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is read from the manifest, so the tests follow whatever activity it names;
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    // Runs the main looper until the image loader has handed every thumbnail over.
    static RecyclerView awaitThumbnails(Activity activity) throws InterruptedException {

        RecyclerView recycler = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // At most 500 tries with a 10 ms sleep each, about five seconds. The sleep gives the real
        // decode thread time, and idle() runs the setDrawable callbacks it has posted.
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            // An empty grid does not count as loaded, so a recycler with no cells waits out every
            // try.
            boolean loaded = recycler.getChildCount() > 0;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                loaded &= find(recycler.getChildAt(i), ImageView.class).getDrawable() != null;
            }
            if (loaded) {
                break;
            }
            Thread.sleep(10);
        }
        // Returned even when the wait ran out, and the caller's own checks then fail.
        return recycler;
    }

    static <T extends View> T find(View view, Class<T> type) {

        // Depth-first and pre-order: the view itself, then each child subtree in turn. The first
        // match wins, and null means there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void start() throws Exception {

        Activity activity = launch();
        RecyclerView recycler = awaitThumbnails(activity);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Grid cells: " + recycler.getChildCount());

        View window = activity.getWindow().getDecorView();
        // Under w360dp-h640dp-xhdpi (density 2) the screen is 720 by 1280 px; a zero width or
        // height would make createBitmap throw.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        File file = new File("target/screenshot.png");
        try (FileOutputStream output = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
