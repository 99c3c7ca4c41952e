/*
 * Local aliases for three dimension resource IDs; FocusTouchListener reads focus_size from here.
 */
package app.camera2;

public abstract class DimenRes {
	public static int flash_menu = app.resources.Dimens.flash_menu;
	public static int focus_size = app.resources.Dimens.focus_size;
	public static int list_item_height_small = app.resources.Dimens.list_item_height_small;
}
