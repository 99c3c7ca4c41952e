/*
 * Each invoke builds a new sbp.SavedStateCreatorFactory around a ViewModelFactory bound to the
 * stored activity, which creates PhonesViewModel from a SavedStateHandle.
 */
package app.phones.ui;

import activities.phones.PhonesActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PhoneViewModelInitializer extends Lambda implements Function0 {

    public final PhonesActivity holder;

    @Override
    public final Object invoke() {
        return new sbp.SavedStateCreatorFactory(
            new ViewModelFactory(holder)
        );
    }

    public PhoneViewModelInitializer(PhonesActivity activity) {
        super(0);
        holder = activity;
    }
}
