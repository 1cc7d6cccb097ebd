/*
 * Works in two decode passes: the first reads only the asset's bounds, the second decodes at a
 * power-of-two sample chosen from them. The result goes into the loader's shared cache from the
 * background thread, then onPostExecute on the main thread checks the weak view reference and the
 * view's tag before showing it. Resources and assets are captured in the constructor so the
 * background work never touches the view.
 */
package com.mivorio.dev337735.app642785;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one asset in the background, scaled down to the view's size, caches it in the
 * ImageLoader, and sets it on the view only while the view's tag still names that source.
 */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {

    /**
     * Weak so a pending task does not keep a discarded view, and through it its activity, alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final String source;
    private final Resources resources;
    private final AssetManager assets;
    private final int size;

    public ImageLoadTask(ImageView view, String source) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.source = source;
        this.resources = view.getResources();
        this.assets = view.getContext().getAssets();
        // Target edge in pixels from the layout width; 0 when there are no layout params, and any
        // non-positive width such as MATCH_PARENT leaves the sample at 1.
        this.size = view.getLayoutParams() != null ? view.getLayoutParams().width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageLoader... loaders) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            // The largest power of two that keeps both sides at or above the thumbnail size.
            options.inSampleSize = 1;
            // Example: a 480 x 640 asset with size 80: 240 and 320 pass, giving 2; 120 and 160
            // pass, giving 4; then 60 fails, so the bitmap decodes at 120 x 160.
            while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                // A stream the decoder cannot read yields null; nothing is cached and the view is
                // left alone.
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Cached even when the view has moved on, so a later request for this source is a hit.
            loaders[0].cache.put(source, drawable);
            return drawable;
        }
        catch (IOException e) {
            // An asset that cannot be opened also ends with no drawable.
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Each pass opens its own stream, since the bounds pass has already consumed the first.
        InputStream in = assets.open(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        }
        finally {
            // Closed in finally so a decoder exception does not leak the stream.
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        // The tag check drops a result for a view that was recycled and now shows another source.
        if (drawable != null && view != null && source.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
