/*
 * Shows text in one of two typefaces picked during measurement. setText wraps non-empty text in a
 * FontSpan over the whole string and keeps it in span. onMeasure then measures with the title
 * typeface and, only if the last laid-out line is ellipsized, switches the span, the view paint
 * and the layout paint to the medium typeface and measures again. Both TypefaceHelper typefaces
 * must be non-null for either step; otherwise text is set unwrapped and measured once.
 */
package util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui4.FontSpan;
import app.ui4.TypefaceHelper;

public class MediumCondensedTextView extends TextView {
    /**
     * Written by setText each time it wraps text and read by onMeasure; setText does not clear it
     * when it leaves text unwrapped.
     */
    public FontSpan span;

    public MediumCondensedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the title typeface first; if the last line ends up ellipsized,
        // switch to the medium typeface, widen the layout and measure again.
        final FontSpan span = this.span;
        if (span != null) {
            final Typeface titleTypeface;
            final Typeface mediumTypeface;
            if ((titleTypeface = TypefaceHelper.titleTypeface) != null && (mediumTypeface = TypefaceHelper.mediumTypeface) != null) {
                // Each pass starts again from the title typeface, so a medium choice made for
                // earlier text or an earlier width does not carry over.
                span.typeface = titleTypeface;
                final Paint paint1;
                if ((paint1 = this.getPaint()) != null) {
                    paint1.setTypeface(titleTypeface);
                }
                final Layout layout;
                if ((layout = this.getLayout()) != null) {
                    // Layout.increaseWidthTo grows the existing layout by one pixel, to at least
                    // 1, without reflowing its text, before the layout's own paint is switched.
                    layout.increaseWidthTo(Math.max(1, layout.getWidth() + 1));
                    final Paint paint2;
                    if ((paint2 = layout.getPaint()) != null) {
                        paint2.setTypeface(titleTypeface);
                    }
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                final Layout measuredLayout;
                // getEllipsisCount above zero means characters of the last line were replaced by
                // an ellipsis; when there is no layout or nothing was cut, the title measurement
                // stands.
                if ((measuredLayout = this.getLayout()) == null || measuredLayout.getEllipsisCount(measuredLayout.getLineCount() - 1) <= 0) {
                    return;
                }
                // The same span object is in the displayed text, so changing its typeface here
                // changes how the whole text is drawn.
                span.typeface = mediumTypeface;
                final Paint paint3;
                if ((paint3 = this.getPaint()) != null) {
                    paint3.setTypeface(mediumTypeface);
                }
                final Paint paint4;
                if ((paint4 = measuredLayout.getPaint()) != null) {
                    paint4.setTypeface(mediumTypeface);
                }
                measuredLayout.increaseWidthTo(Math.max(1, measuredLayout.getWidth() + 1));
            }
        }
        // Reached with no span, with a missing typeface, or after the medium switch, where it is
        // the second measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        if (text != null && text.length() > 0 && TypefaceHelper.titleTypeface != null && TypefaceHelper.mediumTypeface != null) {
            final SpannableString span = new SpannableString(text);
            // A new span is made on every wrapping call and replaces the one held in the field.
            final FontSpan span2 = new FontSpan(6);
            span.setSpan(span2, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = span;
            this.span = span2;
        }
        super.setText(text, type);
    }
}
