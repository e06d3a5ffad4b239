/*
 * Updates a lock-screen clock on each minute tick. It formats hour and minute in 12- or 24-hour
 * form according to the stored time format and shows or hides the AM/PM view to match. It writes
 * the date as weekday, short month and day. The views, and the context used to read the format,
 * come only from the four-argument constructor.
 */
package com.bravalia.football4kscreenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.bravalia.football4kscreenlock.constant.PreferenceData;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeChangeReceiverNew extends BroadcastReceiver {

    private TextView tvTime, tvDate, tvFormat;
    private Context context;

    public TimeChangeReceiverNew(){

    }

    public TimeChangeReceiverNew(Context context, TextView tvTime, TextView tvFormat, TextView tvDate) {

        this.context = context;
        this.tvTime = tvTime;
        this.tvFormat = tvFormat;
        this.tvDate = tvDate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // ACTION_TIME_TICK is sent once a minute, and only to receivers registered at runtime, so
        // this receiver must be registered together with the views it updates.
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {

            // the time has changed
            Time time = new Time();
            time.setToNow();

            Calendar cal = Calendar.getInstance();
            NumberFormat f = NumberFormat.getInstance();
            // Two minimum integer digits pad 7 to "07", for hours and minutes alike.
            f.setMinimumIntegerDigits(2);

            // The weekday uses Locale.US, so it is English whatever the device locale. The month
            // from %tb and the day from %td follow the default locale.
            SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.US);
            String dayOfTheWeek = df.format(Calendar.getInstance().getTime());

            String day = String.format("%td", cal);
            String month = String.format("%tb", cal);

            int hour = 0, minute = 0;

            String format = "AM";

            if(PreferenceData.getTimeFormat(this.context) == 1){

                // Example: hour 0 shows as 12 AM and 11 as 11 AM; hour 12 gives 12 % 12 = 0, shown
                // as 12 PM; hour 15 shows as 3 PM.
                if(time.hour < 12){

                    if(time.hour == 00)
                        hour = 12;
                    else
                        hour = time.hour;

                    minute = time.minute;
                    format = "AM";

                }else{

                    hour = time.hour % 12;

                    if(hour == 0)
                        hour = 12;

                    minute = time.minute;
                    format = "PM";

                }

                tvFormat.setVisibility(View.VISIBLE);

            }else{
                hour = time.hour;
                minute = time.minute;
                tvFormat.setVisibility(View.GONE);
            }

            tvTime.setText(f.format(hour) + ":" + f.format(minute));
            // The suffix is set in both modes. In 24-hour mode it stays " AM", but the view is
            // hidden.
            tvFormat.setText(" " + format);

            tvDate.setText(dayOfTheWeek + ", " + month + " " + day);

        }
    }
}
