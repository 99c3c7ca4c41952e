/*
 * Immutable group of three values, taken as Intents and returned as Object, with value-based
 * equals, hashCode and toString; nulls are handled by all three.
 */
package app.ui4;

import android.content.Intent;
import kotlin.jvm.internal.Intrinsics;

public final class Trio {
    public final Object first;
    public final Object second;
    public final Object third;

    public Trio(Intent first, Intent second, Intent third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final Object getFirst() { return first; }
    public final Object getSecond() { return second; }
    public final Object getThird() { return third; }

    @Override
    public final boolean equals(Object obj) {
        Trio trio;
        // Equal when the same instance, or another Trio whose fields match pairwise in order
        // through Intrinsics.areEqual.
        return obj == this ||
                (obj instanceof Trio
                && (trio = (Trio) obj) != null &&
                Intrinsics.areEqual(trio.first, first) &&
                Intrinsics.areEqual(trio.second, second) &&
                Intrinsics.areEqual(trio.third, third));
    }

    @Override
    public final int hashCode() {
        // XOR of the three hashes, 0 for null; swapping two fields keeps the hash.
        return (first != null ? first.hashCode() : 0) ^
        (second != null ? second.hashCode() : 0) ^
        (third != null ? third.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Trio{" + first + " " + second + " " + third + "}";
    }
}
