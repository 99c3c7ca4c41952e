package app.camera2;

/**
 * Dimension ids in mutable static fields, read through resources at use.
 */
public abstract class DimenRes {
	public static int flash_menu = R.dimen.flash_menu;
	public static int focus_size = R.dimen.focus_size;
	public static int list_item_height_small = R.dimen.list_item_height_small;
}
