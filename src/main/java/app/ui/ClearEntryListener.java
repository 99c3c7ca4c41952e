/*
 * Dialog click handler that acts on one string key. Mode 0 removes the key from
 * ManagerCache.cacheMap, and any other mode stores it in SelectedKey.value.
 */
package app.ui;

import android.content.DialogInterface;
import app.state.SelectedKey;

public final class ClearEntryListener implements DialogInterface.OnClickListener   {

    public final int mode;
    public final String key;

    public ClearEntryListener(String key, int mode) {
        this.mode = mode;
        this.key = key;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                ManagerCache.cacheMap.remove(this.key);
                break;
            default:
                // Writes static state that any reader of SelectedKey.value sees. The button index
                // plays no part.
                SelectedKey.value = this.key;
                break;
        }
    }
}
