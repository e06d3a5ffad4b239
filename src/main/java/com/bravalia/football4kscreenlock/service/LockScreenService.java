/*
 * Runs the lock as a foreground service. On creation it disables the system keyguard and registers
 * a LockScreenReceiver for screen-off. On destruction it re-enables the keyguard and unregisters
 * that receiver. The static isScreenReceiverRegistered flag tells LockScreenReceiver and this
 * class whether the runtime receiver is live. onStartCommand posts the ongoing notification that
 * foreground status requires.
 */
package com.bravalia.football4kscreenlock.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.bravalia.football4kscreenlock.R;

public class LockScreenService extends Service {
    LockScreenReceiver lockScreenReceiver;
    KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Static, so the flag outlives a single service instance. onDestroy clears it before
     * unregistering, so the unregister runs at most once per registration.
     */
    public static boolean isScreenReceiverRegistered = false;

    public void onCreate() {
        keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("IN");
        keyguardLock.disableKeyguard();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.setPriority(999);

        this.lockScreenReceiver = new LockScreenReceiver();
        // Screen-off is delivered only to receivers registered at runtime, not to ones declared in
        // the manifest, so this registration is what brings the lock up when the screen turns off.
        registerReceiver(this.lockScreenReceiver, intentFilter);
        isScreenReceiverRegistered = true;

        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public int onStartCommand( Intent intent, int flags, int startId) {


        Notification notification;
        String NOTIFICATION_CHANNEL_ID = "lockServiceChannel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, "Lock Screen Service", NotificationManager.IMPORTANCE_LOW));
        }
        notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Lock Screen Service")
                .setContentText("Lock is Active")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        // The id must be nonzero, because startForeground rejects 0.
        startForeground(1, notification);
        // START_NOT_STICKY means the system does not recreate the service after killing it; it
        // runs again only when something starts it.
        return START_NOT_STICKY;
    }

    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
    }

    public void onTaskRemoved(Intent intent)
    {

    }
    public void onLowMemory()
    {

    }

    public void onDestroy() {
        super.onDestroy();
        keyguardLock.reenableKeyguard();
        if (isScreenReceiverRegistered) {
            isScreenReceiverRegistered = false;
            unregisterReceiver(this.lockScreenReceiver);
        }
    }
}
