/*
 * Base adapter whose rows stretch to fill their container. createItemView builds each row through
 * the subclass's createView, then works out a row height from the container's current height. It
 * caches that height until the container height changes, writes it into the layout params of the
 * registered itemViews, and sets it as the row's minimum height. When any itemView's layout params
 * change, run() is posted to the main thread to re-lay those views out.
 */
package app.ui;

import activities.BaseActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import app.resources.Dimens;
import app.ui4.MainThread;
import java.util.List;
import java.util.Iterator;
import kotlin.jvm.internal.ArrayIteratorKt;

public abstract class AutoSizeAdapter extends BaseThemedAdapter implements Runnable
{
  /**
   * Default row height in pixels, from the list_item_height dimension. It is the divisor for the
   * row count and the fallback height when fewer than three rows fit.
   */
  public final int itemHeight;
  public View[] itemViews;
  /**
   * Optional view whose height is measured. When null, the parent passed to createItemView is
   * measured instead.
   */
  public ViewGroup container;

  /**
   * Cache of the last computed height and of the container height it was computed for. Both start
   * at 0, so a container of height 0 on the first call reuses a height of 0.
   */
  public int lastHeight;
  public int lastContainerHeight;

  public AutoSizeAdapter(BaseActivity content, int count, List<?> data, float textSize) {
    super(content, count, data, textSize);
    this.itemHeight = content.getResources().getDimensionPixelSize(Dimens.list_item_height);
  }

  public AutoSizeAdapter(BaseActivity content, int count, Object[] items, float textSize) {
    super(content, count, items, textSize);
    this.itemHeight = content.getResources().getDimensionPixelSize(Dimens.list_item_height);
  }

  @Override
  public final View createItemView(int position, View view, ViewGroup parent, boolean isDark)
  {
    View itemView = createView(position, view, parent);

    int desiredHeight;
    ViewGroup container = this.container;
    if (container == null) {
      container = parent;
    }
    int containerHeight = container.getHeight();

    // Recomputes only when the measured height differs from the last one, so the itemViews are
    // resized once per container height.
    if (containerHeight == lastContainerHeight) {
      desiredHeight = lastHeight;

    } else {
      lastContainerHeight = containerHeight;
      // Fit an odd number of rows (at least three) into twice the container height
      int itemCount = (containerHeight << 1) / this.itemHeight;
      if (itemCount > 2) {
        if ((itemCount & 1) == 0 && itemCount > 3) {
          itemCount--;
        }
        // Adding half the count rounds to the nearest pixel. Example: container 500 and itemHeight
        // 100 gives 1000 / 100 = 10 rows, reduced to 9 because the count is even, and (1000 + 4) /
        // 9 = 111.
        desiredHeight = ((containerHeight << 1) + (itemCount >>> 1)) / itemCount;
      } else {
        desiredHeight = this.itemHeight;
      }
      boolean checkLayout = false;
      View[] itemViews = this.itemViews;
      if (itemViews != null && itemViews.length != 0) {
          Iterator iterator = ArrayIteratorKt.iterator(itemViews);
          while (iterator.hasNext()) {
            View v = (View) iterator.next();
            ViewGroup.LayoutParams lp;
            lp = v.getLayoutParams();
            // Views without layout params are skipped, as are views already at this height, so
            // checkLayout is true only when something changed.
            if (lp == null || lp.height == desiredHeight) continue;
            lp.height = desiredHeight;
            v.setLayoutParams(lp);
            checkLayout = true;
          }
          if (checkLayout) {
              // Posts this adapter's run() through MainThread.runOnMain so the layout requests for
              // the resized views are made on the main thread.
              MainThread.runOnMain(this);
          }
      }
      // The divider or spacing is taken off only the cached minimum row height, not the heights
      // already written to itemViews above.
      if (itemCount > 2)
      {
        if (parent instanceof ListView) {
          ListView listView = (ListView) parent;
          if (listView.getDivider() != null) {
            int dividerHeight = listView.getDividerHeight();
            desiredHeight -= dividerHeight;
          }
        } else if (parent instanceof GridView) {
          GridView gridView = (GridView) parent;
          int spacing = gridView.getVerticalSpacing();
          desiredHeight -= spacing;
        }
      }
      lastHeight = desiredHeight;
    }
    if (itemView.getMinimumHeight() != desiredHeight) {
      itemView.setMinimumHeight(desiredHeight);
    }
    return itemView;
  }

  /**
   * Subclasses build or reuse the row view here. createItemView then adjusts its minimum height.
   */
  public abstract View createView(int position, View view, ViewGroup parent);

  @Override
  public final void run() {
    View[] itemViews = this.itemViews;
    if (itemViews != null) {
      for (View item : itemViews) {
        item.requestLayout();
      }
    }
  }
}
