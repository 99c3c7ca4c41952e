package random;

import java.util.Random;

import intrinsics.Checks;

import threads.IndexedThreadLocal;

public final class ThreadLocalRandomSource extends RandomSource {
    public final IndexedThreadLocal randomHolder = new IndexedThreadLocal(1);

    @Override
    public final Random getRandom() {
        // Each thread reads its own value from randomHolder. A null value fails the check instead
        // of being returned to callers.
        Object obj = this.randomHolder.get();
        Checks.checkValueNotNull(obj, "get(...)");
        return (Random) obj;
    }
}
