/*
 * A draw lambda that first draws the node's own content and then draws an underline over it, using
 * the stored color, stroke width and an inset read from the dimensions object. The kind field only
 * picks which dimensions type the inset is read from, and invoke forwards every kind to
 * drawBorder.
 */
package app.ui3;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.node.LayoutNodeDrawScope;

import app.theme.ComposeBridge;
import app.theme.EditTextDimensions;
import app.theme.SpinnerDimensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Draws content and then the divider.
 */
public final class BorderDrawAction extends Lambda implements Function1 {
    /**
     * 0 and 1 take the same path; any other value reads SpinnerDimensions.
     */
    public final int kind;
    public final long color;
    public final float strokeWidth;
    /**
     * Typed as Object so one class serves both EditTextDimensions and SpinnerDimensions.
     */
    public final Object dimensions;

    public BorderDrawAction(long color, float strokeWidth, Object dimensions, int kind) {
        // Arity 1: the single argument is the ContentDrawScope.
        super(1);
        this.kind = kind;
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.dimensions = dimensions;
    }

    /**
     * Kinds 0 and 1 read the inset from EditTextDimensions, and any other kind reads it from
     * SpinnerDimensions. dimensions must have the matching type, or the cast throws ClassCastException.
     */
    public final void drawBorder(ContentDrawScope contentDrawScope) {
        switch (this.kind) {
            case 0:
                // The scope passed in must be a LayoutNodeDrawScope, or the cast throws.
                LayoutNodeDrawScope layoutNodeDrawScope = (LayoutNodeDrawScope) contentDrawScope;
                // This call comes before drawUnderline so the line is painted over whatever it
                // draws.
                layoutNodeDrawScope.drawContent();
                ComposeBridge.drawUnderline(layoutNodeDrawScope, this.color, this.strokeWidth, ((EditTextDimensions) this.dimensions).indicatorInset);
                return;
            case 1:
                LayoutNodeDrawScope layoutNodeDrawScope2 = (LayoutNodeDrawScope) contentDrawScope;
                layoutNodeDrawScope2.drawContent();
                ComposeBridge.drawUnderline(layoutNodeDrawScope2, this.color, this.strokeWidth, ((EditTextDimensions) this.dimensions).indicatorInset);
                return;
            default:
                LayoutNodeDrawScope layoutNodeDrawScope3 = (LayoutNodeDrawScope) contentDrawScope;
                layoutNodeDrawScope3.drawContent();
                ComposeBridge.drawUnderline(layoutNodeDrawScope3, this.color, this.strokeWidth, ((SpinnerDimensions) this.dimensions).indicatorInset);
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // All three branches are the same; the switch only mirrors the one in drawBorder.
        switch (this.kind) {
            case 0:
                drawBorder((ContentDrawScope) obj);
                return Unit.INSTANCE;
            case 1:
                drawBorder((ContentDrawScope) obj);
                return Unit.INSTANCE;
            default:
                drawBorder((ContentDrawScope) obj);
                return Unit.INSTANCE;
        }
    }
}
