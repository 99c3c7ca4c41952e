/*
 * Draws one line of text centered in a box that fills the available space, as a composable lambda
 * that takes a Composer and change flags. invoke skips all work when the flags report no change
 * and the composer is skipping. Otherwise it opens a Box layout node by hand, installs its measure
 * policy, composition locals and key hash, runs the modifier materializer, and then emits the Text
 * inside the box. The font size comes from the TopBarDimensions field, the color from the
 * AppLocalState field, and the rest of the styling from the captured TextStyle.
 */
package app.animation;

import androidx.compose.foundation.layout.BoxKt;
import kotlin.jvm.functions.Function3;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BoxTextLambda extends Lambda implements Function2 {
    /**
     * Only textSize is read from this value, and it becomes the Text font size.
     */
    public final TopBarDimensions colors;
    public final String text;
    /**
     * Supplies the text color through getTextColor.
     */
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
        // Masking with 11 and comparing with 2 checks the caller's change bits. Only when they
        // match and the composer is skipping is the whole body replaced by skipToGroupEnd, which
        // leaves the previous output in place.
        if ((((Number) $changed).intValue() & 11) == 2) {
            ComposerImpl $composer1 = (ComposerImpl) composer;
            if ($composer1.getSkipping()) {
                $composer1.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        long textSize = this.colors.textSize;
        Modifier.Companion companion = Modifier.Companion;
        Modifier fillElement = SizeKt.fillMaxSize(Modifier.Companion, 1f);
        companion.then(fillElement);
        Alignment.Companion.getClass();
        Alignment center = Alignment.Companion.getCenter();
        String str = text;
        TextStyle style = textStyle;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceableGroup(733328855);
        // Children are centered. The false argument lets them keep their own minimum size instead
        // of taking the box's.
        MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(center, false, composerImpl, 0);
        composerImpl.startReplaceableGroup(-1323940314);
        int compositeKeyHash = composerImpl.getCompoundKeyHash();
        CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
        ComposeUiNode.Companion.getClass();
        Function0 factory = ComposeUiNode.Companion.getConstructor();
        Function3 skippableContent = LayoutKt.modifierMaterializerOf(fillElement);
        // The node can only be emitted into a UI applier; otherwise invalidApplier throws, so the
        // throw null is not reached.
        if (!(composerImpl.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
            throw null;
        }
        composerImpl.startReusableNode();
        // On first composition a new layout node is built from the ComposeUiNode constructor. On
        // recomposition the existing node is reused, and only the setters below apply changes.
        if (composerImpl.getInserting())
            composerImpl.createNode(factory);
        else
            composerImpl.useNode();
        ComposeBridge.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
        ComposeBridge.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        // The key hash is written only on insert or when the remembered value differs from the
        // current hash, so unchanged recompositions skip the setter.
        if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), compositeKeyHash))
            Utils2.emitGroup(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash);
        Utils2.invokeWithKey(0, skippableContent, ComposeBridge.skippableUpdater(composerImpl), composerImpl, 2058660585);
        BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
        // The text fills the box's width and is centered vertically by the box policy. Only the
        // text, modifier, color, size and style are passed; the other slots get zero, null or
        // false.
        ComposeBridge.Text(str, SizeKt.fillMaxWidth(Modifier.Companion, 1f), typography.getTextColor(), textSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composerImpl, 48, 0, 65520);
        Utils2.updateBooleans(composerImpl, false, true, false, false);
        return Unit.INSTANCE;
    }
}
