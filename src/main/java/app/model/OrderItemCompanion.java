/*
 * Stateless holder built once by OrderItem's static initializer; its constructor ignores the
 * marker.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OrderItemCompanion {
    public OrderItemCompanion(DefaultConstructorMarker marker) {
    }
}
