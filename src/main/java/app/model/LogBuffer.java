/*
 * One static StringBuilder shared by all callers; AppItem.clearLog resets it to empty.
 */
package app.model;

public abstract class LogBuffer {
    public static final StringBuilder buffer = new StringBuilder();
}
