package app.search;

import android.content.Context;

/**
 * What a requester needs of its owner (an activity, the service, the push service): the context to
 * run with, whether that is the application context, and a tag naming the owner in the requests.
 */
public interface ActivityHolder {
    /** The owner's name; requests carry it as their token. */
    String getTag();

    /** True when the requester should keep the application context rather than the owner. */
    boolean isEnabled();

    Context getApplicationContext();
}
