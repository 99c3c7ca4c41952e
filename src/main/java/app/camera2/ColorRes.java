package app.camera2;

/**
 * Maps R.color ids to plain static fields. They are not final, so reads are not inlined as
 * constants, and any code can reassign one for every later reader.
 */
public abstract class ColorRes {
	public static int red = R.color.red;
	public static int yellow = R.color.yellow;
	public static int purple = R.color.purple;
	public static int camera_button_color_selector = R.color
			.camera_button_color_selector;
	public static int white = R.color.white;
	public static int black = R.color.black;
	public static int yellow50 = R.color.yellow50;
	public static int yellow100 = R.color.yellow100;
	public static int yellow200 = R.color.yellow200;
	public static int yellow300 = R.color.yellow300;
	public static int yellow400 = R.color.yellow400;
	public static int yellow600 = R.color.yellow600;
	public static int yellow700 = R.color.yellow700;
	public static int yellow800 = R.color.yellow800;
	public static int yellow900 = R.color.yellow900;
	public static int yellowA100 = R.color.yellowA100;
	public static int yellowA200 = R.color.yellowA200;
	public static int yellowA400 = R.color.yellowA400;
	public static int yellowA700 = R.color.yellowA700;
	public static int transparent = R.color.transparent;
	public static int green = R.color.green;
	public static int blue = R.color.blue;
	public static int orange = R.color.orange;
	public static int camera_list_selector_white = R
			.color.camera_list_selector_white;
	public static int icon_selector_white = R
			.color.icon_selector_white;
}
