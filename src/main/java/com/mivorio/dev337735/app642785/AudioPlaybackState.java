/*
 * Holds only the playback status enum, whose single value is Paused.
 */
package com.mivorio.dev337735.app642785;

/** Playback state reported by the audio service. */
public final class AudioPlaybackState {

    public enum PlaybackStatus {
        Paused
    }

    private AudioPlaybackState() {
    }
}
