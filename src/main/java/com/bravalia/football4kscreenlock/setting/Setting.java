/*
 * Settings screen of a lock-screen app. It restores the chosen language, shows a StartApp splash,
 * loads an AdMob interstitial and, on Android 6.0 and up, asks for the draw-over-apps permission.
 * Rows and switches all route through onClick, which flips boolean flags in PreferenceData, keeps
 * the lock_on/lock_off images in step, and starts or stops LockScreenService. Turning the lock on
 * goes through a phone-state permission request, and only the grant callback sets the flag and
 * starts the service. The overlay permission goes from checkDrawOverlayPermission to the system
 * settings screen with request code 12, then to onActivityResult, which records it and opens
 * Setting_Keyboard.
 */
package com.bravalia.football4kscreenlock.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.bravalia.football4kscreenlock.ChangeBackground;
import com.bravalia.football4kscreenlock.LocaleManager;
import com.bravalia.football4kscreenlock.MainActivity;
import com.bravalia.football4kscreenlock.R;
import com.bravalia.football4kscreenlock.RunTimePermiss;
import com.bravalia.football4kscreenlock.constant.Constant;
import com.bravalia.football4kscreenlock.constant.PreferenceData;
import com.bravalia.football4kscreenlock.service.LockScreenService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import obtevia.RateDialogHelper;

/**
 * Inherits requestAppPermissions from RunTimePermiss and overrides onPermissionsGranted, which is
 * the only place in this class that switches the lock on.
 */
public class Setting extends RunTimePermiss implements View.OnClickListener {

    /**
     * Request code sent with the READ_PHONE_STATE request in showPermission. It is separate from
     * the 12 used for the overlay settings screen.
     */
    static final int PHONE_STATE_REQUEST = 2;
    /**
     * Image views act as on/off switches. Their drawable is the only visible state, so each write
     * to the matching PreferenceData flag must be followed by a matching setImageResource.
     */
    private ImageView toggleenable, togglevibrate, togglepin;
    TextView titleSetting, activeLock, moreApps, changeLanguage, enableVibrate, enablePin, changePin;
    TextView general, preview, shareApp, disableSystemlock, rateText, security, privacyText, textTheme, formatText, textWallpaper;
    private RelativeLayout password_lock;
    private RelativeLayout setbackground;
    private RelativeLayout rate;
    private RelativeLayout tvprivacypolicy;
    private RelativeLayout rlTimeFormat;
    private RelativeLayout setpreview;
    private RelativeLayout moreAppsRelative;
    private RelativeLayout shareRelative;
    private RelativeLayout rlDisableSysLock;
    /**
     * Filled in onCreate and null before it. It feeds the interstitial request, the Play Store
     * rating link and the share text.
     */
    public String PACKAGE_NAME;
    /**
     * Replaced each time showTimeFormatDialog runs. The row listeners dismiss through this field,
     * so they always close the most recently built dialog.
     */
    public AlertDialog _dialog;
    public View dialoglayout;
    /**
     * Loaded once in onCreate and reloaded after every close. It is shown only when isLoaded() is
     * true, so a tap before loading finishes simply shows no ad.
     */
    InterstitialAd mInterstitialAd;
    /**
     * The index of each name is what PreferenceData stores as the spinner type and what the
     * selection switch maps to a locale code. Reordering or adding entries means changing that
     * switch too.
     */
    private static final String[] LANGUAGES = {
            "English",
            "Italiano",
            "Türk",
            "Français",
            "Deutsche",
            "हिंदी",
            "Português",
            "Pусский",
            "Español",
    };
    /**
     * Built in onCreate with thresholds of four sessions and zero days, after onNewSession has
     * counted the current launch.
     */
    RateDialogHelper rateDialogHelper;

    /**
     * Overlay-permission prompt. It is only built on Android 6.0+ when the overlay is not yet
     * allowed, and stays null otherwise. onActivityResult shows or dismisses it.
     */
    private AlertDialog alertDialog;

    private AdView adview;
    private LinearLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // resetTitles runs right after super so the window title is resolved again through the
        // locale-wrapped context from attachBaseContext.
        super.onCreate(savedInstanceState);
        resetTitles();
        PACKAGE_NAME = getApplicationContext().getPackageName();
        //Start App Splash Ads------------------
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.splash)
        );
        // Full-screen flag is set before setContentView inflates the layout.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before every findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_setting_screen);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));
        // First ad load. The listener below reloads after each close, because an interstitial is
        // shown at most once.
        Constant.requestNewInterstitial(Setting.this, PACKAGE_NAME, mInterstitialAd);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Constant.requestNewInterstitial(Setting.this, PACKAGE_NAME, mInterstitialAd);
                super.onAdClosed();
            }
        });

        final MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.spinner);
        spinner.setItems(LANGUAGES);
        // Restores the stored index so the spinner opens on the language currently in use, as
        // written by the listener on an earlier pick.
        spinner.setSelectedIndex(PreferenceData.getSpinnerType(getApplicationContext()));
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Each position maps to one language code and stores the same index, so the
                // spinner reopens on the chosen entry. The order must match LANGUAGES, for
                // example position 3 is "Français" and sets "fr". Any index outside 0..8 does
                // nothing.
                switch (position) {
                    case 0:
                        LocaleManager.setNewLocale(getApplicationContext(), "en");
                        PreferenceData.setSpinnerType(getApplicationContext(), 0);
                        // recreate() rebuilds the activity, which runs attachBaseContext again so
                        // LocaleManager.setLocale applies the new language to every string on the
                        // screen.
                        recreate();
                        break;
                    case 1:
                        LocaleManager.setNewLocale(getApplicationContext(), "it");
                        PreferenceData.setSpinnerType(getApplicationContext(), 1);
                        recreate();
                        break;
                    case 2:
                        LocaleManager.setNewLocale(getApplicationContext(), "tr");
                        PreferenceData.setSpinnerType(getApplicationContext(), 2);
                        recreate();
                        break;
                    case 3:
                        LocaleManager.setNewLocale(getApplicationContext(), "fr");
                        PreferenceData.setSpinnerType(getApplicationContext(), 3);
                        recreate();
                        break;
                    case 4:
                        LocaleManager.setNewLocale(getApplicationContext(), "de");
                        PreferenceData.setSpinnerType(getApplicationContext(), 4);
                        recreate();
                        break;
                    case 5:
                        LocaleManager.setNewLocale(getApplicationContext(), "hi");
                        PreferenceData.setSpinnerType(getApplicationContext(), 5);
                        recreate();
                        break;
                    case 6:
                        LocaleManager.setNewLocale(getApplicationContext(), "pt");
                        PreferenceData.setSpinnerType(getApplicationContext(), 6);
                        recreate();
                        break;
                    case 7:
                        LocaleManager.setNewLocale(getApplicationContext(), "ru");
                        PreferenceData.setSpinnerType(getApplicationContext(), 7);
                        recreate();
                        break;
                    case 8:
                        LocaleManager.setNewLocale(getApplicationContext(), "es");
                        PreferenceData.setSpinnerType(getApplicationContext(), 8);
                        recreate();
                        break;
                }
            }
        });

        // Draw-over-apps is a runtime setting only from API 23 (M). Below that this block is
        // skipped and the overlay flag is not written here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // Non-cancelable, so the user must either open the overlay settings or press
                // Cancel, which finishes this screen. It is kept in alertDialog so
                // onActivityResult can show it again.
                alertDialog = new  AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Protected Apps")
                        .setCancelable(false)
                        .setMessage(String.format("%s requires to be enabled in 'Protected Apps' to function properly.%n", getString(R.string.app_name)))
                        .setPositiveButton("Protected Apps", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                checkDrawOverlayPermission(Setting.this);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        })
                        .show();
            } else {
                // Stores the grant so later checks in onCreate and the preview row can read
                // PreferenceData without asking the system.
                PreferenceData.setOverdrawPermission(this, true);
            }
        }

        // Counts this launch before the helper is built. showRateDialog then decides on its own
        // whether the thresholds are met.
        RateDialogHelper.onNewSession(this);
        rateDialogHelper = new RateDialogHelper.Builder()
                .setAppName(getString(R.string.app_name))
                .setFeedbackEmail(getString(R.string.email))
                .setSessionAmount(4)
                .setDayAmount(0)
                .build();
        rateDialogHelper.showRateDialog(this);

        rate = findViewById(R.id.rl_ratelockscreen);
        toggleenable = findViewById(R.id.iv_enablelock);
        togglevibrate = findViewById(R.id.iv_vibrate);
        togglepin = findViewById(R.id.iv_enable_pin);
        password_lock = findViewById(R.id.rl_changepin);
        setbackground = findViewById(R.id.rl_wallpaper);
        tvprivacypolicy = findViewById(R.id.rl_privacy);
        rlTimeFormat = findViewById(R.id.rl_time_format);
        setpreview = findViewById(R.id.rl_preview);
        rlDisableSysLock = findViewById(R.id.rl_disableSystemLock);
        moreAppsRelative = findViewById(R.id.rl_moreApps);
        shareRelative = findViewById(R.id.rl_share);

        titleSetting = findViewById(R.id.tv_title_settings);
        activeLock = findViewById(R.id.tv_enable_lock);
        moreApps = findViewById(R.id.tv_moreapps);
        changeLanguage = findViewById(R.id.tv_change_language_top);
        shareApp = findViewById(R.id.tv_share);
        general = findViewById(R.id.tv_setting);
        preview = findViewById(R.id.tv_preview);
        enableVibrate = findViewById(R.id.tv_enable_vibrate);
        disableSystemlock = findViewById(R.id.tv_disblesystemlock);
        rateText = findViewById(R.id.tv_rate);
        security = findViewById(R.id.tv_security);
        enablePin = findViewById(R.id.tv_enable_pin);
        changePin = findViewById(R.id.tv_changepin);
        privacyText = findViewById(R.id.tv_privacy);
        textTheme = findViewById(R.id.tv_theme);
        formatText = findViewById(R.id.tv_change_format);
        textWallpaper = findViewById(R.id.tv_wallpaper);

        // Fonts are read from assets on every onCreate, including each recreate after a language
        // change.
        Typeface tywallpaper = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/helvetica-neue-bold.ttf");
        Typeface tyText = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/SF-Pro-Display-Light.otf");

        titleSetting.setTypeface(tyText);
        activeLock.setTypeface(tyText);
        moreApps.setTypeface(tyText);
        shareApp.setTypeface(tyText);
        general.setTypeface(tyText);
        preview.setTypeface(tyText);
        enableVibrate.setTypeface(tyText);
        formatText.setTypeface(tyText);
        disableSystemlock.setTypeface(tyText);
        rateText.setTypeface(tyText);
        changeLanguage.setTypeface(tyText);
        spinner.setTypeface(tyText);
        security.setTypeface(tyText);
        enablePin.setTypeface(tyText);
        changePin.setTypeface(tyText);
        privacyText.setTypeface(tyText);
        textTheme.setTypeface(tyText);
        textWallpaper.setTypeface(tyText);

        // Every row and switch uses this activity as listener, so all taps land in onClick and are
        // told apart by view id.
        password_lock.setOnClickListener(this);
        setbackground.setOnClickListener(this);

        toggleenable.setOnClickListener(this);
        togglevibrate.setOnClickListener(this);
        togglepin.setOnClickListener(this);
        rlTimeFormat.setOnClickListener(this);
        tvprivacypolicy.setOnClickListener(this);
        setpreview.setOnClickListener(this);
        rate.setOnClickListener(this);
        rlDisableSysLock.setOnClickListener(this);
        moreAppsRelative.setOnClickListener(this);
        shareRelative.setOnClickListener(this);

        //------- notification bar -----------------------

        if (PreferenceData.getLockerStatus(this)) {
            // The lock was left on in an earlier session, so the service is started again whenever
            // this screen opens. From Android 8.0 (O) a background start is not allowed, hence
            // startForegroundService.
            toggleenable.setImageResource(R.drawable.lock_on);
            // below Android 8.0
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(new Intent(this, LockScreenService.class));
            } else {
                // Android 8.0 and above
                startForegroundService(new Intent(this, LockScreenService.class));
            }
            //----------- end notification bar ---------------
        } else {
            toggleenable.setImageResource(R.drawable.lock_off);
        }

        // The vibrate and PIN switches only mirror stored flags; no service is touched here.
        if (PreferenceData.getVibrate(this)) {
            togglevibrate.setImageResource(R.drawable.lock_on);
        } else {
            togglevibrate.setImageResource(R.drawable.lock_off);
        }

        if (PreferenceData.getPinActive(this)) {
            togglepin.setImageResource(R.drawable.lock_on);
        } else {
            togglepin.setImageResource(R.drawable.lock_off);
        }

        // Without a recorded overlay grant, the protected-apps prompt is offered as well.
        if (!PreferenceData.getOverdrawPermission(this)) {
            ifHuaweiAlert();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        Intent i;

        // Each case handles one row or switch. An id not listed does nothing.
        switch (v.getId()) {

            case R.id.iv_enablelock:

                // The ad is shown first when ready, and the toggle logic below runs whether or not
                // it was shown.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                // Until getPin returns true, tapping the switch only opens Setting_Keyboard and
                // never changes the lock flag.
                if (PreferenceData.getPin(this)) {
                    if (PreferenceData.getLockerStatus(this)) {
                        // Turning off is immediate: clear the flag, stop the service, swap the
                        // image. Turning on does none of this here, so a denied phone-state
                        // request leaves the lock off.
                        PreferenceData.setLockerStatus(this, false);
                        stopService(new Intent(this, LockScreenService.class));
                        toggleenable.setImageResource(R.drawable.lock_off);
                    } else {
                        showPermission();
                    }
                } else {
                    i = new Intent(this, Setting_Keyboard.class);
                    startActivity(i);
                }

                break;

            case R.id.iv_vibrate:
                // Flag and image are flipped together, so a tap always inverts both.
                if (PreferenceData.getVibrate(this)) {
                    PreferenceData.setVibrate(this, false);
                    togglevibrate.setImageResource(R.drawable.lock_off);
                } else {
                    PreferenceData.setVibrate(this, true);
                    togglevibrate.setImageResource(R.drawable.lock_on);
                }
                break;

            case R.id.iv_enable_pin:

                // Toggles the PIN-active flag without checking getPin, unlike the lock switch
                // above.
                if (PreferenceData.getPinActive(this)) {
                    PreferenceData.setPinActive(this, false);
                    togglepin.setImageResource(R.drawable.lock_off);

                } else {
                    PreferenceData.setPinActive(this, true);
                    togglepin.setImageResource(R.drawable.lock_on);
                }
                break;

            case R.id.rl_changepin:
                startActivity(new Intent(this, Setting_Keyboard.class));
                break;

            case R.id.rl_wallpaper:
                // The background picker is started before the ad check, so the ad, if loaded, is
                // shown after the new screen has been requested.
                i = new Intent(this, ChangeBackground.class);
                startActivity(i);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;

            case R.id.rl_privacy:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/home"));
                startActivity(browserIntent);
                break;

            case R.id.rl_time_format:
                showTimeFormatDialog();
                break;

            case R.id.rl_preview:

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                // Preview needs the stored overlay flag. Without it the tap only re-offers the
                // protected-apps prompt. With it, the same getPin rule as the lock switch picks
                // MainActivity or Setting_Keyboard.
                if (!PreferenceData.getOverdrawPermission(this)) {
                    ifHuaweiAlert();
                } else {
                    if (PreferenceData.getPin(this)) {
                        i = new Intent();
                        i.setClass(this, MainActivity.class);
                        startActivity(i);
                    } else {
                        i = new Intent(this, Setting_Keyboard.class);
                        startActivity(i);
                    }
                }
                break;

            case R.id.rl_disableSystemLock:
                // Opens the system screen-lock settings, where the user can change or remove the
                // device's own lock.
                startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
                break;

            case R.id.rl_ratelockscreen:
                // Builds the Play Store listing for this app's own package, e.g. details?id=
                // followed by PACKAGE_NAME.
                String uri = "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;
                crossPromotion(uri);
                break;

            case R.id.rl_moreApps:
                String uri3 = "https://play.google.com/store/apps/developer?id=Sample+Developer";
                crossPromotion(uri3);
                break;

            case R.id.rl_share:
                btnShareOnClick();
                break;
        }
    }

    private void crossPromotion(String url) {
        // Plain ACTION_VIEW on the given URL, so whichever app handles the link opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void showPermission() {
        // Asks for READ_PHONE_STATE with R.string.msg as the explanation. A grant comes back
        // through onPermissionsGranted with PHONE_STATE_REQUEST.
        requestAppPermissions(new
                        String[]{
                        Manifest.permission.READ_PHONE_STATE},
                R.string.msg, PHONE_STATE_REQUEST);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        PreferenceData.setLockerStatus(this, true);
        // below Android 8.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(this, LockScreenService.class));
        } else {
            // Android 8.0 and above
            startForegroundService(new Intent(this, LockScreenService.class));
        }
        toggleenable.setImageResource(R.drawable.lock_on);
    }

    /**
     * Opens the overlay settings page for this package with request code 12, which
     * onActivityResult matches. If the permission is already granted, nothing starts and no result
     * arrives.
     */
    public void checkDrawOverlayPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(Setting.this)) {
                String packageName = activity.getPackageName();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + packageName));
                startActivityForResult(intent, 12);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored. The permission is read again from Settings.canDrawOverlays, since
        // that is the actual state after the user returns.
        if (requestCode == 12) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(Setting.this)) {
                    // Still denied: the same non-cancelable prompt appears again, so the user
                    // loops until granting or pressing Cancel.
                    alertDialog.show();
                } else {
                    PreferenceData.setOverdrawPermission(this, true);
                    // A screen recreated after the permission was granted built no dialog.
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    // After a grant the flow continues straight to Setting_Keyboard.
                    Intent intent = new Intent(this, Setting_Keyboard.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * The skip flag lives in its own "ProtectedApps" preference file, not in PreferenceData. Once
     * true, this method does nothing more on later calls.
     */
    private void ifHuaweiAlert() {
        final SharedPreferences settings = getSharedPreferences("ProtectedApps", MODE_PRIVATE);
        final String saveIfSkip = "skipProtectedAppsMessage";
        boolean skipProtectedAppsMessage = settings.getBoolean(saveIfSkip, false);
        if (!skipProtectedAppsMessage) {

            final SharedPreferences.Editor editor = settings.edit();
            Intent intent = new Intent();
            // Explicit component of the vendor's protected-apps screen. Whether isCallable can
            // resolve it decides if the prompt is shown at all.
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");

            if (isCallable(intent)) {
                final CheckBox dontShowAgain = new CheckBox(this);
                dontShowAgain.setText("Do not show again");
                dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Saved on every change of the box, whichever dialog button is pressed
                        // afterwards, so ticking then cancelling still suppresses the prompt.
                        editor.putBoolean(saveIfSkip, isChecked);
                        editor.apply();
                    }
                });
                new  AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Huawei Protected Apps")
                        .setMessage(String.format("%s requires to be enabled in 'Protected Apps' to function properly.%n", getString(R.string.app_name)))
                        .setView(dontShowAgain)
                        .setPositiveButton("Protected Apps", new DialogInterface.OnClickListener() {
                            // The positive button launches the screen through huaweiProtectedApps
                            // rather than through the intent built above.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                huaweiProtectedApps();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();
            } else {
                // Not a Huawei device: never ask again
                editor.putBoolean(saveIfSkip, true);
                editor.apply();
            }
        }
    }

    // Opens Huawei's "Protected Apps" screen through the activity manager shell command
    private void huaweiProtectedApps() {
        try {
            String cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
            // From API 17 the command gets a --user argument with the current user's serial, so
            // the screen opens for the user running this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                cmd += " --user " + getUserSerial();
            }
            // Any IOException from exec is swallowed, so a failed launch gives the user no
            // feedback.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ignored) {
        }
    }

    // Serial number of the current user, looked up via reflection; empty if unavailable
    private String getUserSerial() {
        Object userManager = getSystemService(Context.USER_SERVICE);
        // Without a user service there is no serial, and an empty string is returned.
        if (null == userManager) return "";

        try {
            // myUserHandle is static, so Process.class is passed only as a placeholder receiver
            // for invoke.
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", (Class<?>[]) null);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, (Object[]) null);
            // The method is looked up on the runtime class of the user service using the handle's
            // class. A mismatch throws NoSuchMethodException and ends in the empty-string return.
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);

            // A null Long, like each caught exception, yields "", so callers get either the
            // decimal serial or an empty string.
            if (userSerial != null) {
                return String.valueOf(userSerial);
            } else {
                return "";
            }
        } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException ignored) {
        }
        return "";
    }

    private boolean isCallable(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that can take an implicit start. One
        // or more matches counts as callable.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    public void onBackPressed() {
        // super runs first and normally finishes the activity; StartAppAd.onBackPressed is then
        // called for the splash and ad handling.
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showTimeFormatDialog() {
        // A new dialog and layout are built on every call. Stored value 1 means 12-hour and 2
        // means 24-hour; any other value leaves both radio buttons unchecked.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        dialoglayout = inflater.inflate(R.layout.dialog_time_format, null);
        dialogBuilder.setView(dialoglayout);
        _dialog = dialogBuilder.create();
        // Transparent window background, so only the inflated layout's own background is drawn.
        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final RadioButton rdTwelve = (RadioButton) dialoglayout.findViewById(R.id.rd_twelve);
        final RadioButton rdTwentyFour = (RadioButton) dialoglayout.findViewById(R.id.rd_twenty_four);

        LinearLayout llTwelveHour = (LinearLayout) dialoglayout.findViewById(R.id.ll_twelve_hour);
        LinearLayout llTwentyFour = (LinearLayout) dialoglayout.findViewById(R.id.ll_twenty_four);

        Button btnCancel = (Button) dialoglayout.findViewById(R.id.btn_cancel);
        TextView tvTwelve = (TextView) dialoglayout.findViewById(R.id.tv_twelve);
        TextView tvTwentyFour = (TextView) dialoglayout.findViewById(R.id.tv_twenty_four);

        // Labels join a fixed prefix with the localized word. For example, if R.string.hour were
        // "Hour", the rows would read "12-Hour" and "24-Hour".
        tvTwelve.setText("12-" + getResources().getString(R.string.hour));
        tvTwentyFour.setText("24-" + getResources().getString(R.string.hour));

        int switchValue = PreferenceData.getTimeFormat(this);

        switch (switchValue) {
            case 1:
                rdTwelve.setChecked(true);
                rdTwentyFour.setChecked(false);
                break;
            case 2:
                rdTwelve.setChecked(false);
                rdTwentyFour.setChecked(true);
                break;
        }

        // Tapping a whole row, not just its radio button, stores 1 and closes the dialog at once.
        llTwelveHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rdTwelve.setChecked(true);
                rdTwentyFour.setChecked(false);
                PreferenceData.setTimeFormat(Setting.this, 1);
                _dialog.dismiss();
            }
        });

        // Same as the 12-hour row but stores 2.
        llTwentyFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rdTwelve.setChecked(false);
                rdTwentyFour.setChecked(true);
                PreferenceData.setTimeFormat(Setting.this, 2);
                _dialog.dismiss();
            }
        });

        // Cancel only closes the dialog; the stored format stays as it was.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _dialog.dismiss();
            }
        });
        _dialog.show();
    }

    private void btnShareOnClick() {
        // Text is the app name, a blank line, then the Play Store link for PACKAGE_NAME, sent as
        // plain text through a chooser titled "Share on". Any exception is swallowed, so a failure
        // shows nothing.
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMessage = "Let me recommend you " + getString(R.string.app_name) + "\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share on"));
        } catch (Exception e) {
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resource lookup, so every string, layout and title in
        // this activity uses the language LocaleManager has stored.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    protected void resetTitles() {
        try {
            // Reads the activity's manifest label. A labelRes of 0 means there is no label
            // resource, and the current title is left alone; a lookup failure is only logged.
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            if (info.labelRes != 0) {
                setTitle(info.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
