package app.sound;

/**
 * Coroutine body that acts only while kind still equals SoundManager.primaryGeneration, so a task
 * from an older generation does nothing.
 */
public final class PrimaryReleaseTask extends e9.nul implements i9.new_ {
    public final SoundManager owner;
    public final int kind;

    public PrimaryReleaseTask(int kind, SoundManager soundManager, c9.new_ continuation) {
        super(2, continuation);
        this.kind = kind;
        this.owner = soundManager;
    }

    @Override // e9.nul
    public final c9.new_ create(Object context, c9.new_ continuation) {
        return new PrimaryReleaseTask(kind, owner, continuation);
    }

    @Override // i9.new_
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PrimaryReleaseTask) create((u9.com8) coroutineScope, (c9.new_) continuation)).invokeSuspend(y8.Byte.a);
    }

    @Override // e9.nul
    public final Object invokeSuspend(Object cancelled) {
        x5.else_.C(cancelled);
        if (kind == SoundManager.primaryGeneration) {
            SoundManager manager = owner;
            synchronized (manager) {
                manager.primaryReady = false;
                int lastEvent = manager.lastEvent;
                // Clear lastEvent before playEvent so a pending event is replayed once, and only
                // while secondaryReady is false.
                if (lastEvent != 0 && !manager.secondaryReady) {
                    manager.lastEvent = 0;
                    manager.playEvent(lastEvent, false);
                }
            }
        }
        return y8.Byte.a;
    }
}
