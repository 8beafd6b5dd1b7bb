package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.l {
    public int spacing;

    public SpacingDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void d(Rect outRect, View view, RecyclerView parent, RecyclerView.w state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
        // only the last item gets a right margin
        RecyclerView.z holder = RecyclerView.J(view);
        // With no holder the position is -1. It is compared with item count minus one, e.g. 5
        // items give 4. A zero count also gives -1.
        outRect.right = (holder != null ? holder.f() : -1) == parent.getAdapter().a() - 1 ? spacing : 0;
    }
}
