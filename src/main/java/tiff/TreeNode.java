/*
 * Node holding a list of Describable children. dump joins each child's description, indented one
 * tab deeper than the given indent, with the platform line separator, and toString dumps with no
 * indent.
 */
package tiff;

import java.util.ArrayList;

public abstract class TreeNode implements Dumpable {
   public static final String   LINE_SEPARATOR = System.getProperty("line.separator");
   public final         ArrayList children;

   public TreeNode() {
      this.children = new ArrayList();
   }

   public String dump(String indent) {
      // A null indent counts as empty, so the children get a single tab.
      if (indent == null) {
         indent = "";
      }

      StringBuilder builder = new StringBuilder();
      ArrayList children = this.children;
      int size = children.size();

      // No separator goes before the first child, and an empty list gives an empty string.
      for (int index = 0; index < size; index++) {
         if (index > 0) {
            builder.append(LINE_SEPARATOR);
         }

         builder.append(((Describable) children.get(index)).describe(indent + "\t"));
      }

      return builder.toString();
   }

   @Override
   public final String toString() {
      return this.dump((String) null);
   }
}
