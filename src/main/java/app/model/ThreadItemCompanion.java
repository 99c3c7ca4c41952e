package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InitStubS1 {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubS1(DefaultConstructorMarker marker) {}

}
