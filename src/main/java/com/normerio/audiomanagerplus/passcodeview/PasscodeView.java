/*
 * Builds the passcode keypad from a layout and keeps the typed passcode only as dot views. Each
 * digit key adds a ColorCircleView tagged with its digit, up to four, and getInput reads the tags
 * back in order. The static checkInput runs on OK: set mode keeps the first entry and asks again
 * before comparing, while check mode reads Passcode and FakePasscode from AudioManagerPrefs. A
 * sliding status view then plays, and the listener on its end gets the result. The fields hold
 * tips, colors and state for those listeners.
 */
package com.normerio.audiomanagerplus.passcodeview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerio.audiomanagerplus.R;

import app.audiomanager.AudioManagerPrefs;
import app.passcode.widgets.ColorCircleView;
import app.passcode.widgets.PasscodeBackspaceListener;
import app.passcode.widgets.PasscodeClearListener;
import app.passcode.widgets.PasscodeSubmitListener;
import app.passcode.widgets.PasscodeSuccessAnimationListener;
import app.passcode.widgets.PasscodeWrongAnimationListener;

/**
 * The lock screen's keypad: a row of dots for the digits typed, a tip, digit keys, backspace
 * (long press clears) and OK. Mode 0 sets a new passcode (typed twice), mode 1 checks the input
 * against the saved passcode or the fake passcode. The outcome is handed to
 * PasscodeSuccessAnimationListener / PasscodeWrongAnimationListener.
 */
public class PasscodeView extends FrameLayout {

    public static final int PASSCODE_LENGTH = 4;

    public LinearLayout dotsLayout;
    public View statusView;
    public TextView tipTextView;
    public int correctColor = 0xFF61C560, wrongColor = 0xFFF24055, normalColor = 0xFFFFFFFF;
    public String wrongTip = "Passcode do not match", retryTip = "Try again";
    public String lengthTip = "Enter 4 digit passcode", secondInputTip = "Re-enter passcode";
    /** Set mode: the first entry; check mode: the saved passcode. Never null. */
    public String localPasscode = "";
    /** 0 = first entry, 1 = confirm entry (set mode). */
    public int stage;
    public boolean notifyOnWrong = true;
    public PasscodeListener listener;
    /** 0 = set a new passcode, 1 = check. */
    public int mode = 1;

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lockhome_passcode_view, this);
        dotsLayout = findViewById(R.id.layout_psd);
        statusView = findViewById(R.id.cursor);
        tipTextView = findViewById(R.id.tv_input_tip);
        // Index i of this array is digit key i, so each listener adds its own digit.
        int[] keys = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
                R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};
        for (int i = 0; i < keys.length; i++) {
            final int digit = i;
            findViewById(keys[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDigit(digit);
                }
            });
        }
        View backspace = findViewById(R.id.numberB);
        backspace.setOnClickListener(new PasscodeBackspaceListener(this));
        backspace.setOnLongClickListener(new PasscodeClearListener(this));
        findViewById(R.id.numberOK).setOnClickListener(new PasscodeSubmitListener(this));
    }

    public int getPasscodeType() {
        return mode;
    }

    public void addDigit(int digit) {
        // A fifth key press is ignored, because the dot count is the passcode length.
        if (dotsLayout.getChildCount() >= PASSCODE_LENGTH) {
            return;
        }
        ColorCircleView dot = new ColorCircleView(getContext());
        // 8 dp in pixels; e.g. at density 2.0 a dot is 16 px wide with a 16 px margin on each
        // side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size, 0, size, 0);
        dot.setLayoutParams(params);
        dot.setColor(normalColor);
        // The tag is the only record of the digit, and getInput reads it back.
        dot.setTag(digit);
        dotsLayout.addView(dot);
    }

    /** Shake. */
    public Animator createAnimator(View view) {
        // Offsets are in pixels from the rest position and ease off to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        animator.setDuration(500);
        return animator;
    }

    /** The OK key: first entry of a new passcode, or the check that ends in the right/wrong animation. */
    public static void checkInput(PasscodeView view) {
        String input = getInput(view);
        // With fewer or more than 4 digits the tip becomes lengthTip and shakes, and the dots stay
        // so typing can go on.
        if (input.length() != PASSCODE_LENGTH) {
            view.tipTextView.setText(view.lengthTip);
            view.createAnimator(view.tipTextView).start();
            return;
        }
        boolean match;
        if (view.getPasscodeType() == 0) {
            // On the first entry in set mode the input is stored, the dots are cleared and the
            // stage moves on, so the next OK compares against it.
            if (view.stage == 0) {
                view.localPasscode = input;
                view.tipTextView.setText(view.secondInputTip);
                view.dotsLayout.removeAllViews();
                view.stage = 1;
                return;
            }
            match = input.equals(view.localPasscode);
        } else {
            SharedPreferences prefs = AudioManagerPrefs.getInstance(view.getContext()).prefs;
            // A missing Passcode reads as empty, which a 4-digit input can never equal.
            view.localPasscode = prefs.getString("Passcode", "");
            // FakePasscode defaults to null and equals(null) is false, so without a stored fake
            // passcode only the real one matches. Either one leads to the same success listener
            // here.
            match = input.equals(view.localPasscode) || input.equals(prefs.getString("FakePasscode", null));
        }
        // Moved back to the left edge first, so every attempt slides from the start even after an
        // earlier run.
        view.statusView.setTranslationX(0);
        view.statusView.setVisibility(VISIBLE);
        // The slide spans the width of the dots over 600 ms; the chosen listener acts when it
        // ends.
        view.statusView.animate().translationX(view.dotsLayout.getWidth()).setDuration(600)
                .setListener(match ? new PasscodeSuccessAnimationListener(view) : new PasscodeWrongAnimationListener(view))
                .start();
    }

    /** The digits typed (each dot's tag). */
    public static String getInput(PasscodeView view) {
        StringBuilder input = new StringBuilder();
        for (int i = 0; i < view.dotsLayout.getChildCount(); i++) {
            // Each tag is an Integer from 0 to 9, so each dot adds one character; e.g. keys 1, 9,
            // 0, 7 give 1907.
            input.append(view.dotsLayout.getChildAt(i).getTag());
        }
        return input.toString();
    }

    public static void setDotsColor(PasscodeView view, int color) {
        // Only dots already typed are recolored; an empty row is left as it is.
        for (int i = 0; i < view.dotsLayout.getChildCount(); i++) {
            ((ColorCircleView) view.dotsLayout.getChildAt(i)).setColor(color);
        }
    }

    /** Marker of the keypad's owner; NewPassCode.PasscodeCallback is the one in use. */
    public interface PasscodeListener {
    }
}
