package app.model;

import device.SyntheticArg;

public final class InitStubX2 {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubX2(SyntheticArg marker) {}

}
