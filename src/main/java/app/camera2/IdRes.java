package app.camera2;

/**
 * View ids from R.id in mutable static fields; a view lookup with one of these finds nothing
 * unless the inflated layout declares that id.
 */
public abstract class IdRes {
	public static int container = R.id.container;
	public static int container_flash = R.id.container_flash;
	public static int camera = R.id.camera;
	public static int camera_save = R.id.camera_save;
	public static int camera_clear = R.id.camera_clear;
	public static int flash = R.id.flash;
	public static int photo = R.id.photo;
	public static int exit = R.id.exit;
	public static int front = R.id.front;
	public static int previewView = R.id.previewView;
	public static int frame = R.id.frame;
	public static int previewPhoto = R.id.previewPhoto;
	public static int saveFile = R.id.saveFile;
	public static int flash_auto = R.id.flash_auto;
	public static int flash_on = R.id.flash_on;
	public static int flash_off = R.id.flash_off;
	public static int list_flash = R.id.list_flash;
}
