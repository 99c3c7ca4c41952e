/*
 * Empty class whose one constructor ignores its marker argument.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChatInitializer {
    public ChatInitializer(DefaultConstructorMarker marker) {
    }
}
