/*
 * Turns taps on the ten digit keys, Cancel and OK into an entry of up to four digits held in
 * entered, and redraws the four slots from it after every tap. OK compares entered with the PIN
 * saved under Constant.KEYPAD_PASSWORD in the shared preferences. A match advances
 * MainActivity.index and finishes the activity; a mismatch empties entered and plays the bounce
 * animation on the slot row.
 */
package com.bravalia.football4kscreenlock;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bravalia.football4kscreenlock.constant.Constant;
import com.bravalia.football4kscreenlock.constant.PreferenceData;

/**
 * Page 1 of the lock screen when the PIN is required: the keypad of PIN setup. OK with the PIN
 * that Setting_Keyboard saved unlocks; any other entry shakes the slots and clears them.
 */
public class NumberClass extends RelativeLayout implements View.OnClickListener {

    /** Indexed by the digit each key enters. */
    private static final int[] DIGIT_KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    private final MainActivity activity;
    private final EditText[] slots = new EditText[4];
    private final Vibrator vibe;
    /**
     * Digits typed so far, never more than four; every tap ends by redrawing the slots from this
     * string.
     */
    private String entered = "";

    public NumberClass(MainActivity activity) {
        super(activity);
        this.activity = activity;
        View.inflate(activity, R.layout.setting_screen_password, this);
        slots[0] = findViewById(R.id.password01);
        slots[1] = findViewById(R.id.password02);
        slots[2] = findViewById(R.id.password03);
        slots[3] = findViewById(R.id.password04);
        for (int key : DIGIT_KEYS) {
            findViewById(key).setOnClickListener(this);
        }
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        vibe = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onClick(View v) {
        // Vibrates on every key, OK and Cancel included, when the vibrate preference is on.
        if (PreferenceData.getVibrate(activity)) {
            vibe.vibrate(100);
        }
        if (v.getId() == R.id.ok) {
            String pin = activity.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE)
                    .getString(Constant.KEYPAD_PASSWORD, null);
            // With no PIN saved, pin is null and equals returns false, so OK cannot unlock.
            if (entered.equals(pin)) {
                MainActivity.index++;
                activity.finish();
                return;
            }
            entered = "";
            findViewById(R.id.password_edittext_layout)
                    .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
        } else if (v.getId() == R.id.cancel) {
            // Cancel drops the last digit; on an empty entry it does nothing.
            if (entered.length() > 0) {
                entered = entered.substring(0, entered.length() - 1);
            }
        } else if (entered.length() < slots.length) {
            // Reached only while fewer than four digits are in, so a fifth digit is ignored. The
            // array index of the matching key is the digit itself: R.id.seven sits at index 7 and
            // appends "7".
            for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
                if (DIGIT_KEYS[digit] == v.getId()) {
                    entered += digit;
                }
            }
        }
        // With entered "25", slots one and two read 2 and 5 on the dot background, and the other
        // two are blank on the empty background.
        for (int i = 0; i < slots.length; i++) {
            boolean filled = i < entered.length();
            slots[i].setText(filled ? entered.substring(i, i + 1) : "");
            slots[i].setBackgroundResource(filled ? R.drawable.dot : R.drawable.empty);
        }
    }
}
