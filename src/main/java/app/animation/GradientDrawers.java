/*
 * Paints a 4 dp shadow band over the top or bottom edge of a draw area, across the full width. The
 * band uses a vertical linear gradient through the given colors in list order. Each method only
 * adds the band, so the content has to be drawn before it for the band to sit on top.
 */
package app.animation;

import app.theme.ComposeBridge;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.LinearGradient;
import androidx.compose.ui.graphics.TileMode;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.node.LayoutNodeDrawScope;
import androidx.compose.ui.unit.Dp;

import java.util.List;

public abstract class GradientDrawers {
    public static final void drawBottomGradient(ContentDrawScope scope, List gradientColors) {
        LayoutNodeDrawScope drawScope = (LayoutNodeDrawScope) scope;
        long size = ComposeBridge.drawSize(drawScope);
        Dp.Companion companion = Dp.Companion;
        float gradientHeight = ComposeBridge.toPx(drawScope, 4);
        float height = ComposeBridge.sizeHeight(size);
        // For example, a 100 px high area at density 2 gives an 8 px band starting at y 92. The
        // gradient runs from there down to 100, so the first color sits at the band's top edge.
        float topY = height - gradientHeight;
        long start = OffsetKt.Offset(0.0f, topY);
        long end = OffsetKt.Offset(0.0f, height);
        ComposeBridge.drawRect(scope, ComposeBridge.linearGradient(gradientColors, start, end), OffsetKt.Offset(0.0f, topY), SizeKt.Size(ComposeBridge.sizeWidth(size), gradientHeight), 1.0f);
    }

    public static final void drawTopGradient(ContentDrawScope scope, List gradientColors) {
        Dp.Companion companion = Dp.Companion;
        LayoutNodeDrawScope drawScope = (LayoutNodeDrawScope) scope;
        // Here the gradient runs upward, from the band's lower edge at 4 dp to y 0. The first
        // color is therefore at the lower edge and the last at the top.
        float gradientHeight = ComposeBridge.toPx(drawScope, 4);
        long start = OffsetKt.Offset(0.0f, gradientHeight);
        long end = OffsetKt.Offset(0.0f, 0.0f);
        ComposeBridge.drawRect(drawScope, ComposeBridge.linearGradient(gradientColors, start, end), OffsetKt.Offset(0.0f, 0.0f), SizeKt.Size(ComposeBridge.sizeWidth(ComposeBridge.drawSize(drawScope)), gradientHeight), 1.0f);
    }
}
