/*
 * Integer codes for an interstitial's load state; the private constructor keeps the class a holder
 * of constants only.
 */
package com.mivorio.dev337735.app642785;

/** The states of an interstitial ad, as InterstitialHelperBase compares them. */
public final class AdState {
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int READY = 2;
    public static final int FAILED = 3;

    private AdState() {
    }
}
