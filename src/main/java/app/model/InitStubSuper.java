package app.model;

import device.SyntheticArg;

public final class InitStubSuper {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubSuper(SyntheticArg marker) {}

}
