package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InitStubV2 {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubV2(DefaultConstructorMarker marker) {}

}
