/*
 * Runs a screen for setting a four-digit PIN: the user enters it once, then enters it again to
 * confirm. onClick reads each key press and passes a digit, or -1 for cancel, to counter().
 * counter() uses the shared position coun to fill or clear one of four masked fields, and
 * setEnableDiablekeys locks the digit keys while all four are full. When both entries match, the
 * PIN is stored in SharedPreferences and the activity finishes. onCreate also sets the background
 * from saved preferences and loads an interstitial ad, which is shown on back press.
 */
package com.bravalia.football4kscreenlock.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.bravalia.football4kscreenlock.R;
import com.bravalia.football4kscreenlock.constant.Constant;
import com.bravalia.football4kscreenlock.constant.PreferenceData;

public class Setting_Keyboard extends Activity implements View.OnClickListener {

    /**
     * The four single-digit fields. Each holds its digit as text and shows a dot or empty drawable
     * as its background.
     */
    private EditText password1, password2, password3, password4;
    /**
     * Number of filled fields, from 0 to 4. onClick adds one before every counter() call, so
     * counter() reads it as the slot the current press targets.
     */
    private int coun = 0;
    /**
     * True while the first entry is being taken. It becomes false after the first full entry and
     * never resets, so a failed confirmation only asks for the second entry again.
     */
    private boolean firstTime = true;
    /**
     * firstVal keeps the first four-digit entry until the confirmation entry is compared with it.
     */
    private String firstVal, secondVal;
    private TextView password_title;
    TextView onekey, twokey, threekey, fourkey, fivekey, sixkey, sevenkey, eightkey, ninekey, zerokey, canclekey, okay;
    /**
     * Digit from the last key press, or -1 for cancel. Ok also sets it to 0, which writes nothing
     * because coun is then 0 or past the last slot.
     */
    private int value;
    private SharedPreferences sharedPreferences;
    RelativeLayout rlPins;
    private Vibrator vibe;
    public Animation bounce;
    String imageUrl;
    private LinearLayout backGround;
    private ImageLoader imageLoader;
    InterstitialAd mInterstitialAd;
    public String PACKAGE_NAME;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.setting_screen_password);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        sharedPreferences = getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);

        password1 = (EditText) findViewById(R.id.password01);
        password2 = (EditText) findViewById(R.id.password02);
        password3 = (EditText) findViewById(R.id.password03);
        password4 = (EditText) findViewById(R.id.password04);

        password_title = (TextView) findViewById(R.id.password_title);
        backGround = (LinearLayout) findViewById(R.id.backgroundLayout);
        Typeface myFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/SF-Pro-Display-Ultralight.otf");
        password_title.setTypeface(myFont);
        password_title.setTextSize(20);

        rlPins = (RelativeLayout) findViewById(R.id.password_edittext_layout);
        bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        twelve_button();
        setLockBg();

        // The interstitial is only requested here. onBackPressed shows it only if it has finished
        // loading by then.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));
        Constant.requestNewInterstitial(this,PACKAGE_NAME,mInterstitialAd);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A fresh ad is requested after each close, so a later back press can still find
                // one loaded.
                Constant.requestNewInterstitial(Setting_Keyboard.this,PACKAGE_NAME,mInterstitialAd);
                super.onAdClosed();
            }
    });
    }

    /**
     * Binds the ten digit keys, cancel and ok, and routes all twelve to this activity's onClick. A
     * text size of 0 draws no visible label on any key.
     */
    private void twelve_button() {

        onekey = (TextView) findViewById(R.id.one);
        twokey = (TextView) findViewById(R.id.two);
        threekey = (TextView) findViewById(R.id.three);
        fourkey = (TextView) findViewById(R.id.four);
        fivekey = (TextView) findViewById(R.id.five);
        sixkey = (TextView) findViewById(R.id.six);
        sevenkey = (TextView) findViewById(R.id.seven);
        eightkey = (TextView) findViewById(R.id.eight);
        ninekey = (TextView) findViewById(R.id.nine);
        zerokey = (TextView) findViewById(R.id.zero);
        canclekey = (TextView) findViewById(R.id.cancel);
        okay = (TextView) findViewById(R.id.ok);

        onekey.setOnClickListener(this);
        twokey.setOnClickListener(this);
        threekey.setOnClickListener(this);
        fourkey.setOnClickListener(this);
        fivekey.setOnClickListener(this);
        sixkey.setOnClickListener(this);
        sevenkey.setOnClickListener(this);
        eightkey.setOnClickListener(this);
        ninekey.setOnClickListener(this);
        zerokey.setOnClickListener(this);
        canclekey.setOnClickListener(this);
        okay.setOnClickListener(this);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Ultralight.otf");
        onekey.setTextSize(0);
        onekey.setTypeface(myFont);
        twokey.setTypeface(myFont);
        twokey.setTextSize(0);
        threekey.setTypeface(myFont);
        threekey.setTextSize(0);
        fourkey.setTypeface(myFont);
        fourkey.setTextSize(0);
        fivekey.setTypeface(myFont);
        fivekey.setTextSize(0);
        sixkey.setTypeface(myFont);
        sixkey.setTextSize(0);
        sevenkey.setTypeface(myFont);
        sevenkey.setTextSize(0);
        eightkey.setTypeface(myFont);
        eightkey.setTextSize(0);
        ninekey.setTypeface(myFont);
        ninekey.setTextSize(0);
        zerokey.setTypeface(myFont);
        zerokey.setTextSize(0);
        canclekey.setTypeface(myFont);
        canclekey.setTextSize(0);
        okay.setTypeface(myFont);
        okay.setTextSize(0);

    }

    @Override
    public void onClick(View v) {
        // The 100 ms vibration runs for every key, including ok and cancel, when the vibrate
        // preference is on.
        if (PreferenceData.getVibrate(getApplicationContext())) {
            vibe.vibrate(100);
        }
        switch (v.getId()) {
            case R.id.one:
                value = 1;
                break;
            case R.id.two:
                value = 2;
                break;
            case R.id.three:
                value = 3;

                break;
            case R.id.four:
                value = 4;

                break;
            case R.id.five:
                value = 5;
                break;
            case R.id.six:
                value = 6;
                break;
            case R.id.seven:
                value = 7;
                break;
            case R.id.eight:
                value = 8;
                break;
            case R.id.nine:
                value = 9;
                break;
            case R.id.zero:
                value = 0;
                break;
            case R.id.ok:
                // Not a digit: counter() below must neither write nor, as for cancel (-1), delete.
                value = 0;
                if (password1.length() > 0 && password2.length() > 0 && password3.length() > 0
                        && password4.length() > 0) {
                    // Reached only when all four fields have text, so each entry is exactly four
                    // digits. The length checks below therefore never return in practice.
                    if (firstTime) {
                        firstTime = false;
                        firstVal = password1.getText().toString() + password2.getText().toString()
                                + password3.getText().toString() + password4.getText().toString();
                        if (firstVal.length() < 4) {
                            return;
                        }
                        // Set to -1 so the shared coun++ below brings it back to 0. At 0 counter()
                        // matches no slot, so nothing is written.
                        coun = -1;
                        password1.setText("");
                        password2.setText("");
                        password3.setText("");
                        password4.setText("");
                        password1.setBackgroundResource(R.drawable.empty);
                        password2.setBackgroundResource(R.drawable.empty);
                        password3.setBackgroundResource(R.drawable.empty);
                        password4.setBackgroundResource(R.drawable.empty);
                        // The prompt switches to the confirm text. It is never switched back,
                        // because firstTime stays false.
                        password_title.setText(getString(R.string.confirm_pin));
                        setEnableDiablekeys(true);
                    } else {

                        secondVal = password1.getText().toString() + password2.getText().toString()
                                + password3.getText().toString() + password4.getText().toString();
                        if (secondVal.length() < 4) {
                            return;
                        }
                        // Example: a first entry of 1234 and a confirmation of 1234 are stored
                        // under KEYPAD_PASSWORD, the PIN flag is set, and the activity finishes. A
                        // confirmation of 1243 instead clears the fields and bounces them, keeping
                        // firstVal for the next try.
                        if (firstVal.equals(secondVal)) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(Constant.KEYPAD_PASSWORD, firstVal);
                            // commit() writes synchronously, so the PIN is saved before finish()
                            // closes the screen.
                            editor.commit();
                            PreferenceData.setPin(Setting_Keyboard.this, true);
                            finish();
                        } else {
                            coun = -1;
                            password1.setText("");
                            password2.setText("");
                            password3.setText("");
                            password4.setText("");
                            password1.setBackgroundResource(R.drawable.empty);
                            password2.setBackgroundResource(R.drawable.empty);
                            password3.setBackgroundResource(R.drawable.empty);
                            password4.setBackgroundResource(R.drawable.empty);
                            setEnableDiablekeys(true);
                            rlPins.startAnimation(bounce);
                        }

                    }
                } else {
                    // Pressing ok with fewer than four digits discards the partial entry and
                    // starts that entry over.
                    coun = -1;
                    password1.setText("");
                    password2.setText("");
                    password3.setText("");
                    password4.setText("");
                    password1.setBackgroundResource(R.drawable.empty);
                    password2.setBackgroundResource(R.drawable.empty);
                    password3.setBackgroundResource(R.drawable.empty);
                    password4.setBackgroundResource(R.drawable.empty);
                }
                break;
            case R.id.cancel:
                value = -1;
                break;
        }
        // Example: with two digits entered, coun is 2. Pressing 7 makes it 3, and counter() puts 7
        // in the third field.
        coun++;
        // After ok, value is 0 and coun is 0 or past the last slot, so no slot changes.
        counter(value);
    }

    // A value of -1 clears the last filled slot; any other value fills the slot at position coun.
    public void counter(int val) {
        // Cancel has already added one to coun in onClick, so this first decrement returns it to
        // the count of filled fields. Example: 4 filled gives 5, then 4, then the fourth field is
        // cleared and coun ends at 3.
        if (val == -1) {
            coun--;
            // With nothing filled, coun is 0 here, no case matches, and it stays 0. Repeated
            // cancels therefore cannot push it below zero.
            switch (coun) {

                case 4:
                    password4.setText("");
                    password4.setBackgroundResource(R.drawable.empty);
                    coun--;
                    break;
                case 3:
                    password3.setText("");
                    password3.setBackgroundResource(R.drawable.empty);
                    coun--;
                    break;
                case 2:
                    password2.setText("");
                    password2.setBackgroundResource(R.drawable.empty);
                    coun--;
                    break;
                case 1:
                    password1.setText("");
                    password1.setBackgroundResource(R.drawable.empty);
                    coun--;
                    break;
            }
            setEnableDiablekeys(true);
            return;
        }

        // Slot 0 (right after ok) and slots past 4 match no case, so such calls write nothing.
        switch (coun) {
            case 4:
                password4.setText("" + val);
                password4.setBackgroundResource(R.drawable.dot);
                // Filling the fourth field disables only the digit keys. Cancel and ok stay
                // active, so the user can delete or submit.
                setEnableDiablekeys(false);
                break;
            case 3:
                password3.setText("" + val);
                password3.setBackgroundResource(R.drawable.dot);
                // Re-enables the digits when the third field is filled. This covers typing again
                // after a cancel from the full state.
                setEnableDiablekeys(true);
                break;
            case 2:
                password2.setText("" + val);
                password2.setBackgroundResource(R.drawable.dot);
                break;
            case 1:
                password1.setText("" + val);
                password1.setBackgroundResource(R.drawable.dot);
                break;
        }
    }

    /**
     * Only the ten digit keys are toggled. Cancel and ok are left clickable in every state.
     */
    public void setEnableDiablekeys(boolean set_enable) {
        onekey.setClickable(set_enable);
        twokey.setClickable(set_enable);
        threekey.setClickable(set_enable);
        fourkey.setClickable(set_enable);
        fivekey.setClickable(set_enable);
        sixkey.setClickable(set_enable);
        sevenkey.setClickable(set_enable);
        eightkey.setClickable(set_enable);
        ninekey.setClickable(set_enable);
        zerokey.setClickable(set_enable);

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed() finishes the activity first. The ad, if already loaded, is then
        // shown over whatever screen comes next.
        super.onBackPressed();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void setLockBg() {
        // The background type from preferences picks the source: 0 is the default drawable, 1 is a
        // built-in image, 2 is an image file, and any other value falls back to the default.
        if (PreferenceData.getBgType(this) == 0) {

            backGround.setBackgroundResource(R.drawable.wp_1);
        } else if (PreferenceData.getBgType(this) == 1) {
            // For type 1, the stored background string must be a decimal index into
            // Constant.bgimages. For example, "3" selects bgimages[3].
            backGround.setBackgroundResource(
                    Constant.bgimages[Integer.parseInt(PreferenceData.getBgImage(this))]);
        } else if (PreferenceData.getBgType(this) == 2) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));

            // The default drawable is shown while loading, for an empty path and on failure, so
            // the screen always has a background. RGB_565 uses less memory per pixel than
            // ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.wp_1)
                    .showImageForEmptyUri(R.drawable.wp_1).showImageOnFail(R.drawable.wp_1).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            Log.e("pATH", "file://" + PreferenceData.getBgImage(this));
            imageLoader.displayImage("file://" + PreferenceData.getBgImage(this),
                    new BgViewAware(backGround), options);

        } else {
            backGround.setBackgroundResource(R.drawable.wp_1);
        }
    }

    /**
     * Lets Universal Image Loader deliver its result into any View's background instead of an
     * ImageView's source. This is what allows the LinearLayout background to receive the loaded
     * image.
     */
    public class BgViewAware extends ViewAware {

        public BgViewAware(View imageView) {
            super(imageView);
        }

        /**
         * checkActualViewSize is passed through to ViewAware, which uses it to decide whether the
         * view's measured size guides image sizing.
         */
        public BgViewAware(View imageView, boolean checkActualViewSize) {
            super(imageView, checkActualViewSize);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void setImageDrawableInto(Drawable drawable, View view) {
            // The drawable given during loading, on empty input or on failure becomes the view's
            // background.
            view.setBackgroundDrawable(drawable);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            // A loaded bitmap is wrapped with the view's resources, so its density matches the
            // display, before being set as the background.
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));

        }
    }
}
