/*
 * Local aliases for two layout IDs; _focus_target is inflated by FocusTouchListener.
 */
package app.camera2;

public abstract class LayoutRes {
	public static int camerax = app.resources.LayoutIds.camerax;
	public static int _focus_target = app.resources.LayoutIds._focus_target;
}
