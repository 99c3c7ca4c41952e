package app.ui;

import app.model.BrandEntry;

/**
 * Runs once, handing the brand entries held in result to the presenter.
 */
public final class LoadFloatsCoroutine extends e9.nul implements i9.new_ {
    public final CarPickerPresenter owner;
    public final j9.com7 result;

    public LoadFloatsCoroutine(CarPickerPresenter presenter, j9.com7 result, c9.new_ continuation) {
        super(2, continuation);
        this.owner = presenter;
        this.result = result;
    }

    @Override
    public final c9.new_ create(Object unused, c9.new_ continuation) {
        return new LoadFloatsCoroutine(this.owner, this.result, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        LoadFloatsCoroutine task = (LoadFloatsCoroutine) this.create((u9.com8) scope, (c9.new_) continuation);
        y8.Byte unit = y8.Byte.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        // The value is cast to BrandEntry[]; any other type throws ClassCastException.
        BrandEntry[] brands = (BrandEntry[]) this.result.a;
        CarPickerPresenter owner = this.owner;
        CarPickerPresenter.onBrandsReceived(owner, brands);

        return y8.Byte.a;
    }
}
