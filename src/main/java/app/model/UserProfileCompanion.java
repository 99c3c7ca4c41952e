package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InitStubR0 {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubR0(DefaultConstructorMarker marker) {}

}
