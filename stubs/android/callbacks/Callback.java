/*
 * Stand-in for the scrolling listener of the kankan android-wheel widget (OnWheelScrollListener),
 * whose artifact is not served by any repository. Both calls do nothing unless overridden.
 */
package callbacks;

import kankan.wheel.widget.WheelView;

public interface Callback {
    /** The wheel started to move. */
    default void onScrollingStarted(WheelView wheel) {
    }

    /** The wheel stopped on its current item. */
    default void onScrollingFinished(WheelView wheel) {
    }
}
