/*
 * Suspend lambda that the bank list rows launch to fetch a missing icon. It asks the provider for
 * the Addon's drawable, stores it in the row's icon state and copies it onto the Addon. The Addon
 * fields act as a cache shared across compositions, so clearing iconLoading here is what stops
 * further launches for that Addon. invoke builds a new instance through create and runs its body
 * once with Unit as the result.
 */
package sbp;

import android.graphics.drawable.Drawable;

import androidx.compose.runtime.MutableState;

import app.model.Addon;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class IconReloadEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IconProvider provider;
    public final Addon item;
    public final MutableState iconState;

    public IconReloadEffect(IconProvider loader, Addon addon, MutableState mutableState, Continuation continuation2) {
        super(2, continuation2);
        this.provider = loader;
        this.item = addon;
        this.iconState = mutableState;
    }

    @Override
    public final Continuation create(Object any, Continuation continuation2) {
        Addon addon = this.item;
        MutableState mutableState = this.iconState;
        return new IconReloadEffect(this.provider, addon, mutableState, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // A fresh instance per launch binds each run to its own continuation while sharing the
        // captured provider, addon and state.
        IconReloadEffect iconReloadEffect = (IconReloadEffect) this.create((CoroutineScope) object, (Continuation) object2);
        Unit unit = Unit.INSTANCE;
        iconReloadEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object flags) {
        // A failed resume result is rethrown here, so no icon is requested.
        ResultKt.throwOnFailure(flags);
        // The cast fails with ClassCastException for any provider that is not a BankIconLoader.
        BankIconLoader bankIconLoader = (BankIconLoader) this.provider;
        Addon addon = this.item;
        Drawable drawable = bankIconLoader.loadIcon(addon);
        MutableState mutableState = this.iconState;
        // Setting the state recomposes the row, which then rebuilds its painter from the new
        // drawable. A null result leaves the row without an icon.
        mutableState.setValue(drawable);
        addon.icon = (Drawable) mutableState.getValue();
        // The flag is cleared even when loadIcon returned null, so later compositions do not retry
        // a failed load.
        addon.iconLoading = false;
        return Unit.INSTANCE;
    }
}
