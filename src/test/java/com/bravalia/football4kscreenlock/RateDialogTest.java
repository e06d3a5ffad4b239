/*
 * Robolectric tests that open the Setting activity again and again and watch for the rating dialog
 * RateDialogHelper shows there. They then follow its Rate button either to the store page or to
 * the feedback dialog and its mail chooser. Preferences persist across openings within one test,
 * so each opening adds to the count.
 */
package com.bravalia.football4kscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import com.bravalia.football4kscreenlock.setting.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.signedApp();
        // Makes Settings.canDrawOverlays report true for the settings screen.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Opens the settings screen and returns the rate dialog it shows, or null. */
    private Dialog openSettings() {
        // Forgets earlier dialogs, so the latest one can only come from this opening.
        ShadowDialog.reset();
        Robolectric.buildActivity(Setting.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog without the rating bar is some other dialog and counts as no rate dialog.
        return dialog != null && dialog.findViewById(obtevia.R.id.ratingBar) != null ? dialog : null;
    }

    private static void rateAndTap(Dialog rate, int stars) {
        ((RatingBar) rate.findViewById(obtevia.R.id.ratingBar)).setRating(stars);
        // Five stars reach the good threshold of 4; one star does not.
        rate.findViewById(obtevia.R.id.btnRate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fourthOpeningAsksAndGoodRatingOpensStoreForGood() {
        for (int i = 0; i < 3; i++) {
            assertNull(openSettings());
        }
        Dialog rate = openSettings();
        assertNotNull(rate);

        rateAndTap(rate, 5);
        // The good rating starts the store page for the app's own package name.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        // The rated flag now stops the dialog for good, even beyond another four openings.
        for (int i = 0; i < 4; i++) {
            assertNull(openSettings());
        }
    }

    @Test
    public void lowRatingLeadsToFeedbackMail() {
        for (int i = 0; i < 3; i++) {
            openSettings();
        }
        rateAndTap(openSettings(), 1);
        Dialog feedback = ShadowDialog.getLatestDialog();
        // The low rating opens the feedback dialog and starts no activity yet.
        assertNull(shadowOf(app).getNextStartedActivity());

        feedback.findViewById(obtevia.R.id.btnSend).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent, addressed to the app's email string.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + app.getString(R.string.email), mail.getDataString());
        // The count started again when the dialog showed: the next three openings don't ask.
        for (int i = 0; i < 3; i++) {
            assertNull(openSettings());
        }
        assertNotNull(openSettings());
    }
}
