/*
 * Bundles two restart bodies in one class, picked by kind. Kind 0 calls TopAppBars.TopBar with
 * subject as a String and content as a Function0. Every other kind calls
 * FormComponents.ScreenScaffold with subject as ProfileCallbacks and content as UiStateViewModel.
 * Both branches pass changedFlags with bit 0 set through updateChangedFlags, and invoke sends
 * every call to render.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui3.FormComponents;
import app.ui3.ProfileCallbacks;
import app.ui3.UiStateViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SwitchableComposableLambda extends Lambda implements Function2 {
    /**
     * Selects the branch, and with it the runtime types that subject and content are cast to. A
     * mismatch causes a ClassCastException.
     */
    public final int kind;
    public final Object subject;
    public final Object content;
    /**
     * The flags recorded when the lambda was created, reused on each restart instead of the flags
     * passed to invoke.
     */
    public final int changedFlags;

    public SwitchableComposableLambda(Object subject, Object content, int changedFlags, int kind) {
        super(2);
        this.kind = kind;
        this.subject = subject;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    public final void render(Composer $composer, int $changed) {
        switch (kind) {
            case 0:
                Function0 block = (Function0) content;
                String str = (String) subject;
                // OR-ing 1 sets bit 0 before updateChangedFlags. For example, 6 becomes 7.
                TopAppBars.TopBar(str, block, $composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            default:
                // Any kind other than 0, including negative values, ends up here.
                FormComponents.ScreenScaffold((ProfileCallbacks) subject,
                        (UiStateViewModel) content, $composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                int $changed = ((Number) changed).intValue();
                Composer $composer = (Composer) composer;
                render($composer, $changed);
                return Unit.INSTANCE;
            default: {
                int $changed2 = ((Number) changed).intValue();
                Composer $composer2 = (Composer) composer;
                render($composer2, $changed2);
                return Unit.INSTANCE;
            }
        }
    }
}
