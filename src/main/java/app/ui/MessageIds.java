/*
 * Holds the no-shifts string resource id as a boxed Integer created once at class load.
 */
package app.ui;

import app.resources.StringIds;

public abstract class MessageIds {
    public static final Integer noShiftsMessage;

    static {
        noShiftsMessage = new Integer(StringIds.NoShiftsAvailable);
    }
}
