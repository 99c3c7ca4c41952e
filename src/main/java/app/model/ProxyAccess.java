package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProxyAccess {
	/**
	 * The argument is ignored, and constructing an instance does nothing here.
	 */
	public ProxyAccess(DefaultConstructorMarker ignored) {}
}
