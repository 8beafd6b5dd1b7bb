package com.normerio.audiomanagerplus.admanager.googleads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the native-ad template view of the Mobile Ads SDK's samples (not used here): an
 * empty frame, hidden until an ad would be set, which never happens.
 */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The samples' view inflates its template layout here instead.
        setVisibility(View.GONE);
    }
}
