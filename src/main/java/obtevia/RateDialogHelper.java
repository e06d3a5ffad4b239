/*
 * Counts app openings in its own preferences file and, when showRateDialog is called, decides from
 * that count, the whole days since the first counted opening and a rated flag whether to show a
 * rating dialog. onNewSession must run for each opening or the count never grows. showRateDialog
 * clears the count and start time whenever it shows the dialog, so an ignored or cancelled dialog
 * returns only after a new full run. The Rate button either marks the app rated and opens the
 * store page, or chains to a feedback dialog whose Send button opens a mail chooser.
 */
package obtevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Asks for a rating once the app has been opened sessionAmount times over at least dayAmount
 * days, then starts counting again. A good rating opens the app's store page and ends the asking;
 * a low one offers to mail the developer instead.
 */
public class RateDialogHelper {

    private static final String PREFS = "rate_dialog_helper";
    private static final String KEY_SESSIONS = "sessions";
    private static final String KEY_FIRST_SESSION = "first_session";
    private static final String KEY_RATED = "rated";
    /**
     * Ratings of 4 stars or more count as good; 3.5 does not.
     */
    private static final int GOOD_RATING = 4;
    /**
     * Milliseconds in a day, 86,400,000, used to turn elapsed time into whole days.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final String appName;
    private final String feedbackEmail;
    private final int sessionAmount;
    private final int dayAmount;

    private RateDialogHelper(Builder builder) {
        appName = builder.appName;
        feedbackEmail = builder.feedbackEmail;
        sessionAmount = builder.sessionAmount;
        dayAmount = builder.dayAmount;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Counts one opening of the app; the first one since the count began also starts the day count. */
    public static void onNewSession(Context context) {
        SharedPreferences prefs = prefs(context);
        // A missing count reads as 0, so the first call stores 1.
        SharedPreferences.Editor editor = prefs.edit().putInt(KEY_SESSIONS, prefs.getInt(KEY_SESSIONS, 0) + 1);
        // Only the first opening after a reset stores a start time; later openings keep it.
        if (!prefs.contains(KEY_FIRST_SESSION)) {
            editor.putLong(KEY_FIRST_SESSION, System.currentTimeMillis());
        }
        // commit writes synchronously, so the new count is saved before the method returns.
        editor.commit();
    }

    public void showRateDialog(final Activity activity) {
        SharedPreferences prefs = prefs(activity);
        // Integer division rounds down, so 47 hours gives 1 day. With no start time saved, the
        // default is now, which gives 0.
        long days = (System.currentTimeMillis() - prefs.getLong(KEY_FIRST_SESSION, System.currentTimeMillis())) / DAY_MILLIS;
        // Any one of these stops the dialog. With sessionAmount 4 and dayAmount 0, openings 1 to 3
        // return here and the fourth shows it. With both left at 0 by the Builder, every call
        // shows it until a good rating.
        if (prefs.getBoolean(KEY_RATED, false) || prefs.getInt(KEY_SESSIONS, 0) < sessionAmount || days < dayAmount) {
            return;
        }
        // The count and start time are cleared as soon as the dialog is chosen, whatever the user
        // then taps.
        prefs.edit().remove(KEY_SESSIONS).remove(KEY_FIRST_SESSION).commit();

        View view = activity.getLayoutInflater().inflate(R.layout.rate_dialog, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(activity.getString(R.string.title_rating_pref)
                + appName + activity.getString(R.string.title_rating_suf));
        final RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        final AlertDialog dialog = show(activity, view);
        view.findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // getRating is a float, so half stars are compared directly against the threshold.
                if (ratingBar.getRating() >= GOOD_RATING) {
                    // Once set, the rated flag makes every later showRateDialog return at once.
                    prefs(activity).edit().putBoolean(KEY_RATED, true).commit();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                } else {
                    showFeedbackDialog(activity);
                }
            }
        });
    }

    private void showFeedbackDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.developer_dlg, null);
        final AlertDialog dialog = show(activity, view);
        view.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The mailto address comes from the Builder, and the app name goes in as the
                // subject.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail));
                mail.putExtra(Intent.EXTRA_SUBJECT, appName);
                // Wrapped in a chooser so the user picks the mail app.
                activity.startActivity(Intent.createChooser(mail, activity.getString(R.string.send_via)));
            }
        });
    }

    /** Shows the view as a dialog that its Cancel button closes. */
    private static AlertDialog show(Activity activity, View view) {
        // show both builds and displays the dialog, so the Cancel listener is attached to a dialog
        // already on screen.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).show();
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Values left unset stay null or 0; build does no checking.
     */
    public static class Builder {
        private String appName;
        private String feedbackEmail;
        private int sessionAmount;
        private int dayAmount;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setFeedbackEmail(String feedbackEmail) {
            this.feedbackEmail = feedbackEmail;
            return this;
        }

        public Builder setSessionAmount(int sessionAmount) {
            this.sessionAmount = sessionAmount;
            return this;
        }

        public Builder setDayAmount(int dayAmount) {
            this.dayAmount = dayAmount;
            return this;
        }

        public RateDialogHelper build() {
            return new RateDialogHelper(this);
        }
    }
}
