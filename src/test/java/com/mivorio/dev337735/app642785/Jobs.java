/*
 * Helpers the tests share: launching the launcher activity or the pager as a user reaches them,
 * pumping the main looper while background tasks run, picking context menu entries by title, a
 * media provider that records inserted paths, and reading asset bytes.
 */
package com.mivorio.dev337735.app642785;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do as a user would: launch, wait, tap, long-press. */
final class Jobs {

    private Jobs() {
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest, so the tests name no class for it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start, postCreate, resume and visible, so views exist and are
        // attached when launch returns.
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
    }

    /** Taps thumbnail {@code index} of a new index and opens the screen that the tap started. */
    static ActivityController<Gallery96957_Content> openPager(int index) throws ClassNotFoundException {
        Activity gallery = launch().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.getChildAt(index).performClick();
        // The intent the tap started, extras included, becomes the pager's starting intent.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery96957_Content.class, intent).setup();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and the
        // caller's assertions report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Long-presses the view and picks the context menu entry with that title. */
    static void longPressAndPick(View view, int titleRes) {
        // Idling afterwards lets the context menu dialog appear before it is read.
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertNotNull(list);
        String title = view.getContext().getString(titleRes);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their text, so no menu id is needed; every item with that title
            // is clicked.
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
            }
        }
        // Runs whatever the pick posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stands in for the platform's media store as it was before Android 14, which took the file
     * path (_data) on insert; Robolectric's own refuses it.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Position plus one is the row id, so the first inserted path gets id 1.
         */
        private final List<String> paths = new ArrayList<>();
        /**
         * Kept so a test can check that the caller closed it.
         */
        Cursor lastQuery;

        static LegacyMediaStore install() {
            return Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            // Expects the path as the first selection argument; a known path gives one row with
            // its id, an unknown one an empty cursor.
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
            }
            return lastQuery = cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new id equals the list size, so the first insert returns the URI with id 1.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The bytes of a photo of the gallery's asset folder. */
    static byte[] asset(Context context, String name) throws IOException {
        // Assets are read from the gallery_0 folder by file name.
        return read(context.getAssets().open("Gallery96957/gallery_0/" + name));
    }

    static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the stream passed in, even when a read fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
