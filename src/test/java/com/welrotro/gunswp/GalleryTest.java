/*
 * Robolectric tests of the gallery flow, each started through Start.launch as the launcher would
 * start it. They check that each grid cell shows its own thumbnail and the ad box, how many
 * columns each screen width gets, that a late thumbnail leaves a recycled view alone, that a tap
 * opens the matching picture and up works, and that sharing serves the exact asset bytes.
 * WallpaperTest also uses asset, array and longPress.
 */
package com.welrotro.gunswp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The same folder that Gallery204133_Content builds into its asset paths.
     */
    private static final String FOLDER = "Gallery204133/gallery_0/";

    static byte[] asset(String path) throws Exception {

        try (InputStream input = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return input.readAllBytes();
        }
    }

    static String[] array(int id) {

        return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
    }

    private static Bitmap bitmapOf(ImageView view) {

        // Assumes the view holds a BitmapDrawable, as ImageLoader and the detail screen set.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap decode(String path) throws Exception {

        byte[] bytes = asset(path);
        // Decoded apart from the app's code, so sameAs compares the shown pixels with the asset
        // itself.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void galleryShowsEachThumbnailOfItsOwn() throws Exception {

        Activity activity = Start.launch();
        RecyclerView recycler = Start.awaitThumbnails(activity);
        String[] thumbs = array(R.array.Gallery204133_photo_index_files);

        assertEquals("Gallery", activity.getTitle().toString());
        assertEquals(thumbs.length, recycler.getChildCount());
        for (int i = 0; i < thumbs.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Matching index by index catches a cell that ended up with another cell's picture.
            assertTrue(bitmapOf(thumbnail).sameAs(decode(FOLDER + thumbs[i])));
        }
        // Passes as long as the ad area holds some TextView, such as the box that AdBanner.load
        // adds.
        assertNotNull(Start.find(activity.findViewById(R.id.contentAdLayout), TextView.class));
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void spanCountRoundsUpToFillTheWidth() throws Exception {

        RecyclerView landscape = Start.awaitThumbnails(Start.launch());
        // At 1920 dp and mdpi, six columns give each thumbnail 1920 / 6 = 320 px.
        assertEquals(6, ((GridLayoutManager) landscape.getLayoutManager()).getSpanCount());
        assertEquals(320, landscape.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);

        // New qualifiers affect only activities launched afterwards, so the grid is launched
        // again.
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-mdpi");
        RecyclerView portrait = Start.awaitThumbnails(Start.launch());
        assertEquals(3, ((GridLayoutManager) portrait.getLayoutManager()).getSpanCount());
    }

    @Test
    public void lateThumbnailLeavesARecycledView() {

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable shown = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        view.setImageDrawable(shown);
        // The tag names a newer asset, as it would after the view was recycled for another cell.
        view.setTag(FOLDER + "thumb_2.jpg");

        new ThumbnailRequest(view, FOLDER + "thumb_1.jpg").setDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        // An identity check: the 2 by 2 drawable for thumb_1 was dropped.
        assertSame(shown, view.getDrawable());
    }

    @Test
    public void tapOpensThatPictureAndUpReturns() throws Exception {

        Activity gallery = Start.launch();
        Start.awaitThumbnails(gallery).getChildAt(1).performClick();

        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery204133_Content.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail here, rather than pass as 0.
        assertEquals(1, intent.getIntExtra("index_position", -1));

        Activity detail = Robolectric.buildActivity(Gallery204133_Content.class, intent).setup().get();
        Bitmap shown = bitmapOf((ImageView) detail.findViewById(R.id.photo));
        assertTrue(shown.sameAs(decode(FOLDER + array(R.array.Gallery204133_photo_files)[1])));
        // Ruling out picture 0 shows that the detail screen used the extra and not its own default
        // of 0.
        assertFalse(shown.sameAs(decode(FOLDER + array(R.array.Gallery204133_photo_files)[0])));

        // The gallery is the top screen; the detail's up goes back to it.
        assertFalse(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // True means the base class handled up itself, with Gallery204133 as the next started
        // activity.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(Gallery204133.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    // Long-presses the cell and returns the context menu dialog that it shows.
    static AlertDialog longPress(Activity activity, int position) throws Exception {

        Start.awaitThumbnails(activity).getChildAt(position).performLongClick();
        // Runs pending main-thread work before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void longPressMenuSharesThePictureThroughTheProvider() throws Exception {

        Activity activity = Start.launch();
        AlertDialog dialog = longPress(activity, 2);
        ListView items = dialog.getListView();

        assertEquals("Picture", shadowOf(dialog).getTitle().toString());
        assertEquals(2, items.getCount());
        MenuItem wallpaper = (MenuItem) items.getItemAtPosition(0);
        MenuItem share = (MenuItem) items.getItemAtPosition(1);
        // Both items have item id 2, so the group id, 1 for wallpaper and 3 for share, is what
        // tells them apart.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(3, share.getGroupId());
        assertEquals(2, wallpaper.getItemId());
        assertEquals(2, share.getItemId());

        // Clicks position 1, the share item, which starts a chooser that wraps the ACTION_SEND
        // intent.
        items.performItemClick(null, 1, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String path = FOLDER + array(R.array.Gallery204133_photo_files)[2];
        // Reading the stream Uri goes through FileAssetProvider, so equal bytes show that the
        // provider served exactly that asset.
        try (InputStream input = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset(path), input.readAllBytes());
        }

        // The authority is the provider's class name; a path with no asset behind it must surface
        // as FileNotFoundException.
        Uri missing = Uri.parse("content://com.welrotro.gunswp.provider.FileAssetProvider/" + FOLDER + "none.jpg");
        assertThrows(FileNotFoundException.class, () -> activity.getContentResolver().openInputStream(missing));
    }
}
