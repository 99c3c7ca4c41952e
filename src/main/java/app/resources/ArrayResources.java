/*
 * Holds twelve named int identifiers, 2130903040 through 2130903051 with each value used once, in
 * public static fields that are not final, so every read happens at run time and any code can
 * reassign them.
 */
package app.resources;

public abstract class ArrayResources
{
	public static int car_models = 2130903044;
	public static int cities = 2130903045;
	public static int com_google_android_gms_fonts_certs = 2130903046;
	public static int com_google_android_gms_fonts_certs_dev = 2130903047;
	public static int com_google_android_gms_fonts_certs_prod = 2130903048;
	public static int Days_of_week_for_calendar = 2130903040;
	public static int experiences = 2130903049;
	public static int months_for_format = 2130903050;
	public static int NoGpsLines = 2130903041;
	public static int nicknames = 2130903051;
	public static int VipStatusStartSteps = 2130903042;
	public static int VipStatusVipPhotosSteps = 2130903043;
}
