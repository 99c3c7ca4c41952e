/*
 * List view that paints row backgrounds itself before drawing its children. dispatchDraw splits
 * the visible rows at the adapter's header position: rows before it get the main color and the
 * rest get the tail color. A color of 0 paints nothing for its group. For rows that are, or
 * contain, a view with the Order id, it paints a frame around that card and leaves the card's
 * inner area unpainted. setColor and setTailColor create the fill paints lazily and set the colors
 * that dispatchDraw reads.
 */
package activities;

import app.resources.ResourceIds;
import app.ui.OrdersAdapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import util.XListView;

public final class OrdersListView extends XListView {
	public Paint colorPaint;
	public Paint tailPaint;
	public int tailColor;
	public int color;
	
	public OrdersListView(final Context context, final AttributeSet set) {
		super(context, set);
	}
	
	@Override
	public final void dispatchDraw(final Canvas canvas) {
		OrdersAdapter adapter = null;
		Paint colorPaint;
		// A main color of 0 turns off painting for its rows but keeps the Paint for reuse.
		if (this.color == 0) {
			colorPaint = null;
		}
		else {
			colorPaint = this.colorPaint;
		}
		final int n2 = this.getChildCount() - 1;
		if (n2 >= 0) {
			Paint tailPaint;
			if (this.tailColor == 0) {
				tailPaint = null;
			}
			else {
				tailPaint = this.tailPaint;
			}
			final ListAdapter adapter2 = this.getAdapter();
			if (adapter2 instanceof OrdersAdapter) {
				adapter = (OrdersAdapter) adapter2;
			}
			final int firstVisiblePosition = this.getFirstVisiblePosition();
			// Rows above the header position use the main color, the rest the tail color
			int n4 = Integer.MAX_VALUE;
			if (adapter != null) {
				// Without an OrdersAdapter every row uses the main color. A header position of 0
				// counts as 1, and a negative one keeps the limit at Integer.MAX_VALUE. Otherwise
				// the limit is taken relative to the first visible row. Example: header 5 and
				// first visible 2 give children 0 to 2 the main color and 3 onward the tail color.
				int headerPosition = adapter.headerPosition;
				if (headerPosition == 0) {
					headerPosition = 1;
				}
				if (headerPosition >= 0) {
					n4 = headerPosition - firstVisiblePosition;
				}
			}
			final int width = this.getWidth();
			final int height = this.getHeight();
			if (0 <= n2) {
				int n5 = 0;
				while (true) {
					Paint paint;
					if (n5 < n4) {
						paint = colorPaint;
					}
					else {
						paint = tailPaint;
					}
					drawRow: {
						if (paint != null) {
							final View child = this.getChildAt(n5);
							final int top = child.getTop();
							final int bottom = child.getBottom();
							if (child.getId() == ResourceIds.Order) {
								// Fill around the order card, leaving its inner area unpainted
								final int paddingLeft = child.getPaddingLeft();
								final int paddingRight = child.getPaddingRight();
								final int paddingBottom = child.getPaddingBottom();
								// The inset is half the smallest of the left, right and bottom
								// paddings: with 16, 16 and 8 it is 4, so the left strip is 20
								// wide. The four rectangles cover the area above the card, its two
								// sides and the area below it, each clamped to the view height.
								final int n6 = Math.min(paddingBottom, Math.min(paddingLeft, paddingRight)) >> 1;
								final int n7 = paddingLeft + n6;
								final int n8 = top + child.getPaddingTop() + n6;
								final int n9 = width - paddingRight - n6;
								final int max = Math.max(0, Math.min(height, top));
								final int max2 = Math.max(0, Math.min(height, n8));
								final int max3 = Math.max(0, Math.min(height, bottom - paddingBottom - n6));
								int max4;
								// The last visible row extends to the view's bottom, so the space
								// under the list is painted too.
								if (n5 == n2) {
									max4 = height;
								}
								else {
									max4 = Math.max(0, Math.min(height, bottom));
								}
								if (max2 > max) {
									canvas.drawRect(0.0f, (float) max, (float) width, (float) max2, paint);
								}
								if (max3 > max2) {
									canvas.drawRect(0.0f, (float) max2, (float) n7, (float) max3, paint);
									canvas.drawRect((float) n9, (float) max2, (float) width, (float) max3, paint);
								}
								if (max4 > max3) {
									canvas.drawRect(0.0f, (float) max3, (float) width, (float) max4, paint);
								}
							}
							else {
								if (child instanceof ViewGroup) {
									final ViewGroup group = (ViewGroup) child;
									// Scans the row's children from last to first for an Order
									// card and frames it the same way. The right edge mirrors the
									// left (width minus the left inset), and the card's bottom is
									// measured from the row's top. Finding a card skips the
									// full-row fill.
									for (int n10 = group.getChildCount() - 1; -1 < n10; n10--) {
										final View child2 = group.getChildAt(n10);
										if (child2.getId() == ResourceIds.Order) {
											final int paddingLeft2 = child2.getPaddingLeft();
											final int paddingBottom2 = child2.getPaddingBottom();
											final int n11 = Math.min(paddingBottom2, paddingLeft2) >> 1;
											final int n12 = child2.getLeft() + paddingLeft2 + n11;
											final int n13 = top + child2.getTop();
											final int n14 = n13 + child2.getPaddingTop() + n11;
											final int n15 = width - n12;
											final int n16 = bottom - child.getHeight() + child2.getBottom() - paddingBottom2 - n11;
											final int max5 = Math.max(0, Math.min(height, top));
											final int max6 = Math.max(0, Math.min(height, n14));
											final int max7 = Math.max(0, Math.min(height, n16));
											int max8;
											if (n5 == n2) {
												max8 = height;
											}
											else {
												max8 = Math.max(0, Math.min(height, bottom));
											}
											if (max6 > max5) {
												canvas.drawRect(0.0f, (float) max5, (float) width, (float) max6, paint);
											}
											if (max7 > max6) {
												canvas.drawRect(0.0f, (float) max6, (float) n12, (float) max7, paint);
												canvas.drawRect((float) n15, (float) max6, (float) width, (float) max7, paint);
											}
											if (max8 > max7) {
												canvas.drawRect(0.0f, (float) max7, (float) width, (float) max8, paint);
											}
											break drawRow;
										}
									}
								}
								// Rows without a card get one full-width rectangle.
								canvas.drawRect(0.0f, (float) Math.max(0, top), (float) width, (float) ((n5 == n2) ? height : Math.min(height, bottom)), paint);
							}
						}
					}
					if (n5 == n2) {
						break;
					}
					++n5;
				}
			}
		}
		else if (colorPaint != null) {
			// An empty list is filled entirely with the main color, if one is set.
			canvas.drawRect(0.0f, 0.0f, (float) this.getWidth(), (float) this.getHeight(), colorPaint);
		}
		// Backgrounds are drawn first so the children paint on top of them.
		super.dispatchDraw(canvas);
	}
	
	/**
	 * Zero turns painting off, and the same non-zero color again does nothing. Otherwise a FILL
	 * paint is created on first use and recolored.
	 */
	public final void setColor(final int color) {
		if (color == 0) {
			this.color = 0;
			return;
		}
		if (color == this.color) {
			return;
		}
		Paint colorPaint;
		if ((colorPaint = this.colorPaint) == null) {
			colorPaint = new Paint();
			this.colorPaint = colorPaint;
			colorPaint.setStyle(Paint.Style.FILL);
		}
		colorPaint.setColor(color);
		this.color = color;
	}
	
	/**
	 * Same rules as setColor, for rows at or after the header position.
	 */
	public final void setTailColor(final int tailColor) {
		if (tailColor == 0) {
			this.tailColor = 0;
			return;
		}
		if (tailColor == this.tailColor) {
			return;
		}
		Paint tailPaint;
		if ((tailPaint = this.tailPaint) == null) {
			tailPaint = new Paint();
			this.tailPaint = tailPaint;
			tailPaint.setStyle(Paint.Style.FILL);
		}
		tailPaint.setColor(tailColor);
		this.tailColor = tailColor;
	}
}
