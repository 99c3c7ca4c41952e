/*
 * Reshapes the ad editor form when a category is picked in its spinner, after storing the chosen
 * Category on the activity. Each category field drives one part of the form: photoMode the photo
 * row and picker, whatLabel the field label, flags the date block, whatExample the first input's
 * hint, priceMode the price pair and commentHint the comment hint. A chosen date is kept as a Long
 * tag on labelOne, and its seconds field marks it as date-only (1) or date-and-time (2).
 */
package app.ui;

import activities.AdEditActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import app.model.Category;
import app.model.ChatContent;
import app.resources.StringIds;
import app.sound.DeviceConstants;
import app.ui4.RelativeTimeFormatter;
import java.util.Calendar;

public final class AdEditItemSelectListener implements AdapterView.OnItemSelectedListener {

    public final AdEditActivity activity;

    public AdEditItemSelectListener(AdEditActivity a) {
        activity = a;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        AdEditActivity activity = this.activity;
        TextArrayAdapter adapter = activity.progressListener;
        Category category = adapter == null ? null : adapter.getItem(pos);
        ScrollToBottomTask views = activity.views;
        // If the adapter, item or view holder is missing, nothing changes, not even dataHolder.
        if (adapter == null || category == null || views == null) return;
        activity.dataHolder = category;

        ChatContent state = activity.state;
        String[] images = state != null ? state.images : null;
        // A null state or a null image array counts as zero images.
        int numImages = (state != null && images != null) ? images.length : 0;

        int imageLimit = category.photoMode;
        // The row stays while images exist even if the category takes none: photoMode 0 with 2
        // images keeps the row but hides the picker.
        boolean showImages = (imageLimit > 0 || numImages > 0);
        ViewUtils.setVisibilityIfChanged(showImages ? View.VISIBLE : View.GONE, views.row2);
        // The picker shows only below three images, so photoMode 5 with 3 images hides it.
        ViewUtils.setVisibilityIfChanged(imageLimit > 0 && numImages < 3 ? View.VISIBLE : View.GONE, views.pickerButton);

        String title = category.whatLabel;
        if (title == null || title.length() == 0) {
            views.hintText.setText(StringIds.WhatCln);
        } else {
            StringBuilder scratch = ViewUtils.getScratchBuilder();
            scratch.setLength(0);
            views.hintText.setText(scratch.append(title).append(':').toString());
        }

        int flags = category.flags;
        // Bit 1 shows the date block and bit 2 picks date-and-time: flags 1 gives date only, flags
        // 3 gives date and time.
        if ((flags & 1) != 0) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, views.container);

            TextView text1 = views.labelOne;
            Object tag = text1.getTag();
            TextView text2 = views.labelTwo;
            if ((flags & 2) == 0) {
                if (tag instanceof Long) {
                    Calendar calendar = Calendar.getInstance(DeviceConstants.UTC_ZONE, DeviceConstants.RUSSIA_LOCALE);
                    calendar.setTimeInMillis((Long) tag);
                    // Any value not already date-only is cut to 00:00:01 UTC of its day and stored
                    // back as the tag, so the next call leaves it alone.
                    if (calendar.get(Calendar.SECOND) != 1) {
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 1);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long tagTime = calendar.getTimeInMillis();
                        StringBuilder scratch = ViewUtils.getScratchBuilder();
                        scratch.setLength(0);
                        RelativeTimeFormatter.appendDateLong(tagTime);
                        text1.setText(scratch.toString());
                        text1.setTag(tagTime);
                    }
                } else {
                    Integer dateId = AdEditActivity.setDateId;
                    // The placeholder Integer is both text id and tag, so this identity check
                    // skips a redundant reset.
                    if (text1.getTag() != dateId) {
                        Utils2.setTextAndTag(dateId, text1, dateId);
                    }
                }
                ViewUtils.setVisibilityIfChanged(View.GONE, text2);
            } else {
                if (tag instanceof Long) {
                    Calendar calendar = Calendar.getInstance(DeviceConstants.UTC_ZONE, DeviceConstants.RUSSIA_LOCALE);
                    calendar.setTimeInMillis((Long) tag);
                    // A date-only value moves to 12:00:02 UTC of its day; values already carrying
                    // a time are kept.
                    if (calendar.get(Calendar.SECOND) == 1) {
                        calendar.set(Calendar.HOUR_OF_DAY, 12);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 2);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long tagTime = calendar.getTimeInMillis();
                        StringBuilder scratch = ViewUtils.getScratchBuilder();
                        scratch.setLength(0);
                        RelativeTimeFormatter.appendDateLong(tagTime);
                        text1.setText(scratch.toString());
                        text1.setTag(tagTime);
                    }
                    // The second label shows only once a moment has been chosen; the placeholder
                    // branch hides it.
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, text2);
                } else {
                    Integer dateTimeId = AdEditActivity.setDateAndTimeId;
                    if (text1.getTag() != dateTimeId) {
                        Utils2.setTextAndTag(dateTimeId, text1, dateTimeId);
                    }
                    ViewUtils.setVisibilityIfChanged(View.GONE, text2);
                }
            }
        } else {
            ViewUtils.setVisibilityIfChanged(View.GONE, views.container);
        }

        String example = category.whatExample;
        // An empty string, not null, replaces the previous category's hint when there is no
        // example.
        String exampleText = (example != null && example.length() != 0) ? activity.getString(StringIds.ForExampleFormat, example) : "";
        views.inputOne.setHint(exampleText);

        int secondInput = category.priceMode;
        TextView input2 = views.labelThree;
        EditText text3 = views.inputTwo;
        // Zero or negative priceMode hides labelThree and inputTwo together.
        if (secondInput > 0) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, input2);
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, text3);
        } else {
            ViewUtils.setVisibilityIfChanged(View.GONE, input2);
            ViewUtils.setVisibilityIfChanged(View.GONE, text3);
        }

        String placeholder = category.commentHint;
        TextView input3 = views.inputThree;
        CharSequence hint = input3.getHint();
        // setHint is called only on a real change: an empty placeholder clears a non-empty hint,
        // and an equal one is left alone.
        if (placeholder == null || placeholder.length() == 0) {
            if (hint != null && hint.length() != 0) input3.setHint("");
        } else if (hint == null || !placeholder.contentEquals(hint)) {
            input3.setHint(placeholder);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
