/*
 * Routes every activity start through one interstitial helper, whose request receives the start as
 * a callback to run.
 */
package com.mivorio.dev337735.app642785;

import android.app.Activity;
import android.content.Intent;

/** Starts screens through the interstitial gate, so an ad that is ready shows first. */
public final class IntentLauncher {

    private static InterstitialHelperBase interstitial;

    private IntentLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        // Created on the first launch and kept in a static field for the rest of the process.
        if (interstitial == null) {
            interstitial = new NetworkInterstitialHelper();
        }
        interstitial.request(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
