/*
 * Stand-in for the WheelView of the kankan android-wheel widget, in the form this app's screens use
 * it (its minified members a, d, e, f kept by those names), which is not served by any repository.
 * A vertical strip of visibleItems item views from the adapter with the current one in the middle;
 * a drag moves the current item by one per item height. The changing listeners (d) hear of each new
 * current item, the scrolling listeners of each drag.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import adapters.ItemAdapter;
import callbacks.Callback;
import wheel.WheelSource;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
    /** The changing listeners. */
    public final List<WheelSource> d = new ArrayList<>();
    /** The scrolling listeners. */
    public final List<Callback> scrollingListeners = new ArrayList<>();
    /** Past the last item comes the first again. */
    public boolean isCyclic;

    private ItemAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean disableFling;
    private Drawable topShadow;
    private Drawable bottomShadow;
    private float lastY;
    private boolean dragging;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public ItemAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(ItemAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        rebuild();
    }

    /** Adds a scrolling listener. */
    public void a(Callback listener) {
        if (listener != null) {
            scrollingListeners.add(listener);
        }
    }

    /** Drags move by whole items only (there is no fling in this stand-in either way). */
    public void setDisableFling(boolean disable) {
        disableFling = disable;
    }

    /** The shadow drawables drawn over the top and bottom items. */
    public void f(int topRes, int bottomRes) {
        topShadow = topRes != 0 ? getContext().getDrawable(topRes) : null;
        bottomShadow = bottomRes != 0 ? getContext().getDrawable(bottomRes) : null;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        e(index, false, true);
    }

    public void setCurrentItem(int index, boolean animated) {
        e(index, animated, true);
    }

    /**
     * Makes index the current item (wrapped on a cyclic wheel, else kept within the items); with
     * notify the changing listeners hear of it. There is no animation.
     */
    public void e(int index, boolean animated, boolean notify) {
        ItemAdapter adapter = viewAdapter;
        int count = adapter != null ? adapter.getItemCount() : 0;
        if (count <= 0) {
            return;
        }
        if (isCyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        if (notify) {
            for (WheelSource listener : new ArrayList<>(d)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /** Lays out the item views around the current item again. */
    private void rebuild() {
        removeAllViews();
        ItemAdapter adapter = viewAdapter;
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        int half = visibleItems / 2;
        for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
            int index = i;
            if (isCyclic && count > 0) {
                index = ((i % count) + count) % count;
            }
            View view = index >= 0 && index < count ? adapter.getItem(index, null, this) : adapter.getEmptyItem(index, null, this);
            if (view == null) {
                view = new View(getContext());
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1.0F);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            addView(view, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                for (Callback listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float itemHeight = Math.max(1.0F, getHeight() / (float) visibleItems);
                int steps = (int) ((event.getY() - lastY) / itemHeight);
                if (steps != 0) {
                    lastY += steps * itemHeight;
                    setCurrentItem(currentItem - steps);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    for (Callback listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int itemHeight = getHeight() / visibleItems;
        if (topShadow != null) {
            topShadow.setBounds(0, 0, getWidth(), itemHeight * (visibleItems / 2));
            topShadow.draw(canvas);
        }
        if (bottomShadow != null) {
            bottomShadow.setBounds(0, getHeight() - itemHeight * (visibleItems / 2), getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }
}
