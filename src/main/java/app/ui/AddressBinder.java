/*
 * Finds the address, comment and order-comment text views inside a layout, scales their text and
 * keeps references to them. The constructor records the smaller of a dimension resource and the
 * given text size, then walkChildren scans the tree. bindChild claims the address pane, a
 * standalone comment or the comment container, and any other group is searched recursively.
 * bindAddressFields and bindOrderComments enter only children with no id; other ids go to the
 * empty hooks onOtherChild and onOrderChild, which subclasses may override. Each address pane
 * becomes a RowViews entry in blocks.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.resources.Dimens;
import app.ui4.TypefaceHelper;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import app.resources.ResourceIds;

public class AddressBinder
{
   /**
    * One RowViews per address pane. walkChildren visits siblings last to first and each entry is
    * inserted at index 0, so the list ends up in layout order.
    */
   public final ArrayList blocks;
   public final boolean commentRight;
   public final float maxTextSize;
   public final boolean orderCommentRight;
   public TextView number1;
   public TextView address1;
   public TextView comment1;
   public ViewGroup addressPane;
   public TextView orderComment;
   public ViewGroup commentContainer;

   public AddressBinder(ViewGroup container, float textSize, boolean commentOnRight, boolean orderCommentOnRight)
   {
      commentRight = commentOnRight;
      orderCommentRight = orderCommentOnRight;
      blocks = new ArrayList();
      // maxTextSize is the smaller of the resource and textSize: with a resource of 30, textSize
      // 40 gives 30 and textSize 20 gives 20.
      float maxSize = container.getResources().getDimension(Dimens.max_text_size);
      if (!(maxSize < textSize))
         maxSize = textSize;
      maxTextSize = maxSize;
      walkChildren(textSize, container);
   }

   /**
    * A true flag selects title scaling and false selects regular scaling; callers pass
    * commentRight or orderCommentRight here.
    */
   public static void applyTextMode(TextView textView, float textSize, boolean bold)
   {
      if (bold)
         TypefaceHelper.scaleTitle(textSize, textView);
      else
         TypefaceHelper.scaleRegular(textSize, textView);
   }

   /**
    * Returns true when the child matched one of the three ids and was consumed, so walkChildren
    * does not descend into it; false lets a ViewGroup be searched further.
    */
   public boolean bindChild(android.view.View child, float textSize)
   {
      final int id = child.getId();
      if (id == ResourceIds.Address1Pane)
      {
         final LinearLayout pane = (LinearLayout) child;
         addressPane = pane;
         // number1, address1 and comment1 keep their values across panes. Any of them still null
         // after this call raises through throwUninitializedPropertyAccessException, then throw
         // null.
         bindAddressFields(textSize, pane);
         final TextView number = number1;
         if (number == null)
         {
            Intrinsics.throwUninitializedPropertyAccessException("number1");
            throw null;
         }
         final TextView address = address1;
         if (address == null)
         {
            Intrinsics.throwUninitializedPropertyAccessException("address1");
            throw null;
         }
         final TextView comment = comment1;
         if (comment == null)
         {
            Intrinsics.throwUninitializedPropertyAccessException("comment1");
            throw null;
         }
         final RowViews paneViews = new RowViews(pane, number, address, comment);
         blocks.add(0, paneViews);
         return true;
      }
      if (id == ResourceIds.Comment1)
      {
         final TextView view = (TextView) child;
         // A Comment1 found outside a pane also becomes comment1, which a pane visited later uses
         // if it has no comment of its own.
         applyTextMode(view, textSize, commentRight);
         comment1 = view;
         return true;
      }
      if (id == ResourceIds.CommentContainer)
      {
         final ViewGroup group = (ViewGroup) child;
         bindOrderComments(textSize, group);
         commentContainer = group;
         return true;
      }
      return false;
   }

   public void onOrderChild(android.view.View view, int id)
   {
   }

   public void onOtherChild(android.view.View view, int id, float textSize)
   {
   }

   /**
    * Depth-first walk from the last child to the first; a child that bindChild handles is not
    * entered.
    */
   public final void walkChildren(float textSize, ViewGroup container)
   {
      int index = container.getChildCount() - 1;
      while (-1 < index)
      {
         android.view.View child = container.getChildAt(index);
         --index;
         if (!bindChild(child, textSize))
         {
            ViewGroup group = child instanceof ViewGroup ? (ViewGroup) child : null;
            if (group != null)
               walkChildren(textSize, group);
         }
      }
   }

   public final void bindAddressFields(float textSize, ViewGroup container)
   {
      // Walks forward, unlike the other two walks, so when an id repeats the one last in layout
      // order is kept.
      int index = 0;
      int count = container.getChildCount();
      while (index < count)
      {
         android.view.View view = container.getChildAt(index++);
         final int id = view.getId();
         if (id == ResourceIds.Number1)
         {
            final TextView number = (TextView) view;
            // The number always uses main scaling, whatever commentRight is.
            TypefaceHelper.scaleMain(textSize, number);
            number1 = number;
         }
         else if (id == ResourceIds.Address1)
         {
            final TextView address = (TextView) view;
            applyTextMode(address, textSize, commentRight);
            address1 = address;
         }
         else if (id == ResourceIds.Comment1)
         {
            final TextView comment = (TextView) view;
            applyTextMode(comment, textSize, commentRight);
            comment1 = comment;
         }
         else if (id == -1)
         {
            // -1 is View.NO_ID: only id-less groups are searched. A group that has an id goes to
            // onOtherChild and is not entered.
            ViewGroup nested = view instanceof ViewGroup ? (ViewGroup) view : null;
            if (nested != null)
               bindAddressFields(textSize, nested);
         }
         else
            onOtherChild(view, id, textSize);
      }
   }

   public final void bindOrderComments(float textSize, ViewGroup container)
   {
      // Walks backwards, so when there are several OrderComment views the one first in layout
      // order ends up in orderComment.
      int index = container.getChildCount() - 1;
      while (-1 < index)
      {
         android.view.View view = container.getChildAt(index);
         --index;
         final int id = view.getId();
         if (id == ResourceIds.OrderComment)
         {
            final TextView textView = (TextView) view;
            applyTextMode(textView, textSize, orderCommentRight);
            orderComment = textView;
         }
         else if (id == -1)
         {
            ViewGroup nested = view instanceof ViewGroup ? (ViewGroup) view : null;
            if (nested != null)
               bindOrderComments(textSize, nested);
         }
         else
            onOrderChild(view, id);
      }
   }
}
