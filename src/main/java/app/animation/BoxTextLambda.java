package app.animation;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.TextKt;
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
import androidx.compose.ui.text.TextStyle;

import app.theme.AppLocalState;
import app.theme.TopBarDimensions;
import app.ui.Utils2;

/**
 * Composes a full-size Box with one centered Text. The text size comes from the captured
 * dimensions, the color from the local state, and the rest from the given style.
 */
public final class BoxTextLambda extends j9.Byte implements i9.new_ {
    public final TopBarDimensions colors;
    public final String text;
    public final AppLocalState typography;
    public final TextStyle textStyle;

    public BoxTextLambda(TopBarDimensions colors, String text, AppLocalState typography, TextStyle textStyle) {
        super(2);

        this.colors = colors;
        this.text = text;
        this.typography = typography;
        this.textStyle = textStyle;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        // When the masked flags equal 2, the caller reports nothing changed. If the composer can
        // also skip, the whole body is skipped and nothing is emitted.
        if ((((Number) $changed).intValue() & 11) == 2) {
            ComposerImpl $composer1 = (ComposerImpl) composer;
            if ($composer1.C()) {
                $composer1.R();
                return y8.Byte.a;
            }
        }
        long textSize = this.colors.textSize;
        Modifier.Companion companion = Modifier.a_4;
        FillElement fillElement = SizeKt.c;
        companion.g(fillElement);
        Alignment.a_4.getClass();
        BiasAlignment center = Alignment.Companion.e;
        String str = text;
        TextStyle style = textStyle;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Opens groups under fixed keys. Every group opened on this path must be closed before
        // returning, or the composer's group structure falls out of step.
        composerImpl.X(733328855);
        MeasurePolicy measurePolicy = BoxKt.b(center, false, composerImpl);
        composerImpl.X(-1323940314);
        int compositeKeyHash = composerImpl.Q;
        PersistentCompositionLocalMap localMap = composerImpl.p();
        ComposeUiNode.H.getClass();
        i9.do_ factory = ComposeUiNode.Companion.b;
        ComposableLambdaImpl skippableContent = LayoutKt.a(fillElement);
        // A layout node can only be emitted through an Applier. Otherwise ComposablesKt.a is
        // called and the method ends by throwing.
        if (!(composerImpl.b instanceof Applier)) {
            ComposablesKt.a();
            throw null;
        }
        composerImpl.a0();
        // On first insertion a new node is created through the factory. On later passes the
        // existing node is reused.
        if (composerImpl.P)
            composerImpl.o(factory);
        else
            composerImpl.m0();
        // Writes the measure policy and the current composition locals onto the node before any
        // child content runs.
        Updater.a(composerImpl, measurePolicy, ComposeUiNode.Companion.e);
        Updater.a(composerImpl, localMap, ComposeUiNode.Companion.d);
        i9.new_ setCompositeKeyHash = ComposeUiNode.Companion.f;
        // The composite key hash is written only on insertion, or when it differs from the
        // remembered value.
        if (composerImpl.P || !q4.if_.q(composerImpl.M(), compositeKeyHash))
            Utils2.emitGroup(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash);
        Utils2.invokeWithKey(0, skippableContent, new SkippableUpdater<>(composerImpl), composerImpl, 2058660585);
        int boxScope = BoxScopeInstance.a;
        // Only the text, the color, the size and the style are set. Every other parameter keeps
        // its default.
        TextKt.b(str, SizeKt.a, typography.textColor, textSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composerImpl, 48, 0, 65520);
        Utils2.updateBooleans(composerImpl, false, true, false, false);
        return y8.Byte.a;
    }
}
