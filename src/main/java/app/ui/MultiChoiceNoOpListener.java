/*
 * Multi-choice dialog listener whose onClick does nothing with the clicked item or its new state.
 */
package app.ui;

import android.content.DialogInterface;

public final class MultiChoiceNoOpListener implements DialogInterface.OnMultiChoiceClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i, boolean bl) {
    }
}
