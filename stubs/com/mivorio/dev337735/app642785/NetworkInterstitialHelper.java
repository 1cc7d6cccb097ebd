package com.mivorio.dev337735.app642785;

import android.app.Activity;

/**
 * STAND-IN for the ad network's interstitial, which is not part of this project: no ad ever
 * loads, so InterstitialHelperBase.request runs its action at once.
 */
public class NetworkInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected int getState() {
        return AdState.FAILED;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected boolean show(Activity activity) {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected void load() {
    }
}
