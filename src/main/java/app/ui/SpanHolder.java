/*
 * Keeps process-wide static text state: one reusable SpannableStringBuilder, a bold span left null
 * until assigned, and the boxed UploadingPhoto string id.
 */
package app.ui;

import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;

import app.resources.StringIds;

// Shared text builder, span and label id.
public abstract class SpanHolder {

    public final static SpannableStringBuilder sharedBuilder = new SpannableStringBuilder();
    public static TypefaceSpan boldSpan;
    public final static Integer uploadingLabelId = new Integer(StringIds.UploadingPhoto);
}
