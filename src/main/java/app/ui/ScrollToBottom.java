/*
 * Smooth-scrolls a ScrollView to the bottom of its first child when run.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class ScrollToBottom implements Runnable
{
   public ScrollView scrollView;
   public ViewGroup host;
   public ViewGroup container;
   public CompoundButton[] toggles;
   public OrdersAdapter listener;
   public ViewGroup wrapper;
   public LinearLayout column;
   public ListItemHolder panel;

   @Override
   public final void run()
   {
      final android.widget.ScrollView sv = scrollView;
      // Content height minus viewport height. A 1200-pixel child in an 800-pixel view gives 400,
      // and scrolling happens only while scrollY is below 400; content no taller than the view
      // gives 0 or less and nothing moves.
      final int maxScroll = sv.getChildAt(0).getHeight() - sv.getHeight();
      if (maxScroll > 0 && sv.getScrollY() < maxScroll)
         sv.smoothScrollTo(0, maxScroll);
   }
}
