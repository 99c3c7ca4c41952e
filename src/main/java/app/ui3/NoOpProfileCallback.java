/*
 * An implementation of both ProfileCallbacks and ProfileActions in which every action is ignored,
 * while queries return neutral values: fresh flows, the input string and an empty option list.
 */
package app.ui3;

import app.search.CodecState;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * No-op implementation.
 */
public final class NoOpProfileCallback implements ProfileCallbacks, ProfileActions {
    public NoOpProfileCallback() {
    }

    @Override
    public MutableSharedFlow stateFlow() {
        // A new flow on every call, with no replay and no buffer, so an emit suspends until a
        // collector is present and separate calls never share values.
        return SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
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

    @Override
    public void save(int experience, String surname, String name, String patronymic, String dateOfBirth, String city) {
    }

    @Override
    public void close() {
    }

    @Override
    public MutableSharedFlow validationFlow() {
        return SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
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

    @Override
    public String translate(String q) {
        // Returns its argument unchanged, null included.
        return q;
    }

    @Override
    public String[] getOptions() {
        // A new empty array on each call.
        return new String[0];
    }
}
