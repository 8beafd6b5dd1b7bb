/*
 * Opens the status preview screen for a tapped cell in the creation grid. It passes the adapter's
 * whole path list and the tapped index so the preview can start at that item, then closes the grid
 * activity.
 */
package app.cyronor;

import android.content.Intent;
import android.view.View;

import com.brilalor.audiomanagervault.secretvault.activities.MyCreation;
import com.brilalor.audiomanagervault.secretvault.activities.StatusPreviewActivity;

public final class CreationClickListener implements View.OnClickListener {

    public final MyCreation.CreationGridAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // The IS_DWONLOAD and IS_FROM_CREATION extras tell the preview which screen launched it.
        // ViewAllClickListener sends IS_FROM instead.
        this.adapter.creationActivity.startActivity((new Intent(this.adapter.creationActivity,
                StatusPreviewActivity.class))
                .putStringArrayListExtra("ARRAY", this.adapter.items)
                .putExtra("IS_DWONLOAD", true)
                .putExtra("POSITION", this.position)
                .putExtra("IS_FROM_CREATION", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Finishing after startActivity keeps the grid off the back stack beneath the preview.
        this.adapter.creationActivity.finish();
    }

    public CreationClickListener(MyCreation.CreationGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
