/*
 * Adds scrollbar elements to a Modifier chain with an unspecified thumb colour and alwaysShowThumb
 * set to true. The plain ScrollState variant draws no shadow.
 */
package activities.components;

import app.theme.ComposeBridge;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.TweenSpec;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

public abstract class ScrollBarModifiers {
    /**
     * A 350 ms tween that starts after a 250 ms delay and uses fast-out-slow-in easing.
     */
    public static final TweenSpec fadeSpec = AnimationSpecKt.tween(350, 250, EasingKt.getFastOutSlowInEasing());

    public static Modifier withLazyScrollBar(Modifier modifier, LazyListState state) {
        long thumbColor = ComposeBridge.colorUnspecified;
        // The element is added after the incoming modifier with then, so it follows what is
        // already in the chain.
        return modifier.then(new LazScrollBarElement(thumbColor, state, true));
    }

    public static Modifier withScrollBar(Modifier modifier, ScrollState state) {
        long thumbColor = ComposeBridge.colorUnspecified;
        return modifier.then(new ScrollBarElement(state, thumbColor, true, false));
    }
}
