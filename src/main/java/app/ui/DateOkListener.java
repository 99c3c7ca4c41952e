package app.ui;

import activities.AdEditActivity;

import android.content.DialogInterface;
import android.widget.TextView;

import app.sound.DeviceConstants;
import app.ui4.RelativeTimeFormatter;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/**
 * OK of the date-only picker: the day wheel's position is the number of days after timeMillis.
 * The picked day ("dd <month> yyyy") goes into the first label and its time into the label's tag,
 * as DateTimePickClickListener does for date and time.
 */
public final class DateOkListener implements DialogInterface.OnClickListener {
    public final AdEditActivity activity;
    public final ScrollToBottomTask holder;
    public final long timeMillis;
    public final WheelView dayWheel;

    public DateOkListener(AdEditActivity activity, ScrollToBottomTask holder, long timeMillis, WheelView dayWheel) {
        this.activity = activity;
        this.holder = holder;
        this.timeMillis = timeMillis;
        this.dayWheel = dayWheel;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Calendar calendar = Calendar.getInstance(DeviceConstants.UTC_ZONE, DeviceConstants.RUSSIA_LOCALE);
        calendar.setTimeInMillis(this.timeMillis);
        int dayOffset = this.dayWheel.getCurrentItem();
        if (dayOffset > 0) {
            calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        }
        calendar.set(Calendar.MILLISECOND, 0);
        long newTimeMillis = calendar.getTimeInMillis();

        StringBuilder sb = ViewUtils.getScratchBuilder();
        sb.setLength(0);
        RelativeTimeFormatter.appendDateLong(newTimeMillis);
        TextView dateLabel = this.holder.labelOne;
        dateLabel.setText(sb.toString());
        dateLabel.setTag(Long.valueOf(newTimeMillis));

        this.activity.scheduleUpdate();
    }
}
