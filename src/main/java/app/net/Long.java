package app.net;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Headers;

/**
 * Stores headers flattened in one list, with names at even indexes and values at the odd index
 * after.
 */
public final class Long {

    public final ArrayList a;

    public Long() {
        this.a = new ArrayList(20);
    }

    public final void a(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        ArrayList list = this.a;
        list.add(name);
        // Only the value is trimmed; the name is stored as given.
        list.add(StringsKt.trim(value).toString());
    }

    public final Headers b() {
        return Headers.of((String[]) this.a.toArray(new String[0]));
    }

    public final void c(String name) {
        int i = 0;

        // Entries are stored as name/value pairs; drop every pair whose name matches, ignoring case.
        while (i < this.a.size()) {
            if (StringsKt.equals(name, (String) this.a.get(i), true)) {
                this.a.remove(i);
                this.a.remove(i);
                // Steps back so that after i += 2 the pair shifted into index i is checked. For
                // example, a removal at 0 leaves i at 0.
                i -= 2;
            }
            i += 2;
        }
    }
}
