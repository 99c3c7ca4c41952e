/*
 * Caps the measured size of an image view at its maximum width and height after normal
 * measurement.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthLimit = getMaxWidth();
		final int heightLimit = getMaxHeight();

		final int newWidth = getMeasuredWidth();
		final int newHeight = getMeasuredHeight();

		// A result that is too wide clamps both dimensions. Otherwise only the height is checked.
		// Example: a measured 500x300 with limits of 400x250 becomes 400x250.
		if (newWidth > widthLimit) {
			final int croppedHeight = Math.min(newHeight, heightLimit);
			setMeasuredDimension(widthLimit, croppedHeight);
		}
		else if (newHeight > heightLimit) {
			setMeasuredDimension(newWidth, heightLimit);
		}
	}
}
