/*
 * Holder built on TopBottomLabels that takes its top, bottom and progress views from a
 * CipherHolder made for the same view and scale. A missing view throws Kotlin's uninitialized
 * property exception naming the field, so construction fails instead of leaving a null field.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;


public final class ProgressHolder extends TopBottomLabels {
    public final View progress;

    public ProgressHolder(View view, float textScale) {
        super(view, textScale);
        CipherHolder trio = new CipherHolder(this, view, textScale);
        TextView textView = (TextView) trio.getCipherAlg();
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("top");
            // throwUninitializedPropertyAccessException always throws, so this line is never
            // reached.
            throw null;
        }
        this.top = textView;
        TextView textView2 = (TextView) trio.getKey();
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottom");
            throw null;
        }
        this.bottom = textView2;
        View view2 = (View) trio.getParamSpec();
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        this.progress = view2;
    }
}
