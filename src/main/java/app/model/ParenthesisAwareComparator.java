/*
 * Comparator that sorts OrderNote objects into three tiers. Plain non-empty names come first, then
 * non-empty names that contain a marker character. Null objects and null or empty names come last
 * and compare equal to each other. Within a tier, names are compared one character at a time; the
 * first difference goes to CollatorUtils.compareAt, and a name that is a prefix of another sorts
 * first.
 */
package app.model;

import java.text.Collator;
import java.util.Comparator;

import app.ui4.CollatorUtils;
import kotlin.text.StringsKt;

public final class ParenthesisAwareComparator implements Comparator {
    public final Collator collator;


    public ParenthesisAwareComparator(Collator c) {
        this.collator = c;
    }

    @Override  // java.util.Comparator
    public final int compare(Object oa, Object ob) {
        NamedEntity a = (OrderNote) oa;
        NamedEntity b = (OrderNote) ob;
        if(a == b) {
            return 0;
        }
        // A null object counts as a null name, so it joins the empty names at the end.
        String a_name = a == null ? null : a.name;
        String b_name = b == null ? null : b.name;
        if(a_name != null && a_name.length() != 0) {
            if(b_name == null || b_name.length() == 0) {
                return -1;
            }
            // names without '(', '№' or '—' come before names with one of them
            if(StringsKt.indexOf(a_name, '(', 0, false) < 0 && StringsKt.indexOf(a_name, '№', 0, false) < 0 && StringsKt.indexOf(a_name, '—', 0, false) < 0) {
                if(StringsKt.indexOf(b_name, '(', 0, false) >= 0 || StringsKt.indexOf(b_name, '№', 0, false) >= 0 || StringsKt.indexOf(b_name, '—', 0, false) >= 0) {
                    // Example: "Bar" against "Bar (2)" returns -1 before any letter is compared.
                    return -1;
                }
            }
            else if(StringsKt.indexOf(b_name, '(', 0, false) < 0 && StringsKt.indexOf(b_name, '№', 0, false) < 0 && StringsKt.indexOf(b_name, '—', 0, false) < 0) {
                // Example: "Bar №1" against "Apple" returns 1, because of the marker alone.
                return 1;
            }
            int a_length = a_name.length();
            int b_length = b_name.length();
            int min = Math.min(a_length, b_length);
            for(int index = 0; index < min; index++) {
                char a_char = a_name.charAt(index);
                char b_char = b_name.charAt(index);
                if(a_char != b_char) {
                    return CollatorUtils.compareAt(this.collator, a_name, a_length, a_char, b_name, b_length, b_char, index);
                }
            }
            if(a_length == b_length) {
                return 0;
            }
            return a_length < b_length ? -1 : 1;
        }
        else if(b_name == null || b_name.length() == 0) {
            // When both names are null or empty the result is 0; an empty a against a non-empty b
            // falls through and returns 1.
            return 0;
        }
        return 1;
    }
}
