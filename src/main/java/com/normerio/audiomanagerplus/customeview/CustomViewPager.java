/*
 * Adds only the two framework constructors to ViewPager, so the pager can be created in code or
 * inflated from layout XML.
 */
package com.normerio.audiomanagerplus.customeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The swipeable pager of the preview screens. */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
