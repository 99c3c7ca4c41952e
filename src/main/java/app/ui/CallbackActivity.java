/*
 * Gives BaseActivity2 subclasses empty, final versions of three ViewCallbacks methods, so
 * subclasses need not and cannot override them.
 */
package app.ui;

import activities.BaseActivity2;
import app.model.Order;

public abstract class CallbackActivity extends BaseActivity2 implements ViewCallbacks
{
   @Override
   public final void onSelected(int selection, OrdersAdapter adapter)
   {
   }

   @Override
   public final void refresh3()
   {
   }

   @Override
   public final void onUpdate(Order carClass)
   {
   }
}
