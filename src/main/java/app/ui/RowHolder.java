/*
 * Holds a row's label view and container, both assigned after construction.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.TextView;

public final class RowHolder {
   public TextView label;
   public ViewGroup container;
}
