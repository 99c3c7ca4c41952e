/*
 * Caches the label, text input and optional error views of a form field row, looked up by resource
 * id, together with the item and position the row currently shows.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.model.FlaggedItem;
import app.resources.ResourceIds;

public final class FieldViewHolder {
    public final EditText inputView;
    public FlaggedItem item;
    public int position;
    public final View itemView;
    public final TextView labelView;
    public TextView errorView;
    /** The length limit last applied to inputView (0: none yet), so filters change only with it. */
    public int maxLength;

    public FieldViewHolder(View view) {
        this.itemView = view;
        this.labelView = (TextView) view.findViewById(ResourceIds.Label);
        this.inputView = (EditText) view.findViewById(ResourceIds.Text);
        TextView error = (TextView) view.findViewById(ResourceIds.Error);
        // errorView stays null when the layout has no view with that id.
        if (error != null) {
            this.errorView = error;
        }
    }
}
