/*
 * ApiRequester subtype that adds nothing; both constructor arguments pass unchanged to the
 * superclass.
 */
package app.download;

import app.search.ActivityHolder;
import app.search.ApiRequester;

public class DriverRequest extends ApiRequester {
    public DriverRequest(ActivityHolder activityHolder, Class cls) {
        super(activityHolder, cls);
    }
}
