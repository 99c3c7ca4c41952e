/*
 * Shows its text in the regular bold typeface. When that leaves the last line ellipsized, it
 * switches to the bold condensed typeface and measures again. setText wraps non-empty text in a
 * FontSpan kept in condenseSpan. onMeasure writes the chosen typeface into that span and into both
 * the view's paint and the layout's paint.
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

public class BoldCondensedTextView extends TextView {

	/**
	 * Span covering the whole current text. While it is null, onMeasure does only a plain
	 * measurement.
	 */
	public FontSpan condenseSpan;

	public BoldCondensedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both bold typefaces must be loaded. If either is null, control skips to the ordinary
		// measurement at the end.
		final FontSpan condenseSpan = this.condenseSpan;
		if (condenseSpan != null) {
			final Typeface regularBoldTypeface = TypefaceHelper.regularBoldTypeface;
			if (regularBoldTypeface != null) {
				final Typeface condensedTypeface = TypefaceHelper.regularBoldCondensedTypeface;
				if (condensedTypeface != null) {
					// Each pass starts again from the regular bold typeface, undoing a condensed
					// choice left by an earlier pass.
					condenseSpan.typeface = regularBoldTypeface;
					final Paint textPaint = getPaint();
					if (textPaint != null)
						textPaint.setTypeface(regularBoldTypeface);
					final Layout currentLayout = getLayout();
					if (currentLayout != null) {
						// force the layout to be rebuilt with the new typeface
						currentLayout.increaseWidthTo(Math.max(1, currentLayout.getWidth() + 1));
						final Paint layoutPaint = currentLayout.getPaint();
						if (layoutPaint != null)
							layoutPaint.setTypeface(regularBoldTypeface);
					}
					// Trial measurement with the regular bold typeface, so that ellipsizing can be
					// detected.
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					final Layout measuredLayout = getLayout();
					if (measuredLayout == null
							|| measuredLayout.getEllipsisCount(measuredLayout.getLineCount() - 1) <= 0)
						return;
					// text got ellipsized, fall back to the condensed typeface
					condenseSpan.typeface = condensedTypeface;
					final Paint condensedPaint = getPaint();
					if (condensedPaint != null)
						condensedPaint.setTypeface(condensedTypeface);
					final Paint measuredLayoutPaint = measuredLayout.getPaint();
					if (measuredLayoutPaint != null)
						measuredLayoutPaint.setTypeface(condensedTypeface);
					measuredLayout.increaseWidthTo(Math.max(1, measuredLayout.getWidth() + 1));
				}
			}
		}
		// After a switch, this pass lays the text out with the condensed typeface.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final void setText(CharSequence text, BufferType type) {
		// Wrapping depends on the regular and light typefaces, not the bold ones. condenseSpan is
		// assigned only here, so text that is not wrapped leaves the previous span in the field.
		if (text != null && text.length() > 0
				&& TypefaceHelper.regularTypeface != null && TypefaceHelper.lightTypeface != null) {
			final SpannableString spanned = new SpannableString(text);
			final FontSpan condenseSpan = new FontSpan(0);
			spanned.setSpan(condenseSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.condenseSpan = condenseSpan;
			text = spanned;
		}
		super.setText(text, type);
	}
}
