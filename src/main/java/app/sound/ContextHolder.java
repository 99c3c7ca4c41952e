package app.sound;

import android.content.Context;

/**
 * Supplies an application context and a refresh hook.
 */
public interface ContextHolder {
	Context getApplicationContext();
    void refresh();
}
