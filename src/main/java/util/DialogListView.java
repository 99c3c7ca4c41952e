/*
 * List view for dialogs that caps its width at a styled maxWidth, turns off over-scroll, and shows
 * or hides optional top and bottom fade views depending on whether content lies above or below the
 * visible part. Layout passes, scroll callbacks and scroll changes all call
 * updateScrollIndicators, so the fade views follow the scroll position. The draw methods catch
 * exceptions and restore the canvas save count. Failures other than a NullPointerException go
 * through ErrorFilter, with a separate map for each draw method, before being recorded.
 */
package util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.appcompat.app.XAlertController;

import app.AppUtils;

import errors.ErrorFilter;

public class DialogListView extends XAlertController.RecycleListView implements AbsListView.OnScrollListener {

	/**
	 * Static, so shared by all instances. Each map is passed to ErrorFilter.shouldReport for its
	 * own draw method.
	 */
	public static final ArrayMap drawExceptions = new ArrayMap();
	public static final ArrayMap drawChildExceptions = new ArrayMap();
	public static final ArrayMap dispatchDrawExceptions = new ArrayMap();

	/**
	 * Optional view, shown while the list is scrolled down from the top.
	 */
	public View topFadeView;
	public View bottomFadeView;
	/**
	 * Visibility given to a fade view that should not show. INVISIBLE keeps its space in the
	 * layout, unlike GONE.
	 */
	public int hiddenVisibility = INVISIBLE;
	/**
	 * Read from the MaxWidth attribute. A value of 0 or less means no limit.
	 */
	public int maxWidth;

	public DialogListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray attributes = context.obtainStyledAttributes(attrs, app.resources.StyleableIds.MaxWidth);
		maxWidth = attributes.getDimensionPixelOffset(app.resources.StyleableIds.MaxWidth_maxWidth, 0);
		attributes.recycle();
	}

	@Override
	public int getOverScrollMode() {
		return OVER_SCROLL_NEVER;
	}

	public final void updateScrollIndicators() {
		// Nothing changes while the list itself is not visible.
		if (getVisibility() == VISIBLE) {
			final View topFadeView = this.topFadeView;

			// -1 marks the offset as not yet computed, so the bottom check reuses it only when the
			// top check has run.
			int scrollOffset = -1;

			if (topFadeView != null) {
				scrollOffset = computeVerticalScrollOffset();
				final int targetVisibility = scrollOffset > 0 ? VISIBLE : hiddenVisibility;
				if (topFadeView.getVisibility() != targetVisibility) {
					topFadeView.setVisibility(targetVisibility);
				}
			}

			final View bottomFadeView = this.bottomFadeView;

			if (bottomFadeView != null) {
				final int extent = computeVerticalScrollExtent();

				int targetVisibility = hiddenVisibility;

				// Example: an offset of 100, an extent of 300 and a range of 500 give 400 < 500,
				// so content lies below and the bottom fade shows. An extent of 0 keeps it hidden.
				if (extent > 0
						&& (scrollOffset >= 0 ? scrollOffset : computeVerticalScrollOffset())
						+ extent < computeVerticalScrollRange()) {
					targetVisibility = VISIBLE;
				}

				if (bottomFadeView.getVisibility() != targetVisibility) {
					bottomFadeView.setVisibility(targetVisibility);
				}
			}
		}
	}

	@Override
	public final void layoutChildren() {
		super.layoutChildren();
		updateScrollIndicators();
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int maxWidth = this.maxWidth;
		if (maxWidth > 0) {
			final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			// Bounded specs keep their mode but have their size capped at maxWidth.
			if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
				final int preferredWidth = MeasureSpec.getSize(widthMeasureSpec) > maxWidth
						? MeasureSpec.makeMeasureSpec(maxWidth, widthMode)
						: widthMeasureSpec;
				super.onMeasure(preferredWidth, heightMeasureSpec);
			}
			else {
				// Unspecified width: measure freely, then measure again at exactly maxWidth only
				// if the result was wider.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				final int newWidth = getMeasuredWidth();
				if (newWidth > maxWidth) {
					super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
				}
			}
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Scroll state needs no handling, because position changes arrive through onScroll.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateScrollIndicators();
	}

	@Override
	public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, false, false);
	}

	@Override
	public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Passing zero as both maximum over-scroll distances stops content from moving past its
		// ends.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 0, 0, isTouchEvent);
	}

	@Override
	public final void onScrollChanged(int l, int t, int oldL, int oldT) {
		super.onScrollChanged(l, t, oldL, oldT);
		updateScrollIndicators();
	}

	// Drawing errors are swallowed and the canvas save count is restored afterwards
	@Override
	public final void draw(Canvas canvas) {
		final int originalCount = canvas.getSaveCount();
		try {
			// A NullPointerException is dropped without reporting. Other failures are recorded
			// only when ErrorFilter allows it.
			super.draw(canvas);
		} catch (NullPointerException e) {
			if (originalCount != canvas.getSaveCount()) {
				// Restores to at least 1, the lowest save count Canvas.restoreToCount accepts.
				canvas.restoreToCount(originalCount > 0 ? originalCount : 1);
			}
		} catch (Throwable t) {
			if (ErrorFilter.shouldReport(t, drawExceptions)) {
				AppUtils.recordException(t);
			}
			if (originalCount != canvas.getSaveCount()) {
				canvas.restoreToCount(originalCount > 0 ? originalCount : 1);
			}
		}
	}

	@Override
	public final void dispatchDraw(Canvas canvas) {
		final int originalCount = canvas.getSaveCount();
		try {
			super.dispatchDraw(canvas);
		} catch (NullPointerException npe) {
			if (originalCount != canvas.getSaveCount()) {
				canvas.restoreToCount(originalCount > 0 ? originalCount : 1);
			}
		} catch (Throwable t) {
			if (ErrorFilter.shouldReport(t, dispatchDrawExceptions)) {
				AppUtils.recordException(t);
			}
			if (originalCount != canvas.getSaveCount()) {
				canvas.restoreToCount(originalCount > 0 ? originalCount : 1);
			}
		}
	}

	@Override
	public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
		final int originalCount = canvas.getSaveCount();
		try {
			return super.drawChild(canvas, child, drawingTime);
		} catch (NullPointerException e) {
			if (originalCount != canvas.getSaveCount()) {
				canvas.restoreToCount(originalCount > 0 ? originalCount : 1);
			}
		} catch (Throwable t) {
			if (ErrorFilter.shouldReport(t, drawChildExceptions)) {
				AppUtils.recordException(t);
			}
			if (originalCount != canvas.getSaveCount()) {
				canvas.restoreToCount(originalCount > 0 ? originalCount : 1);
			}
		}
		// Reached only after a caught failure. Returning false reports that no invalidate was
		// issued.
		return false;
	}

	/**
	 * Requests a layout only when the value actually changes.
	 */
	public void setMaxWidth(int maxWidth) {
		if (maxWidth != this.maxWidth) {
			this.maxWidth = maxWidth;
			requestLayout();
		}
	}
}
