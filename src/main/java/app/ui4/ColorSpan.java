/*
 * A foreground-color span whose color sits in a mutable field, so changing the field and redrawing
 * recolors the text without replacing the span; both the reported color and the paint use it.
 */
package app.ui4;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public final class ColorSpan extends ForegroundColorSpan {
    public int color;

    @Override
    public final int getForegroundColor() {
        return this.color;
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(this.color);
    }

    public ColorSpan(int color) {
        super(color);
        this.color = color;
    }
}
