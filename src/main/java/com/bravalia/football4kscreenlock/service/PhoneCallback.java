/*
 * Listens to telephony events, and only call-state changes act on the lock; the other callbacks
 * just log. When a call rings or goes off-hook while the locker is enabled, it closes a visible
 * MainActivity. Otherwise it stops LockScreenService and sets MyApplication's ringing flag to
 * record the stop. When the call goes idle, it starts MainActivity if it is visible, or restarts
 * the service if the flag shows it was stopped, then clears the flag. The flag pairs each stop
 * with one restart across a sequence of ringing, off-hook and idle events.
 */
package com.bravalia.football4kscreenlock.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bravalia.football4kscreenlock.MainActivity;
import com.bravalia.football4kscreenlock.MyApplication;
import com.bravalia.football4kscreenlock.constant.PreferenceData;

import java.util.List;

public class PhoneCallback extends PhoneStateListener {
    public static final String LOG_TAG = "PhoneCallback";

    /**
     * CallStateReceiver passes an application context, which can start services, and can start
     * activities given FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;

    // Constructor
    public PhoneCallback(Context context) {

        super();
        this.context = context;
    }

    private void handleCallState(int callState){
        switch (callState) {
            case TelephonyManager.CALL_STATE_RINGING:{
                try {
                    if (PreferenceData.getLockerStatus(context)) {
                        if (MyApplication.isActivityVisible()) {
                            MainActivity.index = 0;
                            MainActivity.closeActivity();
                        } else if (!MyApplication.getringingVal()) {
                            MyApplication.ringingTrue();
                            context.stopService(new Intent(context, LockScreenService.class));
                        }
                    }
                } catch (Exception ex) { }
                break;}
            // Example: ringing sets the flag and stops the service, answering finds the flag set
            // and does nothing, and hanging up restarts the service and clears the flag. A missed
            // call goes from ringing straight to idle with the same result.
            case TelephonyManager.CALL_STATE_IDLE:{
                try {
                    if (PreferenceData.getLockerStatus(context)) {
                        if (MyApplication.isActivityVisible()) {
                            Intent in = new Intent(context, MainActivity.class);
                            // NEW_TASK is required because the context here is not an activity.
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(in);
                        } else if (MyApplication.getringingVal()) {
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                context.startService(new Intent(context, LockScreenService.class));
                            }else{
                                context.startForegroundService(new Intent(context, LockScreenService.class));
                            }
                            // Cleared once the service has started, so that repeated idle events do
                            // not start it a second time and a refused start is tried again.
                            MyApplication.ringingFalse();
                        }
                    }
                } catch (Exception ex) { }
                break;}
            // Handled the same way as ringing. This also covers outgoing calls, where off-hook
            // arrives without a ringing event before it.
            case TelephonyManager.CALL_STATE_OFFHOOK:{
                try {
                    if (PreferenceData.getLockerStatus(context)) {
                        if (MyApplication.isActivityVisible()) {
                            MainActivity.index = 0;
                            MainActivity.closeActivity();
                        } else if (!MyApplication.getringingVal()) {
                            MyApplication.ringingTrue();
                            context.stopService(new Intent(context, LockScreenService.class));
                        }
                    }
                } catch (Exception ex) { }
                break;}
        }


    }
    /**
     * Callback invoked when the cell info has changed.
     */
    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {
        super.onCellInfoChanged(cellInfo);
        // Logging only; cell info never affects the lock.
        Log.i(LOG_TAG, "onCellInfoChanged: " + cellInfo);
    }

    /**
     * Callback invoked when device call state changes.
     * @param callState call state
     * @param phoneNumber incoming call phone number
     */
    @Override
    public void onCallStateChanged(int callState, String phoneNumber) {
        super.onCallStateChanged(callState, phoneNumber);
        handleCallState(callState);
    }

    /**
     * Callback invoked when the direction of cellular data activity changes.
     * @param direction DATA_ACTIVITY_NONE, DATA_ACTIVITY_IN, DATA_ACTIVITY_OUT,
     * DATA_ACTIVITY_INOUT, or DATA_ACTIVITY_DORMANT.
     */
    @Override
    public void onDataActivity(int direction) {
        super.onDataActivity(direction);
        switch (direction){
            case TelephonyManager.DATA_ACTIVITY_IN:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_IN");
                break;
            case TelephonyManager.DATA_ACTIVITY_OUT:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_OUT");
                break;
            case TelephonyManager.DATA_ACTIVITY_INOUT:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_INOUT");
                break;
            case TelephonyManager.DATA_ACTIVITY_NONE:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_NONE");
                break;
            case TelephonyManager.DATA_ACTIVITY_DORMANT:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_DORMANT");
                break;
            default:
                Log.w(LOG_TAG, "onDataActivity: UNKNOWN "+direction);
                break;
        }

    }

    /**
     * Callback invoked when network service state changes.
     * @param serviceState Contains the registration state: in service, out of service,
     * emergency calls only, radio off, or unknown
     *
     * @see ServiceState#STATE_EMERGENCY_ONLY
     * @see ServiceState#STATE_IN_SERVICE
     * @see ServiceState#STATE_OUT_OF_SERVICE
     * @see ServiceState#STATE_POWER_OFF
     */
    @Override
    public void onServiceStateChanged(ServiceState serviceState) {

        super.onServiceStateChanged(serviceState);
        // The whole log block sits inside the try, so an exception from any ServiceState getter
        // cannot escape the callback.
        try {
            String LOG_SERVICE = "onServiceStateChanged: "+serviceState+"\n";
            LOG_SERVICE += "onServiceStateChanged: getOperatorAlphaLong "+serviceState.getOperatorAlphaLong()+"\n";
            LOG_SERVICE += "onServiceStateChanged: getOperatorAlphaShort "+serviceState.getOperatorAlphaShort()+"\n";
            LOG_SERVICE += "onServiceStateChanged: getOperatorNumeric "+serviceState.getOperatorNumeric()+"\n";
            LOG_SERVICE += "onServiceStateChanged: getIsManualSelection "+serviceState.getIsManualSelection()+"\n";
            LOG_SERVICE += "onServiceStateChanged: getRoaming "+serviceState.getRoaming()+"\n";
            LOG_SERVICE += "onServiceStateChanged: "+serviceStateToString(serviceState.getState());
            Log.i(LOG_TAG,LOG_SERVICE);
        } catch (Exception e) {
        }
    }

    /**
     * Transforms the service state into readable form
     * @param state The service state
     */
    private String serviceStateToString(int state) {

        String serviceState;
        // Any state not listed maps to UNKNOWN_STATE instead of failing.
        switch (state)
        {
            case ServiceState.STATE_IN_SERVICE:
                serviceState = "STATE_IN_SERVICE";
                break;
            case ServiceState.STATE_OUT_OF_SERVICE:
                serviceState = "STATE_OUT_OF_SERVICE";
                break;
            case ServiceState.STATE_EMERGENCY_ONLY:
                serviceState = "STATE_EMERGENCY_ONLY";
                break;
            case ServiceState.STATE_POWER_OFF:
                serviceState = "STATE_POWER_OFF";
                break;
            default:
                serviceState = "UNKNOWN_STATE";
        }
        return serviceState;
    }


}
