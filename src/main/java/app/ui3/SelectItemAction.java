package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click on one row of the suggestions dropdown: onSelect gets the row's text first, then the menu
 * is dismissed (onDismiss), so the caller sees the choice while the menu is still open. kind is
 * kept; every kind does the same.
 */
public final class SelectItemAction extends Lambda implements Function0 {
    public final int kind;
    public final Function1 onSelect;
    public final String item;
    public final Function0 onDismiss;

    public SelectItemAction(Function1 onSelect, String item, Function0 onDismiss, int kind) {
        super(0);
        this.kind = kind;
        this.onSelect = onSelect;
        this.item = item;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke() {
        this.onSelect.invoke(this.item);
        this.onDismiss.invoke();
        return Unit.INSTANCE;
    }
}
