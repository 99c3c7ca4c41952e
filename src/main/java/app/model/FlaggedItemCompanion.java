/*
 * Holds no state; its constructor ignores the marker argument.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlaggedItemCompanion {

	public FlaggedItemCompanion(DefaultConstructorMarker marker) {}

}
