/*
 * Lazy-list item renderer with two modes, chosen by the constructor and stored in kind. Kind 0
 * draws a checkbox row for a phone string, taking its checked flag from the selected state and
 * using a remembered PhoneClickAction as the click handler. Kind 1 draws an Addon row: it
 * remembers the icon state, launches an IconLoadEffect while the icon is missing, caches a
 * BitmapPainter per drawable, creates the Addon's selection state on first use and wires a
 * PhoneActions of kind 0 as the click handler. payload and extra are untyped and cast per kind, so
 * each must hold what that kind's constructor stored.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListItemContent extends Lambda implements Function3 {
    /**
     * 0 for the phone row and 1 for the Addon row. renderItem treats any value other than 0 as the
     * Addon row.
     */
    public final int kind;
    /**
     * An Addon for kind 1 and a phone String for kind 0.
     */
    public final Object payload;
    /**
     * The IconProvider for kind 1 and a State for kind 0.
     */
    public final Object extra;
    public final MutableState selected;
    public final MutableState expanded;
    public final State query;

    public ListItemContent(Addon item, IconProvider loader, MutableState selected, MutableState expanded, State query) {
        super(3);
        this.kind = 1;
        this.payload = item;
        this.extra = loader;
        this.selected = selected;
        this.expanded = expanded;
        this.query = query;
    }

    /**
     * The fields are filled crosswise: the expanded argument goes into selected, selected into
     * extra and flags into expanded. renderItem reads them by field name.
     */
    public ListItemContent(String phone, MutableState expanded, State query, State selected, MutableState flags) {
        super(3);
        this.kind = 0;
        this.payload = phone;
        this.selected = expanded;
        this.query = query;
        this.extra = selected;
        this.expanded = flags;
    }

    public final void renderItem(LazyItemScope itemScope, Composer composer, int bitCount) {
        int kind = this.kind;
        MutableState selected = this.selected;
        Object extra = this.extra;
        Composer.Companion companion = Composer.Companion;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                // nothing changed: skip recomposition
                if ((bitCount & 0x51) == 16) {
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd();
                        return;
                    }
                }
                String phoneString = (String) payload;
                // For kind 0 the selected field holds a Boolean. For kind 1 the same field holds a
                // String id, which the selection-state seed below reads.
                boolean checked = (java.lang.Boolean) selected.getValue();
                ComposerImpl impl = (ComposerImpl) composer;
                impl.startReplaceableGroup(-1605955828);
                State extra2 = (State) extra;
                Object value = impl.rememberedValue();
                companion.getClass();
                // Remembered with no key, so the click action keeps the states it captured on this
                // row's first composition.
                if (value == Composer.Companion.getEmpty()) {
                    value = new PhoneClickAction(selected, this.query, extra2, this.expanded);
                    impl.updateRememberedValue(value);
                }
                Function0 onClick = (Function0) value;
                impl.endReplaceableGroup();
                ClickableRowsKt.CheckboxItem(null, phoneString, true, checked, true, null, null, onClick, impl, 12804480, 65);
                return;
            }
            default: {
                // nothing changed: skip recomposition
                if ((((bitCount & 0xe) == 0 ? bitCount | (((ComposerImpl) composer).changed(itemScope) ? 4 : 2) : bitCount) & 0x5b) == 18) {
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd();
                        return;
                    }
                }
                Addon item = (Addon) payload;
                String id = item.id;
                String label = item.label;
                ComposerImpl impl = (ComposerImpl) composer;
                impl.startReplaceableGroup(-296898964);
                Object data = impl.rememberedValue();
                companion.getClass();
                Object marker2 = Composer.Companion.getEmpty();
                if (data == marker2) {
                    // Seeded once from addon.icon. An icon loaded later reaches the row through
                    // this state, not by reading the Addon again.
                    data = SnapshotStateKt.mutableStateOf(item.icon, SnapshotStateKt.structuralEqualityPolicy());
                    impl.updateRememberedValue(data);
                }
                MutableState iconState = (MutableState) data;
                impl.endReplaceableGroup();
                impl.startReplaceableGroup(-296898915);
                Drawable icon = (Drawable) iconState.getValue();
                BitmapPainter painter = null;
                // The loader runs only while the drawable is absent and the Addon is still marked
                // as loading. IconLoadEffect clears that flag, so the load is tried once per
                // Addon. Keyed on the id, the effect is cancelled and relaunched if this slot
                // shows another Addon.
                if (icon == null && item.iconLoading) {
                    EffectsKt.LaunchedEffect(id, new IconLoadEffect((IconProvider) extra, item, iconState, null), impl, 0);
                }
                impl.endReplaceableGroup();
                Drawable recreateKey = (Drawable) iconState.getValue();
                impl.startReplaceableGroup(-296898683);
                boolean iconChanged = impl.changed(recreateKey);
                Object cachedPainter = impl.rememberedValue();
                // The painter is rebuilt only when the drawable instance differs from the last
                // pass. With no drawable or no bitmap, null is remembered.
                if (iconChanged || cachedPainter == marker2) {
                    Drawable value2 = (Drawable) iconState.getValue();
                    if (value2 != null) {
                        Bitmap bitmap = DrawableKt.toBitmap(value2, value2.getIntrinsicWidth(), value2.getIntrinsicHeight(), null);
                        if (bitmap != null) {
                            AndroidImageBitmap imageBitmap = new AndroidImageBitmap(bitmap);
                            painter = app.theme.ComposeBridge.bitmapPainter(imageBitmap);
                        }
                    }
                    impl.updateRememberedValue(painter);
                    cachedPainter = painter;
                }
                BitmapPainter itemPainter = (BitmapPainter) cachedPainter;
                impl.endReplaceableGroup();
                MutableState selectedState = item.selectedState;
                impl.startReplaceableGroup(-296898558);
                // The selection state lives on the Addon, so it is created once and every later
                // composition of that item reuses it. Its first value is Intrinsics.areEqual of the
                // item id and the current selected value.
                if (selectedState == null) {
                    impl.startReplaceableGroup(2100601784);
                    // Remembered with no key, so a new id in this slot does not reseed it. The
                    // value stored on the Addon is what persists.
                    Object mutableStateFlag = impl.rememberedValue();
                    if (mutableStateFlag == marker2) {
                        mutableStateFlag = SnapshotStateKt.mutableStateOf(Intrinsics.areEqual(item.id, (String) selected.getValue()), SnapshotStateKt.structuralEqualityPolicy());
                        impl.updateRememberedValue(mutableStateFlag);
                    }
                    selectedState = (MutableState) mutableStateFlag;
                    impl.endReplaceableGroup();
                    item.selectedState = selectedState;
                }
                impl.endReplaceableGroup();
                Intrinsics.checkNotNull(label);
                boolean checked = (java.lang.Boolean) selectedState.getValue();
                impl.startReplaceableGroup(-296898231);
                // Both changed calls run because | does not short-circuit, which keeps their slots
                // in step. A new selection state or id rebuilds the action.
                boolean invalid = impl.changed(selectedState) | impl.changed(id);
                MutableState expanded = this.expanded;
                State query = this.query;
                MutableState selectedInput = this.selected;
                Object action = impl.rememberedValue();
                if (invalid || action == marker2) {
                    // The argument order maps expanded to the action's selected, query to its
                    // items, this row's selection state to its loading, the id to its phone and
                    // the selected field to its input. PhoneActions kind 0 then collapses the
                    // list, clears every selection in query, marks this row and writes the id.
                    action = new PhoneActions(expanded, query, selectedState, id, selectedInput);
                    impl.updateRememberedValue(action);
                }
                Function0 onClick = (Function0) action;
                impl.endReplaceableGroup();
                ClickableRowsKt.CheckboxItem(null, label, true, checked, true, itemPainter, null, onClick, impl, 287104, 65);
                return;
            }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LazyItemScope p1 = (LazyItemScope) obj;
        Composer p2 = (Composer) obj2;
        int p3 = ((Number) obj3).intValue();
        // invoke only unboxes the three arguments. All the work, including both skip checks, is in
        // renderItem.
        this.renderItem(p1, p2, p3);
        return Unit.INSTANCE;
    }
}
