package com.bravalia.football4kscreenlock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalia.football4kscreenlock.service.TimeAndDateSetter;
import com.bravalia.football4kscreenlock.service.TimeChangeReceiverNew;

/**
 * Page 0 of the lock screen: the clock and date. MainActivity registers receiver for the minute
 * tick while the lock is shown.
 */
public class SliderClass extends RelativeLayout {

    /**
     * Static: each new SliderClass replaces it, so only the latest page's receiver is reachable
     * here.
     */
    public static TimeChangeReceiverNew receiver;

    public SliderClass(Context context) {
        super(context);
        View.inflate(context, R.layout.slider, this);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvFormat = findViewById(R.id.tv_format);
        TextView tvDate = findViewById(R.id.tv_date);
        // Built before the onReceive call below, which draws the time into these views.
        receiver = new TimeChangeReceiverNew(context, tvTime, tvFormat, tvDate);
        // Shows the time and date at once, then puts the time in the saved 12/24-hour format as
        // each tick will.
        new TimeAndDateSetter(tvTime, tvDate).setTimeAndDate();
        receiver.onReceive(context, new Intent(Intent.ACTION_TIME_TICK));
    }
}
