/*
 * Writes the current time as zero-padded 24-hour HH:mm and the date as "Day, D Month" into two
 * TextViews, using the English names in the fixed arrays. Nothing is written if either view is
 * null, and any exception is swallowed.
 */
package com.bravalia.football4kscreenlock.service;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class TimeAndDateSetter {

    private TextView tvTime, tvDate;
    private String days[] = {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
    private String months[] = {"January","February","March","April","May","June","July","August","September","October","November","December"};

    public TimeAndDateSetter(TextView tvTime, TextView tvDate) {
        this.tvTime = tvTime;
        this.tvDate = tvDate;
    }

    public void setTimeAndDate(){

        if(tvTime != null && tvDate != null){
            try {

                Calendar calendar = Calendar.getInstance(Locale.getDefault());

                String mTime = "", mDate = "";

                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int days_i = calendar.get(Calendar.DAY_OF_WEEK);
                int months_i = calendar.get(Calendar.MONTH);
                int days_count = calendar.get(Calendar.DAY_OF_MONTH);

                // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the minus one; MONTH is already
                // zero-based, with 0 for January.
                String day = days[days_i - 1];
                String month = months[months_i];

                // Example: at 9:05, hour 9 becomes "09:" and minute 5 becomes "05", giving
                // "09:05".
                if (hour < 10)
                    mTime += "" + 0;

                mTime += hour + ":";

                if (minute < 10)
                    mTime += "0";

                mTime += minute;

                // Example: Tuesday the 3rd of March gives "Tuesday, 3 March"; the day number is
                // not padded.
                mDate = day + ", " + days_count + " " + month;

                tvTime.setText(mTime);
                tvDate.setText(mDate);
            }catch (Exception e){
            }
        }
    }
}
