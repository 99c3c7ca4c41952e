package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ModelAccess {
	/**
	 * The argument is ignored, and constructing an instance does nothing here.
	 */
	public ModelAccess(DefaultConstructorMarker ignored) {}
}
