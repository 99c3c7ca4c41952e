/*
 * Draw-modifier body that first draws the node's own content and then paints a bottom gradient
 * with the colors held by the theme state, so the gradient lies over the content.
 */
package app.screens;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.node.LayoutNodeDrawScope;

import app.animation.GradientDrawers;
import app.theme.AppLocalState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DrawLambda extends Lambda implements Function1 {
    public final int mode;
    public final AppLocalState theme;

    public DrawLambda(AppLocalState theme, int mode) {
        super(1);
        this.mode = mode;
        this.theme = theme;
    }

    public final void drawContent(ContentDrawScope drawScope) {
        // The gradient helper takes a LayoutNodeDrawScope, so the scope Compose passes is cast to
        // that type.
        LayoutNodeDrawScope layoutNodeDrawScope = (LayoutNodeDrawScope) drawScope;
        // The content is drawn before the gradient; reversing these two lines would bury the
        // gradient under the content.
        layoutNodeDrawScope.drawContent();
        GradientDrawers.drawBottomGradient(layoutNodeDrawScope, theme.gradientColors);
    }

    @Override
    public final Object invoke(Object p1) {
        Unit res = Unit.INSTANCE;
        drawContent((ContentDrawScope) p1);
        return res;
    }
}
