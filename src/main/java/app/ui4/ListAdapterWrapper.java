/*
 * Wraps a ListAdapter and forwards every call to it unchanged, except getView. getView passes each
 * returned row through TypefaceHelper.scaleTree with App.textSize before handing it back.
 * Observers are registered directly on the wrapped adapter, so its change notifications reach the
 * list without passing through this class.
 */
package app.ui4;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import app.App;

public final class ListAdapterWrapper implements ListAdapter {
    public final ListAdapter adapter;

    public ListAdapterWrapper(ListAdapter listAdapter) {
        this.adapter = listAdapter;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return this.adapter.areAllItemsEnabled();
    }

    @Override
    public final int getCount() {
        return this.adapter.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return this.adapter.getItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return this.adapter.getItemId(position);
    }

    @Override
    public final int getItemViewType(int position) {
        return this.adapter.getItemViewType(position);
    }

    /**
     * scaleTree sets a tag on each view it visits and skips views already tagged. A recycled
     * convertView that comes back from the wrapped adapter is therefore not scaled a second time;
     * only freshly built rows are scaled.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = this.adapter.getView(i, view, viewGroup);
        TypefaceHelper.scaleTree(App.textSize, view2, false);
        return view2;
    }

    @Override
    public final int getViewTypeCount() {
        return this.adapter.getViewTypeCount();
    }

    @Override
    public final boolean hasStableIds() {
        return this.adapter.hasStableIds();
    }

    @Override
    public final boolean isEmpty() {
        return this.adapter.isEmpty();
    }

    @Override
    public final boolean isEnabled(int position) {
        return this.adapter.isEnabled(position);
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
        this.adapter.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        this.adapter.unregisterDataSetObserver(dataSetObserver);
    }
}
