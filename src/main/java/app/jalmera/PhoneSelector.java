package app.jalmera;

import selection.PhoneSelectCallbacks;

/**
 * What the linked-phones screen asks of its host: leave the screen, add a phone or a card, and
 * the row actions of PhoneSelectCallbacks.
 */
public interface PhoneSelector extends PhoneSelectCallbacks {
    void onBack();

    void onAddPhone();

    void onAddCard();
}
