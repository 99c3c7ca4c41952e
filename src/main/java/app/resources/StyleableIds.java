/*
 * Pairs each int array of attribute identifiers with index fields that name positions within it.
 * Reading an index against its matching array yields one attribute's identifier. For example,
 * MaxWidth[MaxWidth_maxWidth] gives 2130969545.
 */
package app.resources;

public abstract class StyleableIds {
   public static int[] MaxHeight = new int[]{2130969541};
   public static int MaxHeight_maxHeight = 0;
   public static int[] MaxWidth = new int[]{2130969545};
   public static int MaxWidth_maxWidth = 0;
   public static int[] UnderlineDrawableTextView = new int[]{2130969978, 2130969979};
   public static int UnderlineDrawableTextView_underlineDrawable = 0;
   public static int UnderlineDrawableTextView_underlineOffset = 1;
   /**
    * The index fields follow array order: XFlowLayout_verticalSpacing is 4, which selects
    * 2130969987, the last of the five identifiers. Reordering this array without renumbering the
    * indices would shift every lookup.
    */
   public static int[] XFlowLayout = new int[]{16842927, 2130969239, 2130969316, 2130969618, 2130969987};
   public static int XFlowLayout_android_gravity = 0;
   public static int XFlowLayout_firstLineIndent = 1;
   public static int XFlowLayout_horizontalSpacing = 2;
   public static int XFlowLayout_nextLinesIndent = 3;
   public static int XFlowLayout_verticalSpacing = 4;
   public static int[] XMaxWeight = new int[]{2130970002};
   public static int XMaxWeight_weight = 0;
}
