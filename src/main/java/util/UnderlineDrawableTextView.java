/*
 * Draws a drawable as an underline beneath each laid-out text line while the view is selected,
 * then lets TextView draw the text on top. The constructor reads the resource and the gap below
 * the baseline from styled attributes. onDraw inflates one drawable per line the first time that
 * line index is reached and keeps it in a list for later frames.
 */
package util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.resources.StyleableIds;

import java.util.ArrayList;

public class UnderlineDrawableTextView extends TextView {
    /**
     * -1 when the attribute is absent, which turns the underline off.
     */
    public final int underlineDrawableRes;
    public final int underlineOffset;
    /**
     * Indexed by line number and only ever grown, so when the text gets shorter the extra
     * drawables stay unused.
     */
    public ArrayList underlineDrawables;

    public UnderlineDrawableTextView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.UnderlineDrawableTextView);

        underlineDrawableRes = typedArray.getResourceId(StyleableIds.UnderlineDrawableTextView_underlineDrawable, -1);
        if (typedArray.hasValue(StyleableIds.UnderlineDrawableTextView_underlineOffset)) {
            underlineOffset = typedArray.getDimensionPixelOffset(StyleableIds.UnderlineDrawableTextView_underlineOffset, 0);
        } else {
            // Defaults to 1.5dp, with 0.4 added before truncation: density 2 gives 3.4, so 3 px;
            // density 3 gives 4.9, so 4 px.
            underlineOffset = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()) + 0.4f);
        }

        typedArray.recycle();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        if (isSelected()) {
            final int underlineDrawableRes = this.underlineDrawableRes;
            if (underlineDrawableRes != -1) {
                final Layout layout = getLayout();
                if (layout != null) {
                    final int lineCount = layout.getLineCount();
                    if (lineCount > 0) {
                        // Every line uses the intrinsic height of the first drawable reached in
                        // this pass, not each drawable's own height.
                        int minHeight = -1;
                        final int underlineOffset = this.underlineOffset;

                        ArrayList drawables = underlineDrawables;
                        final int drawableCount = (drawables == null) ? 0 : drawables.size();

                        int topOffset = getCompoundPaddingTop();
                        int leftOffset = getCompoundPaddingLeft();

                        Resources resources = null;
                        Resources.Theme theme = null;

                        // One underline drawable per line, created on demand and reused afterwards.
                        for (int i = 0; i <= (lineCount - 1); i++) {
                            Drawable drawable;
                            if (i < drawableCount) {
                                drawable = (Drawable) drawables.get(i);
                            } else {
                                if (drawables == null) {
                                    drawables = new ArrayList();
                                    underlineDrawables = drawables;
                                }

                                if (resources == null) {
                                    resources = getResources();
                                }

                                if (theme == null) {
                                    theme = getContext().getTheme();
                                }

                                drawable = resources.getDrawable(underlineDrawableRes, theme);
                                drawables.add(drawable);
                            }

                            if (minHeight < 0) {
                                minHeight = drawable.getIntrinsicHeight();
                            }

                            final float start = layout.getLineLeft(i);
                            final float right = layout.getLineRight(i);

                            // The drawable spans the line's text from getLineLeft to getLineRight,
                            // rounded, so a blank line gets width 0.
                            drawable.setBounds(0, 0, Math.round(right - start), minHeight);

                            // Saving and restoring around each line makes every translation start
                            // from the view origin instead of adding up across lines.
                            canvas.save();
                            // The drawable's top sits underlineOffset pixels below the line
                            // baseline, shifted by the compound padding so it lines up with the
                            // text TextView draws.
                            canvas.translate(
                                    (start + leftOffset),
                                    (layout.getLineBaseline(i) + underlineOffset + topOffset)
                            );
                            drawable.draw(canvas);
                            canvas.restore();

                        } // for
                    } // if
                } // if
            } // if
        } // if

        // Calling super last paints the text over the underlines.
        super.onDraw(canvas);
    } // onDraw
}
