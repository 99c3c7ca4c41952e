/*
 * Created once with a null marker when TrackingData loads.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TrackingDataCompanion {

	public TrackingDataCompanion(DefaultConstructorMarker marker) {}

}
