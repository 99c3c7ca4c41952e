package app.model;

import device.SyntheticArg;

public final class InitStubS1 {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubS1(SyntheticArg marker) {}

}
