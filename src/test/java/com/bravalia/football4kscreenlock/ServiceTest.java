/*
 * Robolectric tests of the lock's background parts: LockScreenService with its screen-off receiver
 * and keyguard handling, LockScreenReceiver on boot, and PhoneCallback on call-state changes. Each
 * test first resets the static flags in MyApplication and LockScreenService. It then sends
 * broadcasts or call states and reads what the shadow application recorded as started or stopped.
 */
package com.bravalia.football4kscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bravalia.football4kscreenlock.constant.PreferenceData;
import com.bravalia.football4kscreenlock.service.LockScreenReceiver;
import com.bravalia.football4kscreenlock.service.LockScreenService;
import com.bravalia.football4kscreenlock.service.PhoneCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.signedApp();
        // Robolectric keeps the app's static fields from one test to the next.
        MyApplication.activityPaused();
        MyApplication.ringingFalse();
        // Cleared so each test starts with the service's registration flag off.
        LockScreenService.isScreenReceiverRegistered = false;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Runs the receivers the broadcast reached before the test reads the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStartedActivity() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Each call takes the next recorded start, so a second call after a single start returns
        // null.
        return next == null ? null : next.getComponent().getClassName();
    }

    private String nextStartedService() {
        Intent next = shadowOf(app).getNextStartedService();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void serviceRunsInForegroundAndShowsLockWhenScreenGoesOff() {
        // Created and started as the system would do it; the assertions below expect the keyguard
        // disabled and a foreground notification on the lockServiceChannel channel.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        KeyguardManager.KeyguardLock keyguard = app.getSystemService(KeyguardManager.class).newKeyguardLock("test");
        // A fresh KeyguardLock object is read here, so its state reflects what the service set.
        assertFalse(shadowOf(keyguard).isEnabled());
        assertEquals("lockServiceChannel", shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        assertNotNull(app.getSystemService(android.app.NotificationManager.class).getNotificationChannel("lockServiceChannel"));

        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // While the lock is not visible, screen off starts MainActivity.
        assertEquals(MainActivity.class.getName(), nextStartedActivity());

        MyApplication.activityResumed();
        // A visible lock is not started a second time.
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(nextStartedActivity());

        MyApplication.activityPaused();
        // Destroying the service clears its flag and re-enables the keyguard, and after that
        // screen off starts nothing.
        service.destroy();
        assertFalse(LockScreenService.isScreenReceiverRegistered);
        assertTrue(shadowOf(keyguard).isEnabled());
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(nextStartedActivity());
    }

    @Test
    public void bootStartsLockAndServiceOnlyWhenLockIsOn() {
        // With the locker status off, boot starts nothing.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(nextStartedActivity());
        assertNull(nextStartedService());

        PreferenceData.setLockerStatus(app, true);
        // Once the status is on, boot starts both the lock and the service.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MainActivity.class.getName(), nextStartedActivity());
        assertEquals(LockScreenService.class.getName(), nextStartedService());
    }

    @Test
    public void callsPutTheLockAsideAndBringItBack() {
        PreferenceData.setLockerStatus(app, true);
        // The call-state broadcast comes again and again; the call events are handled once each.
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // Ringing stops the service once; going off-hook afterwards stops nothing more.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(shadowOf(app).getNextStoppedService());

        // Idle after a call starts the service again; a second idle with no call in between starts
        // nothing.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(LockScreenService.class.getName(), nextStartedService());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(nextStartedService());

        MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a lock built, idle starts MainActivity exactly once.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(MainActivity.class.getName(), nextStartedActivity());
        assertNull(nextStartedActivity());
        // Ringing while the lock is shown finishes it and stops no service.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(lock.isFinishing());
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void lockServiceRefusedAtCallEndIsStartedAtTheNextOne() {
        PreferenceData.setLockerStatus(app, true);
        // Marks a call in progress, as ringing would.
        MyApplication.ringingTrue();
        // This callback's context refuses the foreground start by throwing. The test expects the
        // call not to fail and the start to be made at the next callback's idle.
        new PhoneCallback(new ContextWrapper(app) {
            @Override
            public ComponentName startForegroundService(Intent service) {
                throw new IllegalStateException("not allowed from the background");
            }
        }).onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, null);
        new PhoneCallback(app).onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, null);
        // Only the second, ordinary context records the start.
        assertEquals(LockScreenService.class.getName(), nextStartedService());
    }
}
