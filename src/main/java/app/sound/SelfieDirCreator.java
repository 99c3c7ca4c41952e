package app.sound;

import android.content.Context;

import app.maps.FileUtils;

/**
 * Hands the private "selfie" directory to FileUtils.deleteRecursively. getDir creates that
 * directory if it is missing.
 */
public final class SelfieDirCreator extends e9.nul implements i9.new_ {
    public final Context context;

    public SelfieDirCreator(Context context, c9.new_ continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // e9.nul
    public final c9.new_ create(Object context, c9.new_ continuation) {
        return new SelfieDirCreator(this.context, continuation);
    }

    @Override // i9.new_
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SelfieDirCreator) create((u9.com8) coroutineScope, (c9.new_) continuation)).invokeSuspend(y8.Byte.a);
    }

    @Override // e9.nul
    public final Object invokeSuspend(Object cancelled) {
        x5.else_.C(cancelled);
        FileUtils.deleteRecursively(this.context.getDir("selfie", 0));
        return y8.Byte.a;
    }
}
