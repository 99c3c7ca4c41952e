/*
 * Supplies the composable bodies for four small pieces of UI, chosen by the alpha value fixed at
 * construction: an Add button for cars, a text label, an Add button for phones, and a clickable
 * other-phone-number row. invoke receives the scope, the composer and the changed flags. It draws
 * the label itself for variant 1 and hands every other variant to renderItem. The two Object
 * fields change type with the variant, so a caller must pair them to match alpha, or the casts
 * throw ClassCastException.
 */
package app.screens;

import androidx.compose.foundation.layout.RowScope;
import app.theme.ComposeBridge;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

import app.animation.Buttons;
import app.animation.ClickableRowsKt;
import app.icons.Icons;
import app.phones.ui.PendingAction;
import app.phones.ui.DispatchAction;
import app.phones.ui.PhoneActions;
import app.phones.ui.PhonesUiState;
import app.resources.StringIds;
import app.theme.ButtonDimensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import sbp.BankSelectionEvent;
import sbp.BusyState;
import sbp.IconProvider;

public final class AddItemContent extends Lambda implements Function3 {
    /**
     * Variant selector: 0 is the cars Add button, 1 the label, 2 the phones Add button, and any
     * other value the phone-number row.
     */
    public final int alpha;
    /**
     * Holds the click target or the size source: a CarsActionTarget for 0, a ButtonDimensions for
     * 1, a PhoneActions for 2, and an IconProvider otherwise.
     */
    public final Object paddingValues;
    /**
     * Holds the state read for the busy check: a CarsUiState for 0, the label String for 1, a
     * PhonesUiState for 2, and a BusyState otherwise.
     */
    public final Object viewModel;

    /**
     * The second argument becomes viewModel and the third becomes paddingValues.
     */
    public AddItemContent(int i, Object obj, Object obj2) {
        super(3);
        this.alpha = i;
        this.viewModel = obj;
        this.paddingValues = obj2;
    }

    public final Unit invoke(Object obj, Object obj2, Object obj3) {
        Unit unit = Unit.INSTANCE;
        Object obj4 = this.viewModel;
        switch (this.alpha) {
            case 0:
                renderItem((LazyItemScope) obj, (Composer) obj2, ((Number) obj3).intValue());
                return unit;
            case 1:
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                // Draws unless the masked flags equal 16 while the composer is skipping. Flags of
                // 16 with skipping on keep the previous output, while flags of 0 give 0 & 81 = 0
                // and always draw.
                if ((((Number) obj3).intValue() & 81) != 16 || !((ComposerImpl) composer).getSkipping()) {
                    // In this variant viewModel must be the label String and paddingValues a
                    // ButtonDimensions supplying the text size.
                    ComposeBridge.Text((String) obj4, null, 0L, ((ButtonDimensions) this.paddingValues).textSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131062);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return unit;
            case 2:
                renderItem((LazyItemScope) obj, (Composer) obj2, ((Number) obj3).intValue());
                return unit;
            default:
                renderItem((LazyItemScope) obj, (Composer) obj2, ((Number) obj3).intValue());
                return unit;
        }
    }

    /**
     * Each branch caches its click action inside a replaceable group with its own key, then passes
     * that action to a button or a row. An alpha of 1, or of 3 and above, lands in the default
     * branch.
     */
    public final void renderItem(LazyItemScope lazyItemScope, Composer composer, int i) {
        Composer composer2 = composer;
        Object obj2 = this.viewModel;
        switch (this.alpha) {
            case 0:
                if ((i & 81) != 16 || !((ComposerImpl) composer2).getSkipping()) {
                    ComposerImpl composerImpl = (ComposerImpl) composer2;
                    composerImpl.startReplaceableGroup(-309517780);
                    CarsActionTarget obj3 = (CarsActionTarget) this.paddingValues;
                    // The click action is cached with no key, so it keeps the CarsActionTarget it was
                    // first built with, even if paddingValues later differs.
                    Object M = composerImpl.rememberedValue();
                    Composer.Companion.getClass();
                    if (M == Composer.Companion.getEmpty()) {
                        M = new CarsAction((CarsCallbacks) obj3, 1);
                        composerImpl.updateRememberedValue(M);
                    }
                    Function0 function0 = (Function0) M;
                    composerImpl.endReplaceableGroup();
                    // The fifth argument is true only while the cars state's busy equals ADDING.
                    // The label comes from the Add string resource.
                    Buttons.LabeledButton(null, StringResources_androidKt.stringResource(StringIds.Add, composerImpl, 0), (ImageVector) Icons.add.getValue(), null, ((CarsUiState) obj2).busy == SelectionMode.ADDING, null, null, function0, composerImpl, 12582912, 105);
                } else {
                    ((ComposerImpl) composer2).skipToGroupEnd();
                }
                return;
            case 2:
                if ((i & 81) != 16 || !((ComposerImpl) composer2).getSkipping()) {
                    ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                    composerImpl2.startReplaceableGroup(1568128033);
                    PhoneActions obj4 = (PhoneActions) this.paddingValues;
                    // As in case 0, the DispatchAction is built once for this slot and reused on
                    // every recomposition, so a different PhoneActions passed later is not picked
                    // up.
                    Object M2 = composerImpl2.rememberedValue();
                    Composer.Companion.getClass();
                    if (M2 == Composer.Companion.getEmpty()) {
                        M2 = new DispatchAction(obj4, 1);
                        composerImpl2.updateRememberedValue(M2);
                    }
                    Function0 function02 = (Function0) M2;
                    composerImpl2.endReplaceableGroup();
                    // The fifth argument is true only while pendingAction equals
                    // PendingAction.ADDING.
                    Buttons.LabeledButton(null, StringResources_androidKt.stringResource(StringIds.Add, composerImpl2, 0), (ImageVector) Icons.add.getValue(), null, ((PhonesUiState) obj2).pendingAction == PendingAction.ADDING, null, null, function02, composerImpl2, 12582912, 105);
                } else {
                    ((ComposerImpl) composer2).skipToGroupEnd();
                }
                return;
            default:
                if ((i & 81) != 16 || !((ComposerImpl) composer2).getSkipping()) {
                    ComposerImpl composerImpl3 = (ComposerImpl) composer2;
                    composerImpl3.startReplaceableGroup(-1511654594);
                    IconProvider obj = (IconProvider) this.paddingValues;
                    // Cached the same way; BankSelectionEvent is built once from the IconProvider
                    // with argument 0.
                    Object M3 = composerImpl3.rememberedValue();
                    Composer.Companion.getClass();
                    if (M3 == Composer.Companion.getEmpty()) {
                        M3 = new BankSelectionEvent(obj, 0);
                        composerImpl3.updateRememberedValue(M3);
                    }
                    Function0 function03 = (Function0) M3;
                    composerImpl3.endReplaceableGroup();
                    // The third argument is true only when the busy state is exactly NONE, so
                    // every other BusyState value passes false.
                    ClickableRowsKt.ClickableTextRow(StringResources_androidKt.stringResource(StringIds.OtherPhoneNumber, composerImpl3, 0), null, ((BusyState) obj2) == BusyState.NONE, false, false, null, function03, composerImpl3, 1600512, 34);
                } else {
                    ((ComposerImpl) composer2).skipToGroupEnd();
                }
                return;
        }
    }
}
