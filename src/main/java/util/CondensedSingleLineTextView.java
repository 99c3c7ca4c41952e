/*
 * Measures its text with the regular typeface and tries the light typeface in two cases. If the
 * last line is ellipsized, the light typeface is kept. If the text spans several lines and light
 * puts it on fewer, light is kept as well; otherwise it goes back to regular. setText wraps
 * non-empty text in a FontSpan held in condenseSpan. onMeasure changes that span's typeface
 * together with the view's paint and the layout's paint, so the drawn text uses the typeface that
 * was measured.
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

public class CondensedSingleLineTextView extends TextView {

	/**
	 * Whole-text span. While it is null, onMeasure does only a plain measurement.
	 */
	public FontSpan condenseSpan;

	public CondensedSingleLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final FontSpan condenseSpan = this.condenseSpan;
		if (condenseSpan != null) {
			final Typeface regularCondensedTypeface = TypefaceHelper.regularTypeface;
			if (regularCondensedTypeface != null) {
				final Typeface lightCondensedTypeface = TypefaceHelper.lightTypeface;
				if (lightCondensedTypeface != null) {
					// Each pass restarts from the regular typeface, undoing a light choice from a
					// previous pass.
					condenseSpan.typeface = regularCondensedTypeface;
					final Paint textPaint = getPaint();
					if (textPaint != null)
						textPaint.setTypeface(regularCondensedTypeface);
					final Layout currentLayout = getLayout();
					if (currentLayout != null) {
						// force the layout to be rebuilt with the new typeface
						currentLayout.increaseWidthTo(Math.max(1, currentLayout.getWidth() + 1));
						final Paint layoutPaint = currentLayout.getPaint();
						if (layoutPaint != null)
							layoutPaint.setTypeface(regularCondensedTypeface);
					}
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					final Layout layout = getLayout();
					if (layout == null)
						return;
					final int lastLine = layout.getLineCount() - 1;
					// Ellipsized last line: light is kept without a check, and the measurement at
					// the end of the method lays the text out with it.
					if (layout.getEllipsisCount(lastLine) > 0) {
						condenseSpan.typeface = lightCondensedTypeface;
						final Paint lightPaint = getPaint();
						if (lightPaint != null)
							lightPaint.setTypeface(lightCondensedTypeface);
						final Paint layoutPaint = layout.getPaint();
						if (layoutPaint != null)
							layoutPaint.setTypeface(lightCondensedTypeface);
						layout.increaseWidthTo(Math.max(1, layout.getWidth() + 1));
					}
					else if (lastLine > 0) {
						// try to fit the text in fewer lines with the light typeface
						condenseSpan.typeface = lightCondensedTypeface;
						final Paint lightPaint = getPaint();
						if (lightPaint != null)
							lightPaint.setTypeface(lightCondensedTypeface);
						final Paint layoutPaint = layout.getPaint();
						if (layoutPaint != null)
							layoutPaint.setTypeface(lightCondensedTypeface);
						layout.increaseWidthTo(Math.max(1, layout.getWidth() + 1));
						// Measuring again shows whether the light typeface reduces the line count.
						super.onMeasure(widthMeasureSpec, heightMeasureSpec);
						final Layout updatedLayout = getLayout();
						// Example: regular gives 4 lines (lastLine 3). Light giving 3 lines keeps
						// light. Light giving 4 lines falls through, reverts to regular and
						// measures once more.
						if (updatedLayout == null || updatedLayout.getLineCount() < lastLine + 1)
							return;
						// no lines saved, go back to the regular typeface
						condenseSpan.typeface = regularCondensedTypeface;
						final Paint regularPaint = getPaint();
						if (regularPaint != null)
							regularPaint.setTypeface(regularCondensedTypeface);
						updatedLayout.increaseWidthTo(Math.max(1, updatedLayout.getWidth() + 1));
						final Paint updatedLayoutPaint = updatedLayout.getPaint();
						if (updatedLayoutPaint != null)
							updatedLayoutPaint.setTypeface(regularCondensedTypeface);
					}
					else {
						// One line that is not ellipsized is already the result of the regular
						// measurement, so nothing more is done.
						return;
					}
				}
			}
		}
		// Final pass for the light and reverted cases, and the only pass when the span or a
		// typeface is missing.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final void setText(CharSequence text, BufferType type) {
		if (text != null && text.length() > 0
				&& TypefaceHelper.regularTypeface != null && TypefaceHelper.lightTypeface != null) {
			final SpannableString spanned = new SpannableString(text);
			final FontSpan condenseSpan = new FontSpan(3);
			spanned.setSpan(condenseSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.condenseSpan = condenseSpan;
			text = spanned;
		}
		super.setText(text, type);
	}
}
