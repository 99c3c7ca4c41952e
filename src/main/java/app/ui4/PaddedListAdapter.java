/*
 * ListAdapter wrapper that forwards every call to a delegate adapter and changes only getView.
 * Each row view is scaled to App.textSize. When a dialog padding is known, TextView rows that
 * already have left padding get that padding on the left and at least that much on the right. The
 * padding is read from resources into a static field shared by all instances, on the first
 * construction where DeviceConstants.ALWAYS_ON_A holds.
 */
package app.ui4;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.App;
import app.AppUtils;
import app.resources.Dimens;
import app.sound.DeviceConstants;

public final class PaddedListAdapter implements ListAdapter {

    /** The dialog padding in pixels shared by all instances; -1 until read, 0 when off. */
    public static int cachedPadding = -1;

    /**
     * Every method except getView returns the delegate's answer unchanged, so item ids, view types
     * and observers behave exactly as the wrapped adapter's.
     */
    public final ListAdapter delegate;

    public PaddedListAdapter(Context context, ListAdapter adapter) {
        this.delegate = adapter;
        // Reads only while the cache is negative, so later instances reuse the value. On failure
        // the exception is recorded and the cache is set to 0, which disables padding and stops
        // further attempts.
        if (DeviceConstants.ALWAYS_ON_A && cachedPadding < 0) {
            try {
                cachedPadding = context.getResources()
                        .getDimensionPixelOffset(Dimens.dialog_padding_material);
            } catch (Throwable th) {
                AppUtils.recordException(th);
                cachedPadding = 0;
            }
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return this.delegate.areAllItemsEnabled();
    }

    @Override
    public int getCount() {
        return this.delegate.getCount();
    }

    @Override
    public Object getItem(int i) {
        return this.delegate.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        return this.delegate.getItemId(i);
    }

    @Override
    public int getItemViewType(int i) {
        return this.delegate.getItemViewType(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        View adapterView = this.delegate.getView(i, view, viewGroup);
        // Scaling runs on every row, including when padding is disabled.
        TypefaceHelper.scaleView(adapterView, App.textSize);
        // A cache of -1 (never read) or 0 (disabled or failed) skips the padding step entirely.
        int pixels = cachedPadding;
        if (pixels > 0) {
            if (adapterView instanceof TextView) {
                textView = (TextView) adapterView;
            } else {
                textView = null;
            }
            int paddingLeft;
            if (textView != null) {
                paddingLeft = textView.getPaddingLeft();
            } else {
                paddingLeft = 0;
            }
            // Only rows already padded on the left are touched, and rows already at the target are
            // left alone. Example: with padding 24, a row padded 16 left and 8 right becomes 24
            // and 24, while a right padding of 32 stays 32.
            if (paddingLeft > 0 && paddingLeft != pixels) {
                adapterView.setPadding(pixels, adapterView.getPaddingTop(), Math.max(pixels, adapterView.getPaddingRight()), adapterView.getPaddingBottom());
            }
        }
        return adapterView;
    }

    @Override
    public int getViewTypeCount() {
        return this.delegate.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return this.delegate.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public boolean isEnabled(int i) {
        return this.delegate.isEnabled(i);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        this.delegate.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        this.delegate.unregisterDataSetObserver(dataSetObserver);
    }
}
