/*
 * Passes a finished request's result on to AccountConfirmActivity.onContinueResult, casting the
 * untyped result to a DocumentBundle array and handing the CodecState over unchanged.
 */
package app.ui;

import activities.AccountConfirmActivity;

import app.model.DocumentBundle;
import app.search.CodecState;

public final class AccountConfirmCallback extends FileNameResolver {
    public final AccountConfirmActivity activity;

    public AccountConfirmCallback(AccountConfirmActivity accountConfirmActivity) {
        super(accountConfirmActivity);
        this.activity = accountConfirmActivity;
    }

    @Override
    public final void onResult(Object obj, CodecState codecState) {
        // A null result passes the cast and reaches the activity as null.
        this.activity.onContinueResult((DocumentBundle[]) obj, codecState);
    }
}
