/*
 * Holds no state; its constructor ignores the marker argument.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InitStubT2 {

	public InitStubT2(DefaultConstructorMarker marker) {}

}
