/*
 * Drives the Setting activity under Robolectric by clicking its rows and toggles. It checks three
 * kinds of result: values stored through PreferenceData, intents and services recorded by the
 * shadow application or activity, and which drawable each toggle icon was created from. Each test
 * opens a new activity through setup(), so the views and click listeners exist before any click.
 * Dialogs are reached through ShadowDialog and ShadowAlertDialog, which return the most recently
 * shown one.
 */
package com.bravalia.football4kscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravalia.football4kscreenlock.constant.PreferenceData;
import com.bravalia.football4kscreenlock.service.LockScreenService;
import com.bravalia.football4kscreenlock.setting.Setting;
import com.bravalia.football4kscreenlock.setting.Setting_Keyboard;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Stored preferences and started or stopped services are checked against this object, not
     * against the activity.
     */
    private Application app;

    @Before
    public void setUp() {
        // Reassigned before each test, so no test reuses another test's application reference.
        app = Host.signedApp();
        // The overlay permission is reported as granted by default, so the overlay prompt appears
        // only in tests that switch this flag off before opening the screen.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private Setting open() {
        // setup() drives create, start, resume and visible, so the views and their click listeners
        // exist when this returns.
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    private static int icon(Setting setting, int id) {
        // Reads back the resource id the icon's drawable was built from, so assertions can compare
        // it with R.drawable.lock_on or lock_off. The view with that id must be an ImageView whose
        // drawable came from a resource.
        return shadowOf(((ImageView) setting.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Intent nextStarted(Setting setting) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue.
        // Consecutive calls therefore see successive launches, and a call returns null when
        // nothing new was started.
        return shadowOf(setting).getNextStartedActivity();
    }

    @Test
    public void lockToggleWithPinAndPermissionTurnsLockOnThenOff() {
        // A PIN is stored and the phone-state permission is granted beforehand, so the toggle can
        // switch the lock on without any prompt.
        PreferenceData.setPin(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Setting setting = open();

        setting.findViewById(R.id.iv_enablelock).performClick();
        assertTrue(PreferenceData.getLockerStatus(app));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.lock_on, icon(setting, R.id.iv_enablelock));

        // A second click on the same view reverses the first: the status is false, the service is
        // stopped and the icon is back to lock_off.
        setting.findViewById(R.id.iv_enablelock).performClick();
        assertFalse(PreferenceData.getLockerStatus(app));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.lock_off, icon(setting, R.id.iv_enablelock));
    }

    @Test
    public void lockToggleAsksForPhonePermissionAndStaysOffWhenRefused() {
        // A PIN is present but the phone-state permission is not granted, so the click must
        // request that permission instead of enabling the lock.
        PreferenceData.setPin(app, true);
        Setting setting = open();
        setting.findViewById(R.id.iv_enablelock).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(setting).getLastRequestedPermission().requestedPermissions);

        // The refusal is delivered by calling the callback directly with request code 2 and
        // PERMISSION_DENIED. The stored status, the toast text, the empty service queue and the
        // icon must all show the lock still off.
        setting.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(PreferenceData.getLockerStatus(app));
        assertEquals(app.getString(R.string.msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(R.drawable.lock_off, icon(setting, R.id.iv_enablelock));
    }

    @Test
    public void lockToggleWithoutPinOpensPinSetup() {
        // No PIN has been set here, so the toggle sends the user to Setting_Keyboard and leaves
        // the stored status off.
        Setting setting = open();
        setting.findViewById(R.id.iv_enablelock).performClick();
        assertEquals(Setting_Keyboard.class.getName(), nextStarted(setting).getComponent().getClassName());
        assertFalse(PreferenceData.getLockerStatus(app));
    }

    @Test
    public void lockLeftOnStartsServiceWhenScreenOpens() {
        // The status is stored as on before the activity exists, so the service start comes from
        // opening the screen, with no click.
        PreferenceData.setLockerStatus(app, true);
        Setting setting = open();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.lock_on, icon(setting, R.id.iv_enablelock));
    }

    @Test
    public void vibrateAndPinToggleSaveAndFlip() {
        // One click must turn each toggle on, so both are expected to start off. A second click
        // must turn each off again, both in preferences and on the icon.
        Setting setting = open();
        setting.findViewById(R.id.iv_vibrate).performClick();
        setting.findViewById(R.id.iv_enable_pin).performClick();
        assertTrue(PreferenceData.getVibrate(app));
        assertTrue(PreferenceData.getPinActive(app));
        assertEquals(R.drawable.lock_on, icon(setting, R.id.iv_vibrate));
        assertEquals(R.drawable.lock_on, icon(setting, R.id.iv_enable_pin));

        setting.findViewById(R.id.iv_vibrate).performClick();
        setting.findViewById(R.id.iv_enable_pin).performClick();
        assertFalse(PreferenceData.getVibrate(app));
        assertFalse(PreferenceData.getPinActive(app));
        assertEquals(R.drawable.lock_off, icon(setting, R.id.iv_vibrate));
        assertEquals(R.drawable.lock_off, icon(setting, R.id.iv_enable_pin));
    }

    @Test
    public void languageChoiceIsSavedAndScreenComesBackInIt() {
        // The controller is kept because the language change recreates the activity, and
        // controller.get() then returns the new instance.
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
        MaterialSpinner spinner = controller.get().findViewById(R.id.spinner);
        // expand() shows the dropdown so that its ListView has rows to click.
        spinner.expand();
        ListView list = spinner.getListView();
        // The dropdown leaves out the selected entry (English), so row 2 is the fourth language.
        list.performItemClick(null, 2, 2);
        // Idling the main looper runs the posted selection handling and the recreation before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // Index 3 is the position in the full list, one more than the clicked row 2 because the
        // selected entry is left out.
        assertEquals(3, PreferenceData.getSpinnerType(app));
        Setting recreated = controller.get();
        // The recreated activity resolves strings in the saved language, and its spinner shows the
        // same index.
        assertEquals("Paramètres", recreated.getString(R.string.settings));
        assertEquals(3, ((MaterialSpinner) recreated.findViewById(R.id.spinner)).getSelectedIndex());
    }

    @Test
    public void timeFormatDialogSavesChoiceAndCancelSavesNothing() {
        Setting setting = open();
        setting.findViewById(R.id.rl_time_format).performClick();
        // Cancel must close the dialog without writing anything, so the "time" key must be absent
        // from preferences, not just unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(PreferenceData.getSharedPreferences(app).contains("time"));

        setting.findViewById(R.id.rl_time_format).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking the 24-hour row stores 2 and dismisses the dialog. On the next opening, the
        // 12-hour row stores 1.
        dialog.findViewById(R.id.ll_twenty_four).performClick();
        assertEquals(2, PreferenceData.getTimeFormat(app));
        assertFalse(dialog.isShowing());

        setting.findViewById(R.id.rl_time_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_twelve_hour).performClick();
        assertEquals(1, PreferenceData.getTimeFormat(app));
    }

    @Test
    public void previewOpensLockWithPinAndPinSetupWithout() {
        Setting setting = open();
        // With no PIN, preview leads to Setting_Keyboard.
        setting.findViewById(R.id.rl_preview).performClick();
        assertEquals(Setting_Keyboard.class.getName(), nextStarted(setting).getComponent().getClassName());

        // The PIN is written while the activity is already open, so the preview click must read
        // the PIN state at click time and now launches MainActivity.
        PreferenceData.setPin(app, true);
        setting.findViewById(R.id.rl_preview).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
    }

    @Test
    public void withoutOverlayPermissionTheDialogAsksForItAndCancelCloses() {
        // With the overlay permission reported missing, opening the screen shows the "Protected
        // Apps" alert at once.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
        Setting setting = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Protected Apps", shadowOf(dialog).getTitle().toString());

        // The positive button must open the system overlay settings for this package, with a
        // package: data URI.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = nextStarted(setting);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());

        // The flag is switched on before the result arrives, so the result handler sees the
        // permission granted. It records that in preferences and continues to Setting_Keyboard.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(setting).receiveResult(request, android.app.Activity.RESULT_OK, null);
        assertTrue(PreferenceData.getOverdrawPermission(app));
        assertEquals(Setting_Keyboard.class.getName(), nextStarted(setting).getComponent().getClassName());

        // The screen was recreated while the user was in the overlay settings, where they granted it.
        Setting recreated = controller.recreate().get();
        // The same request intent is delivered to the recreated instance, which must also continue
        // to Setting_Keyboard.
        shadowOf(recreated).receiveResult(request, android.app.Activity.RESULT_OK, null);
        assertEquals(Setting_Keyboard.class.getName(), nextStarted(recreated).getComponent().getClassName());

        // A separate activity is opened without the permission, and its negative button must
        // finish it.
        ShadowSettings.setCanDrawOverlays(false);
        Setting second = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's click handling run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }

    @Test
    public void huaweiPromptShowsOnlyWhereItResolvesUntilDoNotShowAgain() {
        // No vendor activity is registered yet, so the latest alert is the overlay one and not the
        // protected-apps prompt.
        ShadowSettings.setCanDrawOverlays(false);
        open();
        assertNotEquals("Huawei Protected Apps", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Clearing the "ProtectedApps" preferences removes any stored do-not-show flag.
        // Registering the vendor ProtectActivity lets its intent resolve.
        app.getSharedPreferences("ProtectedApps", 0).edit().clear().commit();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        Setting setting = open();
        // The prompt now appears on the preview click, and its custom view is the
        // do-not-show-again checkbox.
        setting.findViewById(R.id.rl_preview).performClick();
        AlertDialog huawei = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Huawei Protected Apps", shadowOf(huawei).getTitle().toString());
        ((CheckBox) shadowOf(huawei).getView()).setChecked(true);

        // Once the box is ticked, a second preview click must create no new alert, so the latest
        // alert is still the same object.
        setting.findViewById(R.id.rl_preview).performClick();
        assertSame(huawei, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void linkRowsFireTheirIntents() {
        // Each click is followed at once by nextStarted, which pops that launch, so each assertion
        // sees the intent of the row just clicked.
        Setting setting = open();
        setting.findViewById(R.id.rl_privacy).performClick();
        assertEquals("https://privacy.example/home", nextStarted(setting).getDataString());
        setting.findViewById(R.id.rl_ratelockscreen).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), nextStarted(setting).getDataString());
        setting.findViewById(R.id.rl_moreApps).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer", nextStarted(setting).getDataString());
        setting.findViewById(R.id.rl_share).performClick();
        // The share row launches a chooser. The send intent sits inside it under EXTRA_INTENT, and
        // its text must end with this package's store link.
        Intent share = nextStarted(setting).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        setting.findViewById(R.id.rl_disableSystemLock).performClick();
        // The system-lock row opens the device's set-new-password screen.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, nextStarted(setting).getAction());
        setting.findViewById(R.id.rl_wallpaper).performClick();
        assertEquals(ChangeBackground.class.getName(), nextStarted(setting).getComponent().getClassName());
        setting.findViewById(R.id.rl_changepin).performClick();
        assertEquals(Setting_Keyboard.class.getName(), nextStarted(setting).getComponent().getClassName());
    }
}
