/*
 * Brings MainActivity to the front on boot and screen-off broadcasts. It acts only while the
 * locker is enabled in preferences or LockScreenService reports its receiver as registered. After
 * boot it also starts LockScreenService, which in turn registers its own instance of this receiver
 * for screen-off events.
 */
package com.bravalia.football4kscreenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bravalia.football4kscreenlock.MainActivity;
import com.bravalia.football4kscreenlock.MyApplication;
import com.bravalia.football4kscreenlock.constant.PreferenceData;

public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (PreferenceData.getLockerStatus(context) || LockScreenService.isScreenReceiverRegistered) {

            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                Intent intent2 = new Intent(context, MainActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent2);

                // From Android O a background start must use startForegroundService, and the
                // service must then call startForeground promptly. LockScreenService does that in
                // onStartCommand.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    context.startService(new Intent(context, LockScreenService.class));
                }else{
                    context.startForegroundService(new Intent(context, LockScreenService.class));
                }

            }

            else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                // The relaunch is skipped when MainActivity is already visible, so a screen-off
                // while the lock is showing starts nothing new.
                if (!MyApplication.isActivityVisible()) {
                    Intent intent2 = new Intent(context, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(intent2);
                }
            }
        }
    }

}
