/*
 * Gson-mapped profile with a lock value, name parts, a birth date kept as text, a message and
 * my_name.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Loading this class also loads UserProfileCompanion; the created instance is thrown away.
 */
@SuppressWarnings({"WeakerAccess", "unused", "InstanceVariableNamingConvention"})
public final class UserProfile {

	@SerializedName("lock") public int lock;
	@SerializedName("name") public String name;
	@SerializedName("surname") public String surname;
	@SerializedName("nickname") public String nickname;
	@SerializedName("patronymic") public String patronymic;
	@SerializedName("date_of_birth") public String dateOfBirth;
	@SerializedName("message") public String message;
	// Stays -1 when experience is absent, since Gson keeps initializer values; a sent 0 replaces
	// it.
	@SerializedName("experience") public int experience = -1;
	@SerializedName("my_name") public String myName;

	static {new UserProfileCompanion(null);}

}
