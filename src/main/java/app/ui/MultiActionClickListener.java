package app.ui;

import activities.AdEditActivity;
import activities.BaseActivity;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.sound.DeviceConstants;
import app.ui4.RelativeTimeFormatter;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/**
 * Dialog button listener whose mode picks the action: 0 sets an ad date from a wheel, 1
 * acknowledges a message, any other value sends a read receipt and opens a Uri.
 */
public final class MultiActionClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity target;
    public final int mode;
    public final long timestamp;
    public final Object payload;
    public final Object extra;

    public MultiActionClickListener(MessengerActivity target, long timestamp, long[] payload,
                                    Comparable extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.timestamp = timestamp;
        this.payload = payload;
        this.extra = extra;
    }

    public MultiActionClickListener(AdEditActivity target, ScrollToBottomTask payload, long timestamp,
                                    WheelView view) {
        // The ad-edit constructor always uses mode 0; the other constructor takes the mode from
        // its caller.
        this.mode = 0;
        this.target = target;
        this.payload = payload;
        this.timestamp = timestamp;
        this.extra = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;

        Object payload = this.payload;
        Object extra = this.extra;
        BaseActivity target = this.target;
        long timestamp = this.timestamp;
        switch (mode) {
            case 0: {
                AdEditActivity activity = (AdEditActivity) target;
                ScrollToBottomTask task = (ScrollToBottomTask) payload;
                WheelView wheelView = (WheelView) extra;

                Calendar calendar = Calendar.getInstance(DeviceConstants.UTC_ZONE,
                        DeviceConstants.RUSSIA_LOCALE);
                calendar.setTimeInMillis(timestamp);

                int dayIndex = wheelView.getCurrentItem();
                // Wheel item 0 keeps the base day; a positive index adds that many days (field 6,
                // day of year).
                if (dayIndex > 0) {
                    calendar.add(6, dayIndex);
                }

                // Seconds are set to 1 and milliseconds to 0, so 10:30:47.250 becomes
                // 10:30:01.000.
                calendar.set(13, 1);
                calendar.set(14, 0);

                TextView textView = task.labelOne;
                // The shared builder is cleared before use so no earlier text ends up in the
                // label.
                StringBuilder sb = ViewUtils.getScratchBuilder();
                sb.setLength(0);
                long millis = calendar.getTimeInMillis();
                RelativeTimeFormatter.appendDateLong(millis);
                textView.setText(sb.toString());
                // The exact millis are stored in the tag next to the formatted text.
                textView.setTag(Long.valueOf(millis));

                // 8 is View.GONE, which hides the second label.
                ViewUtils.setVisibilityIfChanged(View.GONE, task.labelTwo);

                activity.scheduleUpdate();
                break;
            }

            case 1: {
                MessengerActivity target2 = (MessengerActivity) target;
                target2.acknowledgeMessage(timestamp, (long[]) payload, (String) extra);
                break;
            }
            default: {
                MessengerActivity target3 = (MessengerActivity) target;
                target3.sendReadReceipt(timestamp, (long[]) payload, "ok");
                target3.dismissDialog();
                target3.openUri((Uri) extra, 0);
                break;
            }
        }
    }
}
