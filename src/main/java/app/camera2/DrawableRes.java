/*
 * Mirrors drawable resource IDs from app.resources.DrawableRes so camera code in this package can
 * use them by short name; the values are copied once when the class initializes.
 */
package app.camera2;

public abstract class DrawableRes {
	/**
	 * A drawable ID, distinct from ColorRes.transparent despite the shared name.
	 */
	public static int transparent = app.resources.DrawableRes.transparent;
	public static int background_black = app.resources.DrawableRes.background_black;
	public static int camera_button = app.resources.DrawableRes.camera_button;
	public static int camera_actionbar_action_selector = app.resources.DrawableRes
			.camera_actionbar_action_selector;
	public static int camera_actionbar_action =
			app.resources.DrawableRes.camera_actionbar_action;
	public static int camera_toggle_4 = app.resources.DrawableRes.camera_toggle_4;
	public static int icon_focus = app.resources.DrawableRes.icon_focus;
	public static int camera_list_selector_round_mask = app.resources.DrawableRes
			.camera_list_selector_round_mask;
	public static int camera_list_selector_round_white = app.resources.DrawableRes
			.camera_list_selector_round_white;
	public static int camera_list_background =
			app.resources.DrawableRes.camera_list_background;
	public static int done_large_white = app.resources.DrawableRes
			.done_large_white;
	/**
	 * Three flash icons, named for the auto, off and on modes that IdRes also declares IDs for.
	 */
	public static int flash_auto_24px_2_white = app.resources.DrawableRes
			.flash_auto_24px_2_white;
	public static int flash_off_24px_2_white = app.resources.DrawableRes
			.flash_off_24px_2_white;
	public static int flash_on_24px_2_white = app.resources.DrawableRes
			.flash_on_24px_2_white;
	/**
	 * Like every field here this is a plain int ID; the drawable itself is loaded only when code
	 * resolves it through Resources.
	 */
	public static int refresh_large_white = app.resources.DrawableRes
			.refresh_large_white;
	public static int delete_white_outline2 = app.resources.DrawableRes
			.delete_white_outline2;
}
