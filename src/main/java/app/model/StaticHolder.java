/*
 * Declares no fields or methods; the constructor ignores its marker argument.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StaticHolder {
    public StaticHolder(DefaultConstructorMarker marker) {
        super();
    }
}
