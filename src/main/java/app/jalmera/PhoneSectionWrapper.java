package app.jalmera;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Calls a Sberbank phone screen function again with its original arguments. which 0 picks
 * ScaffoldPhoneScreen; any other value picks PhoneListScreen.
 */
public final class PhoneSectionWrapper extends Lambda implements Function2 {
    public final PhoneSelector selector;
    public final PhoneStateSource viewModel;
    public final int changed;
    public final int which;

    public PhoneSectionWrapper(PhoneSelector selector, PhoneStateSource viewModel, int changed, int which) {
        super(2);
        this.selector = selector;
        this.viewModel = viewModel;
        this.changed = changed;
        this.which = which;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        switch (this.which) {
            case 0:
                PhoneScreens.ScaffoldPhoneScreen(this.selector, this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                PhoneScreens.PhoneListScreen(this.selector, this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
