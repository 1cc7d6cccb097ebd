/*
 * Keeps a process-wide LRU cache of decoded thumbnails and starts a decode task on a miss; the
 * task fills the cache, and the loader only reads it and hands the task itself as the argument.
 */
package com.mivorio.dev337735.app642785;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** Thumbnails of the index, decoded once and kept in memory. One loader serves the app. */
public final class ImageLoader {

    private static ImageLoader instance;

    /** Keyed by asset path, sized in kilobytes: an eighth of the heap. */
    final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            // Sizes entries in kilobytes to match the capacity unit, so a bitmap under 1 KB counts
            // as 0.
            return value.getBitmap().getByteCount() / 1024;
        }
    };

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** The cached drawable for the asset, or null after the task was started to decode it. */
    public BitmapDrawable load(String source, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(source);
        if (cached == null) {
            // Runs on the thread pool so several thumbnails decode in parallel; an AsyncTask runs
            // only once, so each call needs a new task.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return cached;
    }
}
