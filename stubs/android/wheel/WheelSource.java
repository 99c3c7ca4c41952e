/*
 * Stand-in for the changing listener of the kankan android-wheel widget (OnWheelChangedListener),
 * whose artifact is not served by any repository. WheelView tells each one of a new current item.
 */
package wheel;

import kankan.wheel.widget.WheelView;

public interface WheelSource {
    /** The current item of wheel went from oldValue to newValue. */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
