package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InitStubQ2 {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubQ2(DefaultConstructorMarker marker) {}

}
