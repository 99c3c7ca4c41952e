package app.animation;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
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
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.icons.IconStates;
import unnamed.ThemeDimensions;
import app.theme.AppLocalState;
import app.ui.Utils2;

// Row content that shows an icon button in a filling box when the label is not empty
public final class RowIconLabel extends device.Byte implements i9.try_ {
    /**
     * Only the label's emptiness is used; its text is never shown here. A null label throws in
     * invoke.
     */
    public final String label;
    public final i9.do_ content;

    public RowIconLabel(String str, i9.do_ content) {
        // The 3 matches the number of arguments invoke takes.
        super(3);
        this.label = str;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        RowScope rowScope = (RowScope)obj;
        Composer composer = (Composer)obj2;
        ComposerImpl composerImpl;
        String str = this.label;
        // Only when the masked flags equal 16 is the composer consulted; any other flag value
        // always runs the body.
        if ((((Number)obj3).intValue() & 81) == 16 && (composerImpl = (ComposerImpl)composer).C()) {
            composerImpl.R();
        } else if (str.length() > 0) {
            Modifier.Companion companion = Modifier.a_4;
            FillElement fillElement = SizeKt.a;
            companion.getClass();
            Modifier fillMax = SizeKt.b;
            Alignment.a_4.getClass();
            BiasAlignment align = Alignment.Companion.e;
            i9.do_ content = this.content;
            composerImpl = (ComposerImpl)composer;
            // These keys match the ones BackIconButton uses for its box; keep them unchanged.
            composerImpl.X(733328855);
            MeasurePolicy measurePolicy = BoxKt.b(align, false, composerImpl);
            composerImpl.X(-1323940314);
            int hCode = composerImpl.Q;
            PersistentCompositionLocalMap map = composerImpl.p();
            ComposeUiNode.H.getClass();
            i9.do_ constructor = ComposeUiNode.Companion.b;
            ComposableLambdaImpl composableLambdaImpl = LayoutKt.a(fillMax);
            // If b is not an Applier, the node cannot be emitted and the call ends here with a
            // throw.
            if (!(composerImpl.b instanceof Applier)) {
                ComposablesKt.a();
                throw null;
            }
            composerImpl.a0();
            if (composerImpl.P) {
                composerImpl.o(constructor);
            } else {
                composerImpl.m0();
            }
            Updater.a(composerImpl, measurePolicy, ComposeUiNode.Companion.e);
            Updater.a(composerImpl, map, ComposeUiNode.Companion.d);
            i9.new_ setHash = ComposeUiNode.Companion.f;
            // The group is emitted when P is set or when M() no longer equals hCode, so an
            // unchanged hash skips it.
            if (composerImpl.P || !q4.if_.q(composerImpl.M(), hCode)) {
                Utils2.emitGroup(hCode, composerImpl, hCode, setHash);
            }
            Utils2.invokeWithKey(0, composableLambdaImpl, new SkippableUpdater(composerImpl), composerImpl, 2058660585);
            int ordinal = BoxScopeInstance.a;
            // The icon and the button colors are read on every run, so changes to IconStates.icon
            // or the theme colors are picked up here; state and modifier are passed as null.
            Buttons.IconButton(null, null, (ImageVector)IconStates.icon.getValue(), true, false, ((AppLocalState)composerImpl.m(ThemeDimensions.LocalThemeColors)).buttonColors, content, composerImpl, 27648, 3);
            Utils2.updateBooleans(composerImpl, false, true, false, false);
        }
        return y8.Byte.a;
    }
}
