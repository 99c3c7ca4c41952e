package app.model;

import device.SyntheticArg;

public final class InitStubWhile {

	/**
	 * Empty constructor; creating one has no effect beyond loading this class.
	 */
	public InitStubWhile(SyntheticArg marker) {}

}
