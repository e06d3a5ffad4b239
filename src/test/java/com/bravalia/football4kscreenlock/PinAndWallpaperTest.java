/*
 * Robolectric tests of the PIN setup screen Setting_Keyboard and the wallpaper chooser
 * ChangeBackground. They check what each screen writes to the shared preferences and how
 * MainActivity and Setting_Keyboard then draw their backgrounds from PreferenceData. PIN setup
 * takes two steps: the first OK moves to the confirmation prompt, and only a matching second entry
 * saves the PIN, sets the PIN flag and finishes. Image loading runs off the main thread, so checks
 * on loaded images go through await.
 */
package com.bravalia.football4kscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.football4kscreenlock.constant.Constant;
import com.bravalia.football4kscreenlock.constant.PreferenceData;
import com.bravalia.football4kscreenlock.setting.Setting_Keyboard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PinAndWallpaperTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.signedApp();
    }

    @After
    public void tearDown() {
        Host.releaseImageLoaders();
    }

    /** Glide and Universal Image Loader decode on their own threads and post back to the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times with 10 ms sleeps, about three seconds, and idles the main looper
        // each time so results posted by the loaders reach the views. The final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void press(Activity screen, int... keys) {
        for (int key : keys) {
            screen.findViewById(key).performClick();
        }
    }

    private static String slots(Activity screen) {
        // The leading empty string makes the + chain join the four texts as strings, giving for
        // example "5" when only the first slot holds a digit.
        return ((EditText) screen.findViewById(R.id.password01)).getText() + "" + ((EditText) screen.findViewById(R.id.password02)).getText()
                + ((EditText) screen.findViewById(R.id.password03)).getText() + ((EditText) screen.findViewById(R.id.password04)).getText();
    }

    private String savedPin() {
        // Null while no PIN has been saved.
        return app.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE).getString(Constant.KEYPAD_PASSWORD, null);
    }

    @Test
    public void pinIsSavedAfterMatchingConfirmation() {
        Setting_Keyboard pin = Robolectric.buildActivity(Setting_Keyboard.class).setup().get();
        press(pin, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        // The first OK only asks for the PIN again and empties the slots.
        assertEquals(app.getString(R.string.confirm_pin), ((TextView) pin.findViewById(R.id.password_title)).getText().toString());
        assertEquals("", slots(pin));

        press(pin, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        // A matching second entry saves the PIN, turns the PIN flag on and closes the screen.
        assertEquals("1234", savedPin());
        assertTrue(PreferenceData.getPin(app));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void mismatchCancelAndEmptyOk() {
        Setting_Keyboard pin = Robolectric.buildActivity(Setting_Keyboard.class).setup().get();
        // Entering 1234 and then 4321 gives a confirmation that does not match.
        press(pin, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok, R.id.four, R.id.three, R.id.two, R.id.one, R.id.ok);
        // A mismatch saves nothing, keeps the screen open and stays on the confirmation prompt.
        assertNull(savedPin());
        assertFalse(pin.isFinishing());
        assertEquals("", slots(pin));
        assertEquals(app.getString(R.string.confirm_pin), ((TextView) pin.findViewById(R.id.password_title)).getText().toString());

        // Cancel removes the last digit, so 5, 6, Cancel leaves 5.
        press(pin, R.id.five, R.id.six, R.id.cancel);
        assertEquals("5", slots(pin));
        // OK on a single digit only clears the slots. The 1234 entered next still matches the
        // first PIN, so that is what gets saved.
        press(pin, R.id.ok);
        assertEquals("", slots(pin));
        press(pin, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        assertEquals("1234", savedPin());
    }

    @Test
    public void chosenWallpaperIsSavedAndShownOnTheLock() throws Exception {
        ChangeBackground chooser = Robolectric.buildActivity(ChangeBackground.class).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recyclerview);
        // The chooser lists 20 wallpapers.
        assertEquals(20, list.getAdapter().getItemCount());
        // Position 3 is the fourth wallpaper, wp_4, which matches the saved value "3" checked
        // below.
        RecyclerView.ViewHolder fourth = list.findViewHolderForAdapterPosition(3);
        ImageView thumbnail = fourth.itemView.findViewById(R.id.imageView1);
        // The thumbnail loads asynchronously and must be in place before the tap.
        await(() -> thumbnail.getDrawable() != null);

        // Tapping a thumbnail previews it large and marks its item as selected, without saving
        // anything yet.
        thumbnail.performClick();
        ImageView large = chooser.findViewById(R.id.img_background);
        assertEquals(R.drawable.wp_4, shadowOf(large.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.rectangle_selected, shadowOf(fourth.itemView.getBackground()).getCreatedFromResId());

        // Only the confirm button saves the choice, as type 1 with the index as a string, and
        // closes the chooser.
        chooser.findViewById(R.id.btn_change_background).performClick();
        assertEquals(1, PreferenceData.getBgType(app));
        assertEquals("3", PreferenceData.getBgImage(app));
        assertTrue(chooser.isFinishing());

        // A lock built afterwards reads the saved choice.
        MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView background = lock.wrapperView.findViewById(R.id.imgBackground);
        assertEquals(R.drawable.wp_4, shadowOf(background.getDrawable()).getCreatedFromResId());

        // Opened again and confirmed without a tap, the saved wallpaper stays.
        ChangeBackground again = Robolectric.buildActivity(ChangeBackground.class).setup().get();
        // Confirming with no new tap keeps "3" rather than resetting it.
        again.findViewById(R.id.btn_change_background).performClick();
        assertEquals("3", PreferenceData.getBgImage(app));
    }

    @Test
    public void pinScreenBackgroundFollowsSavedWallpaperAndPictureFile() throws Exception {
        PreferenceData.setBgType(app, 1);
        PreferenceData.setBgImage(app, "5");
        Setting_Keyboard pin = Robolectric.buildActivity(Setting_Keyboard.class).setup().get();
        // Index 5 picks wp_6, which is set as the background of the PIN screen's layout.
        assertEquals(R.drawable.wp_6, shadowOf(pin.findViewById(R.id.backgroundLayout).getBackground()).getCreatedFromResId());

        File picture = new File(app.getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG ignores the quality argument; the 8 by 8 size gives a width that can be
            // recognised once the file is decoded.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Type 2 means the saved value is a path to an image file.
        PreferenceData.setBgType(app, 2);
        PreferenceData.setBgImage(app, picture.getAbsolutePath());
        Setting_Keyboard second = Robolectric.buildActivity(Setting_Keyboard.class).setup().get();
        // Waits until the background is a bitmap 8 pixels wide, that is the decoded file rather
        // than a wallpaper resource.
        await(() -> second.findViewById(R.id.backgroundLayout).getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) second.findViewById(R.id.backgroundLayout).getBackground()).getBitmap().getWidth() == 8);
    }
}
