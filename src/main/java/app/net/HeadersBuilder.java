package app.net;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Headers;

/**
 * Stores headers flattened in one list, with names at even indexes and values at the odd index
 * after.
 */
public final class HeadersBuilder {

    public final ArrayList namesAndValues;

    public HeadersBuilder() {
        this.namesAndValues = new ArrayList(20);
    }

    public final void add(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        this.namesAndValues.add(name);
        // Only the value is trimmed; the name is stored as given.
        this.namesAndValues.add(StringsKt.trim(value).toString());
    }

    public final Headers build() {
        return Headers.of((String[]) this.namesAndValues.toArray(new String[0]));
    }

    public final void removeAll(String name) {
        int i = 0;

        // Entries are stored as name/value pairs; drop every pair whose name matches, ignoring case.
        while (i < this.namesAndValues.size()) {
            if (StringsKt.equals(name, (String) this.namesAndValues.get(i), true)) {
                this.namesAndValues.remove(i);
                this.namesAndValues.remove(i);
                // Steps back so that after i += 2 the pair shifted into index i is checked. For
                // example, a removal at 0 leaves i at 0.
                i -= 2;
            }
            i += 2;
        }
    }
}
