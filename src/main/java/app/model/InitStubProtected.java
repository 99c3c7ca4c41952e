package app.model;

import device.SyntheticArg;

public final class InitStubProtected {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubProtected(SyntheticArg marker) {}

}
