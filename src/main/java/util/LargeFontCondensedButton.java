/*
 * Switches a button's text to TypefaceHelper's title typeface once its text size is raised above
 * its first size, and falls back to the medium typeface when the last line still gets ellipsized.
 * setTextSize turns the mode on or off and re-sets the text. setText wraps the whole text in one
 * reused FontSpan while the mode is on. onMeasure points that span and the paints at the title
 * typeface and measures; on an ellipsized last line it switches them to the medium typeface and
 * measures again. None of this happens unless both typefaces are already loaded.
 */
package util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import app.ui4.TypefaceHelper;
import app.ui4.FontSpan;

public class LargeFontCondensedButton extends Button {

    public LargeFontCondensedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created once by setText and reused for every text, so onMeasure can change its typeface in
     * place.
     */
    public FontSpan condensedSpan;
    public boolean condensedEnabled;
    /**
     * True while the current text carries condensedSpan. setTextSize checks it to avoid
     * re-wrapping or stripping the text needlessly.
     */
    public boolean spanApplied;
    /**
     * Text size in pixels at the first setTextSize call; 0 means it is not yet recorded.
     */
    public float originalTextSize;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // make this hack only when needed
        if (condensedSpan != null) {
            Typeface titleTypeface = TypefaceHelper.titleTypeface;
            if (titleTypeface != null) {
                Typeface mediumTypeface = TypefaceHelper.mediumTypeface;
                if (mediumTypeface != null) {

                    // reuse same object span
                    condensedSpan.typeface = titleTypeface;

                    // With the mode off, only the span's typeface is reset and the measure at the
                    // end runs once as usual.
                    if (condensedEnabled) {

                        Paint paint = getPaint();
                        if (paint != null)
                            paint.setTypeface(titleTypeface);

                        Layout kLayout = getLayout();
                        if (kLayout != null) {
                            kLayout.increaseWidthTo(Math.max(1, kLayout.getWidth() + 1));
                            paint = kLayout.getPaint();
                            if (paint != null)
                                paint.setTypeface(titleTypeface);
                        }

                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                        // measure ellipsed count
                        Layout layout = getLayout();
                        // With no layout there is nothing to check for ellipsis.
                        if (layout == null)
                            return;

                        int linesCount = layout.getLineCount();
                        // keep the title typeface unless the last line gets ellipsized
                        if (layout.getEllipsisCount(linesCount - 1) <= 0)
                            return;

                        // Otherwise the span and both paints take the medium typeface, the layout
                        // is widened by one pixel again, and the final super.onMeasure below
                        // measures a second time.
                        condensedSpan.typeface = mediumTypeface;
                        paint = getPaint();
                        if (paint != null)
                            paint.setTypeface(mediumTypeface);

                        paint = layout.getPaint();
                        if (paint != null)
                            paint.setTypeface(mediumTypeface);

                        layout.increaseWidthTo(Math.max(1, layout.getWidth() + 1));
                    }
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {

        // Only non-empty text is wrapped, and only while the mode is on and both typefaces exist.
        // Other text clears spanApplied and passes through as given.
        if (text != null && text.length() > 0 && condensedEnabled && TypefaceHelper.titleTypeface != null && TypefaceHelper.mediumTypeface != null) {
            SpannableString spannable = new SpannableString(text);

            FontSpan condensedSpan = this.condensedSpan;
            if (condensedSpan == null)
                this.condensedSpan = condensedSpan = new FontSpan();

            spannable.setSpan(condensedSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanApplied = true;
            // Requests a new layout pass so onMeasure runs with the span in place.
            requestLayout();
            text = spannable;

        } else
            spanApplied = false;


        super.setText(text, type);
    }

    @Override
    public final void setTextSize(int unit, float size) {

        // The first call records the size in effect before any change. E.g. an original 42 px
        // raised to 54 px turns the mode on, and going back to 42 px turns it off.
        float origin = originalTextSize;
        if (origin == 0) {
            origin = getTextSize();
            originalTextSize = origin;
        }

        super.setTextSize(unit, size);

        if (getTextSize() > origin) {
            condensedEnabled = true;
            // Re-setting the current text lets setText wrap it in the span.
            if (!spanApplied)
                setText(getText());

        } else {
            condensedEnabled = false;
            if (spanApplied) {
                // toString drops every span, the FontSpan included.
                setText(getText().toString());
                requestLayout();
            }
        }
    }
}
