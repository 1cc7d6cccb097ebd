/*
 * Launches the index and the pager and checks the frame each one gets: the theme, title, Up and ad
 * slot per screen, and that Up finishes the pager.
 */
package com.mivorio.dev337735.app642785;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Test
    public void eachScreenGetsItsManifestThemeTitleUpAndAnEmptyAdSlot() throws Exception {
        // The index screen is launched as the launcher starts it and shows no Up.
        Activity gallery = Jobs.launch().get();
        assertEquals(R.style.AppTheme, gallery.getThemeResId());
        assertFalse(upShown((AppCompatActivity) gallery));

        // The manifest gives the pager the unpinned style; the window runs the pinned one.
        Gallery96957_Content pager = Jobs.openPager(0).get();
        assertEquals(R.style.DetailOverrides_UnpinnedWithBackgroundImage, ThemeResolver.resolve(pager));
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, pager.getThemeResId());
        assertEquals(pager.getString(R.string.Gallery96957_activity_title), pager.getTitle());
        // The ad slot is present in the layout but initAds leaves it without children.
        assertEquals(0, ((LinearLayout) pager.findViewById(R.id.contentAdLayout)).getChildCount());
        assertTrue(upShown(pager));

        // Selecting home on a screen with Up calls finish rather than navigating.
        shadowOf(pager).clickMenuItem(android.R.id.home);
        assertTrue(pager.isFinishing());
    }

    private static boolean upShown(AppCompatActivity activity) {
        // Up is shown when DISPLAY_HOME_AS_UP is among the action bar's display flags.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }
}
