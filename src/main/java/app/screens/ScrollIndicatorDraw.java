/*
 * Provides draw-with-content callbacks that paint a list's content and then a gradient at an edge
 * whenever the LazyListState can scroll in the checked direction. The delegates value picks which
 * scroll direction triggers the bottom gradient, and variant 3 can add a top gradient as well.
 * invoke forwards the ContentDrawScope to drawScrollIndicator, which holds all the logic.
 */
package app.screens;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.node.LayoutNodeDrawScope;

import app.animation.GradientDrawers;
import app.theme.AppLocalState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ScrollIndicatorDraw extends Lambda implements Function1 {
    /**
     * 0 checks forward scrolling, 3 checks both directions, and 1, 2 and any other value check
     * backward scrolling.
     */
    public final int delegates;
    /**
     * Only gradientColors is read from it.
     */
    public final AppLocalState drawParams;
    public final LazyListState listState;

    public ScrollIndicatorDraw(LazyListState state, AppLocalState appLocalState, int i) {
        super(1);
        this.delegates = i;
        this.listState = state;
        this.drawParams = appLocalState;
    }

    public final void drawScrollIndicator(ContentDrawScope contentDrawScope) {
        switch (this.delegates) {
            case 0:
                // Casts to LayoutNodeDrawScope, so the scope passed in must be of that type.
                LayoutNodeDrawScope layoutNodeDrawScope = (LayoutNodeDrawScope) contentDrawScope;
                // drawContent() runs before any gradient, so gradients are painted over whatever it draws.
                layoutNodeDrawScope.drawContent();
                // Example: a list showing its first items with more below can scroll forward, so
                // the bottom gradient appears. At the end of the list it cannot, and only the
                // content is drawn.
                if (this.listState.getCanScrollForward()) {
                    GradientDrawers.drawBottomGradient(layoutNodeDrawScope, this.drawParams.gradientColors);
                    return;
                }
                return;
            case 1:
                LayoutNodeDrawScope layoutNodeDrawScope2 = (LayoutNodeDrawScope) contentDrawScope;
                layoutNodeDrawScope2.drawContent();
                // Variants 1, 2 and the default draw the bottom gradient only once the list has
                // been scrolled away from its start.
                if (this.listState.getCanScrollBackward()) {
                    GradientDrawers.drawBottomGradient(layoutNodeDrawScope2, this.drawParams.gradientColors);
                    return;
                }
                return;
            case 2:
                LayoutNodeDrawScope layoutNodeDrawScope3 = (LayoutNodeDrawScope) contentDrawScope;
                layoutNodeDrawScope3.drawContent();
                if (this.listState.getCanScrollBackward()) {
                    GradientDrawers.drawBottomGradient(layoutNodeDrawScope3, this.drawParams.gradientColors);
                    return;
                }
                return;
            // Unlike the other variants, case 3 does not return after the first check. It can draw
            // both a bottom gradient (can scroll forward) and a top gradient (can scroll backward).
            case 3:
                LayoutNodeDrawScope layoutNodeDrawScope4 = (LayoutNodeDrawScope) contentDrawScope;
                layoutNodeDrawScope4.drawContent();
                if (this.listState.getCanScrollForward()) {
                    GradientDrawers.drawBottomGradient(layoutNodeDrawScope4, this.drawParams.gradientColors);
                }
                if (this.listState.getCanScrollBackward()) {
                    // Drawn after the bottom gradient, so a list scrolled to the middle gets
                    // gradients at both edges.
                    GradientDrawers.drawTopGradient(layoutNodeDrawScope4, this.drawParams.gradientColors);
                }
                return;
            default:
                LayoutNodeDrawScope layoutNodeDrawScope5 = (LayoutNodeDrawScope) contentDrawScope;
                layoutNodeDrawScope5.drawContent();
                if (this.listState.getCanScrollBackward()) {
                    GradientDrawers.drawBottomGradient(layoutNodeDrawScope5, this.drawParams.gradientColors);
                    return;
                }
                return;
        }
    }

    /**
     * Every branch makes the same call, so the variant matters only inside drawScrollIndicator;
     * the result is always Unit.
     */
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ContentDrawScope contentDrawScope = (ContentDrawScope) obj;
        switch (this.delegates) {
            case 0:
                drawScrollIndicator(contentDrawScope);
                return unit;
            case 1:
                drawScrollIndicator(contentDrawScope);
                return unit;
            case 2:
                drawScrollIndicator(contentDrawScope);
                return unit;
            case 3:
                drawScrollIndicator(contentDrawScope);
                return unit;
            default:
                drawScrollIndicator(contentDrawScope);
                return unit;
        }
    }
}
