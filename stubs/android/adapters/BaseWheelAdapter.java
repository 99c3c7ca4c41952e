/*
 * Stand-in for the abstract adapter of the kankan android-wheel widget (AbstractWheelAdapter), whose
 * artifact is not served by any repository. Subclasses give getCount and getView, and may give
 * getDropDownView for the places outside the items; the observers are told of changes.
 */
package adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWheelAdapter implements ItemAdapter {
    private List<DataSetObserver> observers;

    public abstract int getCount();

    public abstract View getView(int position, View convertView, ViewGroup parent);

    /** The view of a place outside the items; null shows nothing there. */
    public View getDropDownView(int position, View convertView, LinearLayout parent) {
        return null;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return getView(index, convertView, parent);
    }

    @Override
    public View getEmptyItem(int index, View convertView, ViewGroup parent) {
        return parent instanceof LinearLayout ? getDropDownView(index, convertView, (LinearLayout) parent) : null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /** The items changed: the wheels showing them are redrawn. */
    public void notifyDataChangedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }
    }

    public void notifyDataInvalidatedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : new ArrayList<>(observers)) {
                observer.onInvalidated();
            }
        }
    }
}
