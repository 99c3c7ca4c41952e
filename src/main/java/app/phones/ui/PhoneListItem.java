/*
 * Draws one row of the lazy phone list for the entry at index i. The variant set by the
 * constructor picks between two row styles. Variant 0 pairs a PendingAction with PhoneActions and
 * wires two ConfirmAction callbacks. Variant 1 pairs a ProcessState with PhoneSelectCallbacks and
 * wires two PhoneActionRunnable callbacks that share a remembered selection flag. Each render
 * reads the entry, opens a full-width column node, remembers its click lambdas keyed on the entry
 * and its flags, and hands the text, booleans and callbacks to ClickableRowsKt.IconTextItem.
 */
package app.phones.ui;

import androidx.compose.foundation.layout.Arrangement;
import kotlin.jvm.functions.Function3;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.google.common.collect.ImmutableList;

import app.icons.Icons;
import app.model.PhoneEntry;
import app.jalmera.ClearFlagSuspend;
import app.jalmera.PhoneActionRunnable;
import selection.PhoneSelectCallbacks;
import app.jalmera.ProcessState;
import app.ui4.TextFormat;
import app.ui.Utils2;
import app.animation.ClickableRowsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PhoneListItem extends Lambda implements Function4 {

    /**
     * The first constructor sets 0 and the second sets 1. renderItem treats any value other than 0
     * the same way as 1.
     */
    public final int variant;

    public final List phones;
    /**
     * Holds a PendingAction for variant 0 and a ProcessState for variant 1. Each branch casts it
     * to its own type.
     */
    public final Enum filter;

    /**
     * Holds PhoneActions for variant 0 and PhoneSelectCallbacks for variant 1. Variant 0 hands it
     * to ConfirmAction, which later casts it to ActivityHolder.
     */
    public final Object callbacks;

    /**
     * When true, numbers are formatted with formatPhoneLast10, otherwise with
     * formatPhoneLast10Short. PhonesListContent passes its twoPane flag here.
     */
    public final boolean useAsciiFormat;

    public PhoneListItem(ImmutableList input, boolean asciiMode, PendingAction selectionMode, PhoneActions handler) {
        super(4);
        this.variant = 0;

        phones = input;
        useAsciiFormat = asciiMode;

        filter = selectionMode;

        callbacks = handler;
    }

    public PhoneListItem(ImmutableList input, ProcessState selectionMode, PhoneSelectCallbacks handler, boolean asciiMode) {
        super(4);
        this.variant = 1;

        phones = input;

        filter = selectionMode;

        callbacks = handler;

        useAsciiFormat = asciiMode;
    }

    /**
     * i indexes phones and must be in range, because phones.get(i) is called before anything else
     * uses it. i2 carries the caller's change bits for the scope and index arguments.
     */
    public final void renderItem(LazyItemScope lazyItemScope, int i, Composer composer, int i2) {

        switch(variant) {

        case 0: {
            int i3 = i2;

            // If the caller left the scope bits unset, the composer is asked: 4 marks the scope as
            // changed and 2 as unchanged. The next check does the same for the index with 32 and
            // 16.
            if ((i2 & 14) == 0) {
                i3 |= ((ComposerImpl) composer).changed(lazyItemScope) ? 4 : 2;
            }

            if ((i2 & 112) == 0) {
                i3 |= ((ComposerImpl) composer).changed(i) ? 32 : 16;
            }
            // The row is skipped only when the masked bits equal 146 and the composer is skipping.
            // That needs the unchanged bits 2 and 16 plus the 128 bit from i2, with the bits worth
            // 1, 8, 64 and 512 clear. For example, i2 = 0 with both arguments unchanged gives i3 =
            // 18, and 18 & 731 = 18, so the row is drawn again.
            if ((i3 & 731) == 146) {
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.getSkipping()) {
                    composerImpl.skipToGroupEnd();
                    return;
                }
            }
            PhoneEntry phone = (PhoneEntry) phones.get(i);
            // The column takes the full width of the list's parent, with fraction 1.
            Modifier modifier = lazyItemScope.fillParentMaxWidth(Modifier.Companion, 1f);

            ComposerImpl composerImpl2 = (ComposerImpl) composer;
            composerImpl2.startReplaceableGroup(-483455358);
            Arrangement.INSTANCE.getClass();

            // Children are stacked from the top and aligned to the start edge.
            MeasurePolicy b = ColumnKt.columnMeasurePolicy(
                Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composerImpl2
            , 0);
            composerImpl2.startReplaceableGroup(-1323940314);
            int hash = composerImpl2.getCompoundKeyHash();
            CompositionLocalMap p = composerImpl2.getCurrentCompositionLocalMap();
            Function3 materialized = LayoutKt.modifierMaterializerOf(modifier);

            // Rendering stops here when the composer's applier is not an Applier, because no node
            // can be built without one.
            if (!(composerImpl2.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                // If ComposablesKt.invalidApplier() returns, throw null still raises NullPointerException.
                throw null;
            }

            // On first composition a new layout node is created. On later passes the existing node
            // is reused and only its properties are set again.
            composerImpl2.startReusableNode();
            if (composerImpl2.getInserting()) {
                composerImpl2.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl2.useNode();
            }
            ComposeBridge.set(composerImpl2, b, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(composerImpl2, p, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The compound key hash goes to Utils2.emitGroup only while inserting, or when the
            // remembered value differs from the current hash.
            if (composerImpl2.getInserting() || !Intrinsics.areEqual(
                composerImpl2.rememberedValue(), hash)) {
                Utils2.emitGroup(hash,
                    composerImpl2,
                    hash,
                    setHash
                );
            }

            // Applies the full-width modifier to the column node before the row content is emitted
            // into it.
            materialized.invoke(
                ComposeBridge.skippableUpdater(composerImpl2),
                composerImpl2,
                0);
            composerImpl2.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;

            // flags equal to 1 sets the fourth IconTextItem argument. Because bit 0 is then set,
            // ConfirmAction also refuses to open either dialog for this entry.
            int phoneState = phone.flags;

            Object M;
            composerImpl2.startReplaceableGroup(-1786603771);
            // Using | rather than || makes both changed checks run every time. Both stored values
            // are therefore updated, even when the first check already reports a change.
            boolean isChanged = composerImpl2.changed(phoneState) | composerImpl2.changed(phone);
            M = composerImpl2.rememberedValue();

            // The delete action is rebuilt only when phoneState or the entry changes, or the slot
            // holds the empty marker. Otherwise the stored ConfirmAction is reused, including the entry
            // it captured.
            if (isChanged || M == Composer.Companion.getEmpty()) {
                M = new ConfirmAction((PhoneActions) callbacks,
                    phone, 0);
                composerImpl2.updateRememberedValue(M);
            }

            Function0 onDelete = (Function0) M;
            composerImpl2.endReplaceableGroup();

            // The set-active action, id 1, follows the same rebuild rule in its own group, so it
            // is cached independently of the delete action.
            composerImpl2.startReplaceableGroup(-1786603700);
            isChanged = composerImpl2.changed(phoneState) | composerImpl2.changed(phone);
            M = composerImpl2.rememberedValue();

            if (isChanged || M == Composer.Companion.getEmpty()) {
                M = new ConfirmAction((PhoneActions) callbacks,
                    phone, 1
                );
                composerImpl2.updateRememberedValue(M);
            }

            Function0 setActivePhone = (Function0) M;
            composerImpl2.endReplaceableGroup();

            String number = phone.number;
            // Unlike variant 1, there is no null branch before formatting. The number always goes
            // straight through Intrinsics.checkNotNull.
            Intrinsics.checkNotNull(number);

            // Arguments in order: the formatted number, an empty second text, true only when no
            // action is pending, true when flags equal 1, four false values, no icon, then
            // setActivePhone and onDelete as the two click handlers.
            ClickableRowsKt.IconTextItem(
                    useAsciiFormat ?
                    TextFormat.formatPhoneLast10(number) : TextFormat.formatPhoneLast10Short(number),
                    "",
                    (PendingAction) filter == PendingAction.NONE,
                    phoneState == 1,
                    false,
                    false,
                    false,
                    false,
                    null,
                    setActivePhone,
                    onDelete,
                    composerImpl2,
                    48,
                    0,
                    496
            );

            Utils2.updateBooleans(composerImpl2, false, true, false, false);
            return;
        }

        default: {
            // This is the same skip test as variant 0: the row is rebuilt unless the masked bits
            // equal 146 and the composer is skipping.
            int i6 = i2;

            if ((i2 & 14) == 0) {
                i6 |= ((ComposerImpl) composer).changed(lazyItemScope) ? 4 : 2;
            }

            if ((i2 & 112) == 0) {
                i6 |= ((ComposerImpl) composer).changed(i) ? 32 : 16;
            }
            if ((i6 & 731) == 146) {
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.getSkipping()) {
                    composerImpl.skipToGroupEnd();
                    return;
                }
            }
            // As in variant 0, an index outside phones fails here before any node is emitted.
            PhoneEntry phone = (PhoneEntry) phones.get(i);
            Modifier modifier = lazyItemScope.fillParentMaxWidth(Modifier.Companion, 1f);

            ComposerImpl composerImpl2 = (ComposerImpl) composer;
            composerImpl2.startReplaceableGroup(-483455358);
            Arrangement.INSTANCE.getClass();

            MeasurePolicy b = ColumnKt.columnMeasurePolicy(
                Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composerImpl2
            , 0);
            composerImpl2.startReplaceableGroup(-1323940314);
            int hash = composerImpl2.getCompoundKeyHash();
            CompositionLocalMap p = composerImpl2.getCurrentCompositionLocalMap();
            Function3 materialized = LayoutKt.modifierMaterializerOf(modifier);

            if (!(composerImpl2.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }

            composerImpl2.startReusableNode();
            if (composerImpl2.getInserting()) {
                composerImpl2.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl2.useNode();
            }
            ComposeBridge.set(composerImpl2, b, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(composerImpl2, p, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl2.getInserting() || !Intrinsics.areEqual(
                composerImpl2.rememberedValue(), hash)) {
                Utils2.emitGroup(hash,
                    composerImpl2,
                    hash,
                    setHash
                );
            }

            materialized.invoke(
                ComposeBridge.skippableUpdater(composerImpl2),
                composerImpl2,
                0);
            composerImpl2.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;

            int phoneState = phone.flags;

            Object M;
            // The selection flag starts FALSE and is created only for an empty slot. It is not
            // keyed on the entry, so it survives recompositions of this row, and both runnables
            // below capture the same flag object.
            composerImpl2.startReplaceableGroup(964667169);
            M = composerImpl2.rememberedValue();

            if (Composer.Companion.getEmpty() == M) {
                Boolean bool = Boolean.FALSE;
                M = SnapshotStateKt.mutableStateOf(
                    bool
                , SnapshotStateKt.structuralEqualityPolicy());
                composerImpl2.updateRememberedValue(M);
            }
            MutableState mutableState = (MutableState) M;
            composerImpl2.endReplaceableGroup();

            composerImpl2.startReplaceableGroup(964667226);
            boolean isChanged = composerImpl2.changed(phoneState) | composerImpl2.changed(phone);

            M = composerImpl2.rememberedValue();
            // Runnable 0 is the primary action. Like variant 0, it is rebuilt only on a flags or
            // entry change or an empty slot.
            if (isChanged || M == Composer.Companion.getEmpty()) {
                M = new PhoneActionRunnable(
                    (PhoneSelectCallbacks) callbacks,
                    phone, mutableState, 0
                );

                composerImpl2.updateRememberedValue(M);
            }

            Function0 onPrimaryAction = (Function0) M;
            composerImpl2.endReplaceableGroup();

            // Runnable 1 gets its own group with the same flags-and-entry rebuild rule, and it
            // receives the same selection flag as runnable 0.
            composerImpl2.startReplaceableGroup(964667344);
            isChanged = composerImpl2.changed(phoneState) | composerImpl2.changed(phone);
            M = composerImpl2.rememberedValue();
            if (isChanged ||
                M == Composer.Companion.getEmpty()
            ) {
                M = new PhoneActionRunnable(
                    (PhoneSelectCallbacks) callbacks,
                    phone, mutableState, 1
                );
                composerImpl2.updateRememberedValue(M);
            }

            Function0 onSecondaryAction = (Function0) M;
            composerImpl2.endReplaceableGroup();

            String number = phone.number;
            // Long values are shown as plain digits instead of a formatted phone number
            if (number != null) {
                // For example, a 16-character value goes through normalizeDigits, while a
                // 15-character one is formatted as in variant 0. A null number skips this step and
                // then fails checkNotNull with a NullPointerException.
                number = number.length() >= 16 ? TextFormat.normalizeDigits(number).toString() :
                        useAsciiFormat ? TextFormat.formatPhoneLast10(number) :
                            TextFormat.formatPhoneLast10Short(number);
            }
            Intrinsics.checkNotNull(number);

            ProcessState processState = (ProcessState) filter;
            ProcessState none = ProcessState.NONE;
            // Compared with variant 0, the sixth argument is true when flags equal 1 and no
            // process runs. The eighth is true when the row is selected during SELECTING_ITEM or
            // DELETING. The delete icon is supplied, and onSecondaryAction takes the handler
            // position that setActivePhone holds in variant 0.
            ClickableRowsKt.IconTextItem(number, "", processState == none, phoneState == 1,
                false, phoneState == 1 && processState == none, false,
                ((Boolean) mutableState.getValue()).booleanValue() && (ProcessState.SELECTING_ITEM == processState || ProcessState.DELETING == processState),
                (ImageVector) Icons.delete.getValue(), onSecondaryAction, onPrimaryAction, composerImpl2, 48, 0, 80);

            composerImpl2.startReplaceableGroup(1979834945);

            ProcessState selectingItem = ProcessState.SELECTING_ITEM;

            // Outside SELECTING_ITEM and DELETING, an effect is launched keyed on the current
            // selection value, so LaunchedEffect restarts it each time that value flips.
            if (selectingItem != processState && ProcessState.DELETING != processState) {

                boolean selected = ((Boolean) mutableState.getValue()).booleanValue();

                composerImpl2.startReplaceableGroup(964668288);
                M = composerImpl2.rememberedValue();

                // ClearFlagSuspend is created once for this slot and captures the same selection
                // flag as the runnables.
                if (M == Composer.Companion.getEmpty()) {
                    M = new ClearFlagSuspend(mutableState, null);
                    composerImpl2.updateRememberedValue(M);
                }

                Function2 effect = (Function2) M;
                composerImpl2.endReplaceableGroup();

                EffectsKt.LaunchedEffect(
                    Boolean.valueOf(selected),
                    effect,
                    composerImpl2
                , 0);
            }
            Utils2.updateBooleans(composerImpl2, false, false, true, false);
            composerImpl2.endReplaceableGroup();
            return;
        }
        }

    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // obj2 and obj4 must be Numbers and obj3 a Composer, or the casts throw. Both variants
        // call renderItem, which branches on variant itself.
        Unit unit = Unit.INSTANCE;

        switch(variant) {

        case 0:
            renderItem((LazyItemScope) obj,
                ((Number) obj2).intValue(),
                (Composer) obj3,
                ((Number) obj4).intValue()
            );
            return unit;

        default:
            renderItem((LazyItemScope) obj, ((Number) obj2).intValue(), (Composer) obj3, ((Number) obj4).intValue());
            return unit;
        }
    }
}
