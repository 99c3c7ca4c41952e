package app.model;

import device.SyntheticArg;

public final class InitStubPrn {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubPrn(SyntheticArg marker) {}

}
