package app.model;

import device.SyntheticArg;

public final class InitStubR0 {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubR0(SyntheticArg marker) {}

}
