/*
 * Immutable group of four values, taken as Intents and returned as Object, with value-based
 * equals, hashCode and toString. Two Quads are equal when each field pair is equal in order, and
 * equal Quads get equal hashes.
 */
package app.ui4;

import android.content.Intent;
import kotlin.jvm.internal.Intrinsics;

public final class Quad {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Nulls are accepted; equals, hashCode and toString all handle them.
     */
    public Quad(Intent first, Intent second, Intent third, Intent fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public final Object getFirst() { return first; }
    public final Object getSecond() { return second; }
    public final Object getThird() { return third; }
    public final Object getFourth() { return fourth; }

    @Override
    public final boolean equals(Object obj) {
        Quad quad;
        // True for the same instance, or for another Quad whose fields match one by one through
        // Intrinsics.areEqual, from first to fourth.
        return obj == this ||
                (obj instanceof Quad
                && (quad = (Quad) obj) != null &&
                Intrinsics.areEqual(quad.first, first) &&
                Intrinsics.areEqual(quad.second, second) &&
                Intrinsics.areEqual(quad.third, third) &&
                Intrinsics.areEqual(quad.fourth, fourth));
    }

    @Override
    public final int hashCode() {
        // XOR of the four hashes with 0 for null; slot order is lost, so (a, b, null, null) and
        // (b, a, null, null) hash alike.
        return (first != null ? first.hashCode() : 0) ^
        (second != null ? second.hashCode() : 0) ^
        (third != null ? third.hashCode() : 0) ^
        (fourth != null ? fourth.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Null fields print as null.
        return "Quad{" + first + " " + second + " " + third + " " + fourth + "}";
    }
}
