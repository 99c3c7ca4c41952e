/*
 * Captures every argument of a profile dropdown field, so it can be drawn later as a composable
 * lambda that takes a composer and a changed mask. The two constructors have the same parameters
 * except that onSelect and onConfirm swap places, and the constructor used fixes kind. Content
 * passes the stored values to the matching FormComponents call in this order: title, subtitle,
 * placeholder, onConfirm, onSelect, enabled, selected, checked, items.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Composable content wrapper. Kind 1 draws FormComponents.DropdownField and kind 0 draws
 * FormComponents.LabeledDropdownField, both with the same arguments.
 */
public final class ProfileOptionContent extends Lambda implements Function2 {
    public final int kind;
    public final String[] items;
    public final Function1 onSelect;
    public final Function0 onConfirm;
    public final String placeholder;
    public final String title;
    public final boolean checked;
    /**
     * flags is passed on with its lowest bit set, through RecomposeScopeImplKt.updateChangedFlags;
     * mask is passed unchanged.
     */
    public final int flags;
    public final boolean enabled;
    public final int mask;
    public final boolean selected;
    public final String subtitle;

    public ProfileOptionContent(String title, String subtitle, String[] items, boolean enabled, boolean selected,
            boolean checked, String placeholder, Function1 onSelect, Function0 onConfirm, int flags, int mask) {
        super(2);
        kind = 0;
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.enabled = enabled;
        this.selected = selected;
        this.checked = checked;
        this.placeholder = placeholder;
        this.onSelect = onSelect;
        this.onConfirm = onConfirm;
        this.flags = flags;
        this.mask = mask;
    }

    public ProfileOptionContent(String title, String subtitle, String[] items, boolean enabled, boolean selected,
            boolean checked, String placeholder, Function0 onConfirm, Function1 onSelect, int flags, int mask) {
        super(2);
        kind = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.enabled = enabled;
        this.selected = selected;
        this.checked = checked;
        this.placeholder = placeholder;
        this.onConfirm = onConfirm;
        this.onSelect = onSelect;
        this.flags = flags;
        this.mask = mask;
    }

    /**
     * The changed parameter is not read; the stored flags are used in its place.
     */
    public final void Content(Composer composer, int changed) {
        switch (kind) {
            case 1:
                FormComponents.DropdownField(title, subtitle, placeholder, onConfirm, onSelect, enabled, selected, checked, items, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), mask);
                return;
            default:
                FormComponents.LabeledDropdownField(title, subtitle, placeholder, onConfirm, onSelect, enabled, selected, checked, items, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), mask);
                return;
        }
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 1:
                Content((Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            default:
                Content((Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
        }
    }
}
