/*
 * Fills a lazy list scope. It adds one entry per car in items, keyed by the item id and given
 * content types from SelectionStateMapper, each drawn by ListItemContent with the selection mode
 * and action target. After those entries it adds one trailing entry, drawn by AddItemContent from
 * the whole UI state.
 */
package app.screens;

import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import com.google.common.collect.ImmutableList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LazyListBuilder extends Lambda implements Function1 {
   public final ImmutableList items;
   public final SelectionMode mode;
   public final CarsActionTarget actionTarget;
   public final CarsUiState state;

   public LazyListBuilder(ImmutableList items, SelectionMode mode, CarsActionTarget actionTarget, CarsUiState state) {
      super(1);
      this.items = items;
      this.mode = mode;
      this.actionTarget = actionTarget;
      this.state = state;
   }

   @Override
   public final Object invoke(Object value) {
      LazyListScope scope = (LazyListScope) value;
      SelectionStateMapper keyMapper = SelectionStateMapper.itemKey;
      SelectionStateMapper contentTypeMapper = SelectionStateMapper.itemContentType;
      ImmutableList items = this.items;
      int size = items.size();
      // Keys use the kind 3 mapper, which gives the car id, and content types use kind 4, which
      // gives null. For items [a, b], the key lookup for index 1 returns b's id.
      ItemAccessor keys = new ItemAccessor(keyMapper, items, 0);
      ItemAccessor contentTypes = new ItemAccessor(contentTypeMapper, items, 1);
      CarsActionTarget actionTarget;
      ListItemContent itemContent = new ListItemContent(items, mode, actionTarget = this.actionTarget);
      ComposableLambdaImpl impl = new ComposableLambdaImpl(-632812321, true, itemContent);
      LazyListScope content = scope;
      content.items(size, keys, contentTypes, (Function4) impl);
      // Trailing item after the list.
      AddItemContent addItem = new AddItemContent(0, state, actionTarget);
      // This entry is added after the items call, so it sits below the last car. With an empty
      // list it is the only entry.
      content.item(null, null, (Function3) new ComposableLambdaImpl(1921789811, true, addItem));
      return Unit.INSTANCE;
   }
}
