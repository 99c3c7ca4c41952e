/*
 * Mirrors color resource IDs from the shared app.resources.ColorRes table under this package, so
 * camera code can refer to them by short name.
 */
package app.camera2;

public abstract class ColorRes {
	/**
	 * Each field is a mutable static copy taken when this class initializes; assigning one here
	 * does not change the source table, and vice versa.
	 */
	public static int red = app.resources.ColorRes.red;
	public static int yellow = app.resources.ColorRes.yellow;
	public static int purple = app.resources.ColorRes.purple;
	public static int camera_button_color_selector = app.resources.ColorRes
			.camera_button_color_selector;
	public static int white = app.resources.ColorRes.white;
	public static int black = app.resources.ColorRes.black;
	public static int yellow50 = app.resources.ColorRes.yellow50;
	public static int yellow100 = app.resources.ColorRes.yellow100;
	public static int yellow200 = app.resources.ColorRes.yellow200;
	public static int yellow300 = app.resources.ColorRes.yellow300;
	public static int yellow400 = app.resources.ColorRes.yellow400;
	public static int yellow600 = app.resources.ColorRes.yellow600;
	public static int yellow700 = app.resources.ColorRes.yellow700;
	public static int yellow800 = app.resources.ColorRes.yellow800;
	public static int yellow900 = app.resources.ColorRes.yellow900;
	public static int yellowA100 = app.resources.ColorRes.yellowA100;
	public static int yellowA200 = app.resources.ColorRes.yellowA200;
	public static int yellowA400 = app.resources.ColorRes.yellowA400;
	public static int yellowA700 = app.resources.ColorRes.yellowA700;
	/**
	 * This is a color ID; DrawableRes.transparent is a separate drawable ID with the same name.
	 */
	public static int transparent = app.resources.ColorRes.transparent;
	public static int green = app.resources.ColorRes.green;
	public static int blue = app.resources.ColorRes.blue;
	public static int orange = app.resources.ColorRes.orange;
	/**
	 * Only the integer ID is held; turning it into an actual color needs a Context or Resources
	 * lookup.
	 */
	public static int camera_list_selector_white = app.resources.ColorRes
			.camera_list_selector_white;
	public static int icon_selector_white = app.resources.ColorRes
			.icon_selector_white;
}
