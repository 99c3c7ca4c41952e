/*
 * Gives each font face name an integer identifier; the seven values run consecutively from
 * 2131296256, in alphabetical name order.
 */
package app.resources;

public abstract class FontIds {
   public static int roboto_bold = 2131296256;
   public static int roboto_bold_condensed = 2131296257;
   public static int roboto_condensed = 2131296258;
   public static int roboto_light = 2131296259;
   public static int roboto_medium = 2131296260;
   public static int roboto_medium_condensed = 2131296261;
   public static int roboto_regular = 2131296262;
}
