package app.model;

public final class PartAccess {
	/**
	 * The argument is ignored, and constructing an instance does nothing here.
	 */
	public PartAccess(device.SyntheticArg ignored) {}
}
