/*
 * Keeps the preview's currentPosition and title in step with the page the ViewPager selects, and
 * ignores scroll progress and state changes. The title is one-based: page index 0 of 7 shows 1/7,
 * the same format ImageDeleteTask writes.
 */
package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.normerio.audiomanagerplus.activities.ImagePreviewActivity;

public class ImagePreviewPageListener implements ViewPager.OnPageChangeListener {
    public final ImagePreviewActivity activity;

    public ImagePreviewPageListener(ImagePreviewActivity activity) { this.activity = activity; }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        activity.showTitle((activity.currentPosition + 1) + "/" + activity.images.size());
    }
}
