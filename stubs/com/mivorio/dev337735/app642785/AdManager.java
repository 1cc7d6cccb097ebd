package com.mivorio.dev337735.app642785;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * STAND-IN for the ad network's SDK, which is not part of this project: every request answers
 * "no ad", so the ad slots stay empty and nothing is fetched.
 */
public final class AdManager {

    private AdManager() {
    }

    /** Preloads the next interstitial: there is none. */
    public static void load() {
    }

    /** Fills the slot with a banner: there is none, so the slot stays empty. */
    public static void loadAds(Activity activity, LinearLayout slot) {
        load(activity, slot, AdSettings.AdPlacements.CONTENT);
    }

    public static void load(Activity activity, LinearLayout slot, AdSettings.AdPlacements placement) {
        if (slot != null) {
            slot.removeAllViews();
        }
    }
}
