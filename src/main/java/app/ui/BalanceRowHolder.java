package app.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one balance history row, kept in the row's tag so a recycled row skips the lookups.
 */
public final class BalanceRowHolder {
    public final View root;
    public final TextView time;
    public final View content;
    public final TextView name;
    public final TextView comment;
    public final TextView before;
    public final TextView debit;
    public final TextView after;

    public BalanceRowHolder(View root, TextView time, View content, TextView name, TextView comment,
            TextView before, TextView debit, TextView after) {
        this.root = root;
        this.time = time;
        this.content = content;
        this.name = name;
        this.comment = comment;
        this.before = before;
        this.debit = debit;
        this.after = after;
    }
}
