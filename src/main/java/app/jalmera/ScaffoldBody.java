package app.jalmera;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.FlowExtKt;

import app.theme.AppLocalState;
import app.theme.ComposeBridge;
import app.ui.Utils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Body of the Sberbank phone screen's scaffold: a box inside the scaffold's padding that shows a
 * progress indicator until the list is LOADED, and then the phone list (PhoneListScreen).
 */
public final class ScaffoldBody extends Lambda implements Function3 {
    public final AppLocalState theme;
    public final PhoneStateSource viewModel;
    public final PhoneSelector event;

    public ScaffoldBody(AppLocalState theme, PhoneStateSource viewModel, PhoneSelector event) {
        super(3);
        this.theme = theme;
        this.viewModel = viewModel;
        this.event = event;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        PaddingValues paddingValues = (PaddingValues) p1;
        Composer composer = (Composer) p2;
        int changed = ((Number) p3).intValue();
        ComposerImpl impl = (ComposerImpl) composer;
        if ((((changed & 0xe) == 0 ? changed | (impl.changed(paddingValues) ? 4 : 2) : changed) & 0x5b) == 18 && impl.getSkipping()) {
            impl.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1f);
        Modifier modifier = WindowInsetsPaddingKt.consumeWindowInsets(PaddingKt.padding(fillMaxSize, paddingValues), paddingValues);
        impl.startReplaceableGroup(733328855);
        MeasurePolicy policy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.getCenter(), false, impl, 0);
        impl.startReplaceableGroup(-1323940314);
        int keyHash = impl.getCompoundKeyHash();
        CompositionLocalMap localMap = impl.getCurrentCompositionLocalMap();
        Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
        Function3 content = LayoutKt.modifierMaterializerOf(modifier);
        if (!(impl.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
            throw null;
        }
        impl.startReusableNode();
        if (impl.getInserting()) {
            impl.createNode(nodeFactory);
        } else {
            impl.useNode();
        }
        ComposeBridge.set(impl, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
        ComposeBridge.set(impl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        if (impl.getInserting() || !Intrinsics.areEqual(impl.rememberedValue(), keyHash)) {
            Utils2.emitGroup(keyHash, impl, keyHash, setKeyHash);
        }
        Utils2.invokeWithKey(0, content, ComposeBridge.skippableUpdater(impl), impl, 2058660585);
        PhoneUiState uiState = (PhoneUiState) FlowExtKt.collectAsStateWithLifecycle(((PhoneViewModel) this.viewModel).state, (LifecycleOwner) null, null, null, impl, 8, 7).getValue();
        if (uiState.loadStatus != LoadStatus.LOADED) {
            impl.startReplaceableGroup(-1185315018);
            ComposeBridge.CircularProgressIndicator(ComposeBridge.size(Modifier.Companion, 48), this.theme.getProgressColor(), 0.0f, 0L, 0, impl, 6, 28);
            impl.endReplaceableGroup();
        } else {
            impl.startReplaceableGroup(-1185314800);
            PhoneScreens.PhoneListScreen(this.event, this.viewModel, impl, 0);
            impl.endReplaceableGroup();
        }
        Utils2.updateBooleans(impl, false, true, false, false);
        return Unit.INSTANCE;
    }
}
