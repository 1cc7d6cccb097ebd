/*
 * A ViewPager with the two-argument constructor that layout inflation needs, plus a
 * package-visible field for the focused page view.
 */
package com.mivorio.dev337735.app642785;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The pager of the photo screen. */
public class PhotoViewPager extends ViewPager {

    /** The page view in focus; cleared whenever another page is selected. */
    View currentPageView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
