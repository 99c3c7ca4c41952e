package app.model;

public final class ModelAccess {
	/**
	 * The argument is ignored, and constructing an instance does nothing here.
	 */
	public ModelAccess(device.SyntheticArg ignored) {}
}
