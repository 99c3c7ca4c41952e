/*
 * Applies the day, hour and minute chosen on three wheels when the date-time dialog is confirmed.
 * Each wheel index is an offset added to a fixed base time. The resulting instant is stored on the
 * first label of the holder, the second label is shown, and the activity is asked to update.
 */
package app.ui;

import activities.AdEditActivity;
import activities.BaseActivity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.sound.DeviceConstants;
import app.ui4.RelativeTimeFormatter;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

public final class DateTimePickClickListener implements DialogInterface.OnClickListener {
    public final AdEditActivity activity;
    public final ScrollToBottomTask holder;
    /**
     * Base instant in epoch milliseconds that all wheel offsets are added to; a confirm does not
     * change it, so repeated confirms start from the same base.
     */
    public final long timeMillis;
    public final WheelView dayWheel;
    public final WheelView hourWheel;
    public final WheelView minuteWheel;

    public DateTimePickClickListener(
            AdEditActivity activity,
            ScrollToBottomTask holder,
            long timeMillis,
            WheelView dayWheel,
            WheelView hourWheel,
            WheelView minuteWheel) {
        this.activity = activity;
        this.holder = holder;
        this.timeMillis = timeMillis;
        this.dayWheel = dayWheel;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity baseActivity = this.activity;

        // Working in UTC keeps the added days and hours free of daylight-saving shifts; the base
        // is the instant passed to the constructor, not the current time.
        Calendar calendar = Calendar.getInstance(DeviceConstants.UTC_ZONE, DeviceConstants.RUSSIA_LOCALE);
        calendar.setTimeInMillis(this.timeMillis);

        // Index 0 means no change. For example, base 10:00 with day 1, hour 2 and minute 3 gives
        // 12:15:02 on the next day.
        int dayOffset = this.dayWheel.getCurrentItem();
        if (dayOffset > 0) {
            calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        }

        int hourOffset = this.hourWheel.getCurrentItem();
        if (hourOffset > 0) {
            calendar.add(Calendar.HOUR_OF_DAY, hourOffset);
        }

        int minuteOffset = this.minuteWheel.getCurrentItem();
        if (minuteOffset > 0) {
            // Minute wheel steps are 5 minutes each.
            calendar.add(Calendar.MINUTE, minuteOffset * 5);
        }

        // Set seconds to 2.
        calendar.set(Calendar.SECOND, 2);
        // Reset milliseconds to 0.
        calendar.set(Calendar.MILLISECOND, 0);

        ScrollToBottomTask views = this.holder;
        TextView timeLabel = views.labelOne;

        StringBuilder sb = ViewUtils.getScratchBuilder();
        sb.setLength(0); // Clear the builder.

        long newTimeMillis = calendar.getTimeInMillis();
        RelativeTimeFormatter.appendFullDateTimeRu(newTimeMillis);

        // Update the time label view.
        timeLabel.setText(sb.toString());
        // Set the new time as the view's tag.
        timeLabel.setTag(Long.valueOf(newTimeMillis));

        // Make the second label visible.
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, views.labelTwo);

        // Runs only after the label and its tag hold the new instant.
        baseActivity.scheduleUpdate();
    }
}
