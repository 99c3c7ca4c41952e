/*
 * Draws divider lines between the cells of a grid, on top of the normal grid drawing. The spacing
 * setters create the two Paint objects on first use and set their stroke width to the spacing. The
 * color setters recolor those paints, and setNumColumns keeps a column count for drawing. onDraw
 * scans the laid-out children: gaps in the first row give the x of each vertical divider, and each
 * jump in child top gives the y of a horizontal divider, each placed at the middle of its gap.
 * Coordinates and line vertices go through static float arrays shared by every instance, which
 * grow when too small and are refilled on each draw.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.resources.Dimens;

import app.ui4.SafeGridView;
import app.ui4.IndicatorGridView;

public class DividedGridView extends IndicatorGridView {
    /**
     * Color of the horizontal lines between rows, where 0 turns them off. It reaches
     * rowsDividerPaint, which setVerticalSpacing creates.
     */
    public int rowsDividerColor;
    /**
     * Color of the vertical lines between columns, where 0 turns them off. It reaches
     * colsDividerPaint, which setHorizontalSpacing creates.
     */
    public int colsDividerColor;
    /**
     * Stays null until a spacing setter gets a positive value. Its stroke width is that spacing,
     * so a line is as thick as the gap it sits in.
     */
    public Paint rowsDividerPaint;
    public Paint colsDividerPaint;
    /**
     * Copies of the last values passed to the spacing setters. onDraw skips a divider kind when
     * its spacing is 0 or less.
     */
    public int verticalSpacing;
    public int horizontalSpacing;
    /**
     * Copy of the count given to setNumColumns. onDraw draws nothing while it is 0 or less.
     */
    public int numColumns;
    /**
     * Left x where horizontal dividers begin, used only when the grid has one column. With more
     * columns they start at 0.
     */
    public int rowDividerStart;

    public DividedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Sets the shared SafeGridView.fixedHeight from the scroll_bar_min_size dimension in
        // pixels, but only while it is still null.
        if (SafeGridView.fixedHeight == null)
            SafeGridView.fixedHeight = context.getResources().getDimensionPixelSize(Dimens.scroll_bar_min_size);
    }

    /**
     * Stores the color and recolors the paint only if it already exists. Otherwise
     * setVerticalSpacing applies the stored color when it creates the paint.
     */
    public void setRowsDividerColor(int rowsDividerColor) {
        if (rowsDividerColor != this.rowsDividerColor) {
            this.rowsDividerColor = rowsDividerColor;
            Paint rowsDividerPaint = this.rowsDividerPaint;
            if (rowsDividerPaint != null)
                rowsDividerPaint.setColor(rowsDividerColor);
        }
    }

    /**
     * Same as above for columns; setHorizontalSpacing applies the stored color if the paint is
     * created later.
     */
    public void setColsDividerColor(int colsDividerColor) {
        if (colsDividerColor != this.colsDividerColor) {
            this.colsDividerColor = colsDividerColor;
            Paint colsDividerPaint = this.colsDividerPaint;
            if (colsDividerPaint != null)
                colsDividerPaint.setColor(colsDividerColor);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The grid and its children draw first, so the dividers end up over them.
        super.onDraw(canvas);

        int colsDividerColor = this.colsDividerColor;
        int rowsDividerColor = this.rowsDividerColor;

        // Nothing is drawn unless at least one divider color is set and the column count is known.
        if ((colsDividerColor != 0 || rowsDividerColor != 0) && numColumns > 0) {

            // The local names are crossed with the fields: this local holds colsDividerPaint and
            // draws the vertical lines between columns, and the next holds rowsDividerPaint and
            // draws the horizontal lines. Each is null when its color is 0 or its spacing is not
            // positive.
            Paint rowsDividerPaint = colsDividerColor == 0 || horizontalSpacing <= 0 ? null : this.colsDividerPaint;
            Paint colsDividerPaint = rowsDividerColor == 0 || verticalSpacing <= 0 ? null : this.rowsDividerPaint;

            if (rowsDividerPaint != null || colsDividerPaint != null) {
                // At most numColumns - 1 vertical dividers fit in one row, e.g. 4 columns give 3.
                int colDividersCount = Math.max(0, numColumns - 1);

                float[] colDividerXs;
                if (rowsDividerPaint != null && colDividersCount > 0) {
                    // Reuses the static array when it is long enough and otherwise replaces it
                    // with a bigger one. It never shrinks.
                    float[] prevColDividerXs = DividedGridView.colDividerXs;
                    if (prevColDividerXs == null || prevColDividerXs.length < colDividersCount) {
                        prevColDividerXs = new float[colDividersCount];
                        DividedGridView.colDividerXs = prevColDividerXs;
                    }
                    colDividerXs = prevColDividerXs;
                } else
                    colDividerXs = null;

                int childCount = getChildCount();
                // Row count is rounded up: 7 children in 3 columns give 2 + 1 = 3 slots. The last
                // slot is later used for the divider under the final row.
                int rowDividersCount = Math.max(0, childCount / numColumns + (childCount % numColumns == 0 ? 0 : 1));

                float[] rowDividerYs;
                if (colsDividerPaint != null) {
                    float[] prevRowDividerYs = DividedGridView.rowDividerYs;
                    if (prevRowDividerYs == null || prevRowDividerYs.length < rowDividersCount) {
                        prevRowDividerYs = new float[rowDividersCount];
                        DividedGridView.rowDividerYs = prevRowDividerYs;
                    }
                    rowDividerYs = prevRowDividerYs;
                } else
                    rowDividerYs = null;

                int prevRight = 0;
                int prevBottom = 0;
                int rowDividerY = 0;
                int rowI = 0;
                int colI = 0;
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);

                    // Only children of the first row supply column positions.
                    if (i < numColumns && rowsDividerPaint != null) {

                        int left = child.getLeft();
                        int right = child.getRight();

                        // A left edge past the furthest right edge seen so far marks a gap. The
                        // first child only sets prevRight, even when it starts after x = 0,
                        // because prevRight is still 0. E.g. cells 0..100 and 110..210 give one
                        // divider at 100 + (10 >> 1) = 105.
                        if (left > prevRight) {
                            if (prevRight > 0) {
                                colDividerXs[colI++] = prevRight + (((left - prevRight) >> 1));
                            }
                            prevRight = right;
                        } else if (right > prevRight) {
                            prevRight = right;
                        }

                    }

                    if (colsDividerPaint != null) {
                        int top = child.getTop();

                        // A top below every bottom seen so far starts a new row, and its divider
                        // sits halfway into the gap. rowDividerY keeps the largest half-gap for
                        // the line under the last row. E.g. bottom 100 and next top 120 give y =
                        // 110 and half-gap 10.
                        if (top > prevBottom) {
                            if (prevBottom > 0) {
                                int middleDividerY = ((top - prevBottom) >> 1);
                                if (middleDividerY > rowDividerY)
                                    rowDividerY = middleDividerY;
                                rowDividerYs[rowI++] = prevBottom + middleDividerY;
                            }
                            prevBottom = child.getBottom();
                            // A new row's first child resets prevBottom to its own bottom and
                            // skips the max update below.
                            continue;
                        }
                    }

                    // Other children only push prevBottom down to the lowest bottom in the current
                    // row.
                    int bottom = child.getBottom();
                    if (bottom > prevBottom)
                        prevBottom = bottom;
                }

                // Only the gaps actually found in the first row are drawn.
                colDividersCount = colI;

                int height = getHeight();

                float rowDividerStart = 0;

                if (rowsDividerPaint != null && colDividersCount > 0) {
                    float[] vertices = colDividerVertices;

                    int verticesLength = colDividersCount << 2;

                    if (vertices == null || vertices.length < verticesLength) {
                        vertices = new float[verticesLength];
                        colDividerVertices = vertices;
                    }

                    // Vertical lines run from the top down to the lowest child bottom, cut off at
                    // the view height.
                    float bottom = Math.min(height, prevBottom);

                    // The vertex buffer is shared by all instances, so every coordinate is
                    // rewritten on each draw.
                    for (int i = 0, v = 0; i < colDividersCount; i++, v += 4) {
                        float colDividerX = colDividerXs[i];
                        vertices[v] = colDividerX;
                        vertices[v + 1] = 0;
                        vertices[v + 2] = colDividerX;
                        vertices[v + 3] = bottom;
                    }

                    // drawLines reads four floats per line and only the first verticesLength
                    // floats. Leftover values in a longer shared buffer add no lines.
                    canvas.drawLines(vertices, 0, verticesLength, rowsDividerPaint);
                }

                if (colsDividerPaint != null && rowDividersCount > 0) {

                    // The last slot holds a divider below the final row, at its lowest bottom plus
                    // the largest half-gap. When no bottom was found, or it lies past the view
                    // height, that slot is dropped.
                    if (prevBottom == 0 || prevBottom > height)
                        rowDividersCount--;
                    else
                        rowDividerYs[rowDividersCount - 1] = prevBottom + rowDividerY;

                    float[] vertices = rowDividerVertices;

                    int verticesLength = rowDividersCount << 2;

                    if (vertices == null || vertices.length < verticesLength) {
                        vertices = new float[verticesLength];
                        rowDividerVertices = vertices;
                    }

                    // for 1 column we use separate start offset
                    if (numColumns == 1)
                        rowDividerStart = this.rowDividerStart;

                    // Horizontal lines run to the full view width.
                    float end = getWidth();

                    // The vertex buffer is shared by all instances, so every coordinate is
                    // rewritten on each draw.
                    for (int i = 0, v = 0; i < rowDividersCount; i++, v += 4) {
                        float dividerY = rowDividerYs[i];
                        vertices[v] = rowDividerStart;
                        vertices[v + 1] = dividerY;
                        vertices[v + 2] = end;
                        vertices[v + 3] = dividerY;
                    }

                    canvas.drawLines(vertices, 0, verticesLength, colsDividerPaint);
                }
            }
        }
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        // A positive spacing creates the column paint on first use with the current color and
        // makes its stroke as wide as the spacing. A spacing of 0 or less keeps the old paint and
        // stroke, and onDraw then skips the vertical lines.
        super.setHorizontalSpacing(horizontalSpacing);
        if (horizontalSpacing > 0) {
            Paint colsDividerPaint = this.colsDividerPaint;
            if (colsDividerPaint == null) {
                this.colsDividerPaint = colsDividerPaint = new Paint();
                colsDividerPaint.setColor(colsDividerColor);
            }
            colsDividerPaint.setStrokeWidth(horizontalSpacing);
        }
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        // Same rule for rows: only a positive spacing creates or updates the paint.
        super.setVerticalSpacing(verticalSpacing);
        if (verticalSpacing > 0) {
            Paint rowsDividerPaint = this.rowsDividerPaint;
            if (rowsDividerPaint == null) {
                this.rowsDividerPaint = rowsDividerPaint = new Paint();
                rowsDividerPaint.setColor(rowsDividerColor);
            }
            rowsDividerPaint.setStrokeWidth(verticalSpacing);
        }
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Keeps a copy for onDraw, which uses it to split children into rows and to find the first
        // row.
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /**
     * Scratch buffers shared by every instance: divider coordinates, and the four-floats-per-line
     * vertices passed to drawLines.
     */
    public static float[] colDividerXs;
    public static float[] rowDividerYs;
    public static float[] colDividerVertices;
    public static float[] rowDividerVertices;
}
