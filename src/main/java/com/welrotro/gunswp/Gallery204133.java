/*
 * Shows the bundled gallery images as a grid of thumbnails. A tap opens a detail screen, and a
 * long press offers "set as wallpaper" (after a storage permission check) and "share". onCreate
 * sizes the columns and builds a PhotoAdapter whose holders add context-menu items with the action
 * as group id and the adapter position as item id; onContextItemSelected decodes those two ids.
 * The wallpaper path runs setWallpaper, then openSetAsChooser, exportWallpaperImage (copy to
 * Pictures), findOrInsertMediaUri, and finally an ACTION_ATTACH_DATA chooser, falling back to
 * WallpaperManager. wallpaperPending is shared with WallpaperReceiver so that a confirmation toast
 * appears after a wallpaper change.
 */
package com.welrotro.gunswp;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery204133 extends AndromoActivity implements PhotoClickListener{

    /**
     * Evaluated once when the class loads; the static nested ThumbnailHolder also reads it to
     * decide which context-menu entries to add.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    /**
     * Never reassigned, so the share entry is always offered and every ThumbnailHolder gets a
     * context-menu listener.
     */
    private static boolean shareEnabled = true;
    private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 marks "not yet known"; onCreate replaces it with the configured value the first time.
     */
    int sourceId = -1;
    private int lastId = -1;
    /**
     * Set to true just before a WallpaperManager.setStream call and cleared on IOException or by
     * WallpaperReceiver after its toast, so the toast appears once per set.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are computed in onCreate from the display size; columnWidth is also the square
     * thumbnail size passed to the adapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Selects the layout manager in onCreate: 1 builds a grid with spacing decoration, and 0 or
     * any other value builds a vertical list.
     */
    private int layoutType = 1;

    private Uri exportWallpaperImage(int id, boolean addon) {

        Uri outputUri = null;
        String assetPath = getAssetPath(id);
        if (assetPath == "") {
            return null;
        }

        Uri sourceUri = Uri.parse(assetPath);
        if (sourceUri == null) {
            return null;
        }

        // Get the filename
        String fileName = sourceUri.getLastPathSegment();
        // The suffix keeps the dot: for "rifle.jpg" it is ".jpg".
        String fileSuffix = fileName.substring(fileName.lastIndexOf("."));

        if (addon){
            if (fileName != null && !"".equals(fileName)) {
                fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
            else {
                fileName = "wallpaper";
                fileSuffix = ".jpg";
            }
        }
        else {
            if (fileName == null || "".equals(fileName)){
                fileName = "image";
                fileSuffix = ".jpg";
            }
        }

        File localDir;
        // From FROYO on the public Pictures directory comes from the platform; before that the
        // same folder is built by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            localDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Gun Wallpapers");
        }
        else {
            localDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gun Wallpapers");
        }
        if (!localDir.exists()) {
            localDir.mkdirs();
        }

        String targetFilePath = localDir.getAbsolutePath();

        if (targetFilePath != null) {

            // A fresh name per export keeps earlier copies from being overwritten.
            String targetUriString = uniqueFileUri(targetFilePath, fileName, fileSuffix);

            File outputFile = null;
            if (targetUriString != null) {
                // outputUri is set before the copy, so the caller still receives it if copyAsset
                // throws; the IOException is logged and the partial file deleted, so that Uri names
                // no file and is not registered.
                outputUri = Uri.parse(targetUriString);
                if (outputUri != null) {
                    outputFile = new File(outputUri.getPath());
                }
            }

            if (outputFile != null) {

                try {
                    AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                    copyAsset(afd, outputFile);

                    // Broadcast to scan the file
                    Intent scanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                    sendBroadcast(scanFile);

                } catch (IOException e) {
                    e.printStackTrace();
                    outputFile.delete();
                }
            }
        }
        return outputUri;
    }

    /**
     * Looks up a MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content Uri. If there is no row and the file exists on disk, it inserts a row
     * holding only DATA and returns the new Uri. Otherwise it returns null, and the caller then
     * skips the chooser.
     */
    private static Uri findOrInsertMediaUri(Context context, File image) {

        // Find the path
        String path = image.getAbsolutePath();
        Uri mediaUri = null;

        // Okay, now search database for this image.
        String[] projection = { MediaStore.Images.Media._ID };
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);
        if (cursor != null) {

            /*
             * We made a query on the ID only, so the cursor should just have the one index.
			 */
            if (cursor.moveToFirst()) {
                int mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                // A row with _ID 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
                mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
                cursor.close();
                return mediaUri;
            }
            cursor.close();
        }

        /*
         * We didn't find the media so we need to insert it.
		 */
        if (image.exists()) {

			/*
             * Create the content values.
			 */
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return mediaUri;
    }

    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File testFile = new File(directory, fileName);
        int attempts = 0;
        while (testFile.exists()) {
            ++attempts;
            fileName = baseName + attempts + extension;
            testFile = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into outFile in 8 KB chunks until read returns -1. Closing the buffered
     * output flushes its remaining bytes. Any IOException is printed and rethrown so
     * exportWallpaperImage can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor in, File outFile)
            throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[8192];

            input = new BufferedInputStream(in.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outFile));
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {

            try {

                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a gallery position to "Gallery204133/gallery_0/<name>" using the photo_files array; an
     * empty entry yields "", which callers treat as "no image". id must be a valid index into that
     * array.
     */
    private String getAssetPath(int id) {

        String assetPath = "";
        String imageFiles[] = getResources().getStringArray(R.array.Gallery204133_photo_files);

        if (imageFiles[id] != "") {

            // An entry "a.jpg" gives "Gallery204133/gallery_0/a.jpg", the same form
            // onBindViewHolder builds from the thumbnail array.
            assetPath = "Gallery204133" + "/" + "gallery_" + 0 + "/" + imageFiles[id];
        }

        return assetPath;
    }

    /**
     * Does nothing when wallpaper support is off. On GINGERBREAD and later, or when
     * WallpaperSupport reports set-as support, it delegates to openSetAsChooser. Otherwise it
     * streams the asset straight into WallpaperManager.
     */
    private void setWallpaper(int id){

        if (wallpaperEnabled) {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isSetAsSupported()) {

                openSetAsChooser(id);
            }
            else {
                // no "set wallpaper" intent serviced, so we have to fall back on WallpaperManager

                String assetPath = getAssetPath(id);

                if (assetPath != "") {

                    try {

                        // Raised before setStream so that a wallpaper-changed broadcast arriving
                        // meanwhile is recognized by WallpaperReceiver.
                        wallpaperPending = true;
                        InputStream input = getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(input);
                        input.close();

                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ioEx) {

                        // Clearing the flag on failure keeps a later, unrelated wallpaper change
                        // from showing the success toast.
                        wallpaperPending = false;
                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
        }
    }

    /**
     * Exports the image and resolves a MediaStore Uri for it, then lets the user pick an app to
     * use the image, for example as wallpaper. If no activity handles the chooser, it uses the
     * WallpaperSupport fallback when one exists, else WallpaperManager.
     */
    private void openSetAsChooser(int id){

        if (wallpaperEnabled) {

            String assetPath = getAssetPath(id);
            if (assetPath != "") {

                // The addon argument is wallpaperEnabled, which is true inside this branch, so the
                // exported copy is named "wallpaper" plus the asset's extension.
                Uri uri = exportWallpaperImage(id, wallpaperEnabled);

                Uri contentUri = findOrInsertMediaUri(this, new File(uri.getPath()));

                if (contentUri != null) {

                    // ACTION_ATTACH_DATA with an image type offers the "use as" targets; the grant
                    // flags let the receiving app open the content Uri.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooseIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK on the chooser makes the picked app start in its own task.
                    chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooseIntent);
                    } catch (ActivityNotFoundException e) {

                        // Nothing handles the chooser: use the support fallback if there
                        // is one, otherwise set the wallpaper through WallpaperManager.

                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {

                            try {
                                if (assetPath != "") {

                                    try {
                                        wallpaperPending = true;
                                        InputStream input = getResources().getAssets().open(assetPath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        manager.setStream(input);
                                        input.close();

                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioEx) {

                                        wallpaperPending = false;
                                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }
                            } catch (NullPointerException npEx) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the detail activity by class name at run time; if it cannot be loaded, the tap does
     * nothing. The adapter position travels as "index_position", and CLEAR_TOP reuses an existing
     * detail activity instance.
     */
    @Override
    public final void onPhotoClick (int position) {

        Class detailClass = null;

        try {
            detailClass = Class.forName("com.welrotro.gunswp.Gallery204133_Content");
        }
        catch (ClassNotFoundException classEx) {
        }

        if (detailClass != null){
            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            IntentLauncher.launch(this, intent);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {

        return getString(R.string.Gallery204133_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {

        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {

        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {

        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {

        return false;
    }

    @Override
    protected boolean isParentReachable() {

        // navHelper is static, so every instance of this activity shares one helper.
        return navHelper.canReachParent(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Item id carries the adapter position and group id the action (1 wallpaper, 3 share), as set
     * in ThumbnailHolder.onCreateContextMenu. An id of -1, such as a position not available during
     * a layout change, goes to the superclass. Group 2 is consumed without any action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int menuPosition = item.getItemId();

        if (menuPosition == -1)
            return super.onContextItemSelected(item);

        switch (item.getGroupId()) {

            case 1 :
                // Wallpaper

                if (wallpaperEnabled) {

                    // Position and request code are stored so that onRequestPermissionsResult can
                    // resume with the same image after the system dialog; both request paths below
                    // use code 2.
                    pendingRequestCode = 2;
                    pendingPosition = menuPosition;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Explain to the user why we need to write files to external storage
                            String warning = getString(R.string.file_save_permission_request);
                            // One listener serves both buttons; only OK triggers the permission
                            // request, and Cancel leaves the pending values unused.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery204133.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(warning).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // Request permission. It's possible this can be auto answered if device policy
                            // sets the permission in a given state or the user denied the permission
                            // previously and checked "Never ask again".
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // We already have permission, so handle as normal
                        setWallpaper(menuPosition);
                    }
                }
                return true;
            case 2:
                return true;
            case 3 :
                // Share

                if (shareEnabled) {

                    Intent intent = null;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(menuPosition);
                        if (assetPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.welrotro.gunswp.provider.FileAssetProvider/" + assetPath));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {

                        startActivity(intent);
                    }
                }
                return true;
            default:
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (sourceId == -1) {

            sourceId = ConfigHelper.getSourceId(this);
        }

        setToolbarTitle(R.string.Gallery204133_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Figure out suitable thumbnail size for the device
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount ++;
            }
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);   // Size doesn't depend on content.

            switch (layoutType) {

                case 0: layoutManager = new LinearLayoutManager(this);
                    break;

                case 1: layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default: layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the click listener, so holder taps arrive in onPhotoClick.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        // The banner is loaded here and again in onDelayedAdLoad into the same container.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {

        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * Code 2 matches the request made in onContextItemSelected. A denial or a cancelled request
     * with empty arrays leaves the wallpaper unset, and any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted, so set the wallpaper.
                    setWallpaper(pendingPosition);
                }

            }
            break;

            default: {

                // Pass other permission requests up to the parent.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Written in onContextItemSelected before a permission request and read when the result
     * arrives in onRequestPermissionsResult.
     */
    int pendingRequestCode;
    private int pendingPosition;

    @Override
    protected void setContentView() {

        setContentView(R.layout.photo_index_main);
    }

    /**
     * Inner, not static, so it can read and clear the activity's wallpaperPending flag. It is
     * registered for ACTION_WALLPAPER_CHANGED in onCreate.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        /**
         * Called when the wallpaper changes; confirms a wallpaper set by this activity.
         */
        @Override
        public final void onReceive(final Context context, final Intent intent) {

            if (wallpaperPending) {

                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of the photo_index_files array. All holders share
     * the thumbnail size and click listener given by the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Forwards taps to the PhotoClickListener and builds the long-press menu whose group and
         * item ids onContextItemSelected decodes.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailHolder (View view, int thumbSize, PhotoClickListener clickListener) {

                super(view);
                listener = clickListener;
                view.setOnClickListener(this);

                // Attached only when at least one menu action is available, so no empty menu is
                // built.
                if (wallpaperEnabled || shareEnabled) {

                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {

                    // Forces a square of thumbSize pixels, so thumbnails fill the column width
                    // computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {

                if (listener != null) {

                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                    // changing; it is forwarded unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {

                    // Wallpaper
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {

                    // Share
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        String[] files;
        Resources resources;
        private int thumbSize;
        int fileArrayId = R.array.Gallery204133_photo_index_files;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int size, PhotoClickListener listener) {

            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            files = resources.getStringArray(fileArrayId);
            thumbSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {

            return files.length;
        }

        /**
         * Tags the ImageView with the asset name before the load. If loadDrawable returns a
         * drawable at once, it is shown and the tag cleared; otherwise the tag stays and the
         * ThumbnailRequest carries the view and the name.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder holderView = (ThumbnailHolder) holder;
            if (holderView != null) {
                if (holderView.thumbnail != null) {

                    String assetName = "Gallery204133" + "/" + "gallery_" + 0 + "/" + files[position];
                    ThumbnailRequest request = new ThumbnailRequest(holderView.thumbnail, assetName);
                    holderView.thumbnail.setTag(assetName);
                    BitmapDrawable drawable = imageLoader.loadDrawable(assetName, request);
                    if (drawable != null) {

                        holderView.thumbnail.setImageDrawable(drawable);
                        holderView.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(rootView, thumbSize, clickListener);
        }
    }
}
