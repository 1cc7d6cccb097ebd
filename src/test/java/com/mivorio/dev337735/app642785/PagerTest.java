/*
 * Robolectric tests of the photo pager screen. Each test opens it at a given page through
 * Jobs.openPager, drives it with a menu click, a fake drag, a long press or a permission result,
 * and then checks views, started intents and copied files. Pages are reached through the
 * activity's adapter fragments, so pages beside the shown one can be checked too. Fades, page
 * settling and image loads run as main-looper work, so the tests idle the looper, often for one
 * second, before they assert.
 */
package com.mivorio.dev337735.app642785;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    @Test
    public void opensOnTheTappedPhotoWithImageTitleAndCaptionAndSwipesOn() throws Exception {
        Gallery96957_Content pager = Jobs.openPager(2).get();
        PhotoViewPager viewPager = pager.findViewById(R.id.pager);
        assertEquals(2, viewPager.getCurrentItem());
        View page = page(pager, 2);
        ImageView photo = page.findViewById(R.id.photo);
        // The photo arrives later than the page, so the checks wait until the ImageView holds a
        // drawable.
        Jobs.idleUntil(() -> photo.getDrawable() != null);

        // The bitmap helper unwraps a crossfade first, so this checks the decoded image's config
        // and not the wrapper's.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap(photo.getDrawable()).getConfig());
        // Title and caption come from the string arrays at the same index as the page, here 2.
        assertEquals(pager.getResources().getStringArray(R.array.Gallery96957_photo_titles)[2], ((TextView) page.findViewById(R.id.title)).getText().toString());
        TextView caption = page.findViewById(R.id.caption);
        assertEquals(pager.getResources().getStringArray(R.array.Gallery96957_photo_captions)[2], caption.getText().toString());
        assertEquals(View.VISIBLE, caption.getVisibility());

        swipeLeft(viewPager);
        // A swipe to the left moves forward one page, so 2 becomes 3.
        assertEquals(3, viewPager.getCurrentItem());
    }

    @Test
    public void captionsItemFadesTheCurrentCaptionAndSwitchesTheOtherPagesAtOnce() throws Exception {
        Gallery96957_Content pager = Jobs.openPager(1).get();
        shadowOf(pager).clickMenuItem(R.id.captions);

        // Right after the click only the shown page keeps its caption visible while it fades. Its
        // neighbours 0 and 2 are already GONE.
        assertEquals(View.VISIBLE, caption(pager, 1).getVisibility());
        assertEquals(View.GONE, caption(pager, 0).getVisibility());
        assertEquals(View.GONE, caption(pager, 2).getVisibility());
        // One second of looper time lets the fade end, and then page 1's caption is GONE too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, caption(pager, 1).getVisibility());

        // A second click turns captions back on, and after the fade both the shown page and its
        // neighbour show them.
        shadowOf(pager).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, caption(pager, 1).getVisibility());
        assertEquals(View.VISIBLE, caption(pager, 2).getVisibility());
    }

    @Test
    public void aRecreatedPagerKeepsItsPageAndTheCaptionChoice() throws Exception {
        ActivityController<Gallery96957_Content> controller = Jobs.openPager(1);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        swipeLeft(controller.get().findViewById(R.id.pager));

        // recreate() rebuilds the activity, so the page (1 swiped to 2) and the captions-off
        // choice must come back from the rebuilt state.
        Gallery96957_Content pager = controller.recreate().get();
        // Lets work posted during the rebuild run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((PhotoViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.GONE, caption(pager, 2).getVisibility());
        // Captions are still off, so the item turns them back on.
        shadowOf(pager).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, caption(pager, 2).getVisibility());
    }

    @Test
    public void shareCopiesThePhotoAndSendsAFileProviderUriThatReadsItBack() throws Exception {
        Gallery96957_Content pager = Jobs.openPager(0).get();
        shadowOf(pager).clickMenuItem(R.id.share);

        // The share goes out wrapped in a chooser, so the ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant is what lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev337735.app642785.provider", stream.getAuthority());
        // Page 0 is expected to show red_circle.jpg, so the bytes read back through the provider
        // must equal that asset.
        assertArrayEquals(Jobs.asset(pager, "red_circle.jpg"), Jobs.read(pager.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void longPressWallpaperAsksPermissionThenCopiesAndOffersTheSetAsChooser() throws Exception {
        // The store is installed before the pager opens so that its queries go to it, and
        // lastQuery can be checked at the end.
        Jobs.LegacyMediaStore store = Jobs.LegacyMediaStore.install();
        Gallery96957_Content pager = Jobs.openPager(3).get();
        Jobs.longPressAndPick(page(pager, 3).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);

        ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
        // Request code 2 is the one the result below is sent back with.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Drops whatever was started before the grant, so the read after the grant sees only the
        // chooser it causes.
        shadowOf(pager).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not deliver the result by itself, so the test passes 0,
        // PackageManager.PERMISSION_GRANTED, straight to the activity.
        pager.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {0});

        // Page 3's asset, yellow_diamond.jpg, must be copied to Pictures/Owl
        // Wallpapers/wallpaper.jpg.
        File copy = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Owl Wallpapers"), "wallpaper.jpg");
        assertArrayEquals(Jobs.asset(pager, "yellow_diamond.jpg"), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser must carry the media-store row URI with id 1, not a file URI.
        assertEquals("content://media/external/images/media/1", attach.getData().toString());
        // The cursor of the store's last query must be closed once the URI is built.
        assertTrue(store.lastQuery.isClosed());
    }

    private static View page(Gallery96957_Content pager, int position) {
        // Each entry of the adapter's fragments list is unwrapped with get() to the fragment. The
        // tests only ask for the shown page and its neighbours, which must already have views.
        return pager.adapter.fragments.get(position).get().getView();
    }

    private static View caption(Gallery96957_Content pager, int position) {
        return page(pager, position).findViewById(R.id.caption);
    }

    private static void swipeLeft(PhotoViewPager viewPager) {
        viewPager.beginFakeDrag();
        // Drags by more than half the width, so with a width of 320 the drag is -192 px and the
        // pager settles on the next page instead of snapping back.
        viewPager.fakeDragBy(-viewPager.getWidth() * 0.6f);
        viewPager.endFakeDrag();
        // The settle scroll after endFakeDrag runs on the main looper, so a second of idling lets
        // it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Bitmap bitmap(Drawable drawable) {
        // A crossfading load shows a TransitionDrawable whose layer 1 is the new image. Anything
        // else must be a GlideBitmapDrawable, or the cast throws.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return ((GlideBitmapDrawable) drawable).getBitmap();
    }
}
