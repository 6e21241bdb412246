/*
 * Links an ImageView to the asset it expects, so that ImageLoader can deliver a decoded drawable
 * to it on the main thread.
 */
package com.welrotro.gunswp;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A pending thumbnail for one view. A recycled view's tag names a newer asset, so a drawable
 * that arrives late for the older one is dropped.
 */
public final class ThumbnailRequest {

    private final ImageView view;
    private final String assetName;

    public ThumbnailRequest(ImageView view, String assetName) {

        this.view = view;
        this.assetName = assetName;
    }

    void setDrawable(BitmapDrawable drawable) {

        // A null tag never matches. Clearing the tag afterwards makes any repeat delivery do
        // nothing.
        if (assetName.equals(view.getTag())) {

            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
