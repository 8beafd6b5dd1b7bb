/*
 * Shows the reset-passcode form: two passcode fields with their TextInputLayouts, and a change
 * button whose click goes to ChangePasscodeClickListener, built with this activity. Fields and
 * prefs are public, so the listener can reach them through that activity. Back presses go to
 * BackPressHandler.handle instead of the default behaviour.
 */
package com.normerio.audiomanagerplus.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.dialog.CaptureActivity;
import app.ui.listeners.ChangePasscodeClickListener;
import app.audiomanager.AudioManagerPrefs;

import com.google.android.material.textfield.TextInputLayout;
import com.normerio.audiomanagerplus.R;

import titlefactory.FontLoader;

public class ChangePasscode extends CaptureActivity {
    public EditText newPasscodeField, reenterPasscodeField;
    public TextInputLayout newPasscodeLayout, reenterPasscodeLayout;
    public Button changeButton;
    public AudioManagerPrefs prefs;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passcode);
        newPasscodeField = (EditText) findViewById(R.id.edtNewpasscode);
        reenterPasscodeField = (EditText) findViewById(R.id.edtReenterNewpasscode);
        changeButton = (Button) findViewById(R.id.btnChangepasscode);
        newPasscodeLayout = (TextInputLayout)findViewById(R.id.til1);
        reenterPasscodeLayout = (TextInputLayout)findViewById(R.id.til2);
        prefs = AudioManagerPrefs.getInstance(this);
        changeButton.setOnClickListener(new ChangePasscodeClickListener(this));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // setSupportActionBar above installs the toolbar, so the action bar is non-null here; the
        // title text comes from FontLoader.createTitle.
        getSupportActionBar().setTitle(FontLoader.createTitle(this, "Reset Passcode"));
    }

    @Override
    public void onBackPressed() {
        BackPressHandler.handle();
    }


    public void onPause()
    {
        super.onPause();
    }
    public void onResume()
    {
        super.onResume();
    }
}
