/*
 * Created once with a null marker when ActionRecord loads; holds nothing.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ActionRecordCompanion {

	public ActionRecordCompanion(DefaultConstructorMarker marker) {}

}
