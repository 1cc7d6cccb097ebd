/*
 * Subclasses call initViews, which asks them in turn for the content, the title, whether Up shows
 * and whether ads load. The theme is applied in onCreate, ahead of the base class, so the window
 * and every view inflated later use it.
 */
package com.mivorio.dev337735.app642785;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The frame of every screen: theme, content view, title, Up and the ad slot. Subclasses supply
 * the content and say whether they show Up and ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Per-screen switches. */
    public static class ActivityOptions {
        /** Whether ads of the named network are on; "none" turns them off. */
        public boolean isEnabled(Context context, String adNetwork) {
            // Any other name, null included, counts as enabled.
            return !"none".equals(adNetwork);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate, before the window or any view is built with another theme.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /** The theme this screen runs with: by default the one the manifest gives it. */
    protected int getThemeStyle() {
        // A subclass may override this; the frame test expects the pager's window theme to differ
        // from its manifest theme.
        return ThemeResolver.resolve(this);
    }

    /** Sets the content view, the title, Up and, where this screen shows ads, the ad slot. */
    protected void initViews() {
        inflateContent();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // Null when the theme provides no action bar; then only the Up setting is skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isNavigationEnabled());
        }
        // Runs after the content is inflated, so the ad slot's view exists when initAds looks for
        // it.
        if (isAdsEnabled()) {
            initAds();
        }
    }

    /** Fills the ad slot; called only where isAdsEnabled(). */
    public void initAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is consumed only when Up is shown; otherwise the default handling runs.
        if (item.getItemId() == android.R.id.home && isNavigationEnabled()) {
            // Up returns to the index, which lies below this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract boolean isNavigationEnabled();

    protected abstract void inflateContent();

    protected abstract boolean isAdsEnabled();

    protected abstract String getPageTitle();

    protected abstract String getActivityTitle();

    public abstract String[] getActivityClasses();
}
