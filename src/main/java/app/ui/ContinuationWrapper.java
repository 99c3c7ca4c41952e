package app.ui;

public final class ContinuationWrapper extends e9.for_ {
    public int label;

    public Object result;
    public j9.com7 state;
    public final BaseCaptureActivity owner;

    public ContinuationWrapper(final BaseCaptureActivity owner, final c9.new_ continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Stores the resumed value and sets the top bit of label before calling getTmpDir again
        // with this wrapper.
        this.label |= 0x80000000;
        return this.owner.getTmpDir(this);
    }
}
