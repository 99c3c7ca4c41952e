/*
 * Mutable pair of a text label and an on/off flag.
 */
package app.ui4;

public final class NamedFlag {
    public String label;
    public boolean enabled;

    public NamedFlag(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
