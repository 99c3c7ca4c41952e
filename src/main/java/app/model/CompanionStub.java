/*
 * Final class with one constructor that ignores its marker argument.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CompanionStub {
    public CompanionStub(DefaultConstructorMarker marker) {
    }
}
