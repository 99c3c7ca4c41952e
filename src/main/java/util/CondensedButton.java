/*
 * Button that measures its label in its starting typeface and, if the last line ends up
 * ellipsized, switches to a narrower companion typeface and measures again. The title typeface
 * pairs with the medium one, and the regular typeface with the light one. Any other typeface is
 * measured unchanged. setTypeface records the caller's typeface, and setText wraps the label in
 * the FontSpan whose typeface onMeasure keeps in step with the paints.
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

import app.ui4.FontSpan;
import app.ui4.TypefaceHelper;

public class CondensedButton extends Button {

	/**
	 * Last typeface passed to setTypeface. When null, onMeasure falls back to getTypeface().
	 */
	public Typeface typeface;
	public FontSpan condenseSpan;

	public CondensedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final FontSpan condenseSpan = this.condenseSpan;
		Typeface typeface = this.typeface;
		if (typeface == null) {
			typeface = getTypeface();
		}
		if (condenseSpan != null) {
			// Set before the null check, so the span starts each pass with the starting typeface.
			condenseSpan.typeface = typeface;
			if (typeface != null) {
				final Typeface condensedTypeface;
				// Compared by reference, so only the exact instances held by TypefaceHelper match.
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
				// Puts the starting typeface back on the paints in case an earlier pass left the
				// condensed one there.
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
				// Trial measurement with the starting typeface.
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
		// Measures with the condensed typeface after a switch, or plainly when no span exists.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final void setText(CharSequence text, BufferType type) {
		if (text != null && text.length() > 0
				&& TypefaceHelper.regularTypeface != null && TypefaceHelper.lightTypeface != null) {
			final SpannableString spanned = new SpannableString(text);
			final FontSpan condenseSpan = new FontSpan(1);
			spanned.setSpan(condenseSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.condenseSpan = condenseSpan;
			text = spanned;
		}
		super.setText(text, type);
	}

	/**
	 * getTypeface() reads the paint, which onMeasure may have switched to the condensed typeface.
	 * Keeping the caller's choice here keeps the next pass from taking the condensed typeface as
	 * its starting point.
	 */
	@Override
	public void setTypeface(Typeface typeface) {
		super.setTypeface(typeface);
		this.typeface = typeface;
	}
}
