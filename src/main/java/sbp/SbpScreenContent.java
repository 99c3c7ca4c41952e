/*
 * Builds the scaffold body of the bank screen as a full-size box padded by the incoming padding
 * values. The box draws through a draw lambda that holds the theme colors, then shows one of two
 * screens chosen from the UI state's step. Step ordinal 0 shows the bank list, ordinal 1 shows the
 * bank picker with the selected and name states, and any other step leaves the box empty. The icon
 * provider and view model pass through unchanged to whichever screen is shown.
 */
package sbp;

import app.screens.DrawLambda;
import app.theme.ComposeBridge;
import app.theme.AppLocalState;
import app.ui.Utils2;
import app.ui3.ResetFlagAction;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SbpScreenContent extends Lambda implements Function3 {
   public final AppLocalState $colors;
   public final MutableState $selectedState;
   public final SbpUiState $state;
   public final SbpStateSource viewModel;
   public final IconProvider $iconProvider;
   public final MutableState bankNameState;

   public SbpScreenContent(AppLocalState colors, SbpUiState state, IconProvider iconProvider, SbpStateSource viewModel, MutableState selectedState, MutableState bankNameState) {
      super(3);
      this.$colors = colors;
      this.$state = state;
      this.$iconProvider = iconProvider;
      this.viewModel = viewModel;
      this.$selectedState = selectedState;
      this.bankNameState = bankNameState;
   }

   @Override
   public final Object invoke(Object paddingArg, Object composerArg, Object changedArg) {
      PaddingValues paddingValues = (PaddingValues) paddingArg;
      Composer composer = (Composer) composerArg;
      int changed = ((Number) changedArg).intValue();
      ComposerImpl composerImpl;
      // When the padding slot of the change flags is undetermined, it is filled by asking the
      // composer whether the padding changed (4) or not (2). The body is skipped only if the
      // masked flags then report no change and the composer is skipping.
      if ((((changed & 0xe) == 0 ? changed | (((ComposerImpl) composer).changed(paddingValues) ? 4 : 2) : changed) & 0x5b) == 18
            && (composerImpl = (ComposerImpl) composer).getSkipping()) {
         composerImpl.skipToGroupEnd();
      } else {
         Modifier.Companion companion = Modifier.Companion;
         Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1f);
         companion.then(fillMaxSize);
         // Padding is applied before the same insets are consumed, so children inside the box do
         // not pad for them again; drawWithContent hands drawing of the padded area to the draw
         // lambda.
         Modifier modifier = DrawModifierKt.drawWithContent(WindowInsetsPaddingKt.consumeWindowInsets(PaddingKt.padding(fillMaxSize, paddingValues), paddingValues),
               new DrawLambda(this.$colors, 3));
         IconProvider iconProvider = this.$iconProvider;
         SbpStateSource viewModel = this.viewModel;
         MutableState selectedState = this.$selectedState;
         MutableState bankNameState = this.bankNameState;
         ComposerImpl impl = (ComposerImpl) composer;
         impl.startReplaceableGroup(733328855);
         // Uses top-start alignment without propagating minimum constraints; the policy is
         // remembered, so the same object is reused across recompositions.
         MeasurePolicy policy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.getTopStart(), false, impl, 0);
         impl.startReplaceableGroup(-1323940314);
         int keyHash = impl.getCompoundKeyHash();
         CompositionLocalMap localMap = impl.getCurrentCompositionLocalMap();
         Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
         Function3 content = LayoutKt.modifierMaterializerOf(modifier);
         // The node can only be emitted into a composer whose applier is set; otherwise
         // invalidApplier throws.
         if (!(impl.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
            throw null;
         }
         impl.startReusableNode();
         // A new layout node is created on first insertion; on recomposition the existing node is
         // reused and only its properties are updated below.
         if (impl.getInserting()) {
            impl.createNode(nodeFactory);
         } else {
            impl.useNode();
         }
         ComposeBridge.set(impl, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
         ComposeBridge.set(impl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
         Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
         // The key hash is written only on insertion or when it differs from the remembered one,
         // which avoids a node update on every pass.
         if (impl.getInserting() || !Intrinsics.areEqual(impl.rememberedValue(), keyHash)) {
            Utils2.emitGroup(keyHash, impl, keyHash, setKeyHash);
         }
         Utils2.invokeWithKey(0, content, ComposeBridge.skippableUpdater(impl), impl, 2058660585);
         BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
         int ordinal = $state.content.ordinal();
         if (ordinal != 0) {
            if (ordinal != 1) {
               impl.startReplaceableGroup(-672594860);
               impl.endReplaceableGroup();
            } else {
               // The reset callback built around the bank name state is remembered once, so the
               // picker receives a stable instance.
               Object reset = Utils2.rememberInts(impl, -672594948, -672594892);
               if (reset == Composer.Companion.getEmpty()) {
                  reset = new ResetFlagAction(bankNameState, 4);
                  impl.updateRememberedValue(reset);
               }
               Function0 onReset = (Function0) reset;
               impl.endReplaceableGroup();
               BankPickerComposables.BankPickerContent(iconProvider, viewModel, selectedState, bankNameState, onReset, impl, 28032);
               impl.endReplaceableGroup();
            }
         } else {
            impl.startReplaceableGroup(-672595013);
            BankPickerComposables.BankListScreen(iconProvider, viewModel, impl, 0);
            impl.endReplaceableGroup();
         }
         Utils2.updateBooleans(impl, false, true, false, false);
      }
      return Unit.INSTANCE;
   }
}
