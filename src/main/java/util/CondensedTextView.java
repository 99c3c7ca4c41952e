/*
 * TextView that measures its text in its starting typeface and, if the last line is ellipsized,
 * switches to a narrower companion typeface and measures again. The title typeface pairs with the
 * medium one, and the regular typeface with the light one. Any other typeface is measured
 * unchanged. setTypeface records the caller's typeface, and setText wraps the text in the FontSpan
 * whose typeface onMeasure keeps matched to the paints. Unlike the other methods, onMeasure is not
 * final, so subclasses can override it.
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

public class CondensedTextView extends TextView {

	/**
	 * Typeface last given to setTypeface. When null, getTypeface() supplies the starting typeface.
	 */
	public Typeface typeface;
	public FontSpan condenseSpan;

	public CondensedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final FontSpan condenseSpan = this.condenseSpan;
		Typeface typeface = this.typeface;
		if (typeface == null) {
			typeface = getTypeface();
		}
		if (condenseSpan != null) {
			// Assigned before the null check, so each pass begins with the span on the starting
			// typeface.
			condenseSpan.typeface = typeface;
			if (typeface != null) {
				final Typeface condensedTypeface;
				// Identity comparison: only the exact instances held by TypefaceHelper select a
				// companion typeface.
				if (typeface == TypefaceHelper.titleTypeface) {
					condensedTypeface = TypefaceHelper.mediumTypeface;
					if (condensedTypeface == null) {
						super.onMeasure(widthMeasureSpec, heightMeasureSpec);
						return;
					}
				}
				else {
					if (typeface != TypefaceHelper.regularTypeface) {
						super.onMeasure(widthMeasureSpec, heightMeasureSpec);
						return;
					}
					condensedTypeface = TypefaceHelper.lightTypeface;
					if (condensedTypeface == null) {
						super.onMeasure(widthMeasureSpec, heightMeasureSpec);
						return;
					}
				}
				// Resets the paints to the starting typeface, which a previous pass may have
				// replaced with the condensed one.
				final Paint textPaint = getPaint();
				if (textPaint != null)
					textPaint.setTypeface(typeface);
				final Layout currentLayout = getLayout();
				if (currentLayout != null) {
					// force the layout to be rebuilt with the new typeface
					currentLayout.increaseWidthTo(Math.max(1, currentLayout.getWidth() + 1));
					final Paint layoutPaint = currentLayout.getPaint();
					if (layoutPaint != null)
						layoutPaint.setTypeface(typeface);
				}
				// Trial measurement that shows whether the starting typeface ellipsizes the last
				// line.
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
		// After a switch, measures with the condensed typeface. Without a span or typeface, this
		// is the only measurement.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final void setText(CharSequence text, BufferType type) {
		if (text != null && text.length() > 0
				&& TypefaceHelper.regularTypeface != null && TypefaceHelper.lightTypeface != null) {
			final SpannableString spanned = new SpannableString(text);
			final FontSpan condenseSpan = new FontSpan(4);
			spanned.setSpan(condenseSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.condenseSpan = condenseSpan;
			text = spanned;
		}
		super.setText(text, type);
	}

	/**
	 * Needed because getTypeface() returns the paint's typeface, which onMeasure may have replaced
	 * with the condensed one.
	 */
	@Override
	public void setTypeface(Typeface typeface) {
		super.setTypeface(typeface);
		this.typeface = typeface;
	}
}
