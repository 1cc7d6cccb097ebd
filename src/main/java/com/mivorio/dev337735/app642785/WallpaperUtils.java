/*
 * Three version checks split the wallpaper action: none below one level, a chooser from a second,
 * and from a third a fallback that opens the system picker instead of a direct write. runFallback
 * starts that picker.
 */
package com.mivorio.dev337735.app642785;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** The wallpaper decisions of both screens, taken from the platform version. */
public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    /** WallpaperManager came with Android 2.0; older platforms offer no wallpaper action. */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /** From Android 2.3 the photo is handed to the system "set as" chooser. */
    public static boolean prefersChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Where no app takes the chooser, Android 7.0 and later open the system wallpaper picker;
     * older platforms get the photo written directly.
     */
    public static boolean hasFallback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static void runFallback(Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing handles
        // ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
