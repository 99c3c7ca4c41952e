/*
 * Companion class whose only constructor ignores its marker argument.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IdListCompanion {
    public IdListCompanion(DefaultConstructorMarker marker) {
    }
}
