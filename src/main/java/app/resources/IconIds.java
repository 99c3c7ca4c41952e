/*
 * Three consecutive integer identifiers for the icon, its background and its foreground.
 */
package app.resources;

public abstract class IconIds {
   public static int icon = 2131755009;
   public static int icon_background = 2131755010;
   public static int icon_foreground = 2131755011;
}
