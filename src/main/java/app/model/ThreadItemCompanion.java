/*
 * Created once with a null marker when ThreadItem loads.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ThreadItemCompanion {

	public ThreadItemCompanion(DefaultConstructorMarker marker) {}

}
