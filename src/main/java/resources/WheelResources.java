/*
 * Holds one mutable static int field, wheel_val, with a fixed initial value.
 */
package resources;

public abstract class WheelResources {

    public static int wheel_val = 2131231944;
}
