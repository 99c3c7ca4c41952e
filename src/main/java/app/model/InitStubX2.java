/*
 * Holds no state; its constructor ignores the marker argument.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InitStubX2 {

	public InitStubX2(DefaultConstructorMarker marker) {}

}
