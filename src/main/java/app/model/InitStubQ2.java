package app.model;

import device.SyntheticArg;

public final class InitStubQ2 {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubQ2(SyntheticArg marker) {}

}
