/*
 * Confirm handler for the registration date dialog. It reads the year, month and day wheels,
 * builds a valid calendar date from them, shows it formatted in the date field and stores it as a
 * year-month-day tag, then asks the activity to refresh. Any failure is recorded and reported, and
 * focus moves to the anchor view either way.
 */
package app.ui;

import activities.RegisterActivity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.AppUtils;
import app.resources.StringIds;
import app.sound.DeviceConstants;

import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

public final class DateSetClickListener implements android.content.DialogInterface.OnClickListener {
    public final TextView dateText;
    public final WheelView yearWheel;
    public final WheelView monthWheel;
    public final WheelView dayWheel;
    public final int startYear;
    public final RegisterActivity activity;
    public final View anchorView;

    public DateSetClickListener(RegisterActivity activity, View anchorView, TextView dateText, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, int startYear) {
        super();
        this.activity = activity;
        this.anchorView = anchorView;
        this.dateText = dateText;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.startYear = startYear;
    }

    @Override public void onClick(DialogInterface unused, int unused2) {
        final WheelView yearWheel = this.yearWheel;
        final WheelView monthWheel = this.monthWheel;
        final WheelView dayWheel = this.dayWheel;
        final int startYear = this.startYear;
        final RegisterActivity activity = this.activity;
        final TextView dateText = this.dateText;
        ViewUtils.setViewSelected(dateText, false);
        try {
            // Wheel positions are indexes: the year is offset from startYear, the month stays
            // zero-based as Calendar.MONTH expects, and the day gets 1 added.
            final int year = startYear + yearWheel.getCurrentItem();
            final int month = monthWheel.getCurrentItem();
            int day = dayWheel.getCurrentItem() + 1;
            final Calendar calendar = Calendar.getInstance(DeviceConstants.RUSSIA_LOCALE);
            // Setting the day to 1 first keeps an earlier day such as 31 from rolling the date
            // into the next month while year and month are changed.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            // Clamp the day to the length of the chosen month
            final int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // For example, day 31 in February 2023 meets a maximum of 28, so 28 is used.
            if (day > maxDay) {
                day = maxDay;
            }
            calendar.set(Calendar.DAY_OF_MONTH, day);
            dateText.setText(activity.formatDate(calendar));

            // Locale.US keeps the digits ASCII, and the month is shifted back to 1-based: year
            // 1990, month index 0 and day 5 give 1990-01-05.
            final String selection = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);

            dateText.setTag(selection);
            ++BaseTagActivity.savedFifth;

            activity.requestRefresh(false);

        } catch (Throwable t) {
            AppUtils.recordException(t);
            activity.showError(StringIds.ErrorTryAgain);
        }
        // This runs after both success and failure.
        anchorView.requestFocus();
    }
}
