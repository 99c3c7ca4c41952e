/*
 * Holds two text views as a fixed pair, both set once in the constructor.
 */
package app.ui;

import android.widget.TextView;

public final class ViewPair
{
   public final TextView first;
   public final TextView second;

   public ViewPair(TextView textView0, TextView textView1)
   {
      first =  textView0;
      second =  textView1;
   }
}
