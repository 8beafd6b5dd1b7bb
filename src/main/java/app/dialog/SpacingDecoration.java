package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
        // only the last item gets a right margin
        // With no holder the position is -1. It is compared with item count minus one, e.g. 5
        // items give 4. A zero count also gives -1.
        outRect.right = parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? spacing : 0;
    }
}
