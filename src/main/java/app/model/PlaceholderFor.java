/*
 * Final class whose only constructor ignores its marker argument.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PlaceholderFor {
    public PlaceholderFor(DefaultConstructorMarker marker) {
    }
}
