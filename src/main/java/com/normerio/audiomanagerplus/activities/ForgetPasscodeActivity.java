/*
 * Recovers the passcode by checking a typed answer against the stored security answer, with the
 * stored question preselected in a spinner. onCreate fills the views and preferences that both
 * listeners read, so the listeners depend on it having run first. The keyboard Done action reuses
 * the button's check. A matching answer, compared without regard to case, opens the
 * change-passcode screen with the activity stack cleared above it, while an empty or wrong answer
 * sets an error on the input.
 */
package com.normerio.audiomanagerplus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.audiomanager.AudioManagerPrefs;
import app.dialog.CaptureActivity;

import com.normerio.audiomanagerplus.R;

import app.audiomanager.FormHelpers;
import titlefactory.FontLoader;

public class ForgetPasscodeActivity extends CaptureActivity {

    public Button answerButton;
    public AudioManagerPrefs preferences;
    public EditText answerInput;
    public Spinner questionSpinner;
    public Toolbar forgetToolbar;

    public class AnswerClickListener implements View.OnClickListener {
        public void onClick(View view) {
            // Empty input and a wrong answer get different error strings; a missing stored answer
            // makes getString return null, and equalsIgnoreCase(null) is false, so it counts as
            // wrong.
            if (FormHelpers.getLength(answerInput) > 0) {
                if (answerInput.getText().toString().equalsIgnoreCase(preferences.prefs.getString("SecurityAnswer", null))) {
                    if (answerInput.getText().toString().equalsIgnoreCase(preferences.prefs.getString("SecurityAnswer", null))) {
                        FormHelpers.startBuilder("Your Passcode is :").append(preferences.prefs.getString("Passcode", null));
                        ExitActivity.beforeNavigation();
                        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
                        // ChangePasscode instance in the task instead of stacking another one.
                        startActivity(new Intent(getApplicationContext(), ChangePasscode.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        return;
                    }
                    return;
                }
                answerInput.setError(getString(R.string.enter_valid_ans));
            } else {
                answerInput.setError(getString(R.string.please_enter_answer));
            }
        }
    }

    public class AnswerEditorActionListener implements TextView.OnEditorActionListener {
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Returning false for any other action leaves it to the default editor handling.
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            if (FormHelpers.getLength(answerInput) > 0) {
                // Done checks the answer as the button does.
                new AnswerClickListener().onClick(answerButton);
                return true;
            }
            // Same empty check as the button's, but it uses a literal message rather than the
            // string resource and returns false.
            answerInput.setError("Please enter answer");
            return false;
        }
    }

    public void onBackPressed() {
        // Back opens NewPassCode rather than finishing, so this activity stays in the stack
        // beneath it.
        startActivity(new Intent(this, NewPassCode.class));
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The home item still falls through to the superclass call below after the back
            // handling.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forget_passcode);
        this.preferences = AudioManagerPrefs.getInstance(this);
        this.forgetToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.answerInput = (EditText) findViewById(R.id.txtbx_security_answer);
        this.answerButton = (Button) findViewById(R.id.btn_security_answer);
        this.questionSpinner = (Spinner) findViewById(R.id.spQuestionsForget);
        setToolbar(this.forgetToolbar);
        getSupportActionBar().setTitle(FontLoader.createTitle(this, "Forget passcode"));
        this.answerInput.setOnEditorActionListener(new AnswerEditorActionListener());
        this.answerButton.setOnClickListener(new AnswerClickListener());
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_text_layout, getResources().getStringArray(R.array.sec_question));
        arrayAdapter.setDropDownViewResource(R.layout.spinner_text_layout);
        this.questionSpinner.setAdapter(arrayAdapter);
        // The stored question number is used directly as the spinner position; the default of 0
        // selects the first entry of sec_question.
        this.questionSpinner.setSelection(this.preferences.prefs.getInt("SecurityQuestionNumber", 0));
    }
}
