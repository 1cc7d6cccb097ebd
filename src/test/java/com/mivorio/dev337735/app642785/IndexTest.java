/*
 * Drives the launcher screen through Jobs. Thumbnails decode into a square grid whose column count
 * follows the screen size, a tap opens the pager once, and long-press menu entries either share
 * the asset through the content provider or copy it for a wallpaper after the storage permission
 * is granted. The media store is replaced by a recording provider so the copy's insert and lookup
 * can be checked.
 */
package com.mivorio.dev337735.app642785;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    /**
     * Folder under the public Pictures directory that the wallpaper copies are expected in.
     */
    private static final String WALLPAPERS = "Owl Wallpapers";

    @Test
    public void indexShowsOneDecodedSquareThumbnailPerEntry() throws Exception {
        Activity gallery = Jobs.launch().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        int entries = gallery.getResources().getStringArray(R.array.Gallery96957_photo_index_files).length;
        // Waits until every entry is bound and the last thumbnail has its drawable, since decoding
        // runs off the main thread.
        Jobs.idleUntil(() -> grid.getChildCount() == entries && thumbnail(grid, entries - 1).getDrawable() != null);

        assertEquals(gallery.getString(R.string.Gallery96957_activity_title), gallery.getTitle());
        assertEquals(entries, grid.getAdapter().getItemCount());
        for (int i = 0; i < entries; i++) {
            ImageView thumbnail = thumbnail(grid, i);
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
            // Equal width and height make each cell square.
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
        }
    }

    @Test
    public void columnCountRoundsUpOnlyWhenTheWidthDoesNotDivide() throws Exception {
        // 320 x 470 px: min(106, 156) = 106 columns wide, 320 / 106 is 3 and a bit, so 4 of 80.
        RuntimeEnvironment.setQualifiers("w320dp-h470dp-mdpi");
        assertGrid(4, 80);
        // 360 x 1080 px: min(120, 360) = 120, and 360 / 120 is 3 exactly, so 3 of 120.
        RuntimeEnvironment.setQualifiers("w360dp-h1080dp-mdpi");
        assertGrid(3, 120);
    }

    private static void assertGrid(int columns, int width) throws Exception {
        // A fresh launch each time, so the grid is built under the current qualifiers.
        RecyclerView grid = Jobs.launch().get().findViewById(R.id.recycler);
        assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(width, thumbnail(grid, 0).getLayoutParams().width);
    }

    @Test
    public void aRecycledViewIsNotGivenTheImageItNoLongerWaitsFor() throws Exception {
        Activity gallery = Jobs.launch().get();
        String source = "Gallery96957/gallery_0/blue_triangle.jpg";
        ImageLoader loader = ImageLoader.getInstance(gallery);
        // Removed first: the loader is a process-wide singleton, and a source cached by an earlier
        // test would make load return it and start no task.
        loader.cache.remove(source);
        ImageView view = new ImageView(gallery);
        view.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
        // The tag names a different source, as it would for a view recycled before its decode
        // finished.
        view.setTag("Gallery96957/gallery_0/red_circle.jpg");
        ImageLoadTask task = new ImageLoadTask(view, source);

        // A miss returns null and starts the task.
        assertNull(loader.load(source, task));
        Jobs.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        // The tag check in onPostExecute kept the drawable off the view.
        assertNull(view.getDrawable());
        // Decoded all the same, and scaled down to the thumbnail: 480 x 640 by a sample of 4.
        assertEquals(120, loader.cache.get(source).getBitmap().getWidth());
    }

    @Test
    public void tapOpensThePagerOnThatPhotoOnceThroughTheInterstitialGate() throws Exception {
        Activity gallery = Jobs.launch().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Child 2 is the third thumbnail in layout order.
        grid.getChildAt(2).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery96957_Content.class.getName(), started.getComponent().getClassName());
        // The pager learns the tapped position through the index_position extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
        // A second started activity would mean the gate ran its callback twice.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void longPressShareSendsAStreamThatReadsBackTheAsset() throws Exception {
        Activity gallery = Jobs.launch().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Child 1 holds the green square asset, as the stream assertion below confirms.
        Jobs.longPressAndPick(grid.getChildAt(1), R.string.photo_context_menu_share);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider's authority followed by the asset path.
        assertEquals("content://com.mivorio.dev337735.app642785.provider.FileAssetProvider/Gallery96957/gallery_0/green_square.jpg", stream.toString());
        // Reading the URI through the resolver goes through FileAssetProvider.openAssetFile, so
        // the bytes must match the asset exactly.
        assertArrayEquals(Jobs.asset(gallery, "green_square.jpg"), Jobs.read(gallery.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void longPressWallpaperAsksPermissionThenCopiesAndOffersTheSetAsChooser() throws Exception {
        // Installed before launch under the media authority, so the copy's insert and later lookup
        // both land in it.
        Jobs.LegacyMediaStore store = Jobs.LegacyMediaStore.install();
        Activity gallery = Jobs.launch().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        Jobs.longPressAndPick(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);

        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Request code 2 identifies the wallpaper request when the result comes back.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The permission dialog is recorded as a started activity; taking it off the queue leaves
        // the chooser as the next one.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());
        // The grant is recorded before the result is delivered, as a real grant would be, and
        // result code 0 is PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {0});

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), WALLPAPERS);
        // The first copy is named wallpaper.jpg and is the asset byte for byte.
        assertArrayEquals(Jobs.asset(gallery, "red_circle.jpg"), Files.readAllBytes(new File(dir, "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Id 1 is the first row the recording provider assigns.
        assertEquals("content://media/external/images/media/1", attach.getData().toString());
        // The lookup cursor must have been closed by the code that queried it.
        assertTrue(store.lastQuery.isClosed());

        // Granted now, so a second request copies at once, under the next free name.
        Jobs.longPressAndPick(grid.getChildAt(3), R.string.photo_context_menu_wallpaper);
        // wallpaper.jpg already exists, so the next free name appends 1.
        assertArrayEquals(Jobs.asset(gallery, "yellow_diamond.jpg"), Files.readAllBytes(new File(dir, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void whereNoAppTakesTheSetAsChooserTheSystemPickerOpens() throws Exception {
        Jobs.LegacyMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that nothing resolves fails, so the
        // chooser finds no handler and the fallback path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Only the system picker resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(picker, new ResolveInfo());
        Activity gallery = Jobs.launch().get();

        Jobs.longPressAndPick(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(0), R.string.photo_context_menu_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void theRationaleDialogRequestsThePermissionOnlyOnConsent() throws Exception {
        Activity gallery = Jobs.launch().get();
        // Forces the rationale dialog to appear before any permission request.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        RecyclerView grid = gallery.findViewById(R.id.recycler);

        Jobs.longPressAndPick(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the rationale requests nothing.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        Jobs.longPressAndPick(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing issues the request with the same code as the direct path.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    private static ImageView thumbnail(RecyclerView grid, int position) {
        // Children are looked up by layout position, so these tests rely on every needed row being
        // bound.
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }
}
