package app.model;

public final class ProxyAccess {
	/**
	 * The argument is ignored, and constructing an instance does nothing here.
	 */
	public ProxyAccess(device.SyntheticArg ignored) {}
}
