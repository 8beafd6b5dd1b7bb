/*
 * Keeps the list and a separate empty-state view mutually exclusive: setAdapter registers the
 * shared observer on the new adapter and runs it once, and the observer hides the list and shows
 * the empty view whenever the adapter has zero items. setEmptyView must be called before
 * setAdapter, or that first check does nothing.
 */
package com.normerio.audiomanagerplus.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    // Shows the empty view instead of the list while the adapter has no items
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            RecyclerView.Adapter adapter = EmptyRecyclerView.this.getAdapter();
            if (adapter != null && EmptyRecyclerView.this.emptyView != null) {
                // Only onChanged is overridden, so only notifyDataSetChanged re-runs this check;
                // item-range notifications leave the visibility as it was.
                if (adapter.getItemCount() == 0) {
                    EmptyRecyclerView.this.emptyView.setVisibility(View.VISIBLE);
                    EmptyRecyclerView.this.setVisibility(View.GONE);
                    return;
                }
                EmptyRecyclerView.this.emptyView.setVisibility(View.GONE);
                EmptyRecyclerView.this.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void setAdapter(RecyclerView.Adapter adapters) {
        super.setAdapter(adapters);
        if (adapters != null) {
            adapters.registerAdapterDataObserver(dataObserver);
        }
        dataObserver.onChanged();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }
}
