/*
 * Robolectric tests of the long-press wallpaper action. With the storage permission granted, the
 * chosen picture is exported unchanged under Pictures and offered as ACTION_ATTACH_DATA with a
 * content Uri. Without the permission it is requested with code 2, after a rationale dialog when
 * one is due, and the grant resumes the same picture. When no activity can take the chooser,
 * WallpaperManager sets the bitmap and one change is toasted.
 */
package com.welrotro.gunswp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static void chooseWallpaper(Activity activity, int position) throws Exception {

        // Item 0 of the long-press menu is the wallpaper action, as GalleryTest checks; idling
        // then runs the work that the click posts.
        GalleryTest.longPress(activity, position).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The export folder that exportWallpaperImage names is the only one under Pictures.
    private static File exported(String name) {

        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()[0], name);
    }

    private static byte[] picture(int position) throws Exception {

        // Raw bytes of the asset, to compare with the exported file byte for byte.
        return GalleryTest.asset("Gallery204133/gallery_0/" + GalleryTest.array(R.array.Gallery204133_photo_files)[position]);
    }

    @Test
    public void grantedExportsThePictureAndOffersItToSetAs() throws Exception {

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        Activity activity = Start.launch();

        chooseWallpaper(activity, 2);
        // Equal bytes show that the file is a copy of the asset and not a re-encoded bitmap.
        assertArrayEquals(picture(2), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // A content Uri, not a file Uri, so the receiving app reads the picture through a content
        // provider.
        assertEquals("content", attach.getData().getScheme());

        chooseWallpaper(activity, 0);
        // wallpaper.jpg already exists, so the second export is written as wallpaper1.jpg.
        assertArrayEquals(picture(0), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
    }

    @Test
    public void permissionIsAskedForAndItsGrantResumesTheSamePicture() throws Exception {

        Activity activity = Start.launch();
        chooseWallpaper(activity, 1);
        // No rationale is due by default, so the request goes out at once.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // With a rationale due, the dialog comes first and its OK asks.
        Activity explained = Start.launch();
        shadowOf(explained.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        chooseWallpaper(explained, 1);
        // Nothing is requested until the dialog's OK button is pressed.
        assertNull(shadowOf(explained).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(explained).getLastRequestedPermission();
        assertEquals(2, request.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // The result is delivered by hand with code 2, and the export that follows is of picture
        // 1, the one chosen before the dialog.
        explained.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertArrayEquals(picture(1), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
    }

    @Test
    public void withoutAChooserWallpaperManagerSetsItAndTheChangeIsToasted() throws Exception {

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // With activity checks on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the chooser can't start and WallpaperManager is used
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Start.launch();

        chooseWallpaper(activity, 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(0, ShadowToast.shownToastCount());

        // The system announces the change; the host does not, so the test sends it. Only the
        // change that the app started is toasted.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two broadcasts give one toast, because the second announces a change that the app did
        // not start.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
