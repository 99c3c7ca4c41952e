package app.search;

/**
 * Coroutine body that calls owner.load with a null first argument and a new AdFormViews.
 */
public final class FetchCoroutine extends e9.nul implements i9.new_ {
    public final BaseFetchTask owner;

    public FetchCoroutine(BaseFetchTask owner, c9.new_ completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ completion) {
        return new FetchCoroutine(owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FetchCoroutine coroutine = (FetchCoroutine)create((u9.com8)scope, (c9.new_)completion);
        y8.Byte unit = y8.Byte.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);

        AdFormViews ctx = new AdFormViews();
        this.owner.load(null, ctx);
        return y8.Byte.a;
    }
}
