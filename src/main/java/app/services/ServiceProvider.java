/*
 * Contract for components that are initialized with a Context and list their services.
 */
package app.services;

import android.content.Context;

import java.util.List;

public interface ServiceProvider {

    void initialize(Context context);

    List getServices(Context context);
}
