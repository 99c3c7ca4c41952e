package app.model;

import device.SyntheticArg;

public final class InitStubStatic {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubStatic(SyntheticArg marker) {}

}
