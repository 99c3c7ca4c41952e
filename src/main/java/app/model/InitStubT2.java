package app.model;

import device.SyntheticArg;

public final class InitStubT2 {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubT2(SyntheticArg marker) {}

}
