/*
 * Created once with a null marker when NamedItem loads.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NamedItemCompanion {

	public NamedItemCompanion(DefaultConstructorMarker marker) {}

}
