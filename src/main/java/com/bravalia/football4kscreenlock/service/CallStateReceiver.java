package com.bravalia.football4kscreenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * On each broadcast, registers a new PhoneCallback so the lock reacts to call-state changes.
 */
public class CallStateReceiver extends BroadcastReceiver {

    private TelephonyManager mTelephonyManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each broadcast adds another listener; earlier ones are never removed.
        mTelephonyManager.listen(new PhoneCallback(context), PhoneStateListener.LISTEN_CALL_STATE);

    }

    /**
     * Fails with a NullPointerException if onReceive has not run yet.
     */
    public void onDestroy() {

        mTelephonyManager.listen(null, PhoneStateListener.LISTEN_NONE);
    }


}
