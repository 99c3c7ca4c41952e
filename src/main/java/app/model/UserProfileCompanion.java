/*
 * Created once with a null marker when UserProfile loads.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UserProfileCompanion {

	public UserProfileCompanion(DefaultConstructorMarker marker) {}

}
