/*
 * Draws the top bar's back arrow. As a two-argument composable lambda, it emits a Box layout node
 * that fills the available height and centres its content, then places one vector icon inside it.
 * The icon comes from the ic_actionbar_back drawable. Its padding comes from the captured
 * TopBarDimensions and its tint from the captured AppLocalState. Both captured objects are read
 * only while invoke runs, so each recomposition uses whatever values they hold at that moment.
 */
package app.animation;

import androidx.compose.foundation.layout.BoxKt;
import kotlin.jvm.functions.Function3;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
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
import androidx.compose.ui.res.VectorResources_androidKt;
import app.resources.DrawableRes;
import app.theme.AppLocalState;
import app.theme.TopBarDimensions;
import app.ui.Utils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BackButtonBox extends Lambda implements Function2 {
    public final TopBarDimensions layoutInfo;
    public final AppLocalState theme;

    public BackButtonBox(TopBarDimensions topBarDimensions, AppLocalState appLocalState) {
        super(2);
        this.layoutInfo = topBarDimensions;
        this.theme = appLocalState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The body is skipped only when the changed bits masked with 11 equal 2 and the composer
        // reports that it may skip; any other combination emits the box again.
        if ((((Number) obj2).intValue() & 11) != 2 || !((ComposerImpl) composer).getSkipping()) {
            Modifier.Companion companion = Modifier.Companion;
            Modifier fillElement = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
            companion.getClass();
            Modifier fillMaxSize = SizeKt.fillMaxHeight(Modifier.Companion, 1f);
            Alignment.Companion.getClass();
            Alignment alignment = Alignment.Companion.getCenter();
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.startReplaceableGroup(733328855);
            // The measure policy is built from the centre alignment with min-constraint
            // propagation off, so the single icon sits in the middle of the box rather than being
            // stretched to it.
            MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(alignment, false, composerImpl, 0);
            composerImpl.startReplaceableGroup(-1323940314);
            int compositeKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap persistentMapOf = composerImpl.getCurrentCompositionLocalMap();
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            Function3 composableLambda = LayoutKt.modifierMaterializerOf(fillMaxSize);
            if (!(composerImpl.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerImpl.startReusableNode();
            // A fresh layout node is created from the factory on first composition; on
            // recomposition the node already held in the slot table is reused instead.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            ComposeBridge.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(composerImpl, persistentMapOf, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The compound key hash is written to the node only when inserting or when it differs
            // from the remembered value, so an unchanged hash causes no update on recomposition.
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), compositeKeyHash)) {
                Utils2.emitGroup(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash);
            }
            Utils2.invokeWithKey(0, composableLambda, ComposeBridge.skippableUpdater(composerImpl), composerImpl, 2058660585);
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            TopBarDimensions layoutInfo = this.layoutInfo;
            // Padding takes paddingStartIcon as the first value and paddingEndIcon minus 4 as the
            // third. For example, 16 gives 12. Values below 4 make the third padding negative.
            Modifier modifier = ComposeBridge.padding(companion, layoutInfo.paddingStartIcon, 0f, layoutInfo.paddingEndIcon - 4, 0f);
            ImageVector.Companion imageVectorCompanion = ImageVector.Companion;
            // An empty string is passed as the content description, and the tint is fetched from
            // the theme on each recomposition, so a theme change recolours the arrow.
            ComposeBridge.Icon(VectorResources_androidKt.vectorResource(ImageVector.Companion, DrawableRes.ic_actionbar_back, composerImpl, 0), "", modifier, this.theme.getBackIconTint(), composerImpl, 48, 0);
            // This call runs after the icon has been emitted, and the groups and node opened above
            // are not closed by any other call in this method, so any new box content must be
            // placed before it.
            Utils2.updateBooleans(composerImpl, false, true, false, false);
            return Unit.INSTANCE;
        }
        ((ComposerImpl) composer).skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
