/*
 * Lets the user pick a security question from a spinner and enter an answer and a recovery email,
 * all kept in the preferences held by AudioManagerPrefs. Each spinner selection writes
 * "SecurityQuestionNumber" at once. The keyboard's Done action and the submit button both run
 * validateAnswer and then the same save and navigation steps. Opened with the "FromSetting" extra,
 * the screen shows up navigation and only finishes after saving. Otherwise it goes on to
 * AgreementActivity or HomeActivity depending on the "agreement" flag.
 */
package com.normerio.audiomanagerplus.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.normerio.audiomanagerplus.R;
import com.normerio.galleryvault.activities.AgreementActivity;

import app.dialog.CaptureActivity;
import app.audiomanager.AudioManagerPrefs;

import app.audiomanager.FormHelpers;

public class SecurityQuestionActivity extends CaptureActivity {

    public TextView emailField;
    public Spinner questionSpinner;
    public Button submitButton;
    public EditText answerField;
    public Toolbar toolbar;
    public AudioManagerPrefs prefsHelper;
    /**
     * Chooses between just finishing after a save and going on to the next screen.
     */
    public boolean fromSettings = false;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is only shown when opened from settings, and it simply closes the screen
        // without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        emailField = (TextView) findViewById(R.id.edtRecoveryMail);
        // Must be set before the spinner's saved index is read from its preferences.
        prefsHelper = AudioManagerPrefs.getInstance(this);
        setToolbar(toolbar);
        if (getIntent().hasExtra("FromSetting")) {
            fromSettings = true;
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        showTitle(getString(R.string.activity_security_question));
        //Initialization
        Resources res = getResources();
        String[] questions = res.getStringArray(R.array.sec_question);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                this, R.layout.spinner_text_layout, questions);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_text_layout);
        questionSpinner = (Spinner) findViewById(R.id.security_question_spinner);
        submitButton = (Button) findViewById(R.id.btn_security_question);
        answerField = (EditText) findViewById(R.id.txtbx_security_question);
        questionSpinner.setAdapter(spinnerArrayAdapter);
        // Restores the stored question index, defaulting to the first question when none is saved.
        questionSpinner.setSelection(prefsHelper.prefs.getInt("SecurityQuestionNumber", 0));
        questionSpinner.setOnItemSelectedListener(new QuestionSelectedListener());
        answerField.setOnEditorActionListener(new AnswerEditorActionListener());
        submitButton.setOnClickListener(new SubmitClickListener());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish this screen by default;
        // BackPressHandler.handle() runs instead.
        BackPressHandler.handle();
    }

    /**
     * Writes the chosen position as soon as it changes, and writes -1 when the spinner reports
     * nothing selected.
     */
    public class QuestionSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SharedPreferences.Editor editor = prefsHelper.prefs.edit();
            editor.putInt("SecurityQuestionNumber", position);
            editor.apply();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            SharedPreferences.Editor editor = prefsHelper.prefs.edit();
            editor.putInt("SecurityQuestionNumber", -1);
            editor.apply();
        }
    }

    /**
     * Acts only on the Done action with a valid answer and returns true then. Other actions, and
     * Done with an empty answer, return false so the event gets its default handling.
     */
    public class AnswerEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (validateAnswer(SecurityQuestionActivity.this)) {
                    SharedPreferences.Editor answerEditor = prefsHelper.prefs.edit();
                    // The answer is stored trimmed. The email is stored trimmed too, with no check
                    // of its own.
                    answerEditor.putString("SecurityAnswer", FormHelpers.getTrimmedText(answerField));
                    answerEditor.apply();
                    SharedPreferences.Editor emailEditor = prefsHelper.prefs.edit();
                    emailEditor.putString("recovery_email", emailField.getText().toString().trim());
                    emailEditor.apply();
                    if (fromSettings) {
                        finish();
                    } else {
                        Intent intent;
                        // If the agreement has not been accepted, the next screen is
                        // AgreementActivity. Otherwise ExitActivity.beforeNavigation() runs before
                        // HomeActivity opens.
                        if (!prefsHelper.prefs.getBoolean("agreement", false))
                            intent = new Intent(getApplicationContext(), AgreementActivity.class);
                        else {
                            // On this path ExitActivity.beforeNavigation() runs before
                            // HomeActivity is started.
                            ExitActivity.beforeNavigation();
                            intent = new Intent(getApplicationContext(), HomeActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    }
                    handled = true;
                }
            }
            return handled;
        }

    }

    /**
     * Returns false and shows an error on the answer field when its length is 0 or less. For
     * example, an empty field gives length 0, so focus moves there, "Enter answer of question" is
     * shown and nothing is saved; any longer text returns true.
     */
    public static boolean validateAnswer(SecurityQuestionActivity activity) {
        boolean valid = true;
        if (FormHelpers.getLength(activity.answerField) <= 0) {
            activity.answerField.setFocusable(true);
            activity.answerField.requestFocus();
            activity.answerField.setError("Enter answer of question");
            valid = false;
        }
        return valid;
    }

    /**
     * Runs the same validation, save and navigation steps as the Done action on the answer field.
     */
    public class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (validateAnswer(SecurityQuestionActivity.this)) {
                SharedPreferences.Editor answerEditor = prefsHelper.prefs.edit();
                answerEditor.putString("SecurityAnswer", FormHelpers.getTrimmedText(answerField));
                answerEditor.apply();
                SharedPreferences.Editor emailEditor = prefsHelper.prefs.edit();
                emailEditor.putString("recovery_email", emailField.getText().toString().trim());
                emailEditor.apply();
                if (fromSettings) {
                    finish();
                } else {
                    Intent intent;
                    if (!prefsHelper.prefs.getBoolean("agreement", false)) {
                        intent = new Intent(getApplicationContext(), AgreementActivity.class);
                    } else {
                        ExitActivity.beforeNavigation();
                        intent = new Intent(getApplicationContext(), HomeActivity.class);
                    }
                    startActivity(intent);
                    // Finishing keeps this screen out of the back stack after moving on.
                    finish();
                }
            }
        }
    }
}
