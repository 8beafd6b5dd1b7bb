/*
 * Shows the terms screen. Accepting stores agreement = true in the app prefs, opens HomeActivity
 * and finishes this screen.
 */
package com.normerio.galleryvault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.activities.ExitActivity;
import com.normerio.audiomanagerplus.activities.HomeActivity;

import app.audiomanager.FormHelpers;
import app.dialog.CaptureActivity;

/** The terms of use, shown once after setup: Accept records "agreement" and opens the vault. */
public class AgreementActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockhome_activity_agreement);
        findViewById(R.id.btnAgreementAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before navigating, so the flag is already set when HomeActivity starts.
                FormHelpers.putBoolean(appState.prefs, "agreement", true);
                ExitActivity.beforeNavigation();
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                // Finishing removes this screen from the back stack, so going back from the home
                // screen does not show the terms again.
                finish();
            }
        });
    }
}
