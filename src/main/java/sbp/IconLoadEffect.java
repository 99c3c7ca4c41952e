/*
 * Coroutine body that loads an Addon's icon through the provider, publishes it to the row's icon
 * state and writes it back onto the Addon. Writing addon.icon and clearing addon.iconLoading lets
 * later compositions start from the cached drawable and stops them from launching the load again.
 * create copies the captured provider, addon and state into a fresh instance bound to a new
 * continuation, and invoke then runs that instance.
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

public final class IconLoadEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IconProvider provider;
    public final Addon item;
    public final MutableState iconState;

    public IconLoadEffect(IconProvider iconProvider, Addon addon, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.provider = iconProvider;
        this.item = addon;
        this.iconState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        Addon addon = this.item;
        MutableState mutableState = this.iconState;
        return new IconLoadEffect(this.provider, addon, mutableState, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        IconLoadEffect iconLoadEffect = (IconLoadEffect) this.create((CoroutineScope) object, (Continuation) object2);
        Unit unit = Unit.INSTANCE;
        iconLoadEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any loading starts.
        ResultKt.throwOnFailure(result);
        // The provider must be a BankIconLoader. Any other IconProvider makes this cast throw
        // ClassCastException.
        BankIconLoader iconLoader = (BankIconLoader) this.provider;
        Addon addon = this.item;
        // loadIcon is called directly with no suspension point, so the whole load runs in one step
        // of the coroutine.
        Drawable drawable = iconLoader.loadIcon(addon);
        MutableState mutableState = this.iconState;
        mutableState.setValue(drawable);
        // The value is read back from the state, so the Addon holds exactly the drawable the UI
        // shows.
        addon.icon = (Drawable) mutableState.getValue();
        addon.iconLoading = false;
        return Unit.INSTANCE;
    }
}
