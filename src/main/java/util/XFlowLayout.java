/*
 * Lays out its children as a flow, left to right, wrapping onto a new line when the next child
 * would pass the right padding. onMeasure runs the same line-breaking arithmetic to size the view.
 * onLayout places each child at its measured size, then shifts every finished line right by its
 * free space for right or center gravity, and moves children down within the line for their own
 * bottom or center-vertical layout gravity. Spacing and indents come from styled attributes, and
 * gravity comes from setGravity.
 */
package util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.StyleableIds;

public class XFlowLayout extends LinearLayout {
    /**
     * Pixels left between neighbouring children on one line.
     */
    public int horizontalSpacing;
    /**
     * Pixels left between one line's bottom and the next line.
     */
    public int verticalSpacing;
    /**
     * Extra left offset for the first visible child only.
     */
    public int firstLineIndent;
    /**
     * Extra left offset for the first child of each wrapped line.
     */
    public int nextLinesIndent;
    /**
     * Copy of the value given to setGravity; onLayout reads only its horizontal bits.
     */
    public int gravity;

    /**
     * Children added without layout params get wrap-content LinearLayout params, so the casts in
     * onMeasure and onLayout hold.
     */
    @Override
    public final LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LinearLayout.LayoutParams(layoutParams);
    }

    /**
     * These params carry layout_gravity, which onLayout uses for each child's vertical placement.
     */
    @Override
    public final LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    public XFlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.XFlowLayout);

        int horizontal = typedArray.getDimensionPixelOffset(StyleableIds.XFlowLayout_horizontalSpacing, 0);
        // A zero or missing attribute leaves the field at its default of 0.
        if (horizontal != 0) {
            horizontalSpacing = horizontal;
        }

        int vertical = typedArray.getDimensionPixelOffset(StyleableIds.XFlowLayout_verticalSpacing, 0);
        if (vertical != 0) {
            verticalSpacing = vertical;
        }

        int firstIndent = typedArray.getDimensionPixelOffset(StyleableIds.XFlowLayout_firstLineIndent, 0);
        if (firstIndent != 0) {
            firstLineIndent = firstIndent;
        }

        int nextIndent = typedArray.getDimensionPixelOffset(StyleableIds.XFlowLayout_nextLinesIndent, 0);
        if (nextIndent != 0) {
            nextLinesIndent = nextIndent;
        }

        typedArray.recycle();
    }

    // Lays the children out in wrapped lines; each finished line is then shifted for gravity.
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        // A child stays on the line while its right edge, margins included, is below this limit.
        // With width 300 and right padding 10 the limit is 291, so an edge at 290 fits and one at
        // 291 wraps.
        int maxWidth = Math.max(0, (width - getPaddingRight() + 1));
        int leftLayoutOffset = getPaddingLeft();
        // Right edge of the content area; a line's free space runs from where the next child would
        // start up to here.
        int rightLayoutOffset = width - getPaddingRight();
        int topLayoutOffset = getPaddingTop();
        int horizontalSpacing = this.horizontalSpacing;
        int verticalSpacing = this.verticalSpacing;
        int childCount = getChildCount();
        int nextLinesIndent = this.nextLinesIndent;
        int alignedEnd;

        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Gravity.RIGHT (5) gives 1 and CENTER_HORIZONTAL (1) gives 2. END also masks to 5, while
        // left, start or no gravity give 0, which leaves lines unshifted.
        if (horizontalGravity == 5) {
            alignedEnd = 1;
        } else {
            if (horizontalGravity == 1) {
                alignedEnd = 2;
            } else {
                alignedEnd = 0;
            }
        }
        boolean applyAlignedEnd = (alignedEnd != 0) && (alignedEnd != 2);
        boolean applyAlignedCenterHorizontal = alignedEnd == 2;
        boolean isFirstLayingElement = true;

        int maxHeightOfCurrentLine = 0;
        // Index of the first child of the line being filled; children from here on are placed but
        // not yet shifted for gravity.
        int layedOutElementsCount = 0;

        // Left edge for the next child's left margin; after each child it already includes
        // horizontalSpacing.
        int currentLeftOffsetInLine = leftLayoutOffset;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // Gone children take no space and are also skipped by the gravity passes.
            if (child.getVisibility() != GONE) {
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                int elementLeftMargin = layoutParams.leftMargin;
                int elementRightMargin = layoutParams.rightMargin;
                int elementTopMargin = layoutParams.topMargin;
                int elementBottomMargin = layoutParams.bottomMargin;

                int elementWidth = Math.max(0, child.getMeasuredWidth());
                int totalElementWidth = elementWidth + elementLeftMargin + elementRightMargin;

                int elementHeight = Math.max(0, child.getMeasuredHeight());
                int totalElementHeight = elementHeight + elementTopMargin + elementBottomMargin;

                // Right edge, margins included, that the child would have on the current line.
                int elementLeftOffset = currentLeftOffsetInLine + totalElementWidth;
                int elementLeftPosition;
                int elementTopPosition;
                // The first visible child never wraps, even when it is wider than the line; both
                // its position and the next start include firstLineIndent.
                if (isFirstLayingElement) {
                    int firstLineIndent = this.firstLineIndent;

                    elementTopPosition = (topLayoutOffset + elementTopMargin);
                    elementLeftPosition = (currentLeftOffsetInLine + elementLeftMargin + firstLineIndent);
                    maxHeightOfCurrentLine = totalElementHeight;

                    currentLeftOffsetInLine = elementLeftOffset + horizontalSpacing + firstLineIndent;

                    isFirstLayingElement = false;
                } else {
                    // The child fits on the current line, and the line's height grows to its
                    // tallest child including margins.
                    if (elementLeftOffset < maxWidth) {
                        elementLeftPosition = currentLeftOffsetInLine + elementLeftMargin;
                        elementTopPosition = (topLayoutOffset + elementTopMargin);

                        currentLeftOffsetInLine = (elementLeftOffset + horizontalSpacing);
                        if (totalElementHeight > maxHeightOfCurrentLine) {
                            maxHeightOfCurrentLine = totalElementHeight;
                        }
                    } else {
                        // Bottom of the finished line, which the vertical gravity below aligns to.
                        int newElementsAreaTop = topLayoutOffset + maxHeightOfCurrentLine;

                        // Example: width 300, right padding 10, and a line ending at 208 including
                        // spacing. Every child of the line moves 82 for end gravity or 41 for
                        // center gravity.
                        int addedOffset = (rightLayoutOffset - currentLeftOffsetInLine);
                        int offsetEnd;
                        if (applyAlignedEnd) {
                            offsetEnd = addedOffset;
                        } else if (applyAlignedCenterHorizontal) {
                            offsetEnd = addedOffset >> 1;
                        } else {
                            offsetEnd = 0;
                        }

                        // Covers the finished line, from its first child up to, but not including,
                        // the child being wrapped.
                        for (int j = layedOutElementsCount; j < index; j++) {
                            View child1 = getChildAt(j);
                            if (child1.getVisibility() != GONE) {
                                LayoutParams layoutParams1 = (LayoutParams) child1.getLayoutParams();

                                int gravity1 = layoutParams1.gravity;
                                // The new bottom is the midpoint of the current bottom and the
                                // line bottom less the bottom margin. A 40-pixel child at the top
                                // of a 100-pixel line ends at (40 + 100) / 2 = 70, so it moves
                                // down 30 and sits at 30 to 70, centred.
                                if ((gravity1 & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                                    int bottom1 = child1.getBottom();
                                    int centered = (bottom1 + newElementsAreaTop - layoutParams1.bottomMargin) >> 1;

                                    int offsetY = centered - bottom1;
                                    if (offsetY != 0) {
                                        // Top and bottom are set directly, moving the child
                                        // without another measure or layout call.
                                        child1.setTop(child1.getTop() + offsetY);
                                        child1.setBottom(centered);
                                    }
                                } else if ((gravity1 & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                                    // The child's bottom margin lands on the line bottom, so the
                                    // 40-pixel child above would move to 60 to 100.
                                    int bottom1 = child1.getBottom();
                                    int topOnBottom = newElementsAreaTop - layoutParams1.bottomMargin;

                                    int offsetY = topOnBottom - bottom1;
                                    if (offsetY != 0) {
                                        child1.setTop(child1.getTop() + offsetY);
                                        child1.setBottom(topOnBottom);
                                    }
                                }

                                if (offsetEnd != 0) {
                                    child1.setLeft(child1.getLeft() + offsetEnd);
                                    child1.setRight(child1.getRight() + offsetEnd);
                                }
                            }
                        }

                        // The next line starts one verticalSpacing below the finished line's
                        // bottom.
                        topLayoutOffset = newElementsAreaTop + verticalSpacing;

                        elementTopPosition = (topLayoutOffset + elementTopMargin);

                        maxHeightOfCurrentLine = totalElementHeight;

                        // A wrapped child starts at the left padding plus nextLinesIndent, however
                        // far the previous line reached.
                        elementLeftPosition = (leftLayoutOffset + elementLeftMargin + nextLinesIndent);

                        currentLeftOffsetInLine = (leftLayoutOffset + totalElementWidth + horizontalSpacing + nextLinesIndent);

                        layedOutElementsCount = index;
                    }
                }
                // Each child gets its measured size here, and its position may still be shifted
                // once its line is finished.
                child.layout(elementLeftPosition, elementTopPosition, (elementLeftPosition + elementWidth), (elementTopPosition + elementHeight));
            }
        }

        // The last line never meets a wrapping child, so its gravity is applied here; the test
        // holds whenever there is at least one child.
        if (layedOutElementsCount < childCount) {
            int newElementsAreaTop = topLayoutOffset + maxHeightOfCurrentLine;

            // Same free-space calculation as for wrapped lines, measured from the end of the last
            // line.
            int addedOffset = (rightLayoutOffset - currentLeftOffsetInLine);
            int offsetEnd;
            if (applyAlignedEnd) {
                offsetEnd = addedOffset;
            } else if (applyAlignedCenterHorizontal) {
                offsetEnd = addedOffset >> 1;
            } else {
                offsetEnd = 0;
            }

            for (int index = layedOutElementsCount; index < childCount; index++) {
                View child2 = getChildAt(index);
                if (child2.getVisibility() != GONE) {
                    LayoutParams layoutParams2 = (LayoutParams) child2.getLayoutParams();
                    int gravity2 = layoutParams2.gravity;

                    if ((gravity2 & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                        int bottom2 = child2.getBottom();
                        int centered = (bottom2 + newElementsAreaTop - layoutParams2.bottomMargin) >> 1;

                        int offsetY = centered - bottom2;
                        if (offsetY != 0) {
                            child2.setTop(child2.getTop() + offsetY);
                            child2.setBottom(centered);
                        }
                    } else if ((gravity2 & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                        int bottom2 = child2.getBottom();
                        int topOnBottom = newElementsAreaTop - layoutParams2.bottomMargin;

                        int offsetY = topOnBottom - bottom2;
                        if (offsetY != 0) {
                            child2.setTop(child2.getTop() + offsetY);
                            child2.setBottom(topOnBottom);
                        }
                    }

                    if (offsetEnd != 0) {
                        child2.setLeft(child2.getLeft() + offsetEnd);
                        child2.setRight(child2.getRight() + offsetEnd);
                    }
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int horizontalSpacing = this.horizontalSpacing;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Cap on the measured height; it stays Integer.MAX_VALUE unless the parent's height mode
        // is other than UNSPECIFIED.
        int maxHeight = Integer.MAX_VALUE;
        // Mode 0 is MeasureSpec.UNSPECIFIED.
        if (widthMode == 0) {
            // Unlimited width: all children go on one line.
            int childWidthMeasureSpec = (View.MeasureSpec.getSize(widthMeasureSpec) != 0) ? View.MeasureSpec.makeMeasureSpec(0, 0) : widthMeasureSpec;
            int childHeightMeasureSpec;

            if (View.MeasureSpec.getMode(heightMeasureSpec) == 0) {
                childHeightMeasureSpec = View.MeasureSpec.getSize(heightMeasureSpec) != 0 ? View.MeasureSpec.makeMeasureSpec(0, 0) : heightMeasureSpec;
            } else {
                // Children are still measured with unspecified height; the parent's size only caps
                // this view's height.
                maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            }
            int totalWidth = 0;
            int lineHeight = 0;
            boolean isFirstElement = true;

            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                if (child.getVisibility() != GONE) {
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                    int elementMargins = layoutParams.leftMargin + layoutParams.rightMargin;
                    int elementWidth = Math.max(0, child.getMeasuredWidth()) + elementMargins;
                    int elementHeight = Math.max(0, child.getMeasuredHeight()) + layoutParams.topMargin + layoutParams.bottomMargin;

                    if (isFirstElement) {
                        int firstLineIndent = this.firstLineIndent;

                        // Width adds up the margins, firstLineIndent before the first child and
                        // horizontalSpacing between children; height is the tallest child with its
                        // margins.
                        totalWidth = elementWidth + firstLineIndent;
                        lineHeight = elementHeight;
                        isFirstElement = false;
                    } else {
                        totalWidth += elementWidth + horizontalSpacing;
                        if (elementHeight > lineHeight) {
                            lineHeight = elementHeight;
                        }
                    }
                }
            }

            totalWidth = Math.max(0, totalWidth);
            int measuredWidth = getPaddingLeft() + totalWidth;
            measuredWidth += getPaddingRight();

            lineHeight = Math.max(0, lineHeight);
            lineHeight = lineHeight + getPaddingTop();
            lineHeight += getPaddingBottom();

            // In this branch an EXACTLY height is also only a cap: the result is the smaller of it
            // and the content height.
            setMeasuredDimension(measuredWidth, Math.min(maxHeight, lineHeight));
        } else {
            int nextLinesIndent = this.nextLinesIndent;
            int verticalSpacing = this.verticalSpacing;

            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int maxWidth = Math.max(0, (widthSize - horizontalPadding));

            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int childHeightMeasureSpec;
            if (heightMode == 0) {
                childHeightMeasureSpec = View.MeasureSpec.getSize(heightMeasureSpec) != 0 ? View.MeasureSpec.makeMeasureSpec(0, 0) : heightMeasureSpec;
                // An UNSPECIFIED height is then handled as AT_MOST with an Integer.MAX_VALUE cap,
                // so the view takes its content height.
                heightMode = Integer.MIN_VALUE;
            } else {
                maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            }

            int totalHeight = 0;
            int lineWidth = 0;
            int maxLineWidth = 0;
            int lineHeight = 0;
            boolean isFirstLayingElement = true;

            // Each child is offered AT_MOST the line's content width.
            int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, Integer.MIN_VALUE);
            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                if (child.getVisibility() != GONE) {
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                    int elementMargins = layoutParams.leftMargin + layoutParams.rightMargin;
                    int elementWidth = Math.max(0, child.getMeasuredWidth()) + elementMargins;
                    int elementHeight = Math.max(0, child.getMeasuredHeight()) + layoutParams.topMargin + layoutParams.bottomMargin;

                    // As in onLayout, the first child never wraps and carries firstLineIndent.
                    if (isFirstLayingElement) {
                        isFirstLayingElement = false;

                        lineWidth = firstLineIndent + elementWidth;
                        lineHeight = elementHeight;
                    } else {
                        int nextLineWidth = lineWidth + horizontalSpacing + elementWidth;
                        if (nextLineWidth > maxWidth) {
                            // The child starts a new line.
                            if (lineWidth > maxLineWidth) {
                                maxLineWidth = lineWidth;
                            }
                            // Only finished lines add verticalSpacing; the last line is added
                            // after the loop without it.
                            totalHeight += lineHeight + verticalSpacing;
                            lineHeight = elementHeight;

                            lineWidth = elementWidth + nextLinesIndent;
                        } else {
                            lineWidth = nextLineWidth;
                            if (elementHeight > lineHeight) {
                                lineHeight = elementHeight;
                            }
                        }
                    }
                }
            }

            // Adds the last line when at least one child is visible; with none, both totals stay
            // 0.
            if (!isFirstLayingElement) {
                totalHeight += lineHeight;
                maxLineWidth = lineWidth > maxLineWidth ? lineWidth : maxLineWidth;
            }

            // 0x80000000 is AT_MOST, so the width shrinks to the widest line plus padding:
            // widthSize 400, padding 20 and a widest line of 250 give 270. An EXACTLY width keeps
            // widthSize.
            if (widthMode == 0x80000000) {
                widthSize = Math.min(widthSize, Math.min(maxWidth, maxLineWidth) + horizontalPadding);
            }

            // Height becomes the content plus vertical padding, capped at maxHeight; an EXACTLY
            // height skips this and uses the parent's size.
            if (heightMode == 0x80000000) {
                int contentHeight = Math.max(0, totalHeight);
                contentHeight += getPaddingTop();
                maxHeight = Math.min(maxHeight, contentHeight + getPaddingBottom());
            }

            setMeasuredDimension(widthSize, maxHeight);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // Stored for onLayout, which reads this field.
        this.gravity = gravity;
    }
}
