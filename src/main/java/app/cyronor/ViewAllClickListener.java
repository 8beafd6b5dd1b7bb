/*
 * Does the same launch as CreationClickListener, but from the View all grid. It opens the status
 * preview at the tapped index with the adapter's path list, marks the origin with IS_FROM, and
 * finishes the grid activity.
 */
package app.cyronor;

import android.content.Intent;
import android.view.View;

import com.brilalor.audiomanagervault.secretvault.activities.StatusPreviewActivity;
import com.brilalor.audiomanagervault.secretvault.activities.ViewAllActivity;

public final class ViewAllClickListener implements View.OnClickListener {

    public final ViewAllActivity.StatusAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // Unlike the creation launch, no IS_DWONLOAD extra is sent here.
        this.adapter.activity.startActivity((new Intent(this.adapter.activity, StatusPreviewActivity.class))
                .putStringArrayListExtra("ARRAY", this.adapter.items)
                .putExtra("POSITION", this.position)
                .putExtra("IS_FROM", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        this.adapter.activity.finish();
    }

    public ViewAllClickListener(ViewAllActivity.StatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
