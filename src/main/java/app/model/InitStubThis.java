package app.model;

import device.SyntheticArg;

public final class InitStubThis {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubThis(SyntheticArg marker) {}

}
