/*
 * ShrinkLinearLayout with shrinkAlways set from construction. It narrows to its content under
 * every width mode except UNSPECIFIED, including EXACTLY.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;

public class ShrinkAlwaysLinearLayout extends ShrinkLinearLayout {
    public ShrinkAlwaysLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.shrinkAlways = true;

    }
}
