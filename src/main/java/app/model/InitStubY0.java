/*
 * Holds no state; its constructor ignores the marker argument.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InitStubY0 {

	public InitStubY0(DefaultConstructorMarker marker) {}

}
