package app.audiomanager;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid item offsets: full spacing at the outer left and right edges, half spacing on each side
 * between columns, spacing above the first row and below every item.
 */
public class ColumnSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int spanCount;

    public ColumnSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.bottom = spacing;
        int position = parent.getChildAdapterPosition(view); // item position

        int leftSpacing;
        int rightSpacing;

        if (spanCount <= 2) {
            if (position == 0 || (position % spanCount == 0)) {
                leftSpacing = spacing;
                rightSpacing = spacing / 2;
            } else {
                leftSpacing = spacing / 2;
                rightSpacing = spacing;
            }
        } else {
            if (position == 0 || (position % spanCount == 0)) {
                leftSpacing = spacing;
                rightSpacing = spacing / 2;
            } else if (position % spanCount == spanCount - 1) {
                leftSpacing = spacing / 2;
                rightSpacing = spacing;
            } else {
                leftSpacing = spacing / 2;
                rightSpacing = spacing / 2;
            }
        }
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;

        outRect.top = position < spanCount ? spacing : 0;

    }

}
