/*
 * Holds one mutable static int shared across the process, which is 0 until assigned.
 */
package app.values;

abstract public class IntConstants {
    static public int intValue;
}
