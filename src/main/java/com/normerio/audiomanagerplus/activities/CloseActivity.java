/*
 * Shows the close screen with two handlers that take a View, a signature that fits layout onClick
 * attributes. One returns to HomeActivity; the other behaves like the back key, which closes the
 * task's activities through finishAffinity, or only this one if that throws.
 */
package com.normerio.audiomanagerplus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.dialog.CaptureActivity;

import com.normerio.audiomanagerplus.R;

public final class CloseActivity extends CaptureActivity {




    /**
     * Returns to HomeActivity. FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing
     * HomeActivity.
     */
    public final void CloseCancleApp(View mView) {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Takes the same path as the back key.
     */
    public final void CloseApp(View mView) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and those below it with the same affinity; any
        // Throwable falls back to finishing this one.
        try {
            finishAffinity();
        } catch (Throwable e) {
            finish();
        }
    }



    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_close);
    }


}
