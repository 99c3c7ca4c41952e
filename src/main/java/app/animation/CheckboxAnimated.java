package app.animation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.BiasAlignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;
import app.ui.Utils2;
import app.theme.ThemeColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/**
 * Content for switching between two states: a true target shows a loading indicator, and false
 * shows a checkbox built from the captured checked, enabled, colors and interaction source.
 */
public final class CheckboxAnimated extends Lambda implements Function4 {
    public final boolean checked;
    public final boolean enabled;
    public final CheckboxColors colors;
    public final MutableInteractionSource interactionSource;

    public CheckboxAnimated(boolean checked, boolean enabled, CheckboxColors colors, MutableInteractionSource interactionSource) {
        super(4);
        this.checked = checked;
        this.enabled = enabled;
        this.colors = colors;
        this.interactionSource = interactionSource;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3, Object o4) {
        AnimatedContentScope animatedContentScope = (AnimatedContentScope) o;
        // The target state passed in by the animation picks the branch; the captured checked flag
        // only matters inside the checkbox branch.
        boolean booleanValue = ((java.lang.Boolean) o2).booleanValue();
        Composer composer = (Composer) o3;
        ((Number) o4).intValue();
        if (booleanValue) {
            // Loading state: a small progress indicator centered in a 48dp box
            ComposerImpl composerImpl = (ComposerImpl) composer;
            // The two branches use different keys (-1928671829 here, -1928671565 below) and each
            // ends with u(false); keep the keys distinct when editing either branch.
            composerImpl.X(-1928671829);
            Modifier.Companion companion = Modifier.a_4;
            int size = 48;
            Dp.Companion companion2 = Dp.b;
            Modifier modifier = SizeKt.j(companion, (float) size, 0.0f, 0.0f, (float) size, 6);
            Alignment.a_4.getClass();
            BiasAlignment biasAlignment = Alignment.Companion.e;
            composerImpl.X(733328855);
            MeasurePolicy measurePolicy = BoxKt.b(biasAlignment, false, composerImpl);
            composerImpl.X(-1323940314);
            int compositeKeyHash = composerImpl.Q;
            PersistentCompositionLocalMap localMap = composerImpl.p();
            ComposeUiNode.H.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.b;
            ComposableLambdaImpl skippableContent = LayoutKt.a(modifier);
            if (!(composerImpl.b instanceof Applier)) {
                ComposablesKt.a();
                throw null;
            }
            composerImpl.a0();
            if (composerImpl.P) {
                composerImpl.o(nodeFactory);
            } else {
                composerImpl.m0();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.e;
            Updater.a(composerImpl, measurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.d;
            Updater.a(composerImpl, localMap, setLocalMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.f;
            if (composerImpl.P || !q4.if_.q(composerImpl.M(), compositeKeyHash)) {
                Utils2.emitGroup(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash);
            }
            Utils2.invokeWithKey(0, skippableContent, new SkippableUpdater<>(composerImpl), composerImpl, 2058660585);
            int boxScope = BoxScopeInstance.a;
            // The indicator is 16 inside the centered 48 box, which leaves (48 - 16) / 2 = 16 on
            // every side.
            ProgressIndicatorKt.a(SizeKt.g(companion, 16), ThemeColors.errorColor, 2, 0L, 0, composerImpl, 438, 24);
            Utils2.updateBooleans(composerImpl, false, true, false, false);
            composerImpl.u(false);
        } else {
            ComposerImpl composerImpl2 = (ComposerImpl) composer;
            composerImpl2.X(-1928671565);
            Modifier.Companion companion3 = Modifier.a_4;
            // This is the same 48 as the loading box; change both together if the two states
            // should keep a matching footprint.
            int size = 48;
            Dp.Companion companion4 = Dp.b;
            Modifier modifier2 = SizeKt.j(companion3, (float) size, (float) size, 0.0f, 0.0f, 12);
            // Only this branch reads the captured fields; the loading branch ignores checked,
            // enabled, colors and the interaction source.
            CheckboxKt.a(this.checked, null, modifier2, this.enabled, this.colors, this.interactionSource, composerImpl2, 197040, 0);
            composerImpl2.u(false);
        }
        return Unit.INSTANCE;
    }
}
