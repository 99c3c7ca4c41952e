package app.model;

import device.SyntheticArg;

public final class InitStubV2 {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubV2(SyntheticArg marker) {}

}
