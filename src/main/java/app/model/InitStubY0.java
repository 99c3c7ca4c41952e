package app.model;

import device.SyntheticArg;

public final class InitStubY0 {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubY0(SyntheticArg marker) {}

}
