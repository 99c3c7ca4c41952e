/*
 * Modifier node that draws a scrollbar thumb, and optionally a top shadow, over scrollable
 * content. measure records the laid-out size and computes the thumb length and the thumb travel
 * per scrolled pixel. draw reads those fields after drawing the content, so it relies on measure
 * having run first. The thumb's alpha comes from fadeAnimatable, which is driven by animations
 * launched from onAttach or onObservedReadsChanged. Neither measure nor draw does any scrollbar
 * work unless the scroll state's maximum is at least 1 and below Integer.MAX_VALUE.
 */
package app.animation;

import app.theme.ComposeBridge;
import app.ui.ValueProvider;
import kotlin.jvm.functions.Function0;
import app.theme.AppLocalState;
import app.theme.Dimensions;
import app.theme.ScrollbarDimensions;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimatableKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.runtime.SnapshotMutableIntStateImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.TileMode;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNodeKt;
import androidx.compose.ui.node.DrawModifierNode;
import androidx.compose.ui.node.LayoutModifierNode;
import androidx.compose.ui.node.LayoutNodeDrawScope;
import androidx.compose.ui.node.ObserverModifierNode;
import androidx.compose.ui.node.ObserverModifierNodeKt;

import java.util.ArrayList;

import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ScrollbarNode extends MeasuringNode implements DrawModifierNode, CompositionLocalConsumerModifierNode, ObserverModifierNode {
    public ScrollState scrollState;
    public Orientation orientation;
    /**
     * A value equal to ComposeBridge.colorUnspecified means the theme scrollbar color is used at
     * draw time.
     */
    public long thumbColor;
    public boolean autoHide;
    public boolean showGradient;
    /**
     * Starts at 0, so the thumb is invisible until an animation raises it; 0.01 is passed as the
     * second argument.
     */
    public final Animatable fadeAnimatable;
    public float width;
    public float height;
    /**
     * thumbLength and thumbOffset are written by measure and read by draw. thumbOffset is the
     * thumb's travel per pixel of scroll.
     */
    public float thumbLength;
    public float thumbOffset;

    /**
     * Built lazily on the first gradient draw from the theme shadow color and transparent, then
     * kept for later frames.
     */
    public ArrayList gradientColors;

    public ScrollbarNode(ScrollState scrollState, Orientation orientation, long thumbColor, boolean autoHide, boolean showGradient) {
        this.scrollState = scrollState;
        this.orientation = orientation;
        this.thumbColor = thumbColor;
        this.autoHide = autoHide;
        this.showGradient = showGradient;
        this.fadeAnimatable = AnimatableKt.Animatable(0.0f, 0.01f);
    }

    @Override
    public final void onAttach() {
        // With autoHide the fade-in animation starts at once. Otherwise the reads made by the
        // ValueProvider are observed, and a change to them calls onObservedReadsChanged, which
        // starts the toggle animation.
        if (this.autoHide)
            BuildersKt.launch(this.getCoroutineScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AlphaInAnimation(this));
        else {
            ObserverModifierNodeKt.observeReads(this, (Function0) new ValueProvider(this, 4));
        }
    }

    @Override
    public final MeasureResult measure(MeasureScope $this$measure, Measurable measurable, Object constraints) {
        ScrollState state = scrollState;
        int maxValue = state.getMaxValue();
        Placeable placeable = ComposeBridge.measure(measurable, constraints);
        int placeableWidth = placeable.getWidth();
        int placeableHeight = placeable.getHeight();

        // A maximum of 0 means there is nothing to scroll, and Integer.MAX_VALUE is also excluded.
        // In both cases no thumb is computed, and the old thumb fields keep their values.
        if (1 <= maxValue && maxValue < Integer.MAX_VALUE) {
            ScrollbarDimensions scrollbarDimensions = ((Dimensions) CompositionLocalConsumerModifierNodeKt.currentValueOf(this, unnamed.ThemeDimensions.LocalThemeDimensions)).scrollbarDimensions;
            int viewportSize = state.getViewportSize();
            float contentLength;
            float trackLength;
            // Along the scroll axis the track is the viewport and the content is the measured
            // child. Across the axis, the stored size is the child's own size.
            if (orientation == Orientation.Vertical) {
                contentLength = placeableHeight;
                trackLength = viewportSize;
                width = placeableWidth;
                height = trackLength;
            } else {
                contentLength = placeableWidth;
                trackLength = viewportSize;
                width = trackLength;
                height = placeableHeight;
            }
            float minimumThumbLength = ComposeBridge.toPx($this$measure, scrollbarDimensions.minThumbLength);
            float two = 2;
            // The thumb covers the visible share of the content, but never less than the minimum length
            float length;
            // Example with a 30 px minimum: a 100 px track over 400 px of content gives
            // max(100*100/400 = 25, 30) = 30. A 50 px track is at most 60, so the thumb is half of
            // it, 25.
            if (trackLength <= minimumThumbLength * two) {
                length = trackLength / two;
            } else {
                length = Math.max(trackLength * trackLength / contentLength, minimumThumbLength);
            }
            this.thumbLength = length;
            // Continuing the example with a maximum scroll of 300, (100 - 30) / 300 gives about
            // 0.233 px of thumb travel per scrolled pixel.
            this.thumbOffset = (trackLength - length) / maxValue;
        }
        PlaceableLambda placementBlock = new PlaceableLambda(placeable);
        // The layout keeps the child's measured size, and PlaceableLambda places the child; the
        // scrollbar only changes drawing.
        return $this$measure.layout(placeableWidth, placeableHeight, MapsKt.emptyMap(), placementBlock);
    }

    @Override
    public final void draw(ContentDrawScope $this$draw) {
        LayoutNodeDrawScope $this$drawWithContent = (LayoutNodeDrawScope) $this$draw;
        // The content is drawn first so that the shadow and thumb paint over it.
        $this$drawWithContent.drawContent();

        ScrollState state = scrollState;
        int maxValue = state.getMaxValue();
        if (1 <= maxValue && maxValue < Integer.MAX_VALUE) {
            AppLocalState colors = (AppLocalState) CompositionLocalConsumerModifierNodeKt.currentValueOf(this, unnamed.ThemeDimensions.LocalThemeColors);
            float scrollOffset = state.getValue();
            float width = this.width;
            float height = this.height;

            Brush topGradient;
            // The shadow appears only after scrolling away from the start. It sits at the current
            // scroll offset and fades over 4 dp.
            if (showGradient && scrollOffset > 0.0f) {
                ArrayList gradientColors = this.gradientColors;
                if (gradientColors == null) {
                    gradientColors = new ArrayList<>(4);
                    long color = colors.getShadowColor();
                    gradientColors.add(ComposeBridge.boxColor(color));
                    gradientColors.add(ComposeBridge.boxColor(ComposeBridge.colorTransparent));
                    this.gradientColors = gradientColors;
                }

                float f = 4;
                float gradientLength = ComposeBridge.toPx($this$drawWithContent, f);
                topGradient = ComposeBridge.linearGradient(gradientColors, OffsetKt.Offset(0.0f, scrollOffset), OffsetKt.Offset(0.0f, gradientLength + scrollOffset));
            } else {
                topGradient = null;
            }

            if (topGradient != null) {
                float gradientHeight = ComposeBridge.toPx($this$drawWithContent, 16);
                // The shaded line spans the stored width at y equal to the scroll offset, with 16
                // dp as its stroke argument.
                ComposeBridge.drawLine($this$drawWithContent, topGradient, OffsetKt.Offset(0.0f, scrollOffset), OffsetKt.Offset(width, scrollOffset), gradientHeight);
            }

            ScrollbarDimensions scrollbarDimensions = ((Dimensions) CompositionLocalConsumerModifierNodeKt.currentValueOf(this, unnamed.ThemeDimensions.LocalThemeDimensions)).scrollbarDimensions;
            float thickness = ComposeBridge.toPx($this$drawWithContent, scrollbarDimensions.thickness);
            float radius = ComposeBridge.toPx($this$drawWithContent, scrollbarDimensions.radius);
            float two = 2;
            float padding = ComposeBridge.toPx($this$drawWithContent, two);
            long size;
            long offset;

            if (orientation == Orientation.Horizontal) {
                // The thumb is inset by the 2 dp padding at both ends, so its drawn length is
                // thumbLength minus twice the padding.
                size = SizeKt.Size(thumbLength - two * padding, thickness);
                // Along the axis, the position is thumbOffset times the scroll, plus the scroll
                // itself, plus padding. With 0.233 and 150 px scrolled, that is about 35 + 150 +
                // padding. Across the axis, the thumb sits at the far edge, inset by its thickness
                // and the padding.
                offset = OffsetKt.Offset(thumbOffset * scrollOffset + scrollOffset + padding, height - thickness - padding);
            } else {
                size = SizeKt.Size(thickness, thumbLength - two * padding);
                offset = OffsetKt.Offset(width - thickness - padding, thumbOffset * scrollOffset + scrollOffset + padding);
            }

            long thumbColor = this.thumbColor;
            long color = thumbColor == ComposeBridge.colorUnspecified ? colors.getScrollbarColor() : thumbColor;

            // The current fade value becomes the alpha, so the thumb is only as visible as the
            // animation has made it.
            ComposeBridge.drawRoundRect($this$drawWithContent, color, offset, size, CornerRadiusKt.CornerRadius(radius, radius), ((Number) fadeAnimatable.getValue()).floatValue());
        }
    }

    @Override
    public final void onObservedReadsChanged() {
        // Each change in observed reads launches a new toggle animation on the node's coroutine
        // scope.
        BuildersKt.launch(this.getCoroutineScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AlphaToggleAnimation(this));
    }
}
