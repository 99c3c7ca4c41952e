/*
 * Holds no state; its one constructor ignores its marker argument.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Defaults {
    public Defaults(DefaultConstructorMarker marker) {
    }
}
