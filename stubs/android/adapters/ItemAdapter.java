/*
 * Stand-in for the item adapter of the kankan android-wheel widget (WheelViewAdapter), whose
 * artifact is not served by any repository: the items a WheelView shows.
 */
package adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface ItemAdapter {
    int getItemCount();

    /** The view of item index (0 to getItemCount() - 1); convertView may be reused. */
    View getItem(int index, View convertView, ViewGroup parent);

    /** The view of a place outside the items (index below 0 or past the last one); may be null. */
    View getEmptyItem(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
