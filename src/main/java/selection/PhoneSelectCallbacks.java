package selection;

import app.model.PhoneEntry;

/**
 * What a row of the linked-phones list can do with its phone: its main action chooses the phone,
 * the second one removes it.
 */
public interface PhoneSelectCallbacks {
    void onPhoneChosen(PhoneEntry phone);

    void onPhoneRemoved(PhoneEntry phone);
}
