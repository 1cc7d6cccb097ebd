/*
 * Shows the photos bundled in the app's assets as a grid of thumbnails. Tapping a photo opens a
 * detail screen, and long-pressing it offers to set it as wallpaper or to share it. onCreate sizes
 * the columns from the display and builds a PhotoAdapter; its view holders report taps through
 * onPhotoClicked and add context-menu items whose item id is the adapter position and whose group
 * id picks the action. The wallpaper action checks storage permission first and keeps the position
 * in pendingPosition so onRequestPermissionsResult can resume it. A receiver registered in
 * onCreate and unregistered in onDestroy shows a success toast while wallpaperPending is set.
 */
package com.mivorio.dev337735.app642785;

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
import android.support.v7.widget.GridLayoutManager;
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

public class Gallery96957 extends MivorioActivity implements OnPhotoClickListener {
    
    /**
     * Static, so it is computed once when the class loads and is shared by every instance and by
     * the static nested view holder, which reads it to decide whether to offer the context menu.
     */
    private static boolean wallpaperSupported = !WallpaperUtils.isWallpaperUnsupported();
    /**
     * Gates the share item and, together with wallpaperSupported, whether the long-press menu is
     * registered at all.
     */
    private static boolean shareEnabled = true;
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    
    /**
     * -1 means the style has not been resolved yet; onCreate resolves it only in that case.
     */
    int styleId = -1;
    /**
     * Shared by all instances; isAdsEnabled queries it.
     */
    private static MivorioActivity.ActivityOptions activityOptions = new MivorioActivity.ActivityOptions();
    private int selectedIndex = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared on IOException or by the receiver
     * after its toast, so only wallpaper changes this activity started produce a success message.
     */
    private boolean wallpaperPending = false;
    /**
     * Kept in a final field so the same object is passed to registerReceiver in onCreate and to
     * unregisterReceiver in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both are computed in onCreate from the display size before the adapter is built.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    // Layout mode (0 = list, 1 = grid)
    private int layoutMode = 1;
    // Request code of the pending permission request
    int permissionRequestCode;
    
    // Position of photo whose context menu triggered a permission request
    private int pendingPosition;
    
    private Uri copyAssetToStorage(int index, boolean setWallpaper) {
        String assetPath = getAssetPath(index);
        if (assetPath != "") {
            Uri imageUri = Uri.parse(assetPath);
            if (imageUri != null) {
                String filename = imageUri.getLastPathSegment();
                // The extension keeps its dot, e.g. ".png" from "photo3.png", so uniqueFileUrl can
                // append it directly.
                String extension = filename.substring(filename.lastIndexOf("."));
                if (setWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                    else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                }
                else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                
                File photosDir;
                // API 8 and later expose the public Pictures directory; older versions build the
                // same path from the storage root.
                if (Build.VERSION.SDK_INT >= 8) {
                    photosDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Owl Wallpapers");
                }
                else {
                    photosDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Owl Wallpapers");
                }
                // The folder must exist before copyStream opens a FileOutputStream inside it.
                if (!photosDir.exists()) {
                    photosDir.mkdirs();
                }
                
                Uri uri = null;
                String outPath = photosDir.getAbsolutePath();
                if (outPath != null) {
                    uri = Uri.parse(uniqueFileUrl(outPath, filename, extension));
                }
                File outFile = null;
                if (uri != null) {
                    outFile = new File(uri.getPath());
                }
                if (outFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws an IOException, which is caught below, and
                        // the method returns null.
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetPath);
                        copyStream(descriptor, outFile);
                        // Sends the scan broadcast so the new file gets indexed and can be looked
                        // up by path in MediaStore.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(scanIntent);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return uri;
            }
        }
        return null;
    }
    
    /**
     * Returns a content Uri for the file. It first queries MediaStore for a row whose DATA column
     * equals the absolute path and appends that row's id to the images base Uri. When no row
     * exists but the file does, it inserts a row holding only the path. It returns null when
     * neither holds. The cursor is closed in finally on each of these paths.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {
                path
        }, null);
        try {
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            }
            else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else {
                return null;
            }
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
    }
    
    private static String uniqueFileUrl(String dir, String filename, String extension) {
        int counter = 0;
        String finalName = filename + extension;
        File f = new File(dir, finalName);
        while (f.exists()) {
            counter++;
            finalName = filename + counter + extension;
            f = new File(dir, finalName);
        }
        return "file://" + dir + File.separator + finalName;
    }
    
    /**
     * Copies the asset in 8 KB chunks. Both streams are closed in finally, and IOExceptions are
     * logged and rethrown so copyAssetToStorage can return null.
     */
    private static void copyStream(AssetFileDescriptor resource, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            
            in = new BufferedInputStream(resource.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Maps a position to an entry of the photo_files array and prefixes the asset folder. index
     * must be within that array or the lookup throws; the adapter draws its thumbnails from
     * photo_index_files, so the two arrays must list photos in the same order.
     */
    private String getAssetPath(int index) {
        String assetPath = "";
        String[] files = getResources().getStringArray(R.array.Gallery96957_photo_files);
        assetPath = files[index];
        if (assetPath != "") {
            assetPath = "Gallery96957/gallery_0/" + assetPath;
        }
        return assetPath;
    }
    
    /**
     * Does nothing when wallpapers are unsupported. Below API 9, unless
     * WallpaperUtils.prefersChooser is true, it streams the asset straight into WallpaperManager;
     * otherwise it hands off to setWallpaperFromPhoto.
     */
    private void applyWallpaper(int index) {
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT < 9 && !WallpaperUtils.prefersChooser()) {
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    try {
                        // The flag must be set before setStream, because that call triggers the
                        // wallpaper-changed broadcast that the receiver checks.
                        wallpaperPending = true;
                        InputStream imageIn = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(imageIn);
                        }
                        finally {
                            // The inner finally closes the asset stream whether setStream succeeds
                            // or throws.
                            imageIn.close();
                        }
                        // The receiver will show toast if operation succeeds.
                        String title = getString(R.string.Gallery96957_activity_title);
                    }
                    catch (IOException e) {
                        // Cleared so that a later wallpaper change made by something else does not
                        // show a success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                setWallpaperFromPhoto(index);
            }
        }
    }
    
    /**
     * Copies the asset to public storage, resolves the copy to a MediaStore content Uri and opens
     * an ACTION_ATTACH_DATA chooser, letting the user pick an app that applies the image. The
     * grant flags let the chosen app read and write that Uri.
     */
    private void setWallpaperFromPhoto(int index) {
        if (wallpaperSupported) {
            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                // wallpaperSupported is always true inside this branch, so the copy is always
                // saved under the "wallpaper" base name.
                Uri uri = copyAssetToStorage(index, wallpaperSupported);
                Intent intent = null;
                if (uri != null) {
                    Uri mediaUri = findOrInsertMediaUri(this, new File(uri.getPath()));
                    if (mediaUri != null) {
                        intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(mediaUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    if (intent != null) {
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK is added to the chooser intent; the chooser still starts only
                        // if both the copy and the MediaStore lookup succeeded.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String title = getString(R.string.Gallery96957_activity_title);
                    }
                }
                if (intent != null) {
                    try {
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException noActivity) {
                        // Reached when no activity can handle the chooser. A WallpaperUtils
                        // fallback takes priority; without one, the asset is streamed directly
                        // into WallpaperManager, as applyWallpaper does on old versions.
                        if (WallpaperUtils.hasFallback()) {
                            WallpaperUtils.runFallback(this);
                        }
                        else {
                            try {
                                String assetPath2 = getAssetPath(index);
                                if (assetPath2 != "") {
                                    try {
                                        // Set before setStream for the same reason as in
                                        // applyWallpaper, so the receiver sees it when the change
                                        // broadcast arrives.
                                        wallpaperPending = true;
                                        InputStream imageIn = getResources().getAssets().open(assetPath2);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(imageIn);
                                        }
                                        finally {
                                            imageIn.close();
                                        }
                                        // The receiver will show toast if operation succeeds.
                                        String title = getString(R.string.Gallery96957_activity_title);
                                    }
                                    catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException e) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Looks up the detail activity by name at run time, so if that class is absent the tap does
     * nothing. The position travels in the "index_position" extra, and CLEAR_TOP brings an
     * existing instance of that activity forward instead of stacking a new one.
     */
    @Override
    public final void onPhotoClicked(final int index) {
        Class<?> cls = null;
        try {
            cls = Class.forName("com.mivorio.dev337735.app642785.Gallery96957_Content");
        }
        catch (ClassNotFoundException e) {
            // Nothing to do
        }
        if (cls != null) {
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            IntentLauncher.launch(this, intent);
        }
    }
    
    // Used to track wallpaper change and display success message
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        
        /**
         * Toasts only while a change started here is pending, then clears the flag so each change
         * yields a single toast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
        
    }
    
    /**
     * Has one item per entry of the photo_index_files array; binding loads each thumbnail from the
     * same asset folder through the shared ImageLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        
        private final LayoutInflater inflater;
        Resources resources;
        int itemsResId = R.array.Gallery96957_photo_index_files;
        String[] photoFiles;
        private int thumbSize;
        private OnPhotoClickListener clickListener;
        private ImageLoader imageLoader = null;
        
        /**
         * itemWidth becomes the side of each square thumbnail; the listener is handed to every
         * view holder.
         */
        public PhotoAdapter(Context context, int itemWidth, OnPhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(itemsResId);
            thumbSize = itemWidth;
            clickListener = listener;
        }
        
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The tag records the asset path this view was last bound to. On a cache hit the
            // drawable is shown at once and the tag is cleared.
            PhotoViewHolder h = (PhotoViewHolder) holder;
            if (h != null && h.thumbnail != null) {
                String source = "Gallery96957/gallery_0/" + photoFiles[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(h.thumbnail, source);
                h.thumbnail.setTag(source);
                BitmapDrawable cachedImage = imageLoader.load(source, imageLoadTask);
                if (cachedImage != null) {
                    h.thumbnail.setImageDrawable(cachedImage);
                    h.thumbnail.setTag(null);
                }
            }
        }
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            PhotoViewHolder holder = new PhotoViewHolder(view, thumbSize, clickListener);
            return holder;
        }
        
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            
            private OnPhotoClickListener listener;
            ImageView thumbnail = null;
            
            public PhotoViewHolder(View view, int thumbSize, OnPhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // The long-press menu listener is registered only when at least one menu action is
                // enabled.
                if (wallpaperSupported || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Fixes each thumbnail to thumbSize by thumbSize, so the grid cells are square
                    // and match the column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }
            
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition returns NO_POSITION (-1) if the holder is no longer
                    // bound; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoClicked(position);
                }
            }
            
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Each item's id carries the adapter position and its group id picks the action,
                // with 1 for wallpaper and 3 for share; onContextItemSelected decodes both.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported) {
                    MenuItem wallpaperItem = menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    MenuItem shareItem = menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu.
        int index = item.getItemId();
        // NO_POSITION is returned when the holder was no longer bound as the menu
        // opened. There is no photo to act on, so the item is passed on to super.
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        int groupId = item.getGroupId();
        switch (groupId) {
            case 1:
                // Wallpaper
                if (wallpaperSupported) {
                    // The position is kept in a field because the permission answer arrives later
                    // in onRequestPermissionsResult, which has no menu item to read it from.
                    permissionRequestCode = 2;
                    pendingPosition = index;
                    int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale should be shown, an explanation dialog
                        // appears first; only its OK button requests the permission, and Cancel
                        // ends the action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogInterface.OnClickListener permissionDialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery96957.this, new String[] {
                                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        }, permissionRequestCode);
                                    }
                                }
                                
                            };
                            String explanation = getString(R.string.file_save_permission_request);
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(explanation).setPositiveButton(android.R.string.ok, permissionDialogClickListener).setNegativeButton(android.R.string.cancel, permissionDialogClickListener).create().show();
                        }
                        else {
                            // The literal 2 matches permissionRequestCode and the case in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[] {
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 2);
                        }
                    }
                    else {
                        // Permission already granted
                        applyWallpaper(pendingPosition);
                    }
                }
                break;
            // The view holder never adds group 2, so this case is a no-op that still reports the
            // item as handled.
            case 2:
                break;
            case 3:
                // Share
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(index);
                        if (assetPath != "") {
                            // The stream extra points at the asset through a content-provider URI
                            // with the asset path appended, so sharing needs no copy in storage.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev337735.app642785.provider.FileAssetProvider/".concat(String.valueOf(assetPath))));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Returning true marks the item as consumed for groups 1 to 3.
        return true;
    }
    
    @Override
    protected final boolean isNavigationEnabled() {
        return false;
    }
    
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected final String getPageTitle() {
        // A fixed literal rather than a string resource, so it is not localized.
        final String result = "Photo Index";
        return result;
    }
    
    @Override
    protected final String getActivityTitle() {
        final String title = getString(R.string.Gallery96957_activity_title);
        return title;
    }
    
    @Override
    protected final boolean isAdsEnabled() {
        // Ads are on only if the shared options report the "none" key as enabled for this
        // activity.
        boolean result = activityOptions.isEnabled(this, "none");
        return result;
    }
    
    @Override
    protected final void inflateContent() {
        setContentView(R.layout.photo_index_main);
    }
    
    @Override
    public final void initAds() {
        super.initAds();
        // onCreate also loads ads into this same layout directly.
        final LinearLayout contentView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadAds(this, contentView);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // The receiver is registered before any wallpaper action can run, so the change broadcast
        // after setStream is not missed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        
        if (styleId == -1) {
            this.styleId = ThemeResolver.resolve(this);
        }
        
        // initViews runs before findViewById so the recycler lookup finds the content view.
        initViews();
        // Initialize RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // A column is a third of the shorter screen side, the count is rounded up to cover the
            // width, and the width is then recomputed to fill it exactly. On a 1920x1080 display:
            // min(640, 360) = 360, 1920 / 360 = 5, 5.33 > 5 gives 6 columns, and 1920 / 6 = 320 px
            // each.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / (double) columnWidth) {
                columnCount += 1;
            }
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            // layoutMode is fixed at 1 here, so the grid branch is taken; any other value falls
            // back to a vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                // Add a decorator for padding/spacing
                float spacing = 4;
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }
            recyclerView.setAdapter(adapter);
        }
        
        final LinearLayout contentView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadAds(this, contentView);
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean supResult = super.onCreateOptionsMenu(menu);
        return supResult;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; unregistering a receiver that is not
        // registered throws, so the two must stay paired.
        unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean supResult = super.onOptionsItemSelected(item);
        return supResult;
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty when the request is interrupted, so its length is checked.
        // Only a grant resumes the wallpaper action for pendingPosition; a denial ends it
        // silently.
        switch (requestCode) {
            case 2:
                // Wallpaper - storage permission
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
    
}
