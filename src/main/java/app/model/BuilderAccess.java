package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BuilderAccess {
	/**
	 * The argument is ignored, and constructing an instance does nothing here.
	 */
	public BuilderAccess(DefaultConstructorMarker ignored) {}
}
