/*
 * Read-only content provider. openAssetFile maps a content Uri onto an asset of the app and
 * returns its descriptor, and getType labels every Uri as JPEG.
 */
package com.welrotro.gunswp.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets to other apps: the Uri's path, without its leading slash, is the asset
 * path. Shared pictures are read through here; nothing is queried or changed.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {

        // Nothing to prepare, because assets are fetched through the context on each open.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        // A Uri with the path /Gallery204133/gallery_0/a.jpg opens the asset
        // Gallery204133/gallery_0/a.jpg.
        String assetPath = uri.getPath().substring(1);
        try {
            // The mode is ignored. openFd opens only assets stored uncompressed, and any failure,
            // a missing file included, becomes the FileNotFoundException that callers of
            // openInputStream see.
            return getContext().getAssets().openFd(assetPath);
        } catch (IOException ioEx) {
            throw new FileNotFoundException(assetPath);
        }
    }

    // The share intent sends the pictures as image/jpeg.
    @Override
    public String getType(Uri uri) {

        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
    }
}
