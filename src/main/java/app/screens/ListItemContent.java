/*
 * Draws one car row of the lazy list as a full-width Column. It first decides from the changed
 * bits whether the row can be skipped. Otherwise it reads the CarItem at the index, sets up the
 * column node, and remembers two ConfirmDialogAction callbacks of kinds 0 and 1 keyed on status,
 * item and actionTarget. Finally it hands title, subtitle, two flags and both callbacks to
 * IconTextItem.
 */
package app.screens;

import androidx.compose.foundation.layout.Arrangement;
import kotlin.jvm.functions.Function3;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.google.common.collect.ImmutableList;

import java.util.List;

import model.CarItem;

import app.ui.Utils2;

import app.animation.ClickableRowsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListItemContent extends Lambda implements Function4 {
   public final List items;
   public final SelectionMode mode;
   public final CarsActionTarget actionTarget;

   public ListItemContent(ImmutableList items, SelectionMode mode, CarsActionTarget actionTarget) {
      super(4);
      this.items = items;
      this.mode = mode;
      this.actionTarget = actionTarget;
   }

   @Override
   public final Object invoke(Object first, Object second, Object third, Object fourth) {
      LazyItemScope scope = (LazyItemScope) first;
      int index = ((Number) second).intValue();
      Composer composer = (Composer) third;
      int changed = ((Number) fourth).intValue();
      int dirty;
      // Bits under mask 14 describe the scope argument. When the caller left them zero,
      // changed(scope) sets 4 if the scope differs or 2 if it is the same; for example, changed 0
      // with the same scope gives dirty 2.
      if ((changed & 14) == 0) {
         dirty = (((ComposerImpl) composer).changed(scope) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      ComposerImpl impl;
      // Index bits under mask 112 are filled the same way, with 32 or 16. Skipping needs the
      // masked value to be 146, that is 2, 16 and 128 set. Bit 128 can only come from the caller.
      // For example, changed 128 with scope and index unchanged gives 2|16|128 = 146, and the row
      // is skipped if the composer is skipping.
      if ((((changed & 112) == 0 ? dirty | (((ComposerImpl) composer).changed(index) ? 32 : 16) : dirty) & 731) == 146
            && (impl = (ComposerImpl) composer).getSkipping()) {
         impl.skipToGroupEnd();
      } else {
         // The index comes from the same list whose size LazyListBuilder passed to items, so it
         // stays within range while that list is unchanged.
         CarItem item = (CarItem) items.get(index);
         Modifier modifier = scope.fillParentMaxWidth(Modifier.Companion, 1f);
         ComposerImpl columnComposer = (ComposerImpl) composer;
         columnComposer.startReplaceableGroup(-483455358);
         Arrangement.INSTANCE.getClass();
         Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
         Alignment.Companion.getClass();
         // The column arranges children from the top and aligns them to the start edge.
         MeasurePolicy policy = ColumnKt.columnMeasurePolicy(top, Alignment.Companion.getStart(), columnComposer, 0);
         columnComposer.startReplaceableGroup(-1323940314);
         int keyHash = columnComposer.getCompoundKeyHash();
         CompositionLocalMap map = columnComposer.getCurrentCompositionLocalMap();
         ComposeUiNode.Companion.getClass();
         Function0 factory = ComposeUiNode.Companion.getConstructor();
         Function3 skippableContent = LayoutKt.modifierMaterializerOf(modifier);
         // Without an Applier this path never continues: if ComposablesKt.invalidApplier() returns, throw null
         // raises NullPointerException.
         if (!(columnComposer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
            throw null;
         }
         columnComposer.startReusableNode();
         // While inserting, a new node is built from the ComposeUiNode constructor; on later
         // passes the existing node at this position is reused.
         if (columnComposer.getInserting()) {
            columnComposer.createNode(factory);
         } else {
            columnComposer.useNode();
         }
         ComposeBridge.set(columnComposer, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
         ComposeBridge.set(columnComposer, map, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
         Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
         // The composite key hash is set when the node is new or the remembered hash differs, so
         // an unchanged hash is not written again on every pass.
         if (columnComposer.getInserting() || !Intrinsics.areEqual(columnComposer.rememberedValue(), keyHash)) {
            Utils2.emitGroup(keyHash, columnComposer, keyHash, setKeyHash);
         }
         Utils2.invokeWithKey(0, skippableContent, ComposeBridge.skippableUpdater(columnComposer), columnComposer, 2058660585);
         ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
         int status = item.status;
         columnComposer.startReplaceableGroup(-491848291);
         // Both actions are remembered with status, item and actionTarget as keys. A change to any of
         // them rebuilds the actions.
         boolean statusChanged = columnComposer.changed(status) | columnComposer.changed(item)
               | columnComposer.changed(this.actionTarget);
         Object firstRemembered = columnComposer.rememberedValue();
         CarsActionTarget actionTarget = this.actionTarget;
         Composer.Companion companion = Composer.Companion;
         rememberFirst: {
            if (!statusChanged) {
               companion.getClass();
               if (firstRemembered != Composer.Companion.getEmpty()) {
                  break rememberFirst;
               }
            }
            firstRemembered = new ConfirmDialogAction(actionTarget, item, 0);
            columnComposer.updateRememberedValue(firstRemembered);
         }
         Function0 firstAction = (Function0) firstRemembered;
         columnComposer.endReplaceableGroup();
         columnComposer.startReplaceableGroup(-491848224);
         // The second group tracks the same keys in its own slot, so both callbacks are rebuilt
         // together when status, item or actionTarget changes.
         boolean statusChangedAgain = columnComposer.changed(status) | columnComposer.changed(item)
               | columnComposer.changed(actionTarget);
         Object secondRemembered = columnComposer.rememberedValue();
         rememberSecond: {
            if (!statusChangedAgain) {
               companion.getClass();
               if (secondRemembered != Composer.Companion.getEmpty()) {
                  break rememberSecond;
               }
            }
            secondRemembered = new ConfirmDialogAction(actionTarget, item, 1);
            columnComposer.updateRememberedValue(secondRemembered);
         }
         Function0 secondAction = (Function0) secondRemembered;
         columnComposer.endReplaceableGroup();
         String title = item.title;
         // checkNotNull throws NullPointerException on a null title or subtitle. Lists published
         // by ActiveCarResultHandler hold only cars where both are non-empty.
         Intrinsics.checkNotNull(title);
         String subtitle = item.subtitle;
         Intrinsics.checkNotNull(subtitle);
         SelectionMode none = SelectionMode.NONE;
         // The two flags are mode == NONE and status == 1. The kind 1 action is passed before the
         // kind 0 action.
         ClickableRowsKt.IconTextItem(title, subtitle, mode == none, status == 1, false, false, false, false, null,
               secondAction, firstAction, columnComposer, 0, 0, 496);
         Utils2.updateBooleans(columnComposer, false, true, false, false);
      }
      return Unit.INSTANCE;
   }
}
