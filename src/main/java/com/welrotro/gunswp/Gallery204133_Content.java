/*
 * Detail screen for one gallery picture. It reads index_position from the starting intent, builds
 * the asset path from photo_files and decodes that asset into the photo view. Up leads back to
 * Gallery204133, the class that getParentClassNamesArray names.
 */
package com.welrotro.gunswp;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The gallery's detail screen: shows photo_files[index_position] below the toolbar.
 */
public class Gallery204133_Content extends AndromoActivity {

    private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // super.onCreate already calls setContentView(), which inflates photo_detail, so
        // R.id.photo and the toolbar exist after it.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery204133_activity_title);

        // Defaults to the first picture when the extra is absent; the value must be a valid index
        // into photo_files.
        int position = getIntent().getIntExtra("index_position", 0);
        String imageFiles[] = getResources().getStringArray(R.array.Gallery204133_photo_files);
        // For position 1 this gives Gallery204133/gallery_0/ followed by photo_files[1]; the
        // folder segment is always gallery_0.
        String assetPath = "Gallery204133" + "/" + "gallery_" + 0 + "/" + imageFiles[position];

        try (InputStream input = getAssets().open(assetPath)) {
            ImageView photo = findViewById(R.id.photo);
            photo.setImageBitmap(BitmapFactory.decodeStream(input));
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.photo_detail);
    }

    @Override
    protected String getActivityTitleForAnalytics() {

        return getString(R.string.Gallery204133_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {

        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {

        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {

        return new String[] { Gallery204133.class.getName() };
    }

    @Override
    protected boolean isDetailActivity() {

        return true;
    }

    @Override
    protected boolean isParentReachable() {

        return navHelper.canReachParent(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {

        return true;
    }
}
