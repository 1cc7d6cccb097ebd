/*
 * Base class for interstitial ad helpers that holds one deferred action and runs it according to
 * the ad state reported by subclasses. request stores the action and runs it at once when the ad
 * is idle or not ready. onResumed and onPaused run a still-pending action once the state is
 * loading or failed. Static helpers store a random event count in private SharedPreferences, and a
 * static receiver captures one parcelable item when playback reports Paused.
 */
package com.mivorio.dev337735.app642785;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public abstract class InterstitialHelperBase {

    // Fields
    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    boolean enabled = true;
    /**
     * While true, the receiver stores the next item it sees and then clears this flag.
     */
    static boolean awaitingItem;
    private Runnable pendingAction;
    static AudioItem pendingItem;
    static Context appContext;

    // Inner class for AudioServiceReceiver
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only a Paused status with awaitingItem set changes state; every other status is
            // ignored.
            if (intent != null && "".equals(intent.getAction())) {
                switch (AudioPlaybackState.PlaybackStatus.valueOf(intent.getStringExtra(""))) {
                    case Paused:
                        if (InterstitialHelperBase.awaitingItem) {
                            InterstitialHelperBase.pendingItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingItem = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Methods
    static int pickEventCount(final Context context) {
        final int count;
        // Picks 2, 3 or 4, stores it and returns it.
        saveEventCount(context, (count = 2 + new Random().nextInt(3)));
        return count;
    }

    static void saveEventCount(final Context context, final int count) {
        final SharedPreferences.Editor edit;
        (edit = context.getSharedPreferences("com.mivorio.dev337735.app642785.interstitial", Context.MODE_PRIVATE).edit()).putInt("interstitialAdEventCount", count);
        edit.apply();
    }

    protected void onDismissed() {
    }

    protected abstract int getState();

    protected abstract boolean isEnabled();

    protected abstract boolean isLoading();

    protected abstract boolean show(final Activity activity);

    protected abstract boolean isAdReady();

    protected abstract void load();

    protected final void onResumed() {
        if (this.getState() == AdState.LOADING || this.getState() == AdState.FAILED) {
            this.runPendingAction();
        }
        AdManager.load();
    }

    protected final void onPaused() {
        if (this.getState() == AdState.FAILED) {
            this.runPendingAction();
        }
        AdManager.load();
    }

    private void runPendingAction() {
        // The action is cleared after it runs, so it runs at most once however many paths reach
        // here.
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * Returns whether the ad was ready. The action runs now if the state is IDLE, if no ad is
     * ready, or if the state is READY; otherwise it waits for onResumed or onPaused.
     */
    public final boolean request(final Runnable pendingAction) {
        this.pendingAction = pendingAction;
        if (this.getState() == AdState.IDLE) {
            this.runPendingAction();
            AdManager.load();
        }
        final boolean ready = this.isAdReady();
        if (!ready || this.getState() == AdState.READY) {
            this.runPendingAction();
            AdManager.load();
        }
        return ready;
    }
}
