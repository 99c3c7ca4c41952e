/*
 * Spinner adapter for driving experience in whole years, with 53 fixed positions. Position 0 is a
 * disabled header. Position 1 means less than a year, positions 2 to 51 show 1 to 50 years, and
 * position 52 shows "50 years or more". getItem builds each label from plural string resources and
 * caches it in a SparseArray by position. createItemView reuses or inflates a TextView, then sets
 * its text, enabled state and color, with dark mode drawing every row disabled.
 */
package app.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.AppUtils;

import app.sound.DeviceConstants;

import app.resources.StringIds;

import app.ui4.TypefaceHelper;

public final class DrivingExperienceAdapter extends ThemedListAdapter {

    public final Resources resources;
    public final SparseArray cache;

    public DrivingExperienceAdapter(Activity activity) {
        super(activity, 2, DeviceConstants.EMPTY_STRINGS_A, 1f);
        this.cache = new SparseArray();
        this.resources = activity.getResources();
    }

    @Override
    public final View createItemView(int position, View bgView, ViewGroup cox, boolean dropDown) {
        TextView textView;
        ColorStateList colors;
        if((bgView instanceof TextView)) {
            textView = ((TextView)bgView);
        }
        else {
            try {
                textView = this.inflateTextItem(cox, dropDown);
            }
            catch(Throwable e) {
                AppUtils.recordException(e);
                // The label cache is cleared along with the error handling, so labels are rebuilt
                // from resources on the next call.
                this.cache.clear();
                (((ProgressCallback)this.activity)).setProgress(this.layoutRes);
                return this.createPlaceholder(cox);
            }

            TextView[] views = new TextView[]{textView};
            TypefaceHelper.scaleMain(this.textSize, views);
        }

        // The header row always uses a subtle color and is disabled, so it cannot be chosen.
        if(position <= 0) {
            if(this.darkMode) {
                colors = this.subtle2Color;
            }
            else {
                colors = this.subtleColor;
            }

            textView.setText(StringIds.DrivingExperience);
            textView.setEnabled(false);
        }
        else {
            if(this.darkMode) {
                colors = this.subtle2Color;
                textView.setEnabled(false);
            }
            else {
                colors = this.primaryColor;
                textView.setEnabled(true);
            }

            String text = this.getItem(position);
            if(text == null) {
                text = "";
            }

            textView.setText(text);
        }

        // Colors are compared by reference, which skips setTextColor when the same ColorStateList
        // is already applied.
        if(colors != null && colors != textView.getTextColors()) {
            textView.setTextColor(colors);
        }

        return textView;
    }

    @Override
    public final int getCount() {
        // The count is fixed and does not depend on the empty list passed to the superclass.
        return 53;
    }

    @Override
    public final String getItem(int position) {
        if(position <= 0) {
            return null;
        }

        SparseArray cache = this.cache;
        String text = (String) cache.get(position);
        if(text == null) {
            Resources resources = this.resources;
            if(position == 1) {
                text = resources.getString(StringIds.ExperienceLessThanAYear);
            }
            else {
                // The last position stands for the top value "or more"
                int years;
                boolean orMore;
                // Position 52 maps to 50 years with the "or more" form. For example, position 51
                // gives "50 years" and position 52 gives "50 years or more".
                if(position >= 52) {
                    years = position - 2;
                    orMore = true;
                }
                else {
                    years = position - 1;
                    orMore = false;
                }

                // Plural form chosen by the number and its last digit
                int lastDigit = years % 10;
                // The first form is used for 5 to 20 and for last digits 0 or 5 to 9, the second
                // for last digit 1, and the third for last digits 2 to 4. For example, 11 takes
                // the first form, 21 the second and 23 the third.
                text = resources.getString(5 <= years && years < 21 || lastDigit == 0 || lastDigit >= 5
                        ? (orMore ? StringIds.Experience_years_0_5_9_10_or_more : StringIds.Experience_years_0_5_9_10)
                        : lastDigit == 1 ? (orMore ? StringIds.Experience_year_or_more : StringIds.Experience_year)
                        : (orMore ? StringIds.Experience_years_2_4_or_more : StringIds.Experience_years_2_4),
                        Integer.valueOf(years));
            }

            cache.put(position, text);
        }

        return text;
    }
}
