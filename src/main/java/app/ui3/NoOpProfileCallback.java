package app.ui3;

import app.search.CodecState;

/**
 * No-op implementation.
 */
public final class NoOpProfileCallback implements ProfileCallbacks, ProfileActions {
    public NoOpProfileCallback() {
    }

    @Override
    public x9.lpt2 stateFlow() {
        return x9.lpt8.a(0, 0, 0, 7);
    }

    @Override
    public void showLockedMessage(int count) {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setSelection(CodecState codecState) {
    }

    /**
     * All six values are dropped, and nothing is stored or sent.
     */
    @Override
    public void save(int experience, String surname, String name, String patronymic, String dateOfBirth, String city) {
    }

    @Override
    public void close() {
    }

    @Override
    public x9.lpt2 validationFlow() {
        return x9.lpt8.a(0, 0, 0, 7);
    }

    @Override
    public void showError(int errorCode) {
    }

    @Override
    public void expand() {
    }

    @Override
    public void collapse() {
    }

    /**
     * Returns its input unchanged, null included.
     */
    @Override
    public String translate(String q) {
        return q;
    }

    /**
     * A new empty array on every call, never null, so callers can iterate without a check.
     */
    @Override
    public String[] getOptions() {
        return new String[0];
    }
}
