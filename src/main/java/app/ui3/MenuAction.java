/*
 * No-argument callback that does nothing and returns Unit; the constructor ignores its index, so
 * ZERO and ONE behave the same.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MenuAction extends Lambda implements Function0 {
    public static final MenuAction ZERO = new MenuAction(0);
    public static final MenuAction ONE = new MenuAction(1);

    public MenuAction(int index) {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
