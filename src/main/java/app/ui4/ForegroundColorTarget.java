/*
 * Contract for a target that takes a color through setPhoregroundColor and can be reset.
 */
package app.ui4;

public interface ForegroundColorTarget {
    void setPhoregroundColor(int color);

    void reset();
}
