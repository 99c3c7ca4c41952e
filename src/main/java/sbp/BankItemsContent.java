/*
 * Renders the row at a given index of an Addon list as a checkbox item with a label, an optional
 * bitmap icon and a checked flag taken from the addon's own selection state. For each row it
 * remembers a MutableState for the icon drawable, a BitmapPainter that is rebuilt only when that
 * drawable changes, and a SelectItemAction that is rebuilt when the selection state or id changes.
 * When the icon is missing and the addon is flagged as loading, an IconReloadEffect keyed on the
 * id fetches it through the IconProvider. Once created, the selection state is stored back on the
 * Addon, so other renderers and actions see the same instance.
 */
package sbp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.AndroidImageBitmap;
import androidx.compose.ui.graphics.painter.BitmapPainter;
import androidx.core.graphics.drawable.DrawableKt;

import app.animation.ClickableRowsKt;
import app.model.Addon;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BankItemsContent extends Lambda implements Function4 {
    /**
     * Backing list read by index. The index must be in range, or get throws.
     */
    public final List items;
    /**
     * Holds the id of the chosen entry as a String. It is compared with each addon id to seed a
     * new selection state, and SelectItemAction writes it on click.
     */
    public final MutableState phoneInput;
    public final IconProvider provider;
    public final MutableState expanded;
    public final State itemsState;
    public final State current;

    public BankItemsContent(List list, MutableState mutableState, IconProvider loader, MutableState mutableState2, State state2, State state) {
        super(4);
        this.items = list;
        this.phoneInput = mutableState;
        this.provider = loader;
        this.expanded = mutableState2;
        this.itemsState = state2;
        this.current = state;
    }

    @Override
    public final Object invoke(Object object, Object index, Object composer, Object changed) {
        LazyItemScope $this$itemsIndexed = (LazyItemScope) object;
        int index2 = ((Number) index).intValue();
        Composer $composer = (Composer) composer;
        int $changed = ((Number) changed).intValue();
        int local;
        if (($changed & 0xe) == 0) {
            local = (((ComposerImpl) $composer).changed($this$itemsIndexed) ? 4 : 2) | $changed;
        } else {
            local = $changed;
        }
        ComposerImpl impl;
        // nothing changed: skip recomposition
        if (((($changed & 0x70) == 0 ? local | (((ComposerImpl) $composer).changed(index2) ? 32 : 16) : local) & 0x2db) == 146
                && (impl = (ComposerImpl) $composer).getSkipping()) {
            impl.skipToGroupEnd();
        } else {
            // The list is read on every composition that is not skipped, so if the list changes
            // between compositions the row shows the new element at that index.
            Addon addon = (Addon) this.items.get(index2);
            String id = addon.id;
            String label = addon.label;
            ComposerImpl impl1 = (ComposerImpl) $composer;
            impl1.startReplaceableGroup(-1605953959);
            Object cachedIcon = impl1.rememberedValue();
            Composer.Companion.getClass();
            Object marker = Composer.Companion.getEmpty();
            if (cachedIcon == marker) {
                // Seeded from addon.icon only on the row's first composition. Later updates come
                // from the reload effect writing to this state.
                cachedIcon = SnapshotStateKt.mutableStateOf(addon.icon, SnapshotStateKt.structuralEqualityPolicy());
                impl1.updateRememberedValue(cachedIcon);
            }
            MutableState iconState = (MutableState) cachedIcon;
            impl1.endReplaceableGroup();
            MutableState selectedState = addon.selectedState;
            impl1.startReplaceableGroup(-1605953898);
            // This branch runs only when the addon has no selection state yet. The outer group
            // around it keeps the slot layout the same whether or not the branch runs.
            if (selectedState == null) {
                impl1.startReplaceableGroup(-296897588);
                boolean planIdChanged = impl1.changed(id);
                Object cachedPlan = impl1.rememberedValue();
                // Keyed on the id, so the state is rebuilt when this row slot shows an addon with
                // another id. Example: with phoneInput holding "b", id "a" is seeded false and id
                // "b" is seeded true.
                if (planIdChanged || cachedPlan == marker) {
                    cachedPlan = SnapshotStateKt.mutableStateOf(Intrinsics.areEqual(addon.id, (String) this.phoneInput.getValue()), SnapshotStateKt.structuralEqualityPolicy());
                    impl1.updateRememberedValue(cachedPlan);
                }
                selectedState = (MutableState) cachedPlan;
                impl1.endReplaceableGroup();
                // Storing the state on the Addon makes later compositions skip the branch above.
                // It also lets SelectItemAction and PhoneActions clear it by walking the list.
                addon.selectedState = selectedState;
            }
            impl1.endReplaceableGroup();
            impl1.startReplaceableGroup(-1605953797);
            Drawable icon = (Drawable) iconState.getValue();
            BitmapPainter painter = null;
            // The effect is launched only while no drawable is known and the addon is still
            // flagged as loading. The effect clears that flag, so no new load starts once it has
            // run. Keying on the id restarts the effect if the row shows another addon.
            if (icon == null && addon.iconLoading) {
                EffectsKt.LaunchedEffect(id, new IconReloadEffect(provider, addon, iconState, null), impl1, 0);
            }
            impl1.endReplaceableGroup();
            Drawable icon2 = (Drawable) iconState.getValue();
            impl1.startReplaceableGroup(-1605953573);
            boolean iconChanged = impl1.changed(icon2);
            Object cachedPainter = impl1.rememberedValue();
            // Converting the drawable to a bitmap is redone only when the drawable instance
            // changes. With no drawable, the cached painter is null and the row gets no icon.
            if (iconChanged || cachedPainter == marker) {
                Drawable value = (Drawable) iconState.getValue();
                if (value != null) {
                    // The bitmap takes the drawable's intrinsic width and height, so its pixel
                    // size follows the drawable and not the row.
                    Bitmap bitmap = DrawableKt.toBitmap(value, value.getIntrinsicWidth(), value.getIntrinsicHeight(), null);
                    if (bitmap != null) {
                        AndroidImageBitmap androidImageBitmap = new AndroidImageBitmap(bitmap);
                        painter = app.theme.ComposeBridge.bitmapPainter(androidImageBitmap);
                    }
                }
                impl1.updateRememberedValue(painter);
                cachedPainter = painter;
            }
            BitmapPainter itemPainter = (BitmapPainter) cachedPainter;
            impl1.endReplaceableGroup();
            // Throws if the addon has no label, instead of passing null to the row.
            Intrinsics.checkNotNull(label);
            boolean checked = (java.lang.Boolean) selectedState.getValue();
            impl1.startReplaceableGroup(-1605953244);
            // The non-short-circuit | makes both changed calls run, so each one records its value
            // in its slot on every pass.
            boolean invalid = impl1.changed(selectedState) | impl1.changed(id);
            Object action = impl1.rememberedValue();
            if (invalid || action == marker) {
                SelectItemAction selectItemAction = new SelectItemAction(expanded, itemsState, current, selectedState, id, this.phoneInput);
                impl1.updateRememberedValue(selectItemAction);
                action = selectItemAction;
            }
            Function0 onClick = (Function0) action;
            impl1.endReplaceableGroup();
            ClickableRowsKt.CheckboxItem(null, label, true, checked, true, itemPainter, null, onClick, impl1, 287104, 65);
        }
        return Unit.INSTANCE;
    }
}
