package app.phones.ui;

import activities.phones.PhonesActivity;

public final class LoadPhonesSuspend extends e9.nul implements i9.new_ {
    public final PhonesActivity activity;

    public LoadPhonesSuspend(PhonesActivity phonesActivity, c9.new_ continuation2) {
        super(2, continuation2);
        activity = phonesActivity;
    }

    /**
     * Each start gets a new instance bound to the same activity.
     */
    @Override
    public final c9.new_ create(Object obj, c9.new_ continuation) {
        return new LoadPhonesSuspend(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadPhonesSuspend) create((u9.com8) obj, (c9.new_) obj2))
                .invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x5.else_.C(obj);
        int flag = PhonesActivity.DEFAULT_FLAG;
        // loadPhones sends nothing unless loadStatus is NONE, so running this again after a load
        // has started sends no request.
        activity.getPhonesViewModel().loadPhones();
        return y8.Byte.a;
    }
}
