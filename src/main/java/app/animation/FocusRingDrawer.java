/*
 * Draws the node's own content first and then, when visible is true, overlays one horizontal line
 * in the focus colour on the bottom edge of the drawing area. All three branches of variant run
 * identical code, so variant changes neither what is drawn nor what invoke returns.
 */
package app.animation;

import app.theme.ComposeBridge;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.node.LayoutNodeDrawScope;
import androidx.compose.ui.unit.Dp;
import app.theme.AppLocalState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Draws the content, then a 1dp line along the bottom edge starting 16dp in when visible
public final class FocusRingDrawer extends Lambda implements Function1 {
    /**
     * Picks a switch branch in both methods, but every branch does the same work.
     */
    public final int variant;
    /**
     * When false, only the content is drawn and no line appears.
     */
    public final boolean visible;
    public final AppLocalState colors;

    public FocusRingDrawer(boolean visible, AppLocalState colors, int variant) {
        super(1);
        this.variant = variant;
        this.visible = visible;
        this.colors = colors;
    }

    /**
     * Each branch casts the scope, so it must be a LayoutNodeDrawScope; any other ContentDrawScope
     * fails with a ClassCastException.
     */
    public final void drawFocusRing(ContentDrawScope scope) {
        int variant = this.variant;
        AppLocalState appLocals = this.colors;
        boolean isVisible = this.visible;
        switch (variant) {
            case 0: {
                LayoutNodeDrawScope drawScope = (LayoutNodeDrawScope) scope;
                // The content is drawn before the line so the line sits on top of it instead of
                // being covered.
                drawScope.drawContent();
                if (isVisible) {
                    long size = ComposeBridge.drawSize(drawScope);
                    // The line's y coordinate is the full height, which puts it on the bottom edge
                    // of the bounds.
                    float bottom = ComposeBridge.sizeHeight(size);
                    long focusColor = appLocals.getFocusColor();
                    Dp.Companion dpCompanion = Dp.Companion;
                    // At density 2 with a 400 by 100 pixel area, the line runs from (32, 100) to
                    // (400, 100) with a 2 pixel stroke.
                    ComposeBridge.drawLine(drawScope, focusColor, OffsetKt.Offset(ComposeBridge.toPx(drawScope, 16), bottom), OffsetKt.Offset(ComposeBridge.sizeWidth(size), bottom), ComposeBridge.toPx(drawScope, 1));
                }
                return;
            }
            case 1: {
                LayoutNodeDrawScope drawScope = (LayoutNodeDrawScope) scope;
                drawScope.drawContent();
                if (isVisible) {
                    long size = ComposeBridge.drawSize(drawScope);
                    float bottom = ComposeBridge.sizeHeight(size);
                    long focusColor = appLocals.getFocusColor();
                    Dp.Companion dpCompanion = Dp.Companion;
                    ComposeBridge.drawLine(drawScope, focusColor, OffsetKt.Offset(ComposeBridge.toPx(drawScope, 16), bottom), OffsetKt.Offset(ComposeBridge.sizeWidth(size), bottom), ComposeBridge.toPx(drawScope, 1));
                }
                return;
            }
            default: {
                LayoutNodeDrawScope drawScope = (LayoutNodeDrawScope) scope;
                drawScope.drawContent();
                if (isVisible) {
                    long size = ComposeBridge.drawSize(drawScope);
                    float bottom = ComposeBridge.sizeHeight(size);
                    long focusColor = appLocals.getFocusColor();
                    Dp.Companion dpCompanion = Dp.Companion;
                    ComposeBridge.drawLine(drawScope, focusColor, OffsetKt.Offset(ComposeBridge.toPx(drawScope, 16), bottom), OffsetKt.Offset(ComposeBridge.sizeWidth(size), bottom), ComposeBridge.toPx(drawScope, 1));
                }
                return;
            }
        }
    }

    /**
     * Casts the argument to ContentDrawScope and draws; the return value is always Unit.
     */
    @Override
    public final Object invoke(Object obj) {
        Unit b_ = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                drawFocusRing((ContentDrawScope)obj);
                return b_;
            case 1:
                drawFocusRing((ContentDrawScope)obj);
                return b_;
            default:
                drawFocusRing((ContentDrawScope)obj);
                return b_;
        }
    }
}
