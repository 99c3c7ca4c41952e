package app.phones.ui;

public final class PhonesContinuation extends e9.for_ {
    public Object result;
    public final PhonesLoader owner;
    public PhonesLoader delegate;
    public int label;

    public PhonesContinuation(PhonesLoader $this, c9.new_ continuation2) {
        super(continuation2);
        owner = $this;
    }

    /**
     * Stores the result and sets the sign bit of label before calling load again with this object
     * and a null first argument.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        label |= Integer.MIN_VALUE;
        return owner.load(null, this);
    }
}
