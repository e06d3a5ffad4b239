package com.bravalia.football4kscreenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * On the first broadcast, registers one PhoneCallback so the lock reacts to call-state changes.
 */
public class CallStateReceiver extends BroadcastReceiver {

    private TelephonyManager mTelephonyManager;
    private static PhoneCallback phoneCallback;

    @Override
    public void onReceive(Context context, Intent intent) {

        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Later broadcasts keep the one listener that the process already has.
        if (phoneCallback == null) {
            phoneCallback = new PhoneCallback(context.getApplicationContext());
            mTelephonyManager.listen(phoneCallback, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    /**
     * Fails with a NullPointerException if onReceive has not run yet.
     */
    public void onDestroy() {

        mTelephonyManager.listen(null, PhoneStateListener.LISTEN_NONE);
    }


}
