/*
 * When run, calls ExitActivity.beforeNavigation, starts HomeActivity from the application context,
 * and then finishes the owning ChangeDirActivity. Finishing it removes it from the back stack, so
 * Back does not return to the directory screen.
 */
package app.ui.listeners;

import android.content.Intent;

import com.normerio.audiomanagerplus.activities.ChangeDirActivity;
import com.normerio.audiomanagerplus.activities.ExitActivity;
import com.normerio.audiomanagerplus.activities.HomeActivity;

public class ChangeDirRestartTask implements Runnable {
    public final ChangeDirActivity.ChangeDirTask owner;

    public ChangeDirRestartTask(ChangeDirActivity.ChangeDirTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ExitActivity.beforeNavigation();
        owner.activity.startActivity(new Intent(owner.activity.getApplicationContext(), HomeActivity.class));
        owner.activity.finish();
    }
}
