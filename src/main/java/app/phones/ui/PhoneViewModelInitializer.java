package app.phones.ui;

import activities.phones.PhonesActivity;

/**
 * Each invoke returns a new creator wrapping a new ViewModelFactory for the same activity.
 */
public final class PhoneViewModelInitializer extends j9.Byte implements i9.do_ {

    public final PhonesActivity holder;

    @Override
    public final Object invoke() {
        return new PhonesViewModelCreator(
            new ViewModelFactory(holder)
        );
    }

    public PhoneViewModelInitializer(PhonesActivity activity) {
        super(0);
        holder = activity;
    }
}
