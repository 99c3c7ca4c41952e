package sbp;

import android.graphics.drawable.Drawable;

import androidx.compose.runtime.MutableState;

import app.model.Addon;

/**
 * Same load as IconLoadEffect, used by BankItemsContent rows.
 */
public final class IconReloadEffect extends e9.nul implements i9.new_ {
    public final IconProvider provider;
    public final Addon item;
    public final MutableState iconState;

    public IconReloadEffect(IconProvider loader, Addon addon, MutableState mutableState, c9.new_ continuation2) {
        super(2, continuation2);
        this.provider = loader;
        this.item = addon;
        this.iconState = mutableState;
    }

    @Override
    public final c9.new_ create(Object any, c9.new_ continuation2) {
        Addon addon = this.item;
        MutableState mutableState = this.iconState;
        return new IconReloadEffect(this.provider, addon, mutableState, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        IconReloadEffect iconReloadEffect = (IconReloadEffect) this.create((u9.com8) object, (c9.new_) object2);
        y8.Byte unit = y8.Byte.a;
        iconReloadEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object flags) {
        x5.else_.C(flags);
        BankIconLoader bankIconLoader = (BankIconLoader) this.provider;
        Addon addon = this.item;
        Drawable drawable = bankIconLoader.loadIcon(addon);
        MutableState mutableState = this.iconState;
        // The state is set first so the row redraws. The Addon then keeps the icon and iconLoading
        // goes false, so rows composed later start with it and no reload starts, even for a null
        // result.
        mutableState.setValue(drawable);
        addon.icon = (Drawable) mutableState.getValue();
        addon.iconLoading = false;
        return y8.Byte.a;
    }
}
