package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InitStubSuper {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubSuper(DefaultConstructorMarker marker) {}

}
