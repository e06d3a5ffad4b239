/*
 * Robolectric tests of MainActivity, the lock screen; each test starts from a signed application
 * and ends by releasing the image loaders. They seed PreferenceData before the activity is built,
 * then drive the vertical pager with synthetic touches, press keypad buttons by id, advance the
 * shadow clock or send a battery broadcast. Each test then checks the views, the telephony
 * listener or whether the activity is finishing.
 */
package com.bravalia.football4kscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalia.football4kscreenlock.constant.Constant;
import com.bravalia.football4kscreenlock.constant.PreferenceData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private Application app;

    @Before
    public void setUp() {
        // Runs before each test, so an activity that reads the package signature finds one.
        app = Host.signedApp();
    }

    @After
    public void tearDown() {
        Host.releaseImageLoaders();
    }

    private MainActivity lock() {
        MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted during setup, so views filled by posted callbacks are
        // ready when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return lock;
    }

    /** A finger moving up the pager, then a frame that draws the scroll it started. */
    private static void swipeUp(MainActivity lock) {
        long t = SystemClock.uptimeMillis();
        // The finger keeps x at 160 and moves y from 400 up to 50. VerticalViewPager swaps the
        // axes, so the pager sees a horizontal drag towards the next page.
        MainActivity.myPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 35 pixels, 10 ms apart, take y through 365, 330 and on down to 50.
            MainActivity.myPager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 160, 400 - i * 35, 0));
        }
        MainActivity.myPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 160, 50, 0));
        // Lets the pager's settling scroll and any posted callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lock.wrapperView.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
    }

    private static void press(View page, int... keys) {
        for (int key : keys) {
            page.findViewById(key).performClick();
        }
    }

    @Test
    public void withoutPinSwipeUpUnlocks() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity lock = controller.get();
        // setup resumes the activity, which reports itself visible.
        assertTrue(MyApplication.isActivityVisible());
        assertFalse(lock.isFinishing());
        swipeUp(lock);
        // With no PIN active, reaching page 1 finishes the lock at once.
        assertEquals(1, MainActivity.myPager.getCurrentItem());
        assertTrue(lock.isFinishing());

        // The unlocked screen no longer hears the signal strength.
        controller.pause().stop().destroy();
        // The shadow keeps the last listener and flags passed to listen. Seeing the lock's own
        // listener with LISTEN_NONE shows it was switched off on destroy.
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertSame(lock.phoneStateListener, shadowOf(telephony).getListener());
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }

    @Test
    public void savedPinUnlocksAndWrongOneClearsTheSlots() {
        // The PIN must be both active and saved under the key NumberClass reads.
        PreferenceData.setPinActive(app, true);
        app.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString(Constant.KEYPAD_PASSWORD, "2580").commit();
        MainActivity lock = lock();
        swipeUp(lock);
        assertEquals(1, MainActivity.myPager.getCurrentItem());
        // Keys are looked up from the root view of the slot row, which reaches every button of the
        // keypad page.
        View keypad = lock.wrapperView.findViewById(R.id.password_edittext_layout).getRootView();
        assertFalse(lock.isFinishing());

        press(keypad, R.id.one, R.id.two, R.id.three, R.id.four);
        // Four digits fill the fourth slot with the last one.
        assertEquals("4", ((EditText) keypad.findViewById(R.id.password04)).getText().toString());
        press(keypad, R.id.ok);
        assertFalse(lock.isFinishing());
        // The wrong PIN 1234 empties the slots and starts the bounce animation, and the lock stays
        // open.
        assertEquals("", ((EditText) keypad.findViewById(R.id.password01)).getText().toString());
        assertNotNull(keypad.findViewById(R.id.password_edittext_layout).getAnimation());

        // Pressing 2, 5, 8 and 9, then Cancel, drops the 9. Adding 0 leaves 2580, the saved PIN,
        // when OK is pressed.
        press(keypad, R.id.two, R.id.five, R.id.eight, R.id.nine, R.id.cancel, R.id.zero, R.id.ok);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void clockFollowsSavedFormat() {
        // Robolectric's clock starts at midnight: move it to the afternoon, where the formats differ.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(13 * 60 + 5));
        // The expected strings are built from this same moment, so they hold in any time zone.
        Date now = new Date(ShadowSystem.currentTimeMillis());
        // Format 1 is checked against hh:mm and format 2 against HH:mm. A new lock is built for
        // each so it reads the format just saved.
        for (int format = 1; format <= 2; format++) {
            PreferenceData.setTimeFormat(app, format);
            MainActivity lock = lock();
            TextView mark = lock.wrapperView.findViewById(R.id.tv_format);
            assertEquals(new SimpleDateFormat(format == 1 ? "hh:mm" : "HH:mm").format(now),
                    ((TextView) lock.wrapperView.findViewById(R.id.tv_time)).getText().toString());
            // The AM/PM mark shows in the 12-hour format only.
            assertEquals(format == 1 ? new SimpleDateFormat(" a", Locale.US).format(now) : null,
                    mark.getVisibility() == View.VISIBLE ? mark.getText().toString() : null);
        }
    }

    @Test
    public void batteryBroadcastShowsLevelAndIcon() {
        MainActivity lock = lock();
        // Level 21 on USB power: the text should read 21%, the icon should be icon_lock_battery_20
        // and the plug image should be visible.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        // Delivers the broadcast to the lock's receiver before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("21%", ((TextView) lock.wrapperView.findViewById(R.id.tv_battery_strength)).getText().toString());
        ImageView battery = lock.wrapperView.findViewById(R.id.img_battery);
        assertEquals(R.drawable.icon_lock_battery_20, shadowOf(battery.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, lock.wrapperView.findViewById(R.id.img_plugged).getVisibility());
    }

    @Test
    public void backgroundFollowsSavedWallpaperAndKeysAreSwallowed() {
        // Type 1 with image "3" picks a bundled wallpaper by zero-based index, so the fourth,
        // wp_4, is expected.
        PreferenceData.setBgType(app, 1);
        PreferenceData.setBgImage(app, "3");
        MainActivity lock = lock();
        ImageView background = lock.wrapperView.findViewById(R.id.imgBackground);
        assertEquals(R.drawable.wp_4, shadowOf(background.getDrawable()).getCreatedFromResId());
        // onKeyDown returning true means Back is consumed and does not leave the lock.
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}
