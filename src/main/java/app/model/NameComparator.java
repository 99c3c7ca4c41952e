/*
 * Comparator that orders OrderNote objects by name, placing null objects and null names after all
 * others. It walks the shared prefix one character at a time. A name that is a prefix of another
 * sorts first.
 */
package app.model;

import java.text.Collator;
import java.util.Comparator;

import app.ui4.CollatorUtils;

public final class NameComparator implements Comparator {
    public final Collator collator;


    public NameComparator(Collator c) {
        this.collator = c;
    }

    @Override  // java.util.Comparator
    public final int compare(Object oa, Object ob) {
        // Both arguments must be OrderNote or null; anything else throws ClassCastException.
        NamedEntity a = (OrderNote) oa;
        NamedEntity b = (OrderNote) ob;
        if(a == b) {
            return 0;
        }
        else if(a == null || b == null) {
            // Example: compare(null, x) returns 1, so the null object sorts after x.
            return a == null ? 1 : -1;
        }
        String a_name = a.name;
        String b_name = b.name;
        // Only the same string reference, or two nulls, stops here; equal strings held in separate
        // objects run the loop and end with 0.
        if(a_name == b_name) {
            return 0;
        }
        else if(a_name == null || b_name == null) {
            return a_name == null ? 1 : -1;
        }
        int a_length = a_name.length();
        int b_length = b_name.length();
        int min = Math.min(a_length, b_length);
        // the collator decides from the first differing character on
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
        // Example: "Ann" against "Anna" matches for three characters, then 3 < 4 gives -1.
        return a_length < b_length ? -1 : 1;
    }
}
