/*
 * Composable body that AppTheme hands to CompositionLocalProvider: it holds six configuration
 * values and the caller's content, and on each call it either skips or runs the content inside a
 * group whose key is joined from those six values. A change in any one of them therefore gives the
 * content a different group key instead of updating the old group.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DimensionsContent extends Lambda implements Function2 {
    public final int densityDpi;
    public final int orientation;
    public final int smallestScreenWidthDp;
    public final int screenLayout;
    public final int screenHeightDp;
    public final int screenWidthDp;
    public final Function2 $content;

    public DimensionsContent(int densityDpi, int orientation, int smallestScreenWidthDp, int screenLayout,
            int screenHeightDp, int screenWidthDp, Function2 $content) {
        super(2);
        this.densityDpi = densityDpi;
        this.orientation = orientation;
        this.smallestScreenWidthDp = smallestScreenWidthDp;
        this.screenLayout = screenLayout;
        this.screenHeightDp = screenHeightDp;
        this.screenWidthDp = screenWidthDp;
        this.$content = $content;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ComposerImpl skippingComposer;
        // Skips only when the changed flags masked with 0xb equal 2 and the composer reports it is
        // skipping. Every other input is a final field fixed at construction, so there is nothing
        // further to compare.
        if ((((Number) changed).intValue() & 0xb) == 2 && (skippingComposer = (ComposerImpl) composer).getSkipping()) {
            skippingComposer.skipToGroupEnd();
        } else {
            Integer densityDpiKey = densityDpi;
            Integer orientationKey = orientation;
            ComposerImpl composerImpl = (ComposerImpl) composer;
            // The content sits in a group keyed by the configuration values
            composerImpl.startMovableGroup(-1819044154, composerImpl.joinKey(composerImpl.joinKey(composerImpl.joinKey(composerImpl.joinKey(
                    composerImpl.joinKey(densityDpiKey, orientationKey), smallestScreenWidthDp), screenLayout),
                    screenHeightDp), screenWidthDp));
            Integer zero = 0;
            // The content gets 0 as its changed flags, so it receives no hints about its own
            // inputs from here.
            $content.invoke(composerImpl, zero);
            composerImpl.endReplaceableGroup();
        }
        return Unit.INSTANCE;
    }
}
