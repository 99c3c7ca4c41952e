package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InitStubStatic {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubStatic(DefaultConstructorMarker marker) {}

}
