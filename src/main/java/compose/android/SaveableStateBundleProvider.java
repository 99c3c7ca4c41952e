/*
 * Bridges Compose saveable state into the AndroidX saved-state registry. On save it asks the
 * SaveableStateRegistry for its map of keys to value lists and copies each entry into a Bundle as
 * a parcelable array list under the same key.
 */
package compose.android;

import android.os.Bundle;

import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SaveableStateBundleProvider implements SavedStateRegistry.SavedStateProvider {
    public final SaveableStateRegistry registry;

    public SaveableStateBundleProvider(SaveableStateRegistry registry) {
        this.registry = registry;
    }

    @Override
    public Bundle saveState() {
        Map map = registry.performSave();
        Bundle bundle = new Bundle();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            List valueList = (List) entry.getValue();
            // putParcelableArrayList takes an ArrayList, so any other List type is copied into one
            // first.
            if (!(valueList instanceof ArrayList)) {
                valueList = new ArrayList(valueList);
            }
            bundle.putParcelableArrayList(key, (ArrayList) valueList);
        }
        return bundle;
    }
}
