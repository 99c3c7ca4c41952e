/*
 * Measures its text with the regular typeface, then tries the light typeface in two cases: when
 * the last line is ellipsized, or, for text on several lines, to see whether it fits on fewer
 * lines. In the second case it goes back to regular if no line is saved. In the paths that reach
 * the end, it narrows the view to the width the laid-out lines actually span plus compound
 * padding. setText wraps the text in a FontSpan held in condenseSpan, whose typeface onMeasure
 * updates together with both paints.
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

public class CondensedSingleLineMultiLineTextView extends TextView {

	/**
	 * Whole-text span. While it is null, onMeasure only measures and then narrows the width.
	 */
	public FontSpan condenseSpan;

	public CondensedSingleLineMultiLineTextView(Context context, AttributeSet attrs) {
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
					// Every pass starts from the regular typeface, undoing a light choice left by
					// an earlier measurement.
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
					// Ellipsized last line: the view switches to light and lets the measurement
					// after the branches lay the text out again.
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
						super.onMeasure(widthMeasureSpec, heightMeasureSpec);
						final Layout updatedLayout = getLayout();
						// Example: regular gives 3 lines (lastLine 2). If light gives 2 lines,
						// light is kept and the method returns here, which also skips the width
						// narrowing.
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
						// A single line that is not ellipsized keeps the regular typeface.
						// Returning here skips the width narrowing.
						return;
					}
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// shrink the view to the width actually used by the text lines
		final Layout measuredLayout = getLayout();
		if (measuredLayout != null) {
			final int currentWidth = getMeasuredWidth();
			float lineWidth = 0;
			// left and right start at 0, so the computed span always includes x = 0 and only grows
			// past it.
			final int lineCount = measuredLayout.getLineCount() - 1;
			int line = lineCount;
			float maxLineWidth = 0, left = 0, right = 0;
			while (line >= 0) {
				final float newLineWidth = measuredLayout.getLineWidth(line);
				if (newLineWidth > lineWidth) {
					maxLineWidth = lineWidth = newLineWidth;
				}
				final float newLeft = measuredLayout.getLineLeft(line);
				if (newLeft < left) {
					left = newLeft;
				}
				final float newRight = measuredLayout.getLineRight(line);
				if (newRight > right) {
					right = newRight;
				}
				line--;
			}
			// Example: lines spanning 0 to 200.5 with paddings of 10 and 10 give 220.5. With a
			// current width of 300 and no minimum width, 300 - 222.5 truncates to 77, giving a new
			// width of 223, which is odd and becomes 224.
			float calculatedWidth = Math.max(right - left, maxLineWidth) + getCompoundPaddingLeft() + getCompoundPaddingRight();
			// The 2 pixels of slack and the minimum width limit how far the view can shrink. A
			// result of zero or less leaves the measurement as it is.
			int overIncrease = (int)(currentWidth - Math.max(getMinimumWidth(), calculatedWidth + 2));
			if (overIncrease > 0) {
				int newWidth = currentWidth - overIncrease;
				if (newWidth % 2 != 0) ++newWidth;
				super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}
	}

	@Override
	public final void setText(CharSequence text, BufferType type) {
		if (text != null && text.length() > 0
				&& TypefaceHelper.regularTypeface != null && TypefaceHelper.lightTypeface != null) {
			final SpannableString spanned = new SpannableString(text);
			final FontSpan condenseSpan = new FontSpan(2);
			spanned.setSpan(condenseSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.condenseSpan = condenseSpan;
			text = spanned;
		}
		super.setText(text, type);
	}
}
