/*
 * Returns the Random stored in an IndexedThreadLocal created with argument 1. getRandom throws at
 * the null check if that holder yields null.
 */
package random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

import threads.IndexedThreadLocal;

public final class ThreadLocalRandomSource extends RandomSource {
    public final IndexedThreadLocal randomHolder = new IndexedThreadLocal(1);

    @Override
    public final Random getRandom() {
        Object obj = this.randomHolder.get();
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        return (Random) obj;
    }
}
