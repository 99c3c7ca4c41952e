package app.screens;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.PersistentCompositionLocalMap;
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

/**
 * One lazy list row: the CarItem at the given index, drawn as a clickable icon-and-text row inside
 * a column.
 */
public final class ListItemContent extends device.Byte implements i9.aux {
   public final List items;
   public final SelectionMode mode;
   public final Float discount;

   public ListItemContent(ImmutableList items, SelectionMode mode, Float discount) {
      super(4);
      this.items = items;
      this.mode = mode;
      this.discount = discount;
   }

   @Override
   public final Object e(Object first, Object second, Object third, Object fourth) {
      LazyItemScope scope = (LazyItemScope) first;
      int index = ((Number) second).intValue();
      Composer composer = (Composer) third;
      int changed = ((Number) fourth).intValue();
      int dirty;
      if ((changed & 14) == 0) {
         dirty = (((ComposerImpl) composer).g(scope) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      ComposerImpl impl;
      // The row is skipped only when the flags worked out for scope and index allow it and the
      // composer agrees. Otherwise the whole column is emitted again.
      if ((((changed & 112) == 0 ? dirty | (((ComposerImpl) composer).e(index) ? 32 : 16) : dirty) & 731) == 146
            && (impl = (ComposerImpl) composer).C()) {
         impl.R();
      } else {
         // index stays below items.size(), because LazyListBuilder registers exactly that many
         // rows.
         CarItem item = (CarItem) items.get(index);
         Modifier modifier = LazyItemScope.a(scope, Modifier.a_4);
         ComposerImpl columnComposer = (ComposerImpl) composer;
         columnComposer.X(-483455358);
         Arrangement.a.getClass();
         Arrangement.Vertical top = Arrangement.d;
         Alignment.a_4.getClass();
         MeasurePolicy policy = ColumnKt.a(top, Alignment.Companion.k, columnComposer);
         columnComposer.X(-1323940314);
         int keyHash = columnComposer.Q;
         PersistentCompositionLocalMap map = columnComposer.p();
         ComposeUiNode.H.getClass();
         i9.do_ factory = ComposeUiNode.Companion.b;
         ComposableLambdaImpl skippableContent = LayoutKt.a(modifier);
         // Without an Applier this path never continues: if ComposablesKt.a() returns, throw null
         // raises NullPointerException.
         if (!(columnComposer.b instanceof Applier)) {
            ComposablesKt.a();
            throw null;
         }
         columnComposer.a0();
         if (columnComposer.P) {
            columnComposer.o(factory);
         } else {
            columnComposer.m0();
         }
         Updater.a(columnComposer, policy, ComposeUiNode.Companion.e);
         Updater.a(columnComposer, map, ComposeUiNode.Companion.d);
         i9.new_ setKeyHash = ComposeUiNode.Companion.f;
         if (columnComposer.P || !q4.if_.q(columnComposer.M(), keyHash)) {
            Utils2.setKeyHash(keyHash, columnComposer, keyHash, setKeyHash);
         }
         Utils2.invokeWithKey(0, skippableContent, new SkippableUpdater<>(columnComposer), columnComposer, 2058660585);
         ColumnScopeInstance columnScope = ColumnScopeInstance.a;
         int status = item.status;
         columnComposer.X(-491848291);
         // Both actions are remembered with status as the only key. A status change rebuilds them,
         // but a different item or discount with the same status keeps the earlier actions.
         boolean statusChanged = columnComposer.e(status);
         Object firstRemembered = columnComposer.M();
         Float discount = this.discount;
         Composer.Companion companion = Composer.a;
         rememberFirst: {
            if (!statusChanged) {
               companion.getClass();
               if (firstRemembered != Composer.Companion.b) {
                  break rememberFirst;
               }
            }
            // Variant 0 is passed to IconTextItem after variant 1, in the last action slot.
            firstRemembered = new ConfirmDialogAction(discount, item, 0);
            columnComposer.j0(firstRemembered);
         }
         i9.do_ firstAction = (i9.do_) firstRemembered;
         columnComposer.u(false);
         columnComposer.X(-491848224);
         boolean statusChangedAgain = columnComposer.e(status);
         Object secondRemembered = columnComposer.M();
         rememberSecond: {
            if (!statusChangedAgain) {
               companion.getClass();
               if (secondRemembered != Composer.Companion.b) {
                  break rememberSecond;
               }
            }
            secondRemembered = new ConfirmDialogAction(discount, item, 1);
            columnComposer.j0(secondRemembered);
         }
         i9.do_ secondAction = (i9.do_) secondRemembered;
         columnComposer.u(false);
         String title = item.title;
         q4.if_.y(title);
         String subtitle = item.subtitle;
         q4.if_.y(subtitle);
         SelectionMode none = SelectionMode.NONE;
         // The first flag is true only in NONE mode, so ADDING, DELETING and SELECTING look the
         // same. The second flag is true only for status 1.
         ClickableRowsKt.IconTextItem(title, subtitle, mode == none, status == 1, false, false, false, false, null,
               secondAction, firstAction, columnComposer, 0, 0, 496);
         Utils2.updateBooleans(columnComposer, false, true, false, false);
      }
      return y8.Byte.a;
   }
}
