/*
 * Maps a short set of names to distinct int identifiers in public static, non-final fields, read
 * by name from other classes. The values rise with the names' sort order, with gaps.
 */
package app.resources;

/**
 * Abstract and method-free, like ColorRes. Its values all start 0x7f0c where ColorRes uses 0x7f06,
 * so no value here equals one there.
 */
public abstract class IntegerRes {
	public static int ad_edit_lines = 0x7f0c0002;
	public static int button_pressed_animation_delay = 0x7f0c0005;
	public static int button_pressed_animation_duration = 0x7f0c0006;
	public static int dialog_review_max_lines = 0x7f0c000b;
	public static int imeActionDone = 0x7f0c000e;
	public static int imeActionNext = 0x7f0c000f;
	public static int imeActionSend = 0x7f0c0010;
	public static int message_edit_lines = 0x7f0c002d;
	public static int notification_big_text_length = 0x7f0c0043;
	public static int notification_big_title_length = 0x7f0c0044;
	public static int passenger_review_popup_menu_character_count = 0x7f0c0045;
	public static int scrollbar_delay_before_fade = 0x7f0c0046;
	public static int scrollbar_fade_duration = 0x7f0c0047;
}
