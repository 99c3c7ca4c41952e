package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InitStubProtected {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubProtected(DefaultConstructorMarker marker) {}

}
