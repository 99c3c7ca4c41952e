package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stateless; its owner class creates one instance in its static initializer.
 */
public final class OrderNoteCompanion {
    public OrderNoteCompanion(DefaultConstructorMarker marker) {
    }
}
