/*
 * Mirrors view ID constants from app.resources.ResourceIds for camera code in this package, copied
 * once when the class initializes.
 */
package app.camera2;

public abstract class IdRes {
	/**
	 * Names can overlap other tables, such as IdRes.flash_on and StringRes.flashOn; each table
	 * holds a different resource type, so the values are not interchangeable.
	 */
	public static int container = app.resources.ResourceIds.container;
	public static int container_flash = app.resources.ResourceIds.container_flash;
	public static int camera = app.resources.ResourceIds.camera;
	public static int camera_save = app.resources.ResourceIds.camera_save;
	public static int camera_clear = app.resources.ResourceIds.camera_clear;
	public static int flash = app.resources.ResourceIds.flash;
	public static int photo = app.resources.ResourceIds.photo;
	public static int exit = app.resources.ResourceIds.exit;
	public static int front = app.resources.ResourceIds.front;
	/**
	 * An ID only; FocusTouchListener is handed a PreviewView instance directly instead.
	 */
	public static int previewView = app.resources.ResourceIds.previewView;
	public static int frame = app.resources.ResourceIds.frame;
	public static int previewPhoto = app.resources.ResourceIds.previewPhoto;
	public static int saveFile = app.resources.ResourceIds.saveFile;
	public static int flash_auto = app.resources.ResourceIds.flash_auto;
	public static int flash_on = app.resources.ResourceIds.flash_on;
	public static int flash_off = app.resources.ResourceIds.flash_off;
	public static int list_flash = app.resources.ResourceIds.list_flash;
}
