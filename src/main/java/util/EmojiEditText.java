/*
 * Strips every span except composing ones from text entering an emoji-aware edit field. The
 * constructor puts the view itself first in the input filter chain, ahead of any filters already
 * set, so later filters see the stripped text. filter returns null to keep the input as it is, or
 * a new SpannableString with the same characters and only the composing spans.
 */
package util;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;

public class EmojiEditText extends androidx.emoji2.widget.EmojiEditText implements InputFilter {

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Existing filters are kept and moved one place back; with none, the view becomes the only
        // filter.
        InputFilter[] filters = getFilters();
        if (filters != null) {
            int length = filters.length;
            if (length > 0) {
                InputFilter[] newFilters = new InputFilter[length + 1];
                System.arraycopy(filters, 0, newFilters, 1, length);
                newFilters[0] = this;
                setFilters(newFilters);
                return;
            }
        }
        setFilters(new InputFilter[]{this});
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        SpannableString filteredSource = null;

        // Check if the filtered CharSequence has any spans
        if (source instanceof Spanned && end - start > 0) {
            // Only non-empty inputs get here.
            Spanned spanned = (Spanned) source;
            if (spanned.nextSpanTransition(start - 1, end, null) >= start) {

                Object[] spans = spanned.getSpans(start, end, Object.class);

                int spansCount = spans.length;
                // Spans are walked from last to first, and nothing is copied until the first
                // non-composing span turns up. The spans already passed were all composing, so
                // they are copied when the new string is made, and composing spans after that are
                // copied as they come. Offsets are shifted by -start to fit the substring. E.g.
                // "abc" with a style span and a composing span yields "abc" with only the
                // composing span.
                for (int i = spansCount - 1; i >= 0; i--) {
                    Object span = spans[i];
                    if (span == null)
                        continue;

                    int flags = spanned.getSpanFlags(span);
                    if ((flags & Spanned.SPAN_COMPOSING) == 0) {
                        // Remove non-composing spans
                        if (filteredSource == null) {
                            filteredSource = new SpannableString(source.toString().substring(start, end));

                            // All former spans should be added
                            for (int i2 = spansCount - 1; i2 > i; i2--) {
                                Object span_ = spans[i2];
                                filteredSource.setSpan(span_, spanned.getSpanStart(span_) - start,
                                        spanned.getSpanEnd(span_) - start, spanned.getSpanFlags(span_));
                            }
                        }
                    } else if (filteredSource != null) {
                        filteredSource.setSpan(span, spanned.getSpanStart(span) - start,
                                spanned.getSpanEnd(span) - start, flags);
                    }
                }
            }
        }

        // Null tells the framework to accept the source unchanged; this includes input whose spans
        // are all composing.
        return filteredSource;
    }
}
