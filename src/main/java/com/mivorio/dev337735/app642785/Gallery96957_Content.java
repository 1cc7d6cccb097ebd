/*
 * Shows the gallery's bundled asset photos in a swipeable pager, with titles and captions taken
 * from parallel string arrays, and lets the user toggle captions, share the current photo or set
 * it as wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per page and keeps a weak
 * reference per position, so the caption toggle can reach pages that already exist. Caption
 * visibility is one activity-wide flag: it is saved under "CaptionState" and pushed to pages on
 * select, scroll and toggle. Setting a wallpaper checks the storage-write permission, copies the
 * asset to public pictures storage, looks up or adds its MediaStore entry and offers an
 * ATTACH_DATA chooser. Sharing copies the asset into private files and sends it through a
 * FileProvider URI.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery96957_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    // Fields
    private int permissionRequestCode;
    /**
     * Final, so onDestroy unregisters the same instance that onCreate registered.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Package-private; onPageSelected clears its currentPageView on every page change.
     */
    PhotoViewPager pager;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIndexExtra;
    /**
     * When false, the captions item is removed from the options menu; it also sets the starting
     * value of captionsVisible.
     */
    private boolean captionsEnabled;
    /**
     * One caption state shared by all pages; it is saved with the instance state and read by
     * getItem when a new page is built.
     */
    private boolean captionsVisible;
    /**
     * Set just before a direct wallpaper stream write; the receiver shows its toast only while
     * this is true and then clears it, and an IOException clears it too.
     */
    private boolean wallpaperPending;
    private boolean shareEnabled;
    /**
     * Computed once at construction; it gates the menu item, the context item and both wallpaper
     * paths.
     */
    private boolean wallpaperSupported;
    int styleId;
    PhotoPagerAdapter adapter;
    /**
     * Null until onCreate assigns it; onCreate does that before the adapter exists, so every page
     * built by getItem receives the helper.
     */
    private CaptionHelper captionHelper;
    /**
     * Created once for the class in the static initializer and read by isAdsEnabled.
     */
    private static MivorioActivity.ActivityOptions activityOptions;

    // Inner class for photo pager adapter
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // Fields
        Map<Integer, WeakReference<Fragment>> fragments;

        // Constructor
        public PhotoPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
            this.fragments = new HashMap<>();
        }

        // Methods
        @Override
        public final Fragment getItem(int position) {
            // Returns null when resources or any of the three arrays are unavailable. The same
            // position indexes all three arrays, so titles and captions need at least as many
            // entries as the file list.
            PhotoViewerFragment photoViewerFragment = null;
            Resources resources = Gallery96957_Content.this.getResources();
            if (resources != null) {
                String[] filenamePaths = resources.getStringArray(R.array.Gallery96957_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery96957_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery96957_photo_captions);
                if (filenamePaths != null && photoTitles != null && photoCaptions != null) {
                    // Read when the page is built, so a page recreated after being destroyed
                    // starts with the current caption state.
                    boolean captionsVisible = Gallery96957_Content.this.captionsVisible;
                    CaptionHelper helper = Gallery96957_Content.this.captionHelper;
                    // For a file entry "a.jpg" this gives the asset path
                    // "Gallery96957/gallery_0/a.jpg", the same prefix that getPhotoPath uses.
                    StringBuilder pathBuilder = new StringBuilder("Gallery96957/gallery_0/");
                    pathBuilder.append(filenamePaths[position]);
                    photoViewerFragment = PhotoViewerFragment.newInstance(pathBuilder.toString(), photoTitles[position], photoCaptions[position], captionsVisible, helper);
                }
            }
            return photoViewerFragment;
        }

        @Override
        public final int getCount() {
            // The page count is the length of the file array, re-read from resources on every
            // call.
            return Gallery96957_Content.this.getResources().getStringArray(R.array.Gallery96957_photo_files).length;
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            // The cast holds because getItem only ever creates PhotoViewerFragment instances.
            PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
            if (fragment != null) {
                // The old reference is cleared before it is replaced, so each position maps only
                // to its latest fragment.
                WeakReference<Fragment> ref = this.fragments.get(position);
                if (ref != null) {
                    ref.clear();
                }
                this.fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragment;
        }

        @Override
        public final void destroyItem(final ViewGroup viewGroup, final int position, final Object o) {
            super.destroyItem(viewGroup, position, o);
            // The key stays in the map with a cleared reference; its get() then returns null, and
            // the caption loop skips such entries.
            WeakReference<Fragment> ref = this.fragments.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    // Inner class for wallpaper change receiver
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Any wallpaper-change broadcast that arrives while the flag is set triggers the
            // toast, and resetting the flag limits it to one toast per set.
            if (Gallery96957_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery96957_Content.this.wallpaperPending = false;
            }
        }
    }

    // Static initializer
    static {
        // Runs once when the class loads, before any instance can call isAdsEnabled.
        activityOptions = new MivorioActivity.ActivityOptions();
    }

    // Constructor
    public Gallery96957_Content() {
        this.styleId = -1;
        this.useIndexExtra = true;
        // Evaluated per instance at construction, before onCreate runs.
        this.wallpaperSupported = !WallpaperUtils.isWallpaperUnsupported();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        this.wallpaperReceiver = new WallpaperChangedReceiver();
        this.wallpaperPending = false;
        // With captionsEnabled set to true just above, captions start visible.
        this.captionsVisible = this.captionsEnabled;
        this.captionHelper = null;
    }

    // Methods
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // onCreate and onRestoreInstanceState both read this key back with a default of true.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // onRestoreInstanceState runs after onCreate, so this overwrites the value onCreate
            // read, using the same key and default.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
        this.captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        // Must come before the adapter is created on the next lines, because getItem passes this
        // helper to each page.
        this.captionHelper = CaptionHelper.getInstance(this);
        // Paired with the unregister call in onDestroy; each registration needs exactly one
        // matching unregister.
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        (this.pager = this.findViewById(R.id.pager)).setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if (this.useIndexExtra) {
            final Bundle extras;
            // With no extras or no such key the value is -1 and the pager stays on page 0;
            // otherwise it jumps to that page without animation.
            final int index = ((extras = this.getIntent().getExtras()) != null) ? extras.getInt("index_position", -1) : -1;
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        // initAds makes the same load call for the same layout and placement.
        AdManager.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items from the menu XML are removed according to the feature flags, so the handlers
            // below only see enabled actions.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Share is added in code rather than from the menu XML.
        if (this.shareEnabled) {
            android.view.MenuItem shareItem;
            // It is added with the id R.id.share, so onOptionsItemSelected handles it like an XML
            // item.
            if ((shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share)) != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            default: {
                return super.onOptionsItemSelected(item);
            }
            case R.id.captions: {
                // The current page animates its caption change; other live pages switch instantly.
                this.captionsVisible = !this.captionsVisible;
                final int currentItem = this.pager.getCurrentItem();
                this.applyCaptionState(currentItem, this.captionsVisible, true);
                // Only pages whose fragments are still referenced are updated here; destroyed
                // pages take the new state from captionsVisible when getItem rebuilds them.
                for (int i = 0; i < this.adapter.getCount(); ++i) {
                    final WeakReference<Fragment> weakReference = this.adapter.fragments.get(i);
                    final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)((weakReference != null) ? weakReference.get() : null);
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                // Setting a wallpaper always goes through the permission check, which may finish
                // later in onRequestPermissionsResult.
                this.requestStoragePermission();
                return true;
            }
            case R.id.share: {
                // The chooser is null when sharing is off or the asset copy failed, and then
                // nothing is started.
                final Intent shareChooser = this.createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    this.startActivity(shareChooser);
                }
                return true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Requests with any other code go to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result means the request was interrupted, and nothing
        // happens.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses the page that is current when the result arrives, which may differ from the
            // page where the request began.
            this.setWallpaperDirect(this.pager.getCurrentItem());
        }
    }

    private void applyCaptionState(final int position, final boolean visible, final boolean animate) {
        // The bounds check stops scroll callbacks from asking for a page past the end; on the last
        // of 5 pages, position + 1 is 5 and is skipped.
        if (position >= 0 && position < this.adapter.getCount()) {
            final PhotoViewerFragment photoViewerFragment;
            // The superclass instantiateItem returns the fragment it already tracks for this
            // position, or builds one through getItem.
            if ((photoViewerFragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, position)) != null) {
                photoViewerFragment.setCaptionVisible(visible, animate);
            }
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        // Actions are told apart by group id (1 is wallpaper, 3 is share); every item uses item id
        // 0, so onContextItemSelected switches on the group.
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperSupported) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int currentItem;
        // -1 means the pager has no current item, so the superclass handles the selection.
        if ((currentItem = this.pager.getCurrentItem()) == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            default: {
                return super.onContextItemSelected(menuItem);
            }
            case 1: {
                // Both flags are checked again here, even though the menu only offers items for
                // enabled actions.
                if (this.wallpaperSupported) {
                    this.requestStoragePermission();
                }
                break;
            }
            case 3: {
                if (this.shareEnabled) {
                    final Intent chooser = this.createShareChooser(currentItem);
                    if (chooser != null) {
                        this.startActivity(chooser);
                    }
                }
                break;
            }
            case 2: {
                break;
            }
        }
        return true;
    }

    /**
     * Builds the same asset path as getItem and returns an empty string for any index outside the
     * file array; index 2 with an entry "c.png" gives "Gallery96957/gallery_0/c.png".
     */
    private String getPhotoPath(final int index) {
        final String[] stringArray = this.getResources().getStringArray(R.array.Gallery96957_photo_files);
        if (index < 0 || index >= stringArray.length || stringArray[index] == "") {
            return "";
        }
        return "Gallery96957/gallery_0/" + stringArray[index];
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void showDialog(final String title, final DialogInterface.OnClickListener onClickListener) {
        // One listener serves both buttons, so it must check which button was pressed.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(title).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * There are three outcomes: if the permission is already held, the wallpaper is set at once;
     * if a rationale should be shown, a dialog asks first; otherwise the system prompt is shown
     * directly. In the last two cases onRequestPermissionsResult continues the work.
     */
    private void requestStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.showDialog(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                        // Any other button leaves the
                        // permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery96957_Content.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery96957_Content.this.permissionRequestCode);
                        }
                    }
                });
            }
            else {
                ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
            }
        }
        else {
            this.setWallpaperDirect(this.pager.getCurrentItem());
        }
    }

    private void setWallpaperDirect(final int index) {
        // If wallpapers are unsupported, the call does nothing.
        if (this.wallpaperSupported) {
            // From API 9 on, the system "set as" chooser is used. The direct stream write below
            // serves only older platforms, unless WallpaperUtils prefers the chooser.
            if (Build.VERSION.SDK_INT >= 9 || WallpaperUtils.prefersChooser()) {
                this.setWallpaperViaIntent(index);
            }
            else {
                final String photoPath;
                if ((photoPath = this.getPhotoPath(index)) != "") {
                    try {
                        // Set before the write so that the wallpaper-changed broadcast produced by
                        // setStream finds the flag raised.
                        this.wallpaperPending = true;
                        final InputStream open = this.getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(open);
                        }
                        finally {
                            // Closes the asset stream even when setStream throws.
                            open.close();
                        }
                        this.getString(R.string.Gallery96957_activity_title);
                    }
                    catch (IOException ex) {
                        // Clears the flag so a later unrelated wallpaper change shows no success
                        // toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset to public storage, obtains a MediaStore content URI for the copy, and
     * offers it to apps that accept ATTACH_DATA.
     */
    private void setWallpaperViaIntent(final int index) {
        if (this.wallpaperSupported) {
            final String photoPath = this.getPhotoPath(index);
            if (photoPath != "") {
                // Called only while wallpaperSupported is true, so the copy is named "wallpaper"
                // plus the asset's extension.
                final Uri savedUri = this.copyAssetToStorage(index, this.wallpaperSupported);
                final Uri mediaUri;
                // Without a copy or a MediaStore entry there is nothing to hand to the chooser, so
                // the action stops without feedback.
                if (savedUri == null || (mediaUri = findOrInsertMediaUri(this, new File(savedUri.getPath()))) == null) {
                    return;
                }
                final Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                // The "mimeType" extra repeats the type for receivers that read it from the
                // extras.
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the chosen app open the MediaStore URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.getString(R.string.Gallery96957_activity_title);
                try {
                    this.startActivity(chooser);
                }
                catch (ActivityNotFoundException ex) {
                    // When nothing can handle the chooser, WallpaperUtils' fallback is used if it
                    // has one; otherwise the asset is written straight to WallpaperManager, as in
                    // setWallpaperDirect.
                    if (WallpaperUtils.hasFallback()) {
                        WallpaperUtils.runFallback(this);
                    }
                    else {
                        try {
                            if (photoPath != "") {
                                try {
                                    this.wallpaperPending = true;
                                    final InputStream open = this.getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(open);
                                    }
                                    finally {
                                        open.close();
                                    }
                                    this.getString(R.string.Gallery96957_activity_title);
                                }
                                catch (IOException ex2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException ex3) {}
                    }
                }
            }
        }
    }

    /**
     * Wraps the SEND intent from createShareIntent in a chooser. Returns null when sharing is
     * disabled or the copy failed.
     */
    private Intent createShareChooser(final int index) {
        if (this.shareEnabled) {
            final Intent shareIntent = this.createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Copies the asset into the app's private files directory under a name made of the current
     * time in milliseconds plus the asset's extension, then attaches a FileProvider URI for the
     * copy to a SEND intent.
     */
    private Intent createShareIntent(final int index) {
        if (this.shareEnabled) {
            final Intent intent;
            (intent = new Intent("android.intent.action.SEND")).setType("image/*");
            final String photoPath;
            if ((photoPath = this.getPhotoPath(index)) != "") {
                // Takes everything from the last dot onward, so "Gallery96957/gallery_0/a.jpg"
                // gives ".jpg".
                final String extension = photoPath.substring(photoPath.lastIndexOf("."));
                final File file = new File(this.getFilesDir(), System.currentTimeMillis() + extension);
                InputStream open = null;
                FileOutputStream outputStream = null;
                try {
                    open = this.getAssets().open(photoPath);
                    // Copies in 1 KB chunks until read returns 0 or -1.
                    final byte[] array = new byte[1024];
                    outputStream = new FileOutputStream(file);
                    int read;
                    while ((read = open.read(array, 0, 1024)) > 0) {
                        outputStream.write(array, 0, read);
                    }
                    outputStream.close();
                    open.close();
                    // The authority is the package name plus ".provider".
                    final Uri streamUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    // Without it the target app cannot
                    // read the private file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.STREAM", streamUri);
                    return intent;
                }
                catch (Exception ex) {
                    // Any failure while copying or building the URI yields null, so
                    // createShareChooser also returns null.
                    return null;
                }
                finally {
                    // On failure paths this closes whichever streams were opened.
                    try {
                        if (open != null) {
                            open.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                    catch (IOException ex) {}
                }
            }
        }
        return null;
    }

    /**
     * A buffered copy in 8 KB chunks until end of stream. Read, write and close errors are each
     * printed and rethrown to the caller.
     */
    private static void copyStream(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            final byte[] array = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = inputStream.read(array)) != -1) {
                outputStream.write(array, 0, read);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    private Uri copyAssetToStorage(final int index, final boolean asWallpaper) {
        String extension = null;
        String baseName = "image";
        final String photoPath;
        if ((photoPath = this.getPhotoPath(index)) != "") {
            final Uri assetUri;
            if ((assetUri = Uri.parse(photoPath)) != null) {
                final String lastPathSegment = assetUri.getLastPathSegment();
                // For the last segment "a.jpg" the extension is ".jpg".
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // For a wallpaper copy the base name is "wallpaper"; otherwise it is the whole
                // last segment.
                if (asWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                    else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    extension = ".jpg";
                }
                else {
                    baseName = lastPathSegment;
                }
                File photosDir;
                // API 8 and later use the public Pictures directory; older versions build the same
                // path under external storage. Either way the subfolder is created if it is
                // missing.
                if (Build.VERSION.SDK_INT >= 8) {
                    photosDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Owl Wallpapers");
                }
                else {
                    photosDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Owl Wallpapers");
                }
                if (!photosDir.exists()) {
                    photosDir.mkdirs();
                }
                final String absolutePath = photosDir.getAbsolutePath();
                String uniqueFileUrl;
                if (absolutePath != null) {
                    // uniqueFileUrl adds a counter so an earlier copy is never overwritten.
                    uniqueFileUrl = uniqueFileUrl(absolutePath, baseName, extension);
                }
                else {
                    uniqueFileUrl = null;
                }
                Uri fileUri;
                File outFile;
                if (uniqueFileUrl != null) {
                    fileUri = Uri.parse(uniqueFileUrl);
                    outFile = (fileUri != null) ? new File(fileUri.getPath()) : null;
                }
                else {
                    fileUri = null;
                    outFile = null;
                }
                if (outFile != null) {
                    try {
                        copyStream(this.getResources().getAssets().openFd(photoPath), outFile);
                        // The scan request lets MediaStore index the new file, which
                        // findOrInsertMediaUri then looks up by path.
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        return null;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Looks up the image by its _data path in external MediaStore images. If it is found, returns
     * the content URI ending with its _id (id 42 gives ".../images/media/42"). If not, and the
     * file exists, it inserts a row with that path and returns the new URI; otherwise it returns
     * null.
     */
    private static Uri findOrInsertMediaUri(final Context context, final File file) {
        final String absolutePath = file.getAbsolutePath();
        final Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { absolutePath }, null);
        final Uri uri2;
        try {
            if (query != null && query.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex("_id"))));
            }
        }
        finally {
            // The cursor is closed on both the early return and the fall-through path.
            if (query != null) {
                query.close();
            }
        }
        if (file.exists()) {
            final ContentValues contentValues;
            (contentValues = new ContentValues()).put("_data", absolutePath);
            uri2 = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        else {
            uri2 = null;
        }
        return uri2;
    }

    private static String uniqueFileUrl(final String dir, final String filename, final String extension) {
        File file;
        if ((file = new File(dir, filename + extension)).exists()) {
            int counter = 0;
            do {
                ++counter;
                file = new File(dir, filename + counter + extension);
            } while (file.exists());
        }
        return "file://" + dir + File.separator + file.getName();
    }

    @Override
    public final void onPageSelected(final int currentItem) {
        // Brings the newly selected page to the shared caption state without animation.
        this.pager.currentPageView = null;
        this.applyCaptionState(currentItem, this.captionsVisible, false);
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return true;
    }

    @Override
    protected final boolean isAdsEnabled() {
        // Whether ads are enabled is decided by the shared ActivityOptions with the key "none".
        return Gallery96957_Content.activityOptions.isEnabled(this, "none");
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // During a swipe both the page at position and the one after it can be on screen, so both
        // get the current caption state; a position past the end is rejected by applyCaptionState.
        this.applyCaptionState(position, this.captionsVisible, false);
        this.applyCaptionState(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    protected final void inflateContent() {
        // The layout must contain R.id.pager and R.id.contentAdLayout, because onCreate and
        // initAds look both up.
        this.setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getPageTitle() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final int getThemeStyle() {
        final int themeStyle;
        // Maps each unpinned detail style to its pinned counterpart; any other style is returned
        // unchanged.
        if ((themeStyle = super.getThemeStyle()) == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (themeStyle == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return themeStyle;
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery96957_activity_title);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void initAds() {
        super.initAds();
        // Repeats the content-ad load from onCreate for the same layout.
        AdManager.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
