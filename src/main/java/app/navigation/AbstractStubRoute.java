/*
 * Placeholder route: always reported installed, loads no app info, and builds an empty Intent with
 * empty data.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

public abstract class AbstractStubRoute extends RouteApp {
    public AbstractStubRoute(int stringId, int logSubmitUseString) {
        // stringId fills the intentFlag slot and logSubmitUseString the sortOrder slot; minSdk is
        // 0.
        super(" ", stringId, logSubmitUseString, 0, " ");
        this.state = 1;
    }

    @Override
    public final void loadAppInfo(Context paramContext) {}

    @Override
    public final boolean isInstalled(Context paramContext) {
        return true;
    }

    @Override
    public final Pair<Intent, String> buildIntent() {
        return new Pair<>(new Intent(), "");
    }
}
