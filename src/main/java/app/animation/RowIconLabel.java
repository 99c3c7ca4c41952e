/*
 * A Compose row slot that, for a non-empty label, emits a Box filling the available height with a
 * close icon button centred in it; an empty label emits no node at all. The label only decides
 * whether anything appears and is never drawn as text. The captured callback becomes the button's
 * click action. The box follows the usual node sequence: measure policy, node creation or reuse,
 * property updates and modifier materialisation.
 */
package app.animation;

import androidx.compose.foundation.layout.BoxKt;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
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
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.icons.Icons;
import unnamed.ThemeDimensions;
import app.theme.AppLocalState;
import app.ui.Utils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Row content that shows an icon button in a filling box when the label is not empty
public final class RowIconLabel extends Lambda implements Function3 {
    /**
     * Only its length is checked, so any non-empty string shows the button; a null label would
     * fail at the length check.
     */
    public final String label;
    /**
     * Passed to the icon button as its click handler, not rendered as content.
     */
    public final Function0 content;

    public RowIconLabel(String str, Function0 content) {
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
        // The changed mask ANDed with 81 equals 16 only when the caller reports no changes; if the
        // composer is also skipping, the group is skipped. The row scope argument is not used
        // anywhere else.
        if ((((Number)obj3).intValue() & 81) == 16 && (composerImpl = (ComposerImpl)composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else if (str.length() > 0) {
            Modifier.Companion companion = Modifier.Companion;
            Modifier fillElement = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
            companion.getClass();
            // Only the height is filled; the box takes its width from its content.
            Modifier fillMax = SizeKt.fillMaxHeight(Modifier.Companion, 1f);
            Alignment.Companion.getClass();
            Alignment align = Alignment.Companion.getCenter();
            Function0 content = this.content;
            composerImpl = (ComposerImpl)composer;
            composerImpl.startReplaceableGroup(733328855);
            // Centre alignment without propagating minimum constraints keeps the button at its own
            // size in the middle of the box.
            MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(align, false, composerImpl, 0);
            composerImpl.startReplaceableGroup(-1323940314);
            int hCode = composerImpl.getCompoundKeyHash();
            CompositionLocalMap map = composerImpl.getCurrentCompositionLocalMap();
            ComposeUiNode.Companion.getClass();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            Function3 composableLambdaImpl = LayoutKt.modifierMaterializerOf(fillMax);
            if (!(composerImpl.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerImpl.startReusableNode();
            // A new node is created on first insertion, and the existing node is reused
            // afterwards.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            ComposeBridge.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(composerImpl, map, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is rewritten only on insertion or when the remembered value no longer
            // matches.
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), hCode)) {
                Utils2.emitGroup(hCode, composerImpl, hCode, setHash);
            }
            Utils2.invokeWithKey(0, composableLambdaImpl, ComposeBridge.skippableUpdater(composerImpl), composerImpl, 2058660585);
            BoxScopeInstance ordinal = BoxScopeInstance.INSTANCE;
            // The icon and the button colors are read on every run, so changes to the icon
            // or the theme colors are picked up here; state and modifier are passed as null.
            Buttons.IconButton(null, null, (ImageVector) Icons.close.getValue(), true, false, ((AppLocalState)composerImpl.consume(ThemeDimensions.LocalThemeColors)).buttonColors, content, composerImpl, 27648, 3);
            Utils2.updateBooleans(composerImpl, false, true, false, false);
        }
        return Unit.INSTANCE;
    }
}
