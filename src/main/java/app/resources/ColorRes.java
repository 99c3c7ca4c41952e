/*
 * Gives each name in a set of palette, background, button, text and other display entries its own
 * int identifier, held in a public static field so any class can read it as ColorRes.name without
 * an instance. The class has no methods and keeps no state beyond these fields. The fields are not
 * final, so other classes read the current value at run time rather than a copy fixed when they
 * were compiled, and an assignment to one is seen by every later reader.
 */
package app.resources;

/**
 * Declared abstract, so new ColorRes() does not compile, though a subclass could still be declared
 * because there is no private constructor. Hex literals fill most of the class and decimal
 * literals come at its end, but they share one number line. For example, the decimal 2131100838
 * further down equals 0x7f0604a6, one past the last hex value, so checking two fields for a clash
 * means putting both values in the same base first.
 */
abstract public class ColorRes {
	/**
	 * Values rise in the same order as the field names sort by character code, and the numbering
	 * has gaps. For example, actionbar_background is 0x7f06001b and actionbar_background_half is
	 * 0x7f06001d, so no field in this class holds 0x7f06001c. A new field needs a value that no
	 * other field here holds, because a reader comparing ints cannot tell two names with one value
	 * apart.
	 */
	public static int	actionbar_background						= 0x7f06001b;
	public static int	actionbar_background_half					= 0x7f06001d;
	public static int	actionbar_foreground						= 0x7f060021;
	public static int	actionbar_title_alt							= 0x7f060024;
	/**
	 * The amber block runs from the base name through the 100 to 900 steps to the a-prefixed
	 * steps. Its fourteen fields take consecutive values from 0x7f060025 to 0x7f060032 with no gap
	 * inside the block.
	 */
	public static int	amber										= 0x7f060025;
	public static int	amber100									= 0x7f060026;
	public static int	amber200									= 0x7f060027;
	public static int	amber300									= 0x7f060028;
	public static int	amber400									= 0x7f060029;
	/**
	 * amber50 sits between amber400 (0x7f060029) and amber600 (0x7f06002b) because the names are
	 * compared as text, not as numbers, and the digit 5 sorts after 4.
	 */
	public static int	amber50										= 0x7f06002a;
	public static int	amber600									= 0x7f06002b;
	public static int	amber700									= 0x7f06002c;
	public static int	amber800									= 0x7f06002d;
	public static int	amber900									= 0x7f06002e;
	public static int	amber_a100									= 0x7f06002f;
	public static int	amber_a200									= 0x7f060030;
	public static int	amber_a400									= 0x7f060031;
	public static int	amber_a700									= 0x7f060032;
	/**
	 * The analytics names come as plain and _night pairs with adjacent values, 0x7f060033 and
	 * 0x7f060034 for the first pair. Nothing here chooses between the two, so a caller has to read
	 * the field that fits its theme.
	 */
	public static int	analytics_color								= 0x7f060033;
	public static int	analytics_color_night						= 0x7f060034;
	public static int	analytics_color_transparent					= 0x7f060035;
	public static int	analytics_color_transparent_night			= 0x7f060036;
	/**
	 * background starts at 0x7f060039, three past the last analytics value of 0x7f060036, so
	 * 0x7f060037 and 0x7f060038 belong to no field in this class.
	 */
	public static int	background									= 0x7f060039;
	public static int	background0									= 0x7f06003a;
	public static int	background_black							= 0x7f06003b;
	public static int	background_black_half						= 0x7f06003c;
	public static int	background_black_transparent				= 0x7f06003d;
	public static int	background_dark								= 0x7f06003e;
	public static int	background_half								= 0x7f060041;
	public static int	background_transparent						= 0x7f060044;
	/**
	 * balance_positive is 0x7f060045, right after background_transparent's 0x7f060044. The
	 * background block itself jumps at points such as 0x7f06003e to 0x7f060041, so within one name
	 * prefix the values need not be consecutive either.
	 */
	public static int	balance_positive							= 0x7f060045;
	public static int	bg_balance_history_date_dark				= 0x7f060046;
	public static int	bg_chat_status								= 0x7f060047;
	public static int	bg_chat_status_night						= 0x7f060048;
	public static int	bg_deep_purple_dark							= 0x7f060049;
	public static int	bg_ghost									= 0x7f06004a;
	public static int	bg_ghost_opaque								= 0x7f06004b;
	public static int	bg_ghost_opaque_dark						= 0x7f06004c;
	public static int	bg_ghost_white								= 0x7f06004d;
	public static int	bg_new_order								= 0x7f06004e;
	public static int	bg_new_order_dark							= 0x7f06004f;
	public static int	bg_orange_dark								= 0x7f060050;
	public static int	bg_order_area_dark							= 0x7f060051;
	public static int	bg_order_area_dark_transparent				= 0x7f060052;
	public static int	bg_popup									= 0x7f060053;
	public static int	bg_red_dark									= 0x7f060054;
	public static int	bg_yellow_dark								= 0x7f060055;
	/**
	 * bgray900 has its own value, 0x7f060056, and sits between bg_yellow_dark and black because
	 * "bg_" sorts before "bgr". It is a separate field from the blue_grey900 entry lower down and
	 * holds a different number from it.
	 */
	public static int	bgray900									= 0x7f060056;
	public static int	black										= 0x7f060057;
	/**
	 * In the blue block, the extra _dim names sit next to their base step and push later steps up
	 * by one. For example, blue700 is 0x7f06005f, blue700_dim is 0x7f060060 and blue800 is
	 * 0x7f060061.
	 */
	public static int	blue										= 0x7f060058;
	public static int	blue100										= 0x7f060059;
	public static int	blue200										= 0x7f06005a;
	public static int	blue300										= 0x7f06005b;
	public static int	blue400										= 0x7f06005c;
	public static int	blue50										= 0x7f06005d;
	public static int	blue600										= 0x7f06005e;
	public static int	blue700										= 0x7f06005f;
	public static int	blue700_dim									= 0x7f060060;
	public static int	blue800										= 0x7f060061;
	public static int	blue900										= 0x7f060062;
	public static int	blue_a100									= 0x7f060063;
	public static int	blue_a100_dim								= 0x7f060064;
	public static int	blue_a200									= 0x7f060065;
	public static int	blue_a400									= 0x7f060066;
	public static int	blue_a700									= 0x7f060067;
	public static int	blue_dark									= 0x7f060068;
	public static int	blue_dim									= 0x7f060069;
	/**
	 * blue_grey has no a-prefixed steps, so its ten fields run 0x7f06006a to 0x7f060073. blue_off
	 * follows directly at 0x7f060074.
	 */
	public static int	blue_grey									= 0x7f06006a;
	public static int	blue_grey100								= 0x7f06006b;
	public static int	blue_grey200								= 0x7f06006c;
	public static int	blue_grey300								= 0x7f06006d;
	public static int	blue_grey400								= 0x7f06006e;
	public static int	blue_grey50									= 0x7f06006f;
	public static int	blue_grey600								= 0x7f060070;
	public static int	blue_grey700								= 0x7f060071;
	public static int	blue_grey800								= 0x7f060072;
	public static int	blue_grey900								= 0x7f060073;
	public static int	blue_off									= 0x7f060074;
	/**
	 * The values jump from blue_off's 0x7f060074 to brown's 0x7f06007b. After that the brown steps
	 * run without gaps up to brown900 at 0x7f060084.
	 */
	public static int	brown										= 0x7f06007b;
	public static int	brown100									= 0x7f06007c;
	public static int	brown200									= 0x7f06007d;
	public static int	brown300									= 0x7f06007e;
	public static int	brown400									= 0x7f06007f;
	public static int	brown50										= 0x7f060080;
	public static int	brown600									= 0x7f060081;
	public static int	brown700									= 0x7f060082;
	public static int	brown800									= 0x7f060083;
	public static int	brown900									= 0x7f060084;
	/**
	 * Most button names come in pairs of a plain name and a _dark name, and the pair takes
	 * adjacent values, as with btn_alert_dialog_material at 0x7f060085 and its _dark partner at
	 * 0x7f060086. Picking the theme is left to whoever reads the field.
	 */
	public static int	btn_alert_dialog_material					= 0x7f060085;
	public static int	btn_alert_dialog_material_dark				= 0x7f060086;
	public static int	btn_blue_material							= 0x7f060087;
	public static int	btn_confirm_dark							= 0x7f060088;
	public static int	btn_confirm_material						= 0x7f060089;
	public static int	btn_confirm_material_dark					= 0x7f06008a;
	public static int	btn_dark									= 0x7f06008b;
	public static int	btn_dark_dialog								= 0x7f06008c;
	public static int	btn_default									= 0x7f06008d;
	public static int	btn_dim_material							= 0x7f06008e;
	public static int	btn_dim_material_dark						= 0x7f06008f;
	public static int	btn_disabled								= 0x7f060090;
	public static int	btn_disabled_opaque							= 0x7f060091;
	public static int	btn_disabled_opaque_dark					= 0x7f060092;
	public static int	btn_disabled_white							= 0x7f060093;
	public static int	btn_green_alt_material						= 0x7f060094;
	public static int	btn_green_alt_material_dark					= 0x7f060095;
	public static int	btn_material								= 0x7f060096;
	public static int	btn_material_dark							= 0x7f060097;
	public static int	btn_material_dark_in_dialog					= 0x7f060098;
	public static int	btn_material_on_map							= 0x7f060099;
	public static int	btn_material_on_map_dark					= 0x7f06009a;
	public static int	btn_menu_green_material						= 0x7f06009b;
	public static int	btn_messages_material						= 0x7f06009c;
	public static int	btn_on_map									= 0x7f06009d;
	public static int	btn_on_map_border							= 0x7f06009e;
	public static int	btn_on_map_dark								= 0x7f06009f;
	public static int	btn_on_map_disabled							= 0x7f0600a0;
	public static int	btn_on_map_disabled_dark					= 0x7f0600a1;
	public static int	btn_pressed									= 0x7f0600a2;
	public static int	btn_pressed_dark							= 0x7f0600a3;
	public static int	btn_red_dark								= 0x7f0600a4;
	public static int	btn_request_dark							= 0x7f0600a5;
	public static int	btn_request_material						= 0x7f0600a6;
	public static int	btn_request_material_dark					= 0x7f0600a7;
	public static int	btn_request_offer_material					= 0x7f0600a8;
	public static int	btn_request_offer_material_dark				= 0x7f0600a9;
	public static int	btn_request_red_material					= 0x7f0600aa;
	public static int	btn_request_red_material_dark				= 0x7f0600ab;
	public static int	btn_simple									= 0x7f0600ac;
	public static int	btn_simple_dark								= 0x7f0600ad;
	public static int	btn_vip_material							= 0x7f0600ae;
	public static int	btn_vip_material_dark						= 0x7f0600af;
	/**
	 * The change_ names sort as text, not by amount. That gives change_1000 at 0x7f0600ba,
	 * change_200 at 0x7f0600bb, change_2000 at 0x7f0600bc, change_500 at 0x7f0600bd and
	 * change_5000 at 0x7f0600be.
	 */
	public static int	change_1000									= 0x7f0600ba;
	public static int	change_200									= 0x7f0600bb;
	public static int	change_2000									= 0x7f0600bc;
	public static int	change_500									= 0x7f0600bd;
	public static int	change_5000									= 0x7f0600be;
	public static int	chat_addressed_to_light						= 0x7f0600bf;
	public static int	chat_highlight								= 0x7f0600c0;
	public static int	chat_highlight_light						= 0x7f0600c1;
	/**
	 * control_checkable_material is 0x7f0600cd, a jump of twelve from chat_highlight_light's
	 * 0x7f0600c1.
	 */
	public static int	control_checkable_material					= 0x7f0600cd;
	public static int	cyan										= 0x7f0600ce;
	public static int	cyan100										= 0x7f0600cf;
	public static int	cyan200										= 0x7f0600d0;
	public static int	cyan300										= 0x7f0600d1;
	public static int	cyan400										= 0x7f0600d2;
	public static int	cyan50										= 0x7f0600d3;
	public static int	cyan600										= 0x7f0600d4;
	public static int	cyan700										= 0x7f0600d5;
	public static int	cyan800										= 0x7f0600d6;
	public static int	cyan900										= 0x7f0600d7;
	public static int	cyan_a100									= 0x7f0600d8;
	public static int	cyan_a200									= 0x7f0600d9;
	public static int	cyan_a400									= 0x7f0600da;
	public static int	cyan_a700									= 0x7f0600db;
	/**
	 * deep_orange repeats the full amber-style pattern of base name, ten steps and four a-steps in
	 * fourteen consecutive values, from 0x7f0600dc to 0x7f0600e9.
	 */
	public static int	deep_orange									= 0x7f0600dc;
	public static int	deep_orange100								= 0x7f0600dd;
	public static int	deep_orange200								= 0x7f0600de;
	public static int	deep_orange300								= 0x7f0600df;
	public static int	deep_orange400								= 0x7f0600e0;
	public static int	deep_orange50								= 0x7f0600e1;
	public static int	deep_orange600								= 0x7f0600e2;
	public static int	deep_orange700								= 0x7f0600e3;
	public static int	deep_orange800								= 0x7f0600e4;
	public static int	deep_orange900								= 0x7f0600e5;
	public static int	deep_orange_a100							= 0x7f0600e6;
	public static int	deep_orange_a200							= 0x7f0600e7;
	public static int	deep_orange_a400							= 0x7f0600e8;
	public static int	deep_orange_a700							= 0x7f0600e9;
	public static int	deep_purple									= 0x7f0600ea;
	public static int	deep_purple100								= 0x7f0600eb;
	public static int	deep_purple200								= 0x7f0600ec;
	public static int	deep_purple300								= 0x7f0600ed;
	public static int	deep_purple400								= 0x7f0600ee;
	public static int	deep_purple50								= 0x7f0600ef;
	public static int	deep_purple600								= 0x7f0600f0;
	public static int	deep_purple700								= 0x7f0600f1;
	public static int	deep_purple800								= 0x7f0600f2;
	public static int	deep_purple900								= 0x7f0600f3;
	public static int	deep_purple_a100							= 0x7f0600f4;
	public static int	deep_purple_a200							= 0x7f0600f5;
	public static int	deep_purple_a400							= 0x7f0600f6;
	public static int	deep_purple_a700							= 0x7f0600f7;
	/**
	 * divider is 0x7f060122, far past deep_purple_a700's 0x7f0600f7. The values skipped in between
	 * belong to no field in this class.
	 */
	public static int	divider										= 0x7f060122;
	public static int	divider_opaque								= 0x7f060123;
	public static int	divider_opaque_dark							= 0x7f060124;
	public static int	divider_opaque_on_white						= 0x7f060125;
	public static int	divider_opaque_on_white_transparent			= 0x7f060126;
	public static int	divider_white								= 0x7f060127;
	public static int	fab_map										= 0x7f06012d;
	public static int	fab_map_dark								= 0x7f06012e;
	public static int	good_client									= 0x7f060131;
	public static int	good_client_dark							= 0x7f060132;
	/**
	 * green has only the a200 and a400 steps, so green_a400 at 0x7f06013e is followed directly by
	 * grey at 0x7f06013f.
	 */
	public static int	green										= 0x7f060133;
	public static int	green100									= 0x7f060134;
	public static int	green200									= 0x7f060135;
	public static int	green300									= 0x7f060136;
	public static int	green400									= 0x7f060137;
	public static int	green50										= 0x7f060138;
	public static int	green600									= 0x7f060139;
	public static int	green700									= 0x7f06013a;
	public static int	green800									= 0x7f06013b;
	public static int	green900									= 0x7f06013c;
	public static int	green_a200									= 0x7f06013d;
	public static int	green_a400									= 0x7f06013e;
	/**
	 * The grey block mixes _transparent names in right after their step. For example, grey100 is
	 * 0x7f060140, grey100_transparent is 0x7f060141 and grey200 is 0x7f060142.
	 */
	public static int	grey										= 0x7f06013f;
	public static int	grey100										= 0x7f060140;
	public static int	grey100_transparent							= 0x7f060141;
	public static int	grey200										= 0x7f060142;
	public static int	grey200_transparent							= 0x7f060143;
	public static int	grey300										= 0x7f060144;
	public static int	grey400										= 0x7f060145;
	public static int	grey50										= 0x7f060146;
	public static int	grey600										= 0x7f060147;
	public static int	grey700										= 0x7f060148;
	public static int	grey800										= 0x7f060149;
	public static int	grey900										= 0x7f06014a;
	public static int	highlight									= 0x7f06014b;
	public static int	highlight_dark								= 0x7f06014c;
	public static int	highlight_dark_pressed						= 0x7f06014d;
	public static int	highlight_pressed							= 0x7f06014e;
	public static int	highlight_vip								= 0x7f06014f;
	public static int	highlight_vip_dark							= 0x7f060150;
	/**
	 * indigo is 0x7f060162, a jump of eighteen from highlight_vip_dark's 0x7f060150.
	 */
	public static int	indigo										= 0x7f060162;
	public static int	indigo100									= 0x7f060163;
	public static int	indigo200									= 0x7f060164;
	public static int	indigo300									= 0x7f060165;
	public static int	indigo400									= 0x7f060166;
	public static int	indigo50									= 0x7f060167;
	public static int	indigo600									= 0x7f060168;
	public static int	indigo700									= 0x7f060169;
	public static int	indigo800									= 0x7f06016a;
	public static int	indigo900									= 0x7f06016b;
	public static int	indigo_a100									= 0x7f06016c;
	public static int	indigo_a200									= 0x7f06016d;
	public static int	indigo_a400									= 0x7f06016e;
	public static int	indigo_a700									= 0x7f06016f;
	/**
	 * indigo_pressed and indigo_pressed_night follow the a-steps at 0x7f060170 and 0x7f060171. The
	 * _night name is a separate field, chosen by the caller.
	 */
	public static int	indigo_pressed								= 0x7f060170;
	public static int	indigo_pressed_night						= 0x7f060171;
	public static int	lesson_background							= 0x7f060172;
	public static int	light_blue									= 0x7f060173;
	public static int	light_blue100								= 0x7f060174;
	public static int	light_blue200								= 0x7f060175;
	public static int	light_blue300								= 0x7f060176;
	public static int	light_blue400								= 0x7f060177;
	public static int	light_blue50								= 0x7f060178;
	public static int	light_blue600								= 0x7f060179;
	public static int	light_blue700								= 0x7f06017a;
	public static int	light_blue800								= 0x7f06017b;
	public static int	light_blue900								= 0x7f06017c;
	public static int	light_blue_a100								= 0x7f06017d;
	public static int	light_blue_a200								= 0x7f06017e;
	public static int	light_blue_a400								= 0x7f06017f;
	public static int	light_blue_a700								= 0x7f060180;
	public static int	light_blue_dark								= 0x7f060181;
	public static int	light_green									= 0x7f060182;
	public static int	light_green100								= 0x7f060183;
	public static int	light_green200								= 0x7f060184;
	public static int	light_green300								= 0x7f060185;
	public static int	light_green400								= 0x7f060186;
	public static int	light_green50								= 0x7f060187;
	public static int	light_green600								= 0x7f060188;
	public static int	light_green700								= 0x7f060189;
	public static int	light_green800								= 0x7f06018a;
	public static int	light_green900								= 0x7f06018b;
	public static int	light_green_a100							= 0x7f06018c;
	public static int	light_green_a200							= 0x7f06018d;
	public static int	light_green_a400							= 0x7f06018e;
	public static int	light_green_a700							= 0x7f06018f;
	public static int	lime										= 0x7f060190;
	public static int	lime100										= 0x7f060191;
	public static int	lime200										= 0x7f060192;
	public static int	lime300										= 0x7f060193;
	public static int	lime400										= 0x7f060194;
	public static int	lime50										= 0x7f060195;
	public static int	lime600										= 0x7f060196;
	public static int	lime700										= 0x7f060197;
	public static int	lime800										= 0x7f060198;
	public static int	lime900										= 0x7f060199;
	public static int	lime_a100									= 0x7f06019a;
	public static int	lime_a200									= 0x7f06019b;
	public static int	lime_a400									= 0x7f06019c;
	public static int	lime_a700									= 0x7f06019d;
	public static int	link_text									= 0x7f06019e;
	public static int	link_text_light								= 0x7f06019f;
	/**
	 * The list_selector names fill 0x7f0601a0 to 0x7f0601a3.
	 */
	public static int	list_selector								= 0x7f0601a0;
	public static int	list_selector_opaque						= 0x7f0601a1;
	public static int	list_selector_opaque_dark					= 0x7f0601a2;
	public static int	list_selector_white							= 0x7f0601a3;
	/**
	 * menu_header is 0x7f060375, the largest jump in the class, from list_selector_white's
	 * 0x7f0601a3.
	 */
	public static int	menu_header									= 0x7f060375;
	public static int	menu_highlight_dark							= 0x7f060376;
	public static int	menu_highlight_dark_pressed					= 0x7f060377;
	public static int	messages_background							= 0x7f060378;
	public static int	messages_background_half					= 0x7f060379;
	/**
	 * my_order_dark is 0x7f0603b1, a jump from messages_background_half's 0x7f060379.
	 */
	public static int	my_order_dark								= 0x7f0603b1;
	public static int	my_order_pressed							= 0x7f0603b2;
	public static int	my_order_pressed_dark						= 0x7f0603b3;
	public static int	my_tariff									= 0x7f0603b4;
	public static int	my_tariff_dark								= 0x7f0603b5;
	public static int	my_tariff_inner								= 0x7f0603b6;
	public static int	my_tariff_inner_dark						= 0x7f0603b7;
	/**
	 * notification_play_store is 0x7f0603ba, two past my_tariff_inner_dark's 0x7f0603b7.
	 */
	public static int	notification_play_store						= 0x7f0603ba;
	public static int	offer										= 0x7f0603bb;
	public static int	offer_dark									= 0x7f0603bc;
	public static int	offer_read									= 0x7f0603bd;
	public static int	offer_read_light							= 0x7f0603be;
	/**
	 * orange repeats the fourteen-value palette pattern from 0x7f0603bf to 0x7f0603cc, and the
	 * order names follow at 0x7f0603cd.
	 */
	public static int	orange										= 0x7f0603bf;
	public static int	orange100									= 0x7f0603c0;
	public static int	orange200									= 0x7f0603c1;
	public static int	orange300									= 0x7f0603c2;
	public static int	orange400									= 0x7f0603c3;
	public static int	orange50									= 0x7f0603c4;
	public static int	orange600									= 0x7f0603c5;
	public static int	orange700									= 0x7f0603c6;
	public static int	orange800									= 0x7f0603c7;
	public static int	orange900									= 0x7f0603c8;
	public static int	orange_a100									= 0x7f0603c9;
	public static int	orange_a200									= 0x7f0603ca;
	public static int	orange_a400									= 0x7f0603cb;
	public static int	orange_a700									= 0x7f0603cc;
	public static int	order										= 0x7f0603cd;
	public static int	order_dark									= 0x7f0603ce;
	public static int	order_dark_transparent						= 0x7f0603cf;
	public static int	order_option_material						= 0x7f0603d0;
	public static int	order_option_material_dark					= 0x7f0603d1;
	public static int	passenger_review_color						= 0x7f0603d2;
	public static int	pink										= 0x7f0603d3;
	public static int	pink100										= 0x7f0603d4;
	public static int	pink200										= 0x7f0603d5;
	public static int	pink300										= 0x7f0603d6;
	public static int	pink400										= 0x7f0603d7;
	public static int	pink50										= 0x7f0603d8;
	public static int	pink600										= 0x7f0603d9;
	public static int	pink700										= 0x7f0603da;
	public static int	pink800										= 0x7f0603db;
	public static int	pink900										= 0x7f0603dc;
	public static int	pink_a100									= 0x7f0603dd;
	public static int	pink_a200									= 0x7f0603de;
	public static int	pink_a400									= 0x7f0603df;
	public static int	pink_a700									= 0x7f0603e0;
	/**
	 * The preview_actionbar pair takes 0x7f0603e1 and 0x7f0603e2, between pink_a700 and
	 * price_overlay.
	 */
	public static int	preview_actionbar_background					= 0x7f0603e1;
	public static int	preview_actionbar_foreground				= 0x7f0603e2;
	public static int	price_overlay								= 0x7f0603e3;
	public static int	primary										= 0x7f0603e4;
	public static int	primary2									= 0x7f0603e5;
	public static int	primary2_white								= 0x7f0603e6;
	public static int	primary2_white_opaque						= 0x7f0603e7;
	/**
	 * primary_unread is 0x7f0603f0, eight past primary2_white_opaque's 0x7f0603e7. It follows the
	 * primary2 names because the character 2 sorts before an underscore.
	 */
	public static int	primary_unread								= 0x7f0603f0;
	public static int	primary_unread_light						= 0x7f0603f1;
	public static int	primary_white								= 0x7f0603f2;
	public static int	profile_item_summary						= 0x7f0603f3;
	public static int	profile_item_summary_night					= 0x7f0603f4;
	public static int	purple										= 0x7f0603f5;
	public static int	purple100									= 0x7f0603f6;
	public static int	purple200									= 0x7f0603f7;
	public static int	purple300									= 0x7f0603f8;
	public static int	purple400									= 0x7f0603f9;
	public static int	purple50									= 0x7f0603fa;
	public static int	purple600									= 0x7f0603fb;
	public static int	purple700									= 0x7f0603fc;
	public static int	purple800									= 0x7f0603fd;
	public static int	purple900									= 0x7f0603fe;
	public static int	purple_a100									= 0x7f0603ff;
	public static int	purple_a200									= 0x7f060400;
	public static int	purple_a400									= 0x7f060401;
	public static int	purple_a700									= 0x7f060402;
	/**
	 * The rating names pair a plain name with a _dark name on adjacent values. The colour names
	 * come first, in text order, from 0x7f060403 to 0x7f06040d.
	 */
	public static int	rating_bright_red							= 0x7f060403;
	public static int	rating_bright_red_dark						= 0x7f060404;
	public static int	rating_gray									= 0x7f060405;
	public static int	rating_gray_dark							= 0x7f060406;
	public static int	rating_green								= 0x7f060407;
	public static int	rating_green_dark							= 0x7f060408;
	public static int	rating_orange								= 0x7f060409;
	public static int	rating_orange_dark							= 0x7f06040a;
	public static int	rating_red									= 0x7f06040b;
	public static int	rating_red_dark								= 0x7f06040c;
	/**
	 * rating_red_dark2 is a third, separate field, 0x7f06040d, right after rating_red_dark's
	 * 0x7f06040c.
	 */
	public static int	rating_red_dark2							= 0x7f06040d;
	public static int	rating_text_bright_red						= 0x7f06040e;
	public static int	rating_text_bright_red_dark					= 0x7f06040f;
	public static int	rating_text_green							= 0x7f060410;
	public static int	rating_text_green_dark						= 0x7f060411;
	public static int	rating_text_orange							= 0x7f060412;
	public static int	rating_text_orange_dark						= 0x7f060413;
	public static int	rating_text_red								= 0x7f060414;
	public static int	rating_text_red_dark						= 0x7f060415;
	/**
	 * The red block spells its accent steps as redA400 and redA700, with no underscore.
	 * red900_pressed_dark (0x7f060420) comes before redA400 (0x7f060421) because the character 9
	 * sorts before A, and red_light (0x7f060423) comes after redA700 because an uppercase A sorts
	 * before an underscore.
	 */
	public static int	red											= 0x7f060416;
	public static int	red100										= 0x7f060417;
	public static int	red200										= 0x7f060418;
	public static int	red300										= 0x7f060419;
	public static int	red400										= 0x7f06041a;
	public static int	red50										= 0x7f06041b;
	public static int	red600										= 0x7f06041c;
	public static int	red700										= 0x7f06041d;
	public static int	red800										= 0x7f06041e;
	public static int	red900										= 0x7f06041f;
	public static int	red900_pressed_dark							= 0x7f060420;
	public static int	redA400										= 0x7f060421;
	public static int	redA700										= 0x7f060422;
	public static int	red_light									= 0x7f060423;
	public static int	red_pressed									= 0x7f060424;
	/**
	 * sb__text_color_error is 0x7f060427, three past red_pressed's 0x7f060424. It sits before
	 * sbp_text_subtle because an underscore sorts before p.
	 */
	public static int	sb__text_color_error						= 0x7f060427;
	public static int	sbp_text_subtle								= 0x7f060428;
	public static int	scrollbar									= 0x7f060429;
	public static int	scrollbar_white								= 0x7f06042a;
	public static int	speed_limit_dark							= 0x7f06042f;
	public static int	subtle										= 0x7f060430;
	public static int	subtle2										= 0x7f060431;
	public static int	subtle2_background							= 0x7f060432;
	public static int	subtle2_opaque_on_white						= 0x7f060433;
	public static int	subtle2_white								= 0x7f060434;
	public static int	subtle2_white_opaque						= 0x7f060435;
	public static int	subtle_opaque								= 0x7f060436;
	public static int	subtle_white								= 0x7f060437;
	public static int	subtle_white_opaque							= 0x7f060438;
	/**
	 * tariff is 0x7f06043f, a jump from subtle_white_opaque's 0x7f060438.
	 */
	public static int	tariff										= 0x7f06043f;
	public static int	tariff_dark									= 0x7f060440;
	public static int	tariff_inner								= 0x7f060441;
	public static int	tariff_inner_dark							= 0x7f060442;
	/**
	 * teal uses the fourteen-value palette pattern from 0x7f060443 to 0x7f060450, followed by a
	 * plain and _night pressed pair.
	 */
	public static int	teal										= 0x7f060443;
	public static int	teal100										= 0x7f060444;
	public static int	teal200										= 0x7f060445;
	public static int	teal300										= 0x7f060446;
	public static int	teal400										= 0x7f060447;
	public static int	teal50										= 0x7f060448;
	public static int	teal600										= 0x7f060449;
	public static int	teal700										= 0x7f06044a;
	public static int	teal800										= 0x7f06044b;
	public static int	teal900										= 0x7f06044c;
	public static int	teal_a100									= 0x7f06044d;
	public static int	teal_a200									= 0x7f06044e;
	public static int	teal_a400									= 0x7f06044f;
	public static int	teal_a700									= 0x7f060450;
	public static int	teal_pressed								= 0x7f060451;
	public static int	teal_pressed_night							= 0x7f060452;
	/**
	 * The text names fill 0x7f060453 to 0x7f06047f without a gap. Variants such as _light, _dark,
	 * _night and _white sit on the value right after their base name.
	 */
	public static int	text										= 0x7f060453;
	public static int	text_alert_dialog_button					= 0x7f060454;
	public static int	text_alert_dialog_button_dim				= 0x7f060455;
	public static int	text_alert_dialog_button_dim_light			= 0x7f060456;
	public static int	text_alert_dialog_button_light				= 0x7f060457;
	public static int	text_background_subtle2_white				= 0x7f060458;
	public static int	text_error									= 0x7f060459;
	public static int	text_error_light							= 0x7f06045a;
	public static int	text_new_order								= 0x7f06045b;
	public static int	text_orange2								= 0x7f06045c;
	public static int	text_orange2_white							= 0x7f06045d;
	public static int	text_price_bonus							= 0x7f06045e;
	public static int	text_price_bonus_label						= 0x7f06045f;
	public static int	text_price_bonus_label_light				= 0x7f060460;
	public static int	text_price_bonus_light						= 0x7f060461;
	public static int	text_price_cash								= 0x7f060462;
	public static int	text_price_cash_light						= 0x7f060463;
	public static int	text_price_overlay							= 0x7f060464;
	public static int	text_price_overlay_dark						= 0x7f060465;
	public static int	text_primary2								= 0x7f060466;
	public static int	text_primary2_white							= 0x7f060467;
	public static int	text_primary_subtle							= 0x7f060468;
	public static int	text_primary_white_selected_primary			= 0x7f060469;
	public static int	text_primary_white_subtle_white				= 0x7f06046a;
	public static int	text_red									= 0x7f06046b;
	public static int	text_red_light								= 0x7f06046c;
	public static int	text_sbp_phone								= 0x7f06046d;
	public static int	text_search									= 0x7f06046e;
	public static int	text_select_highlight						= 0x7f06046f;
	public static int	text_select_highlight_light					= 0x7f060470;
	public static int	text_selected_subtle2						= 0x7f060471;
	public static int	text_selected_subtle2_white					= 0x7f060472;
	public static int	text_speed_limit							= 0x7f060473;
	public static int	text_speed_limit_night						= 0x7f060474;
	public static int	text_subtle									= 0x7f060475;
	public static int	text_subtle_white							= 0x7f060476;
	public static int	text_update									= 0x7f060477;
	public static int	text_update_white							= 0x7f060478;
	public static int	text_vip2									= 0x7f060479;
	public static int	text_vip2_dark								= 0x7f06047a;
	public static int	text_vip_dark								= 0x7f06047b;
	public static int	text_white									= 0x7f06047c;
	public static int	text_white_selected_subtle2					= 0x7f06047d;
	public static int	text_white_selected_subtle2_white			= 0x7f06047e;
	public static int	text_white_subtle2							= 0x7f06047f;
	/**
	 * unread_background_dark is 0x7f060483, four past text_white_subtle2's 0x7f06047f.
	 */
	public static int	unread_background_dark						= 0x7f060483;
	public static int	unread_background_pressed_dark				= 0x7f060484;
	/**
	 * vip is 0x7f06048a, a jump of six from unread_background_pressed_dark's 0x7f060484.
	 */
	public static int	vip											= 0x7f06048a;
	public static int	vip2_dark									= 0x7f06048b;
	public static int	weekend_dark								= 0x7f06048c;
	public static int	weekend_light								= 0x7f06048d;
	public static int	wheel_shadow_dialog							= 0x7f06048e;
	public static int	wheel_shadow_dialog_dark					= 0x7f06048f;
	public static int	wheel_shadow_end_dialog						= 0x7f060490;
	public static int	wheel_shadow_end_dialog_dark				= 0x7f060491;
	/**
	 * white is 0x7f060492, right after the wheel_shadow names end at 0x7f060491.
	 */
	public static int	white										= 0x7f060492;
	public static int	withdraw_phone_item_text					= 0x7f060493;
	public static int	withdraw_phone_item_text_light				= 0x7f060494;
	/**
	 * Like red, the yellow block writes its accent steps as yellowA100 to yellowA700, with no
	 * underscore. They run 0x7f06049f to 0x7f0604a2.
	 */
	public static int	yellow										= 0x7f060495;
	public static int	yellow100									= 0x7f060496;
	public static int	yellow200									= 0x7f060497;
	public static int	yellow300									= 0x7f060498;
	public static int	yellow400									= 0x7f060499;
	public static int	yellow50									= 0x7f06049a;
	public static int	yellow600									= 0x7f06049b;
	public static int	yellow700									= 0x7f06049c;
	public static int	yellow800									= 0x7f06049d;
	public static int	yellow900									= 0x7f06049e;
	public static int	yellowA100									= 0x7f06049f;
	public static int	yellowA200									= 0x7f0604a0;
	public static int	yellowA400									= 0x7f0604a1;
	public static int	yellowA700									= 0x7f0604a2;
	/**
	 * yellow_dark, 0x7f0604a3, is the last of the values kept in name order. It comes after
	 * yellowA700 because A sorts before an underscore, and every field below takes the next number
	 * in turn rather than its sorted place.
	 */
	public static int	yellow_dark									= 0x7f0604a3;
	// Named by callers without a number here: the next free ones.
	public static int	text_color									= 0x7f0604a4;
	/**
	 * text_highlight3 takes 0x7f0604a5, one past text_color's 0x7f0604a4, so it is out of name
	 * order with the text block above.
	 */
	public static int	text_highlight3								= 0x7f0604a5;

    // The camera screen (app.camera2): free numbers.
    public static int transparent = 2131100838;

    // The camera screen (app.camera2), more: free numbers.
    public static int camera_button_color_selector = 2131100839;
    /**
     * 2131100840 is 0x7f0604a8, two past transparent's 2131100838 (0x7f0604a6). A field added
     * after icon_selector_white would therefore start at 2131100842.
     */
    public static int camera_list_selector_white = 2131100840;
    /**
     * 2131100841 is 0x7f0604a9, the highest value in this class. Reusing any value from 0x7f06001b
     * up to this one would give two names the same identifier.
     */
    public static int icon_selector_white = 2131100841;
}
