/*
 * Single-method callback that receives an int state value on each change.
 */
package app.sound;

public interface StateListener {
	void onStateChanged(final int p0);
}
