package threads;

import java.util.Random;

/**
 * A thread-local value whose initial value kind picks: kind 1 is a new Random per thread.
 */
public final class IndexedThreadLocal extends ThreadLocal {
    public final int kind;

    public IndexedThreadLocal(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        switch (this.kind) {
            case 1:
                return new Random();
            default:
                return null;
        }
    }
}
