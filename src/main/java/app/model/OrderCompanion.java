package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stateless; its owner class creates one instance in its static initializer.
 */
public final class OrderCompanion {
    public OrderCompanion(DefaultConstructorMarker marker) {
    }
}
