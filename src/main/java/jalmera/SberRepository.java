package jalmera;

import activities.sber.SberbankPhoneActivity;

/**
 * What the Sberbank phone screen's view model works with: the screen its requests go out from,
 * whose context also shows their errors (client).
 */
public final class SberRepository {
    public final SberbankPhoneActivity client;

    public SberRepository(SberbankPhoneActivity activity) {
        this.client = activity;
    }
}
