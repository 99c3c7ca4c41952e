/*
 * Copies a spinner selection into an Option: the selected position indexes the option's values
 * array, and 0 is stored when there is no array.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.model.Option;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * Read on every selection event, so it must be set to a non-null Option by then.
     */
    public Option target;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Option target = this.target;
        int[] values = target.values;
        target.value = (values != null) ? values[position] : 0;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
