/*
 * Passes the adapter's whole items list under ARRAY and the tapped position under POSITION to
 * StatusPreviewActivity, then finishes HomeActivity. FLAG_ACTIVITY_CLEAR_TOP makes any activities
 * above an existing preview instance in the task close instead of a new preview being stacked on
 * top of them.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.normerio.audiomanagerplus.activities.HomeActivity;
import com.brilalor.audiomanagervault.secretvault.activities.StatusPreviewActivity;

/** Tap on a status item: opens the status preview screen. */
public class StatusItemClickListener implements View.OnClickListener {

    public final HomeActivity.StatusAdapter adapter;
    public final int position;

    public StatusItemClickListener(HomeActivity.StatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, StatusPreviewActivity.class);
        intent.putStringArrayListExtra("ARRAY", adapter.items);
        intent.putExtra("POSITION", this.position);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        adapter.activity.startActivity(intent);
        adapter.activity.finish();
    }
}
