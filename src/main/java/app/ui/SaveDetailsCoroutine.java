package app.ui;

/**
 * Runs once: shows the repeat dialog with the captured parameters unless the owner was closed in
 * the meantime.
 */
public final class SaveDetailsCoroutine extends e9.nul implements i9.new_ {
    public final BaseCaptureActivity owner;
    public final String key;
    public final UriTask params;

    public SaveDetailsCoroutine(BaseCaptureActivity owner, String key, UriTask params, c9.new_ continuation) {
        super(2, continuation);
        this.owner = owner;
        this.key = key;
        this.params = params;
    }

    @Override
    public final c9.new_ create(Object unused, c9.new_ continuation) {
        BaseCaptureActivity owner = this.owner;
        String key = this.key;
        UriTask params = this.params;

        return new SaveDetailsCoroutine(owner, key, params, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh copy bound to the given continuation and runs its body directly,
        // returning the same value invokeSuspend does.
        SaveDetailsCoroutine task = (SaveDetailsCoroutine) this.create((u9.com8) scope, (c9.new_) continuation);
        y8.Byte unit = y8.Byte.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);

        // Once the owner is closed, the dialog is skipped.
        if (!this.owner.closed) {
            String key = this.key;
            UriTask params = this.params;
            this.owner.showRepeatDialog(key, params.name, params.ratioX, params.ratioY, params.enabled, params.cached, params.maxSize);
        }

        return y8.Byte.a;
    }
}
