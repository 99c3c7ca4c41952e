package app.model;

public final class BuilderAccess {
	/**
	 * The argument is ignored, and constructing an instance does nothing here.
	 */
	public BuilderAccess(device.SyntheticArg ignored) {}
}
