/*
 * Process-wide loader of asset images. loadDrawable answers from a map when it can; otherwise it
 * queues a decode on one background thread, stores the result and posts it to the ThumbnailRequest
 * on the main thread. Both threads use the map, so every access locks it.
 */
package com.welrotro.gunswp;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset images as drawables. Decoding runs on a background thread; the result is cached
 * and handed to the request on the main thread.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Resources resources;
    private final AssetManager assets;
    /**
     * Nothing here removes entries, so each decoded image stays in memory for the life of the
     * process.
     */
    private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();
    /**
     * A single thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps only the Resources and AssetManager; getInstance passes the application context, so no
     * activity is held.
     */
    private ImageLoader(Context context) {

        resources = context.getResources();
        assets = context.getAssets();
    }

    public static synchronized ImageLoader getInstance(Context context) {

        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once; otherwise starts decoding and returns null, and the
     * request receives the drawable later.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailRequest request) {

        synchronized (cache) {
            if (cache.containsKey(assetPath)) {
                return cache.get(assetPath);
            }
        }

        // Two calls for the same path made before the first decode finishes each queue a decode,
        // and the later put replaces the earlier entry.
        executor.execute(new Runnable() {
            @Override
            public void run() {

                final BitmapDrawable drawable;
                try (InputStream input = assets.open(assetPath)) {
                    drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(input));
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                    // Nothing is cached and the request is never answered, so a later call tries
                    // the asset again.
                    return;
                }
                synchronized (cache) {
                    cache.put(assetPath, drawable);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        request.setDrawable(drawable);
                    }
                });
            }
        });
        return null;
    }
}
