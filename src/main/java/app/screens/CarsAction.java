/*
 * Zero-argument callback behind a cars screen action. Mode 0 closes the activity, which is how
 * ScreenContentLambda uses it for the top bar. Any other mode opens AddCarActivity for a result
 * and shows a retry message if that activity cannot be started. Both branches cast callbacks to
 * CarsScreenController.
 */
package app.screens;

import activities.AddCarActivity;
import activities.BaseActivity;

import app.resources.StringIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CarsAction extends Lambda implements Function0 {
    public final int mode;
    public final CarsCallbacks callbacks;

    public CarsAction(CarsCallbacks callbacks, int mode) {
        super(0);
        this.mode = mode;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke() {
        // Every mode runs execute and returns Unit.
        Unit res = Unit.INSTANCE;
        switch (this.mode) {
            case 0: execute(); return res;
            default: execute(); return res;
        }
    }

    public final void execute() {
        switch (this.mode) {
            case 0:
                ((CarsScreenController) this.callbacks).activity.finish();
                return;
            default: {
                CarsScreenController target = (CarsScreenController) this.callbacks;
                BaseActivity activity = target.activity;
                // AddCarActivity is started with request code 1; a false return means it did not
                // start.
                if (!activity.startActivityForResultClass(AddCarActivity.class, 1)) {
                    activity.showMessage(StringIds.ErrorTryAgain);
                }
                return;
            }
        }
    }
}
