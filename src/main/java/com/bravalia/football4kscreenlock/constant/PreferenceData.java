/*
 * Wraps the default SharedPreferences with a typed getter and setter for each setting: locker
 * on/off, PIN set and active flags, overlay permission, vibration, background type and photo,
 * spinner type and time format. Each setter opens its own editor and writes with commit, which
 * blocks until the value is stored. A value written here is therefore readable by receivers and
 * services started right after. Keys that were never written return fixed defaults: false for the
 * flags, 0 for the background and spinner types, "0" for the photo and 1 for the time format.
 */
package com.bravalia.football4kscreenlock.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PreferenceData
{
    /**
     * TimeChangeReceiverNew treats format 1 as the 12-hour clock. Because 1 is also the default, a
     * fresh install shows AM/PM.
     */
    private final static String PREF_TIME_FORMAT = "time";

    /**
     * The key strings are what is stored on the device, so renaming one strands any value saved
     * under the old name.
     */
    public static final String PREF_BG_TYPE = "bg type";
    public static final String PREF_SPINNER_TYPE = "sp type";
    public static final String PREF_BG_PHOTO = "bg photo";
    public static final String PREF_SET_PIN = "set pin";
    public static final String PREF_SET_PIN_ACTIVE = "set pinactive";
    public static final String PREF_SET_OVERDRAW = "set overdraw";
    public static final String PREF_SET_VIBRATE = "set vibrate";

    public static SharedPreferences getSharedPreferences(Context ctx)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setLockerStatus(Context context, Boolean status)
    {
        Editor editor = getSharedPreferences(context).edit();
        // The locker flag uses Constant.LOCK_STATUS as its key. LockScreenReceiver and
        // PhoneCallback read it through getLockerStatus to decide whether to act at all.
        editor.putBoolean(Constant.LOCK_STATUS, status);
        editor.commit();
    }
    public static Boolean getLockerStatus(Context context)
    {
        return getSharedPreferences(context).getBoolean(Constant.LOCK_STATUS, false);
    }
    public static void setPin(Context context, Boolean status)
    {
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_SET_PIN, status);
        editor.commit();
    }
    public static Boolean getPin(Context context)
    {
        return getSharedPreferences(context).getBoolean(PREF_SET_PIN, false);
    }
    public static void setOverdrawPermission(Context context, Boolean status)
    {
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_SET_OVERDRAW, status);
        editor.commit();
    }
    public static Boolean getOverdrawPermission(Context context)
    {
        return getSharedPreferences(context).getBoolean(PREF_SET_OVERDRAW, false);
    }
    public static void setVibrate(Context context, Boolean status)
    {
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_SET_VIBRATE, status);
        editor.commit();
    }
    public static Boolean getVibrate(Context context)
    {
        return getSharedPreferences(context).getBoolean(PREF_SET_VIBRATE, false);
    }
    public static void setPinActive(Context context, Boolean status)
    {
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_SET_PIN_ACTIVE, status);
        editor.commit();
    }
    public static Boolean getPinActive(Context context)
    {
        return getSharedPreferences(context).getBoolean(PREF_SET_PIN_ACTIVE, false);
    }
    public static void setBgType(Context context, int bgType)
    {
        Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_BG_TYPE, bgType);
        editor.commit();
    }
    public static int getBgType(Context context)
    {
        // Defaults to 0, so AdapterChangeBackground's check for 1 outlines no grid cell until a
        // type is saved.
        return getSharedPreferences(context).getInt(PREF_BG_TYPE, 0);
    }

    public static void setSpinnerType(Context context, int type)
    {
        Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_SPINNER_TYPE, type);
        editor.commit();
    }
    public static int getSpinnerType(Context context)
    {
        return getSharedPreferences(context).getInt(PREF_SPINNER_TYPE, 0);
    }
    public static void setBgImage(Context context, String bgImage)
    {
        Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_BG_PHOTO, bgImage);
        editor.commit();
    }

    public static void setTimeFormat(Context context, int format){
        Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_TIME_FORMAT, format);
        editor.commit();
    }

    public static String getBgImage(Context context)
    {
        // Returns the string "0" rather than null when no photo is stored, so callers always get a
        // non-null value.
        return getSharedPreferences(context).getString(PREF_BG_PHOTO, "0");
    }

    public static int getTimeFormat(Context context){

        return getSharedPreferences(context).getInt(PREF_TIME_FORMAT, 1);
    }
}
