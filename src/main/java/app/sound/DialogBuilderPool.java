/*
 * Hands out DialogBuilder instances from a shared stack so released builders are reused instead of
 * reallocated. Each obtain method takes the most recently pooled builder, or creates one when the
 * pool is empty, and then sets its message. DialogBuilder.reset clears a builder and pushes it
 * back while fewer than 10 are held. obtainCopy then fills the builder from another builder, and
 * obtainHighlighted builds the message from a formatted string resource.
 */
package app.sound;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import app.maps.FileUtils;
import app.ui4.TypefaceHelper;

import java.util.ArrayList;

public abstract class DialogBuilderPool {
	public static final ArrayList pool;
	/**
	 * A pooled builder was cleared by reset, so only the message needs setting. It is removed from
	 * the pool, so no second caller can get the same instance.
	 */
	public static final DialogBuilder obtain(final CharSequence message) {
		final ArrayList pool;
		DialogBuilder builder;
		if (!(pool = DialogBuilderPool.pool).isEmpty()) {
			builder = (DialogBuilder) pool.remove(pool.size() - 1); builder.message = message;
		} else {
			builder = new DialogBuilder(message);
		}
		return builder;
	}
	/**
	 * Copies only the fields that are non-null or non-zero in src; the others keep the values of
	 * the obtained builder, which are defaults after reset. parent, items and cancelWhich are not
	 * copied.
	 */
	public static final DialogBuilder obtainCopy(final DialogBuilder src) {
		final ArrayList pool;
		DialogBuilder obtain;
		if (!(pool = DialogBuilderPool.pool).isEmpty()) {
			obtain = (DialogBuilder) pool.remove(pool.size() - 1); obtain.message = src.message;
		} else {
			obtain = new DialogBuilder(src.message);
		}
		final DialogBuilder obtain2 = obtain;
		RecyclableItem contentView;
		if ((contentView = src.contentView) != null) {
			obtain2.contentView = contentView;
		}
		String titleText;
		if ((titleText = src.titleText) != null) {
			obtain2.titleText = titleText;
		}
		DialogInterface.OnClickListener positiveListener;
		if ((positiveListener = src.positiveListener) != null) {
			obtain2.positiveListener = positiveListener;
		}
		DialogInterface.OnClickListener negativeListener;
		if ((negativeListener = src.negativeListener) != null) {
			obtain2.negativeListener = negativeListener;
		}
		DialogInterface.OnClickListener neutralListener;
		if ((neutralListener = src.neutralListener) != null) {
			obtain2.neutralListener = neutralListener;
		}
		String positiveText;
		if ((positiveText = src.positiveText) != null) {
			obtain2.positiveText = positiveText;
		}
		String negativeText;
		if ((negativeText = src.negativeText) != null) {
			obtain2.negativeText = negativeText;
		}
		String neutralText;
		if ((neutralText = src.neutralText) != null) {
			obtain2.neutralText = neutralText;
		}
		final int iconResId;
		if ((iconResId = src.iconResId) != 0) {
			obtain2.iconResId = iconResId;
		}
		final int flags;
		if ((flags = src.flags) != 0) {
			obtain2.flags = flags;
		}
		return obtain2;
	}
	// Formats the string and, when a highlight typeface is set, applies it to the inserted argument
	public static final DialogBuilder obtainHighlighted(final int n, final Resources resources, final String s) {
		final String string = resources.getString(n, s);
		final Typeface typeface;
		DialogBuilder dialogBuilder;
		if ((typeface = TypefaceHelper.mediumTypeface) != null) {
			final SpannableString spannableString = new SpannableString(string);
			// The span covers the first occurrence of the argument in the formatted text. Example:
			// the format "Delete %1$s?" with "Home" gives "Delete Home?", spanned from 7 to 11.
			final int index = TextUtils.indexOf(string, s);
			spannableString.setSpan(FileUtils.createTypefaceSpan(typeface), index, s.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialogBuilder = obtain((CharSequence) spannableString);
		} else {
			dialogBuilder = obtain((CharSequence) string);
		}
		return dialogBuilder;
	}
	static {
		pool = new ArrayList();
	}
}
