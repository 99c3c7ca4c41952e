/*
 * Declares the profile screen's actions: closing, saving the six entered values, setting a codec
 * selection, showing error or locked messages, and exposing two shared flows.
 */
package app.ui3;

import app.search.CodecState;

import kotlinx.coroutines.flow.MutableSharedFlow;

public interface ProfileActions {
    void close();

    void save(int experience, String surname, String name, String patronymic, String dateOfBirth, String codec);

    void setSelection(CodecState codecState);

    void showError(int messageId);

    void showLockedMessage(int messageId);

    MutableSharedFlow stateFlow();

    MutableSharedFlow validationFlow();
}
