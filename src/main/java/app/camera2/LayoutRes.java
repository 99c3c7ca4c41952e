package app.camera2;

/**
 * Layout ids in mutable static fields; reassigning one changes what every later inflate uses.
 */
public abstract class LayoutRes {
	public static int camerax = R.layout.camerax;
	public static int _focus_target = R.layout._focus_target;
}
