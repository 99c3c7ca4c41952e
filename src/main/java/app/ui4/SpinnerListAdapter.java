/*
 * Wraps a SpinnerAdapter so it can serve as a ListAdapter. Counts, items, ids, stable-id answers
 * and observers always go to the wrapped adapter; enabled state and view types go to it as a
 * ListAdapter when it also implements that interface. Otherwise every item counts as enabled and
 * all rows share one view type.
 */
package app.ui4;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

public final class SpinnerListAdapter implements ListAdapter, SpinnerAdapter {
    public final SpinnerAdapter spinnerAdapter;

    /**
     * Null unless the wrapped adapter is also a ListAdapter; assigned only in the constructor.
     */
    public ListAdapter listAdapter;

    public SpinnerListAdapter(SpinnerAdapter spinnerAdapter) {
        this.spinnerAdapter = spinnerAdapter;
        if (spinnerAdapter instanceof ListAdapter) {
            this.listAdapter = (ListAdapter) spinnerAdapter;
        }
    }

    @Override
    public final boolean areAllItemsEnabled() {
        ListAdapter mListAdapter = listAdapter;
        return mListAdapter == null || mListAdapter.areAllItemsEnabled();
    }

    @Override
    public final int getCount() {
        return spinnerAdapter.getCount();
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return spinnerAdapter.getDropDownView(position, convertView, parent);
    }

    @Override
    public final Object getItem(int position) {
        return spinnerAdapter.getItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return spinnerAdapter.getItemId(position);
    }

    @Override
    public final int getItemViewType(int position) {
        ListAdapter mListAdapter = listAdapter;
        // 0 is the only type valid under the fallback count of 1 from getViewTypeCount.
        return mListAdapter == null ? 0 : mListAdapter.getItemViewType(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built with the drop-down view, so list rows match the spinner's open menu.
        return spinnerAdapter.getDropDownView(position, convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        ListAdapter mListAdapter = listAdapter;
        return mListAdapter == null ? 1 : mListAdapter.getViewTypeCount();
    }

    @Override
    public final boolean hasStableIds() {
        return spinnerAdapter.hasStableIds();
    }

    @Override
    public final boolean isEmpty() {
        return spinnerAdapter.isEmpty();
    }

    @Override
    public final boolean isEnabled(int position) {
        ListAdapter mListAdapter = listAdapter;
        return mListAdapter == null || mListAdapter.isEnabled(position);
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        // Observers attach to the wrapped adapter, so its change notifications reach them
        // directly.
        spinnerAdapter.registerDataSetObserver(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        spinnerAdapter.unregisterDataSetObserver(observer);
    }
}
