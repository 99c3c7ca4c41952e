/*
 * Integer identifiers for raw entries, listed in name order with rising values. Two numbers after
 * client_late_mono_ are skipped, so values do not follow list position. Trailing underscores are
 * part of the names as they stand.
 */
package app.resources;

public abstract class RawIds {
   public static int assigned_order_mono_single = 2131886080;
   public static int car_brands_models = 2131886081;
   public static int client_late_mono_ = 2131886082;
   public static int incoming_message_mono = 2131886085;
   public static int incoming_message_mono_loud = 2131886086;
   public static int new_message_ = 2131886087;
   public static int new_order_mono = 2131886088;
   public static int next_order_mono_single_ = 2131886089;
   public static int speed_off_limit_2022_v3 = 2131886090;
   public static int speed_off_limit_2022_v3_md5 = 2131886091;
}
