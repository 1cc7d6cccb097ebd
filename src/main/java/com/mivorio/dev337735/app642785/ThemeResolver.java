/*
 * Looks up an activity's manifest theme through the package manager, falling back to the
 * application's theme for other contexts or for a component the package does not declare.
 */
package com.mivorio.dev337735.app642785;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/** Finds the theme that the manifest gives a screen. */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The calling activity's own theme from the manifest, else the application's. */
    public static int resolve(Context context) {
        if (context instanceof Activity) {
            try {
                // getThemeResource gives the activity's own theme or, when it declares none, the
                // application's.
                return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            }
            catch (PackageManager.NameNotFoundException e) {
                // Not declared: the application's theme below.
            }
        }
        return context.getApplicationInfo().theme;
    }
}
