/*
 * Draws a scrollbar thumb over a lazy list. On each draw it first draws the list content. It then
 * derives the thumb length from the share of items that is visible, and the thumb position from
 * the first visible item's index and scroll offset, both along the main axis given by orientation.
 * Thickness, minimum length and inset come from the theme dimensions read through composition
 * locals. The thumb is drawn with the current value of the alpha Animatable, which onAttach or
 * onObservedReadsChanged hand to separate animation coroutines.
 */
package app.animation;

import app.theme.ComposeBridge;
import app.theme.AppLocalState;
import app.theme.Dimensions;
import app.theme.ScrollbarDimensions;
import app.ui.ValueProvider;
import kotlin.jvm.functions.Function0;
import unnamed.ThemeDimensions;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimatableKt;
import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNodeKt;
import androidx.compose.ui.node.DrawModifierNode;
import androidx.compose.ui.node.LayoutNodeDrawScope;
import androidx.compose.ui.node.ObserverModifierNode;
import androidx.compose.ui.node.ObserverModifierNodeKt;

import java.util.Collection;
import java.util.List;

import kotlin.collections.IntIterator;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.math.MathKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ScrollIndicatorNode extends Modifier.Node implements DrawModifierNode, CompositionLocalConsumerModifierNode, ObserverModifierNode {
    /**
     * listState, color and orientation are read anew in each draw, so new values take effect at
     * the next draw; animated is consulted only in onAttach.
     */
    public LazyListState listState;
    public long color;
    public boolean animated;
    public Orientation orientation;
    public final Animatable alpha;

    public ScrollIndicatorNode(long color, Orientation orientation, LazyListState listState, boolean animated) {
        this.listState = listState;
        this.color = color;
        this.animated = animated;
        this.orientation = orientation;
        // Starts at 0 with 0.01 as its visibility threshold; draw passes its current value as the
        // thumb's alpha, so the thumb stays fully transparent until an animation moves it.
        this.alpha = AnimatableKt.Animatable(0.0f, 0.01f);
    }

    @Override
    public final void onAttach() {
        // With animation enabled, a coroutine in the node's scope runs SecondaryAlphaInAnimation
        // at attach. Otherwise the values read by ValueProvider are observed, and any change to
        // them calls onObservedReadsChanged.
        if (this.animated) {
            BuildersKt.launch(getCoroutineScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SecondaryAlphaInAnimation(this));
        } else {
            ObserverModifierNodeKt.observeReads(this, (Function0) new ValueProvider(this, 3));
        }
    }

    @Override
    public final void draw(ContentDrawScope contentDrawScope) {
        LayoutNodeDrawScope layoutNodeDrawScope = (LayoutNodeDrawScope) contentDrawScope;
        layoutNodeDrawScope.drawContent();
        LazyListState lazyListState = this.listState;
        ScrollbarDimensions scrollbarDimensions = ((Dimensions) CompositionLocalConsumerModifierNodeKt.currentValueOf(this, ThemeDimensions.LocalThemeDimensions)).scrollbarDimensions;
        // All three theme sizes are converted to pixels with the current draw density before any
        // layout arithmetic.
        float thickness = ComposeBridge.toPx(layoutNodeDrawScope, scrollbarDimensions.thickness);
        float minSize = ComposeBridge.toPx(layoutNodeDrawScope, scrollbarDimensions.minThumbLength);
        float inset = ComposeBridge.toPx(layoutNodeDrawScope, scrollbarDimensions.inset);
        LazyListLayoutInfo lazyListMeasureResult = lazyListState.getLayoutInfo();
        int totalItems = lazyListMeasureResult.getTotalItemsCount();
        Orientation horizontal = Orientation.Horizontal;
        long thumbSize;
        computeSize:
        {
            // With no items, the code falls through to a zero size, which the later comparison treats
            // as "no thumb".
            if (totalItems > 0) {
                List visibleItems = lazyListMeasureResult.getVisibleItemsInfo();
                int visibleCount = visibleItems.size();
                Orientation orientation = this.orientation;
                long packedLength;
                if (orientation == horizontal) {
                    // Horizontal lists take the upper 32 bits of the viewport size and vertical lists take the
                    // lower 32.
                    packedLength = ComposeBridge.viewportSize(lazyListMeasureResult) >> 32;
                } else {
                    packedLength = ComposeBridge.viewportSize(lazyListMeasureResult) & 0xffffffffL;
                }
                int viewportLength = (int) packedLength;
                // Subtracting the negated start offset adds it, so viewportEnd is the viewport
                // length plus the start offset minus the after-content padding; for example, 800 +
                // 0 - 16 = 784.
                int viewportEnd = viewportLength - -lazyListMeasureResult.getViewportStartOffset() - lazyListMeasureResult.getAfterContentPadding();
                int lastVisible = visibleCount - 1;
                LazyListItemInfo lastItem = (LazyListItemInfo) visibleItems.get(lastVisible);
                int lastIndex = totalItems - 1;
                // A zero size results when the list's final item is visible and the absolute value
                // of its offset plus its size stays below viewportEnd.
                if (lastItem.getIndex() != lastIndex || Math.abs(lastItem.getOffset()) + lastItem.getSize() >= viewportEnd) {
                    int firstIndex = lazyListState.getFirstVisibleItemIndex();
                    int firstOffset = lazyListState.getFirstVisibleItemScrollOffset();
                    // Finds the visible entry for the first visible index. Its size, plus spacing
                    // unless it is the list's final item, becomes the divisor for how much of it
                    // has scrolled away.
                    for (int start = 0; start < visibleCount; start++) {
                        LazyListItemInfo firstItem = (LazyListItemInfo) visibleItems.get(start);
                        int index = firstItem.getIndex();
                        if (firstIndex == index) {
                            int firstSize = firstItem.getSize();
                            int spacing = lazyListMeasureResult.getMainAxisItemSpacing();
                            if (index != lastIndex) {
                                firstSize += spacing;
                            }
                            if (firstSize > 0) {
                                int scrolled = Math.abs(firstItem.getOffset());
                                // The scrolled amount is the larger of the item's absolute offset
                                // and the state's first-item scroll offset; an amount larger than
                                // the item's size yields no thumb.
                                if (firstOffset > scrolled) {
                                    scrolled = firstOffset;
                                }
                                if (scrolled <= firstSize) {
                                    // Find the last item that starts inside the viewport
                                    for (int end = lastVisible; -1 < end; end--) {
                                        LazyListItemInfo endItem = (LazyListItemInfo) visibleItems.get(end);
                                        int endOffset = endItem.getOffset();
                                        // Scanning backwards, the first item whose offset is at
                                        // most viewportEnd ends the search, and spacing is added
                                        // to its size as above.
                                        if (endOffset <= viewportEnd) {
                                            int endIndex = endItem.getIndex();
                                            int endSize = endItem.getSize();
                                            if (endIndex != lastIndex) {
                                                endSize += spacing;
                                            }
                                            if (endSize > 0) {
                                                // start and end are positions in the visible list,
                                                // so the count is end - start + 1 when start ≤ end
                                                // and 0 otherwise; IntRange is not a Collection, so
                                                // the iterating branch computes it.
                                                IntProgression range = new IntRange(start, end);
                                                int count;
                                                if (range instanceof Collection) {
                                                    count = ((Collection) range).size();
                                                } else {
                                                    IntIterator iterator = range.iterator();
                                                    count = 0;
                                                    while (iterator.hasNext()) {
                                                        iterator.next();
                                                        if (++count < 0) {
                                                            throw new ArithmeticException("Count overflow has happened.");
                                                        }
                                                    }
                                                }
                                                // Thumb length follows the share of the list that is visible
                                                float hiddenStart = (float) scrolled / firstSize;
                                                float hiddenEnd = (float) (endSize - (viewportEnd - endOffset)) / endSize;
                                                // Example: 10 items with 4 counted and nothing
                                                // scrolled at the start. The last counted item is
                                                // 100 long at offset 300, and viewportEnd is 350, so
                                                // hiddenEnd is 0.5. With viewportLength 350, minSize
                                                // 20 and inset 2, the length is 3.5 / 10 × 330 + 20
                                                // − 4 = 131.5.
                                                float length = (count - (hiddenStart + hiddenEnd)) / totalItems * (viewportLength - MathKt.roundToInt(minSize)) + minSize
                                                        - 2 * inset;
                                                // The length runs along the main axis and the
                                                // thickness across it, so a horizontal list gets a
                                                // wide, flat thumb.
                                                thumbSize = orientation == horizontal ? SizeKt.Size(length, thickness) : SizeKt.Size(thickness, length);
                                                break computeSize;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            thumbSize = ComposeBridge.sizeZero;
        }
        // The position pass reads the layout info again and repeats the first-item lookup, because
        // the thumb's start depends on the same scrolled fraction.
        if (thumbSize != ComposeBridge.sizeZero) {
            LazyListLayoutInfo currentResult = lazyListState.getLayoutInfo();
            List items = currentResult.getVisibleItemsInfo();
            int itemCount = items.size();
            int firstIndex = lazyListState.getFirstVisibleItemIndex();
            int position = 0;
            long thumbOffset;
            while (true) {
                if (position >= itemCount) {
                    thumbOffset = ComposeBridge.offsetZero;
                    break;
                }
                LazyListItemInfo item = (LazyListItemInfo) items.get(position);
                // Without a visible item matching the first visible index, the offset stays
                // ComposeBridge.offsetZero and nothing is drawn.
                if (firstIndex == item.getIndex()) {
                    int total = currentResult.getTotalItemsCount();
                    int itemSize = item.getSize();
                    if (item.getIndex() != total - 1) {
                        itemSize += currentResult.getMainAxisItemSpacing();
                    }
                    if (itemSize > 0) {
                        int scrolled = Math.abs(item.getOffset());
                        int scrollOffset = lazyListState.getFirstVisibleItemScrollOffset();
                        if (scrollOffset > scrolled) {
                            scrolled = scrollOffset;
                        }
                        if (scrolled <= itemSize) {
                            Orientation orientation = this.orientation;
                            // Example: first index 2, with 50 of a 100-long item scrolled and 10
                            // items in all, gives progress (2 + 0.5) / 10 = 0.25. With viewport
                            // 350 and minSize 20, the thumb then starts at 0.25 × 330 plus the
                            // inset.
                            float progress = (firstIndex + (float) scrolled / itemSize) / total;
                            long packedLength;
                            if (orientation == horizontal) {
                                packedLength = ComposeBridge.viewportSize(currentResult) >> 32;
                            } else {
                                packedLength = ComposeBridge.viewportSize(currentResult) & 0xffffffffL;
                            }
                            float thumbStart = progress * ((int) packedLength - (int) minSize) + inset;
                            // The cross coordinate is the cross-axis viewport size minus the
                            // thickness minus the inset, so the bar lies along the bottom of
                            // horizontal lists and the right edge of vertical ones.
                            thumbOffset = orientation == horizontal
                                    ? OffsetKt.Offset(thumbStart, (int) (ComposeBridge.viewportSize(currentResult) & 0xffffffffL) - thickness - inset)
                                    : OffsetKt.Offset((int) (ComposeBridge.viewportSize(currentResult) >> 32) - thickness - inset, thumbStart);
                            break;
                        }
                    }
                }
                position++;
            }
            if (thumbOffset != ComposeBridge.offsetZero) {
                // The corner radius is 2, converted by toPx and used on both axes; the alpha is
                // sampled from the Animatable at draw time.
                float radius = ComposeBridge.toPx(layoutNodeDrawScope, 2);
                long cornerRadius = CornerRadiusKt.CornerRadius(radius, radius);
                long color = this.color;
                // A colour equal to Color.h is replaced by the theme's defaultColor. The lookup
                // is repeated on each draw so theme changes are followed.
                if (ComposeBridge.colorEquals(color, ComposeBridge.colorUnspecified)) {
                    color = ((AppLocalState) CompositionLocalConsumerModifierNodeKt.currentValueOf(this, ThemeDimensions.LocalThemeColors)).getScrollbarColor();
                }
                ComposeBridge.drawRoundRect(layoutNodeDrawScope, color, thumbOffset, thumbSize, cornerRadius, ((Number) this.alpha.getValue()).floatValue());
            }
        }
    }

    @Override
    public final void onObservedReadsChanged() {
        // Each observed change launches a new SecondaryAlphaToggleAnimation coroutine in the
        // node's scope; earlier ones are not cancelled here.
        BuildersKt.launch(getCoroutineScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SecondaryAlphaToggleAnimation(this));
    }
}
