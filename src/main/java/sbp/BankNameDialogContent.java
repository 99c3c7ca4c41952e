/*
 * Composes the top bar of the bank screen in one of two forms, chosen by the editing flag: a
 * search bar bound to the bank name state, or a titled bar whose action runs onDismiss. In search
 * form it remembers a focus requester and three callbacks built from the shared states. It also
 * starts an effect that requests focus each time the editing flag changes. Both states are owned
 * by the caller and are only read or handed on here.
 */
package sbp;

import android.content.res.Resources;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;

import app.animation.TopAppBars;
import app.maps.ResourceUtils;
import app.resources.StringIds;
import app.screens.SharedLambdaDispatcher;
import app.ui.Utils2;
import app.ui3.ResetFlagAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BankNameDialogContent extends Lambda implements Function2 {
   public final MutableState $bankName$delegate;
   public final MutableState $isEditing$delegate;
   public final Function0 $onDismiss;
   public final Resources $resources;

   public BankNameDialogContent(MutableState isEditing, MutableState bankName, Resources resources, Function0 onDismiss) {
      super(2);
      this.$isEditing$delegate = isEditing;
      this.$bankName$delegate = bankName;
      this.$resources = resources;
      this.$onDismiss = onDismiss;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      ComposerImpl composerImpl;
      // Skips the whole body when the change flags say nothing changed and the composer allows
      // skipping; the states are then read on the next real recomposition.
      if ((((Number) changedArg).intValue() & 0xb) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
         composerImpl.skipToGroupEnd();
      } else {
         State isEditing = this.$isEditing$delegate;
         boolean editing = (java.lang.Boolean) isEditing.getValue();
         Resources resources = this.$resources;
         if (editing) {
            ComposerImpl impl = (ComposerImpl) composer;
            // Each remembered object is created only when its slot is empty, so the same focus
            // requester and callbacks survive recomposition and the search bar does not receive
            // new lambdas on every pass.
            Object remembered = Utils2.rememberInts(impl, 434639035, 434639062);
            Object empty = Composer.Companion.getEmpty();
            if (remembered == empty) {
               remembered = new FocusRequester();
               impl.updateRememberedValue(remembered);
            }
            FocusRequester requester = (FocusRequester) remembered;
            Object startEditing = Utils2.rememberBoolInt(impl, false, 434639136);
            MutableState bankName = this.$bankName$delegate;
            if (startEditing == empty) {
               startEditing = new SbpStateLambdas(3, isEditing, bankName);
               impl.updateRememberedValue(startEditing);
            }
            Function0 onStartEditing = (Function0) startEditing;
            Object valueChange = Utils2.rememberBoolInt(impl, false, 434639210);
            if (valueChange == empty) {
               valueChange = new SharedLambdaDispatcher(bankName, 5);
               impl.updateRememberedValue(valueChange);
            }
            Function1 onValueChange = (Function1) valueChange;
            Object clear = Utils2.rememberBoolInt(impl, false, 434639257);
            if (clear == empty) {
               clear = new ResetFlagAction(bankName, 3);
               impl.updateRememberedValue(clear);
            }
            Function0 onClear = (Function0) clear;
            impl.endReplaceableGroup();
            // The search bar gets the current name text, the hint string, and the same requester
            // that the effect below focuses.
            TopAppBars.SearchTopBar(onStartEditing, onValueChange, onClear, (String) bankName.getValue(), ResourceUtils.stringResource(resources, StringIds.EnterBankName, impl),
                  requester, impl, 197046);
            // Keying the effect on the editing value restarts it when the flag flips, so focus is
            // requested again on entering edit mode.
            Object editingKey = isEditing.getValue();
            impl.startReplaceableGroup(434639485);
            Object focusEffect = impl.rememberedValue();
            if (focusEffect == empty) {
               focusEffect = new FocusRequestEffect(requester, null);
               impl.updateRememberedValue(focusEffect);
            }
            Function2 requestFocus = (Function2) focusEffect;
            impl.endReplaceableGroup();
            EffectsKt.LaunchedEffect(editingKey, requestFocus, impl, 0);
            // Closes the group opened earlier in this branch; start and end calls must stay paired
            // or the composer's group stack breaks.
            impl.endReplaceableGroup();
         } else {
            ComposerImpl impl = (ComposerImpl) composer;
            impl.startReplaceableGroup(434639544);
            TopAppBars.TopBar(ResourceUtils.stringResource(resources, StringIds.SbpTitle, impl), this.$onDismiss, impl, 0);
            impl.endReplaceableGroup();
         }
      }
      return Unit.INSTANCE;
   }
}
