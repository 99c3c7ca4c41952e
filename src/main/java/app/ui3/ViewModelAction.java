/*
 * Zero-argument callback that forwards a click to one of three ProfileCallbacks methods, chosen by
 * an index fixed at construction.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelAction extends Lambda implements Function0 {
    public final ProfileCallbacks target;
    /**
     * 0 selects dismiss, 1 selects refresh, and any other value selects expand.
     */
    public final int actionIndex;

    public ViewModelAction(ProfileCallbacks target, int actionIndex) {
        super(0);
        this.actionIndex = actionIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ProfileCallbacks target = this.target;
        int action = this.actionIndex;
        // Every outer branch repeats the same inner switch on the same index, so the method called
        // depends only on actionIndex. For example, an index of 2 or -1 reaches expand.
        switch (action) {
            case 0:
                switch (action) {
                    case 0:
                        target.dismiss();
                        break;

                    case 1:
                        target.refresh();
                        break;

                    default:
                        target.expand();
                        break;
                }
                break;

            case 1:
                switch (action) {
                    case 0:
                        target.dismiss();
                        break;

                    case 1:
                        target.refresh();
                        break;

                    default:
                        target.expand();
                        break;
                }
                break;

            default:
                switch (action) {
                    case 0:
                        target.dismiss();
                        break;

                    case 1:
                        target.refresh();
                        break;

                    default:
                        target.expand();
                        break;
                }
                break;
        }
        // Returns Unit whatever the target method does, so callers get no result from the action.
        return unit;
    }
}
