/*
 * Wraps a call to either ScreenComposables.CarsScreen or CarsContent as a function of composer and
 * flags, passing the action target and state source captured at construction.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CarsSectionWrapper extends Lambda implements Function2 {
    /**
     * Chooses the composable: 0 calls CarsScreen, and any other value calls CarsContent.
     */
    public final int delegates;
    public final StateSource selectedViewHelper;
    public final CarsActionTarget actionTarget;

    /**
     * The third argument is stored as debounceDelayMillis and the fourth as delegates.
     */
    public CarsSectionWrapper(CarsActionTarget message, StateSource helper, int i, int i2) {
        super(2);
        this.delegates = i2;
        this.actionTarget = message;
        this.selectedViewHelper = helper;
        this.debounceDelayMillis = i;
    }

    public final int debounceDelayMillis;

    public final Unit invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        // Sets the lowest bit of the stored flags before RecomposeScopeImplKt.updateChangedFlags
        // processes them; for example, a stored 0 goes in as 1.
        int a2 = RecomposeScopeImplKt.updateChangedFlags(this.debounceDelayMillis | 1);
        CarsActionTarget target = this.actionTarget;
        StateSource helper = this.selectedViewHelper;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (this.delegates) {
            case 0:
                ScreenComposables.CarsScreen(target, helper, composer, a2);
                return unit;
            default:
                ScreenComposables.CarsContent(target, helper, composer, a2);
                return unit;
        }
    }
}
