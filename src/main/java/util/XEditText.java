/*
 * EditText that acts as its own first input filter. For each insertion, filter returns null to
 * keep plain or one-character input unchanged, or a new copy of the inserted text that carries
 * only its composing spans. setFilters puts the view in front of any filter array it is given, and
 * the constructor passes the filters EditText already set up through it.
 */
package util;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import kotlin.collections.ArraysKt;

public class XEditText extends EditText implements InputFilter {
    public InputFilter[] filterChain;

    public XEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Reinstalls the filters the base constructor set, now with this view at the front.
        setFilters(getFilters());
    }

    // Drops the non-composing spans of the new text and keeps its composing spans.
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Spanned s = (source instanceof Spanned) ? ((Spanned) source) : null;
        if (s == null) {
            return null;
        }

        // Insertions of zero or one character are passed through unchanged.
        if (((end - start) <= 1) || (s.nextSpanTransition((start - 1), end, null) < start)) {
            s = null;
        }

        if (s == null) {
            return null;
        }

        Object[] spans = s.getSpans(start, end, Object.class);

        SpannableString spanned = null;
        int lastSpanIndex = ArraysKt.getLastIndex(spans);

        // Spans are walked from last to first, and nothing is built until the first non-composing
        // span is met.
        for (int i = lastSpanIndex; -1 < i; i--) {
            Object span = spans[i];

            if (span != null) {
                final int flags = s.getSpanFlags(span);
                if ((flags & Spanned.SPAN_COMPOSING) != 0) {
                    if (spanned != null) {
                        // Offsets are shifted by -start, because the copy holds only the inserted
                        // range.
                        spanned.setSpan(span, (s.getSpanStart(span) - start), (s.getSpanEnd(span) - start), flags);
                    }
                } else {
                    // Only the first non-composing span starts the copy; it and every later
                    // non-composing span are left out of the copy.
                    if (spanned == null) {
                        final int startCopy = i + 1;
                        String substring = source.toString().substring(start, end);
                        spanned = new SpannableString(substring);

                        // Copies the spans already passed over, which are all composing ones.
                        if (startCopy <= lastSpanIndex) {
                            for (int copyIndex = lastSpanIndex; ; copyIndex--) {
                                Object o = spans[copyIndex];

                                spanned.setSpan(o, (s.getSpanStart(o) - start), (s.getSpanEnd(o) - start), s.getSpanFlags(o));
                                if (copyIndex == startCopy) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Null, which tells the framework to accept the source as is, when no non-composing span
        // was found.
        return spanned;
    }

    // This view always stays the first filter.
    @Override
    public void setFilters(InputFilter[] filters) {
        if ((filters != null) && (filters.length > 0)) {
            int length = filters.length;
            InputFilter[] copy = new InputFilter[length + 1];
            System.arraycopy(filters, 0, copy, 1, length);
            copy[0] = this;
            super.setFilters(copy);
        } else {
            // Null or empty input falls back to a cached one-element chain that holds only this
            // view.
            InputFilter[] chain = filterChain;
            if (chain == null) {
                chain = new InputFilter[]{this};
                filterChain = chain;
            }
            super.setFilters(chain);
        }
    }
}
