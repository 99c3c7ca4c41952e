/*
 * Forwards item clicks from a multi-choice dialog list to a
 * DialogInterface.OnMultiChoiceClickListener. On each click, it copies the list view's checked
 * state for that position into params.r when that array exists. It then reports the position and
 * checked state to the listener, passing alertController.b as the dialog argument.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.XAlertController;

public final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
    public final XAlertController.AlertParams params;
    public final XAlertController.RecycleListView listView;
    public final DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public final XAlertController alertController;

    public MultiChoiceItemClickListener(XAlertController.AlertParams params,
                                        DialogInterface.OnMultiChoiceClickListener multiChoiceListener,
                                        XAlertController alertController, XAlertController.RecycleListView listView) {
        this.params = params;
        this.multiChoiceListener = multiChoiceListener;
        this.alertController = alertController;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // With a null params.r, nothing is stored and only the listener is told.
        if (params.r != null) {
            // The array is indexed by list position, so it must hold at least as many entries as
            // the list has items.
            params.r[position] = listView.isItemChecked(position);
        }
        multiChoiceListener.onClick(alertController.b, position, listView.isItemChecked(position));
    }
}
