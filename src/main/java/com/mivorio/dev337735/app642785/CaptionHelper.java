/*
 * Switches a caption view between shown and gone, either at once or by fading its alpha over a
 * fixed duration; one lazily created instance is shared by every caller.
 */
package com.mivorio.dev337735.app642785;

import android.content.Context;
import android.view.View;

/** Shows or hides a page's caption, with a fade or at once. One helper serves the app. */
public final class CaptionHelper {

    private static final long FADE_MILLIS = 300;
    private static CaptionHelper instance;

    private CaptionHelper() {
    }

    /**
     * Synchronized so two threads cannot create two instances; the context argument is not kept.
     */
    public static synchronized CaptionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionHelper();
        }
        return instance;
    }

    public void setVisible(final View caption, final boolean visible, boolean animate) {
        // Cancelling first stops a running fade, and a cancelled fade skips its end action, so a
        // pending hide cannot set GONE after a later show.
        caption.animate().cancel();
        if (!animate) {
            caption.setAlpha(1f);
            caption.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        else if (visible) {
            // Starts transparent so the fade-in begins from nothing, even if a cancelled fade-out
            // left the alpha part way.
            caption.setAlpha(0f);
            caption.setVisibility(View.VISIBLE);
            caption.animate().alpha(1f).setDuration(FADE_MILLIS);
        }
        else {
            caption.animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    caption.setVisibility(View.GONE);
                    // Restores full alpha once hidden, so the view rests in the same state that
                    // the unanimated path leaves it in.
                    caption.setAlpha(1f);
                }
            });
        }
    }
}
