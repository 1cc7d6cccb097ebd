/*
 * Holds the ad placement enum; the class itself cannot be instantiated.
 */
package com.mivorio.dev337735.app642785;

/** Ad configuration. */
public final class AdSettings {

    /** Where on a screen an ad goes. */
    public enum AdPlacements {
        CONTENT
    }

    private AdSettings() {
    }
}
