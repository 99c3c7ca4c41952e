package sbp;

import app.screens.DrawLambda;
import app.theme.AppLocalState;
import app.ui.Utils2;
import app.ui3.ResetFlagAction;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

public final class SbpScreenContent extends device.Byte implements i9.try_ {
   public final AppLocalState $colors;
   public final MutableState $selectedState;
   public final SbpUiState $state;
   public final ComposableAction $support;
   public final IconProvider $iconProvider;
   public final MutableState bankNameState;

   public SbpScreenContent(AppLocalState colors, SbpUiState state, IconProvider iconProvider, ComposableAction support, MutableState selectedState, MutableState bankNameState) {
      super(3);
      this.$colors = colors;
      this.$state = state;
      this.$iconProvider = iconProvider;
      this.$support = support;
      this.$selectedState = selectedState;
      this.bankNameState = bankNameState;
   }

   @Override
   public final Object invoke(Object paddingArg, Object composerArg, Object changedArg) {
      PaddingValues paddingValues = (PaddingValues) paddingArg;
      Composer composer = (Composer) composerArg;
      int changed = ((Number) changedArg).intValue();
      ComposerImpl composerImpl;
      // When the caller's flags leave the padding bits unset, they are filled from a check on
      // paddingValues before the skip test.
      if ((((changed & 0xe) == 0 ? changed | (((ComposerImpl) composer).g(paddingValues) ? 4 : 2) : changed) & 0x5b) == 18
            && (composerImpl = (ComposerImpl) composer).C()) {
         composerImpl.R();
      } else {
         Modifier.Companion companion = Modifier.Companion;
         FillElement fillMaxSize = SizeKt.c;
         companion.g(fillMaxSize);
         Modifier modifier = DrawModifierKt.d(WindowInsetsPaddingKt.a(PaddingKt.d(fillMaxSize, paddingValues), paddingValues),
               new DrawLambda(this.$colors, 3));
         IconProvider iconProvider = this.$iconProvider;
         ComposableAction support = this.$support;
         MutableState selectedState = this.$selectedState;
         MutableState bankNameState = this.bankNameState;
         ComposerImpl impl = (ComposerImpl) composer;
         impl.X(733328855);
         MeasurePolicy policy = BoxKt.b(Alignment.Companion.b, false, impl);
         impl.X(-1323940314);
         int keyHash = impl.Q;
         PersistentCompositionLocalMap localMap = impl.p();
         i9.do_ nodeFactory = ComposeUiNode.Companion.b;
         ComposableLambdaImpl content = LayoutKt.a(modifier);
         // Layout nodes need an Applier on this composer; otherwise the composables helper runs
         // and null is thrown.
         if (!(impl.b instanceof Applier)) {
            ComposablesKt.a();
            throw null;
         }
         impl.a0();
         if (impl.P) {
            impl.o(nodeFactory);
         } else {
            impl.m0();
         }
         Updater.a(impl, policy, ComposeUiNode.Companion.e);
         Updater.a(impl, localMap, ComposeUiNode.Companion.d);
         i9.new_ setKeyHash = ComposeUiNode.Companion.f;
         // The key hash is written when inserting a node or when the stored hash differs.
         if (impl.P || !q4.if_.q(impl.M(), keyHash)) {
            Utils2.updateKeyHash(keyHash, impl, keyHash, setKeyHash);
         }
         Utils2.materializeAndStartGroup(0, content, new SkippableUpdater<>(impl), impl, 2058660585);
         BoxScopeInstance boxScope = BoxScopeInstance.a;
         // The branch follows the SbpStep ordinal: 0 shows phones, 1 shows banks with a reset
         // action for the name, and any other step leaves the box empty. Reordering the SbpStep
         // constants changes which list appears.
         int ordinal = $state.content.ordinal();
         if (ordinal != 0) {
            if (ordinal != 1) {
               impl.X(-672594860);
               impl.u(false);
            } else {
               // The reset action is remembered once, so BanksContent receives the same instance
               // on every recomposition.
               Object reset = Utils2.startGroupsAndRemember(impl, -672594948, -672594892);
               if (reset == Composer.Companion.b) {
                  reset = new ResetFlagAction(bankNameState, 4);
                  impl.j0(reset);
               }
               i9.do_ onReset = (i9.do_) reset;
               impl.u(false);
               BankListContent.BanksContent(iconProvider, support, selectedState, bankNameState, onReset, impl, 28032);
               impl.u(false);
            }
         } else {
            impl.X(-672595013);
            BankListContent.PhonesContent(iconProvider, support, impl, 0);
            impl.u(false);
         }
         Utils2.endGroups(impl, false, true, false, false);
      }
      return y8.Byte.a;
   }
}
