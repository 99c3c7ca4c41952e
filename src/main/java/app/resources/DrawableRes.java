/*
 * Holds a flat table of named int ids. Each entry is one public static field, and the class has no
 * methods and no logic beyond the initial assignments. Callers read a field by name, such as
 * DrawableRes.bg_order_dark, and pass the int on; nothing here maps an id back to a name. Every
 * value is a literal. Checked entry by entry, the values rise strictly from the first field to the
 * last, so none of the 774 fields share an id. The numbers leave gaps, and the last fourteen
 * fields continue upward from the main block's highest value.
 */
package app.resources;

/**
 * The class is abstract and declares no constructor, so new DrawableRes() does not compile, though
 * the class is not final. All members are static, so access goes through the class name and no
 * instance is ever needed. The first read of any field initializes the class, which runs every
 * assignment in declaration order. Because the fields are not final, none is a constant
 * expression. Each read is a field load at run time rather than a value folded in by the compiler,
 * and the fields cannot serve as switch case labels or annotation values.
 */
public abstract class DrawableRes {
    /**
     * 2131230787 is the smallest id in the table, and every later field holds a larger value. The
     * largest is refresh_large_white at 2131231967, which sits 16251680 below Integer.MAX_VALUE
     * (2147483647). So int arithmetic between these ids stays in range; for example, the
     * difference between the first and last id is 1180.
     */
    public static int abc_btn_switch_disabled_dark = 2131230787;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230788;
    public static int abc_btn_switch_to_on_mtrl_00001_dark = 2131230789;
    /**
     * The ids are not one contiguous range: this field holds 2131230790 and the next field holds
     * 2131230792, skipping 2131230791. Code must not reach a neighbouring entry by adding one to
     * an id. Here, abc_btn_switch_to_on_mtrl_00012 plus one gives 2131230791, a number that no
     * field in this class holds.
     */
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230790;
    public static int abc_cab_background_top_material = 2131230792;
    public static int abc_cab_background_top_material_dark = 2131230793;
    /**
     * The run jumps from 2131230793 (abc_cab_background_top_material_dark) to 2131230843 here, so
     * the 49 numbers in between are held by no field in this class.
     */
    public static int abc_switch_track_mtrl = 2131230843;
    /**
     * This field skips 2131230844, the number after abc_switch_track_mtrl. From here the nine
     * fields that follow step by exactly one, ending at 2131230854 for
     * abc_switch_track_mtrl_white.
     */
    public static int abc_switch_track_mtrl_disabled = 2131230845;
    public static int abc_switch_track_mtrl_disabled_vertical_white = 2131230846;
    public static int abc_switch_track_mtrl_disabled_white = 2131230847;
    public static int abc_switch_track_mtrl_off = 2131230848;
    public static int abc_switch_track_mtrl_off_vertical_white = 2131230849;
    public static int abc_switch_track_mtrl_off_white = 2131230850;
    public static int abc_switch_track_mtrl_on = 2131230851;
    public static int abc_switch_track_mtrl_on_vertical = 2131230852;
    public static int abc_switch_track_mtrl_vertical_white = 2131230853;
    public static int abc_switch_track_mtrl_white = 2131230854;
    /**
     * Opens a run of 27 fields, 2131230867 through 2131230893, with no gaps. Inside a gapless run
     * a fixed offset holds: action_done at 2131230871 is action_button_done plus four. Across a
     * gap the same arithmetic lands on a different field or on no field.
     */
    public static int action_button_done = 2131230867;
    public static int action_confirm = 2131230868;
    public static int action_day = 2131230869;
    public static int action_delete = 2131230870;
    public static int action_done = 2131230871;
    public static int action_done_disable = 2131230872;
    /**
     * A base name and its _tablet form need not sit one apart. action_finance is 2131230873 but
     * action_finance_tablet is 2131230876, because action_finance2 and action_finance2_tablet come
     * between them. Each name must be read as its own field rather than derived from a partner.
     */
    public static int action_finance = 2131230873;
    public static int action_finance2 = 2131230874;
    public static int action_finance2_tablet = 2131230875;
    public static int action_finance_tablet = 2131230876;
    public static int action_help = 2131230877;
    public static int action_launch = 2131230878;
    public static int action_night = 2131230879;
    public static int action_plus = 2131230880;
    public static int action_plus_tablet = 2131230881;
    public static int action_refresh = 2131230882;
    public static int action_refresh_tablet = 2131230883;
    public static int action_sound = 2131230884;
    public static int action_sound_off = 2131230885;
    public static int action_sound_off_tablet = 2131230886;
    public static int action_sound_tablet = 2131230887;
    public static int actionbar_action = 2131230888;
    public static int actionbar_action_mask = 2131230889;
    public static int actionbar_action_selector = 2131230890;
    public static int actionbar_background = 2131230891;
    public static int actionbar_foreground = 2131230892;
    public static int actionbar_foreground_shape = 2131230893;
    /**
     * Three numbers are skipped after actionbar_foreground_shape at 2131230893, and ids resume
     * here at 2131230897.
     */
    public static int add_message = 2131230897;
    public static int add_price_change = 2131230898;
    public static int add_price_change_dark = 2131230899;
    public static int add_price_change_left = 2131230900;
    public static int add_price_change_right = 2131230901;
    public static int alarm = 2131230902;
    public static int alarm_white = 2131230903;
    public static int alert = 2131230904;
    public static int alert_dialog_background = 2131230905;
    public static int alert_dialog_background_dark = 2131230906;
    public static int alert_disabled = 2131230907;
    public static int alert_disabled_white = 2131230908;
    public static int alert_light = 2131230909;
    public static int analytics_tab_shadow = 2131230910;
    public static int analytics_tab_shadow_night = 2131230911;
    public static int area_forward = 2131230912;
    public static int area_forward_night = 2131230913;
    public static int arrow_down = 2131230914;
    public static int arrow_up = 2131230915;
    /**
     * 2131230916 and 2131230917 belong to no field in this class; the previous id is arrow_up at
     * 2131230915.
     */
    public static int background = 2131230918;
    public static int background_black = 2131230919;
    public static int background_dark = 2131230920;
    public static int backspace = 2131230921;
    public static int backspace_subtle2 = 2131230922;
    public static int backspace_subtle2_white = 2131230923;
    public static int backspace_white = 2131230924;
    public static int balance_note_background = 2131230925;
    public static int balance_note_background_dark = 2131230926;
    /**
     * The selector and its _dark form are separate fields with separate ids, 2131230927 and
     * 2131230928. This class holds no rule linking them, so which one to read is decided wherever
     * the field is used.
     */
    public static int balance_note_background_selector = 2131230927;
    public static int balance_note_background_selector_dark = 2131230928;
    public static int bg_add_price = 2131230929;
    public static int bg_add_price_shape = 2131230930;
    public static int bg_add_price_shape_white = 2131230931;
    public static int bg_add_price_white = 2131230932;
    public static int bg_balance_history = 2131230933;
    public static int bg_balance_history_dark = 2131230934;
    public static int bg_balance_history_header = 2131230935;
    public static int bg_balance_history_header_dark = 2131230936;
    /**
     * No bg_bonus_program_code_dark field exists here, unlike most neighbours. Code that builds a
     * pair of names around this entry finds only this one.
     */
    public static int bg_bonus_program_code = 2131230937;
    public static int bg_city_terminals_header = 2131230938;
    public static int bg_city_terminals_header_dark = 2131230939;
    public static int bg_description = 2131230940;
    public static int bg_dialog_description = 2131230941;
    public static int bg_error = 2131230942;
    public static int bg_error_dark = 2131230943;
    public static int bg_ghost = 2131230944;
    public static int bg_ghost_opaque = 2131230945;
    public static int bg_ghost_white = 2131230946;
    /**
     * These twelve fields hold the consecutive ids 2131230947 through 2131230958. Each base name
     * is followed directly by its _dark form, so within this block the _dark id is always the base
     * id plus one; for example bg_gps_error is 2131230947 and bg_gps_error_dark is 2131230948.
     */
    public static int bg_gps_error = 2131230947;
    public static int bg_gps_error_dark = 2131230948;
    public static int bg_gps_error_text = 2131230949;
    public static int bg_gps_error_text_dark = 2131230950;
    public static int bg_gps_note_error = 2131230951;
    public static int bg_gps_note_error_dark = 2131230952;
    public static int bg_gps_note_warning = 2131230953;
    public static int bg_gps_note_warning_dark = 2131230954;
    public static int bg_gps_warning = 2131230955;
    public static int bg_gps_warning_dark = 2131230956;
    public static int bg_gps_warning_text = 2131230957;
    public static int bg_gps_warning_text_dark = 2131230958;
    /**
     * Six consecutive ids, 2131230959 to 2131230964, in base-then-_dark pairs, so the same
     * plus-one relation holds for these three pairs.
     */
    public static int bg_input_car_tab = 2131230959;
    public static int bg_input_car_tab_dark = 2131230960;
    public static int bg_input_car_tab_default = 2131230961;
    public static int bg_input_car_tab_default_dark = 2131230962;
    public static int bg_input_car_tab_disabled = 2131230963;
    public static int bg_input_car_tab_disabled_dark = 2131230964;
    public static int bg_lesson = 2131230965;
    public static int bg_messages = 2131230966;
    public static int bg_messages_dark = 2131230967;
    /**
     * The plus-one pattern does not hold everywhere. bg_my_order is 2131230968 while
     * bg_my_order_dark is 2131230973, five apart, because the three bg_my_order_color fields and
     * bg_my_order_color_red_dark sort between them.
     */
    public static int bg_my_order = 2131230968;
    public static int bg_my_order_color = 2131230969;
    public static int bg_my_order_color_dark = 2131230970;
    public static int bg_my_order_color_red = 2131230971;
    public static int bg_my_order_color_red_dark = 2131230972;
    public static int bg_my_order_dark = 2131230973;
    public static int bg_my_order_red = 2131230974;
    public static int bg_my_order_red_dark = 2131230975;
    public static int bg_my_tariff = 2131230976;
    public static int bg_my_tariff_dark = 2131230977;
    public static int bg_new_order_bottom = 2131230978;
    public static int bg_new_order_bottom_dark = 2131230979;
    public static int bg_new_order_top = 2131230980;
    public static int bg_new_order_top_dark = 2131230981;
    public static int bg_next_order = 2131230982;
    public static int bg_next_order_dark = 2131230983;
    public static int bg_note = 2131230984;
    public static int bg_note_dark = 2131230985;
    public static int bg_order = 2131230986;
    public static int bg_order_dark = 2131230987;
    public static int bg_order_highlight = 2131230988;
    public static int bg_order_highlight_dark = 2131230989;
    /**
     * Here the _dark form follows at plus one again: 2131230990 and 2131230991.
     */
    public static int bg_order_highlight_vip = 2131230990;
    public static int bg_order_highlight_vip_dark = 2131230991;
    public static int bg_order_item_area = 2131230992;
    public static int bg_order_item_area_dark = 2131230993;
    public static int bg_order_item_area_mask = 2131230994;
    /**
     * Opens sixteen consecutive ids, 2131230995 through 2131231010. The decimal value passes from
     * 2131230999 to 2131231000 at bg_order_left_my_tariff_dark. Compared as ints, the order is
     * unaffected.
     */
    public static int bg_order_left = 2131230995;
    public static int bg_order_left_dark = 2131230996;
    public static int bg_order_left_highlight = 2131230997;
    public static int bg_order_left_highlight_dark = 2131230998;
    public static int bg_order_left_my_tariff = 2131230999;
    public static int bg_order_left_my_tariff_dark = 2131231000;
    public static int bg_order_left_my_tariff_highlight = 2131231001;
    public static int bg_order_left_my_tariff_highlight_dark = 2131231002;
    public static int bg_order_left_selector = 2131231003;
    public static int bg_order_left_selector_dark = 2131231004;
    public static int bg_order_left_selector_highlight = 2131231005;
    public static int bg_order_left_selector_highlight_dark = 2131231006;
    public static int bg_order_left_selector_my_tariff = 2131231007;
    public static int bg_order_left_selector_my_tariff_dark = 2131231008;
    public static int bg_order_left_selector_my_tariff_highlight = 2131231009;
    public static int bg_order_left_selector_my_tariff_highlight_dark = 2131231010;
    public static int bg_order_my_tariff = 2131231011;
    public static int bg_order_my_tariff_dark = 2131231012;
    public static int bg_order_my_tariff_highlight = 2131231013;
    public static int bg_order_my_tariff_highlight_dark = 2131231014;
    public static int bg_order_paid = 2131231015;
    public static int bg_order_paid_dark = 2131231016;
    public static int bg_order_price_markup = 2131231017;
    public static int bg_order_price_markup2 = 2131231018;
    public static int bg_order_price_markup3 = 2131231019;
    /**
     * bg_order_selector (2131231020) and bg_order_selector_dark (2131231023) are three apart,
     * because bg_order_selector0 and bg_order_selector0_dark sit between them at 2131231021 and
     * 2131231022. The trailing 0 belongs to a different field, not to an offset.
     */
    public static int bg_order_selector = 2131231020;
    public static int bg_order_selector0 = 2131231021;
    public static int bg_order_selector0_dark = 2131231022;
    public static int bg_order_selector_dark = 2131231023;
    public static int bg_order_selector_highlight = 2131231024;
    public static int bg_order_selector_highlight0 = 2131231025;
    public static int bg_order_selector_highlight0_dark = 2131231026;
    public static int bg_order_selector_highlight_dark = 2131231027;
    /**
     * The four vip selector fields run 2131231028 to 2131231031.
     * bg_order_selector_highlight_vip_dark comes last, three above its base, with the two vip0
     * forms between.
     */
    public static int bg_order_selector_highlight_vip = 2131231028;
    public static int bg_order_selector_highlight_vip0 = 2131231029;
    public static int bg_order_selector_highlight_vip0_dark = 2131231030;
    public static int bg_order_selector_highlight_vip_dark = 2131231031;
    public static int bg_order_selector_my_tariff = 2131231032;
    public static int bg_order_selector_my_tariff0 = 2131231033;
    public static int bg_order_selector_my_tariff0_dark = 2131231034;
    public static int bg_order_selector_my_tariff_dark = 2131231035;
    public static int bg_order_selector_my_tariff_highlight = 2131231036;
    public static int bg_order_selector_my_tariff_highlight0 = 2131231037;
    public static int bg_order_selector_my_tariff_highlight0_dark = 2131231038;
    public static int bg_order_selector_my_tariff_highlight_dark = 2131231039;
    public static int bg_order_selector_vip = 2131231040;
    public static int bg_order_selector_vip0 = 2131231041;
    public static int bg_order_selector_vip0_dark = 2131231042;
    public static int bg_order_selector_vip_dark = 2131231043;
    public static int bg_order_vip = 2131231044;
    public static int bg_order_vip_dark = 2131231045;
    /**
     * From bg_orders_tab to bg_yellow_dark the ids run unbroken, 2131231046 to 2131231063, across
     * eighteen fields.
     */
    public static int bg_orders_tab = 2131231046;
    public static int bg_orders_tab_dark = 2131231047;
    public static int bg_red = 2131231048;
    public static int bg_red_dark = 2131231049;
    public static int bg_stats_title = 2131231050;
    public static int bg_tab = 2131231051;
    public static int bg_tab_dark = 2131231052;
    public static int bg_tab_default_dark = 2131231053;
    public static int bg_tab_selected = 2131231054;
    public static int bg_tab_selected_dark = 2131231055;
    public static int bg_tab_selected_disabled = 2131231056;
    public static int bg_tab_selected_disabled_dark = 2131231057;
    public static int bg_tariff = 2131231058;
    public static int bg_tariff_dark = 2131231059;
    public static int bg_update = 2131231060;
    public static int bg_update_dark = 2131231061;
    public static int bg_yellow = 2131231062;
    public static int bg_yellow_dark = 2131231063;
    /**
     * These three fields hold 2131231064, 2131231065 and 2131231066. They share a prefix but carry
     * no _dark forms.
     */
    public static int bonus_program_appstore = 2131231064;
    public static int bonus_program_playstore = 2131231065;
    public static int bonus_program_qrcode = 2131231066;
    public static int border_round = 2131231067;
    public static int border_round_dark = 2131231068;
    public static int brand_icon = 2131231069;
    public static int briefcase = 2131231070;
    public static int briefcase_white = 2131231071;
    public static int btn_alert_dialog = 2131231072;
    /**
     * btn_map starts at 2131231077, so the four numbers 2131231073 to 2131231076 after
     * btn_alert_dialog are held by no field here.
     */
    public static int btn_map = 2131231077;
    public static int btn_map_night = 2131231078;
    public static int btn_my_location_arrow_45 = 2131231079;
    public static int btn_my_location_arrow_45_dark = 2131231080;
    public static int btn_no_gps_x = 2131231081;
    public static int btn_no_gps_x_mask = 2131231082;
    public static int btn_no_gps_x_white = 2131231083;
    /**
     * Another four numbers, 2131231084 to 2131231087, are skipped after btn_no_gps_x_white.
     */
    public static int btn_resolved_address = 2131231088;
    public static int btn_rounded = 2131231089;
    public static int btn_rounded_border = 2131231090;
    public static int btn_rounded_border_transparent = 2131231091;
    public static int button_fit_shape = 2131231092;
    public static int button_map = 2131231093;
    public static int button_map_dark = 2131231094;
    public static int button_material = 2131231095;
    public static int button_material_rounded = 2131231096;
    public static int button_material_rounded_shape = 2131231097;
    public static int button_material_rounded_shape_inner = 2131231098;
    public static int button_material_shape = 2131231099;
    public static int button_material_shape_inner = 2131231100;
    public static int button_rounded_border_shape = 2131231101;
    public static int button_rounded_shape = 2131231102;
    public static int button_transparent = 2131231103;
    public static int button_transparent_white = 2131231104;
    /**
     * camera (2131231105) and car (2131231113) are eight apart, leaving seven numbers unheld.
     */
    public static int camera = 2131231105;
    public static int car = 2131231113;
    public static int card = 2131231114;
    public static int card_dark = 2131231115;
    /**
     * Sixteen consecutive ids, 2131231116 through 2131231131, cover the chat fields. The
     * first/_dark pairs here also sit one apart, as with chat_in_first and chat_in_first_dark.
     */
    public static int chat = 2131231116;
    public static int chat_highlight = 2131231117;
    public static int chat_highlight_dark = 2131231118;
    public static int chat_highlight_first = 2131231119;
    public static int chat_highlight_first_dark = 2131231120;
    public static int chat_in = 2131231121;
    public static int chat_in_dark = 2131231122;
    public static int chat_in_first = 2131231123;
    public static int chat_in_first_dark = 2131231124;
    public static int chat_out = 2131231125;
    public static int chat_out_dark = 2131231126;
    public static int chat_out_first = 2131231127;
    public static int chat_out_first_dark = 2131231128;
    public static int chat_status = 2131231129;
    public static int chat_status_night = 2131231130;
    public static int chat_white = 2131231131;
    public static int check_alert_dialog_on = 2131231132;
    public static int check_alert_dialog_on_light = 2131231133;
    public static int check_default = 2131231134;
    public static int check_disabled = 2131231135;
    public static int check_disabled_white = 2131231136;
    public static int check_material_anim = 2131231137;
    public static int check_on_disabled = 2131231138;
    public static int check_on_disabled_white = 2131231139;
    public static int check_white = 2131231140;
    public static int checkbox_checked_mtrl = 2131231141;
    public static int checkbox_checked_to_unchecked_mtrl_animation = 2131231142;
    public static int checkbox_no_focus_dialog = 2131231143;
    public static int checkbox_no_focus_dialog_light = 2131231144;
    public static int checkbox_unchecked_mtrl = 2131231145;
    public static int checkbox_unchecked_to_checked_mtrl_animation = 2131231146;
    public static int comment_orange2 = 2131231147;
    public static int comment_red = 2131231148;
    public static int comment_red_light = 2131231149;
    /**
     * compass_button_light starts at 2131231169 after comment_red_light at 2131231149. The 19
     * numbers in between are held by no field.
     */
    public static int compass_button_light = 2131231169;
    public static int compass_button_night = 2131231170;
    public static int compass_light = 2131231171;
    public static int compass_night = 2131231172;
    public static int confidential = 2131231173;
    public static int delete = 2131231174;
    public static int delete_subtle_white = 2131231175;
    public static int delete_white = 2131231176;
    public static int delete_white_outline2 = 2131231177;
    /**
     * diag at 2131231183 follows delete_white_outline2 at 2131231177, so five numbers are skipped.
     */
    public static int diag = 2131231183;
    public static int diag_white = 2131231184;
    public static int dialog_button_material_mask = 2131231185;
    public static int dialog_dim = 2131231186;
    public static int dialog_icon = 2131231187;
    /**
     * 2131231188 is skipped between dialog_icon and this field. 2131231193 is skipped again before
     * dialog_star.
     */
    public static int dialog_material_background = 2131231189;
    public static int dialog_material_background_dark = 2131231190;
    public static int dialog_material_background_small = 2131231191;
    public static int dialog_material_background_small_dark = 2131231192;
    /**
     * Seven dialog_star fields run 2131231194 to 2131231200. dialog_star_pressed_night follows
     * dialog_star_pressed at plus one, but dialog_star_selected has no night form here.
     */
    public static int dialog_star = 2131231194;
    public static int dialog_star_default = 2131231195;
    public static int dialog_star_light = 2131231196;
    public static int dialog_star_light_default = 2131231197;
    public static int dialog_star_pressed = 2131231198;
    public static int dialog_star_pressed_night = 2131231199;
    public static int dialog_star_selected = 2131231200;
    public static int divider = 2131231201;
    public static int divider_opaque = 2131231202;
    public static int divider_opaque_dark = 2131231203;
    public static int divider_white = 2131231204;
    public static int dog = 2131231205;
    public static int download = 2131231207;
    public static int download_subtle_white = 2131231208;
    public static int drag = 2131231209;
    public static int drag_disabled = 2131231210;
    public static int drag_disabled_white = 2131231211;
    public static int drag_white = 2131231212;
    public static int driver_speed_bg = 2131231213;
    public static int driver_speed_bg_night = 2131231214;
    public static int edit = 2131231215;
    public static int edit_disabled = 2131231216;
    public static int edit_disabled_white = 2131231217;
    public static int edit_sbp_phone = 2131231218;
    /**
     * Eleven consecutive ids, 2131231219 through 2131231229, cover the edit_text fields.
     */
    public static int edit_text = 2131231219;
    public static int edit_text_actionbar = 2131231220;
    public static int edit_text_dialog = 2131231221;
    public static int edit_text_dialog_light = 2131231222;
    public static int edit_text_error = 2131231223;
    public static int edit_text_error_light = 2131231224;
    public static int edit_text_light = 2131231225;
    public static int edit_text_mimic = 2131231226;
    public static int edit_text_mimic_white = 2131231227;
    public static int edit_text_sbp = 2131231228;
    public static int edit_text_sbp_light = 2131231229;
    public static int edit_white = 2131231230;
    public static int error = 2131231231;
    public static int error_light = 2131231232;
    public static int error_subtle = 2131231233;
    public static int error_subtle_white = 2131231234;
    public static int error_underline = 2131231235;
    public static int error_underline_light = 2131231236;
    public static int exit = 2131231237;
    public static int exit_white = 2131231238;
    public static int feedback = 2131231239;
    public static int feedback_white = 2131231240;
    public static int finance_black = 2131231241;
    public static int finance_subtle2 = 2131231242;
    public static int finance_subtle2_white = 2131231243;
    public static int finance_white = 2131231244;
    public static int finance_white_subtle2 = 2131231245;
    public static int finance_white_subtle2_white = 2131231246;
    /**
     * forward at 2131231250 comes three numbers after finance_white_subtle2_white at 2131231246.
     */
    public static int forward = 2131231250;
    public static int forward_disabled = 2131231251;
    public static int forward_disabled_white = 2131231252;
    public static int forward_white = 2131231253;
    public static int gps_subtle_white = 2131231256;
    public static int gps_white = 2131231257;
    public static int help = 2131231258;
    public static int help_subtle_white = 2131231259;
    public static int highlight = 2131231260;
    public static int highlight_dark = 2131231261;
    /**
     * ic_ab_back at 2131231274 follows highlight_dark at 2131231261, so twelve numbers are unheld.
     */
    public static int ic_ab_back = 2131231274;
    public static int ic_ab_back_white = 2131231275;
    public static int ic_actionbar_angle = 2131231276;
    public static int ic_actionbar_back = 2131231277;
    public static int ic_actionbar_menu = 2131231278;
    public static int ic_actionbar_menu_marker = 2131231279;
    public static int ic_backspace = 2131231281;
    public static int ic_backspace_white = 2131231282;
    /**
     * The ic_check family spans eight consecutive ids, 2131231289 to 2131231296. ic_check_white is
     * the last of them, seven above ic_check, not one above.
     */
    public static int ic_check = 2131231289;
    public static int ic_check2 = 2131231290;
    public static int ic_check2_alt = 2131231291;
    public static int ic_check2_alt_white = 2131231292;
    public static int ic_check2_white = 2131231293;
    public static int ic_check_passenger_review = 2131231294;
    public static int ic_check_passenger_review_selected = 2131231295;
    public static int ic_check_white = 2131231296;
    public static int ic_drag = 2131231299;
    public static int ic_drag_white = 2131231300;
    public static int ic_edit = 2131231301;
    public static int ic_edit_white = 2131231302;
    public static int ic_forward = 2131231303;
    public static int ic_forward_angle = 2131231304;
    public static int ic_forward_white = 2131231305;
    public static int ic_lesson_forward = 2131231307;
    public static int ic_lesson_forward_white = 2131231308;
    public static int ic_lock_light = 2131231309;
    public static int ic_lock_night = 2131231310;
    /**
     * Three numbers, 2131231311 to 2131231313, are skipped before ic_map.
     */
    public static int ic_map = 2131231314;
    public static int ic_map_white = 2131231315;
    /**
     * Twelve consecutive ids, 2131231316 to 2131231327. Each ic_menu name is followed directly by
     * its _white form, so here the _white id is the base id plus one.
     */
    public static int ic_menu_copy = 2131231316;
    public static int ic_menu_copy_white = 2131231317;
    public static int ic_menu_cut = 2131231318;
    public static int ic_menu_cut_white = 2131231319;
    public static int ic_menu_paste = 2131231320;
    public static int ic_menu_paste_white = 2131231321;
    public static int ic_menu_search = 2131231322;
    public static int ic_menu_search_white = 2131231323;
    public static int ic_menu_selectall = 2131231324;
    public static int ic_menu_selectall_white = 2131231325;
    public static int ic_menu_share = 2131231326;
    public static int ic_menu_share_white = 2131231327;
    public static int ic_mic = 2131231328;
    /**
     * After ic_mic at 2131231328 the ids jump to 2131231333, skipping four.
     */
    public static int ic_my_location_padded_opt2 = 2131231333;
    public static int ic_my_location_padded_opt2_dark = 2131231334;
    public static int ic_navigation = 2131231335;
    public static int ic_navigation_white = 2131231336;
    public static int ic_phone = 2131231337;
    public static int ic_phone_white = 2131231338;
    /**
     * ic_point is 2131231339 while ic_point_dark is 2131231344, five apart, so the _dark pairing
     * is by name only here.
     */
    public static int ic_point = 2131231339;
    public static int ic_point2 = 2131231340;
    public static int ic_point2_alt = 2131231341;
    public static int ic_point2_alt_dark = 2131231342;
    public static int ic_point2_dark = 2131231343;
    public static int ic_point_dark = 2131231344;
    public static int ic_point_finish = 2131231345;
    public static int ic_point_finish_dark = 2131231346;
    public static int ic_preorders = 2131231347;
    public static int ic_preorders_white = 2131231348;
    public static int ic_refresh = 2131231349;
    public static int ic_refresh_white = 2131231350;
    public static int ic_reset = 2131231351;
    public static int ic_send = 2131231353;
    public static int ic_send_dialog = 2131231354;
    public static int ic_send_dialog_light = 2131231355;
    public static int ic_send_white = 2131231356;
    public static int ic_unlock_light = 2131231357;
    public static int ic_unlock_night = 2131231358;
    public static int ic_unread_messages = 2131231359;
    public static int ic_unread_messages_white = 2131231360;
    public static int ic_warning_18px = 2131231361;
    public static int ic_x = 2131231362;
    public static int ic_x_white = 2131231363;
    public static int ic_zoom = 2131231364;
    public static int ic_zoom_bg = 2131231365;
    public static int image_border = 2131231367;
    public static int image_border_white = 2131231368;
    /**
     * The thirteen less fields run 2131231369 through 2131231381 with no gaps. The digits in the
     * names are not the offset: less02_01 is less01_01 plus three, and less04_01 is less01_01 plus
     * eleven.
     */
    public static int less01_01 = 2131231369;
    public static int less01_02 = 2131231370;
    public static int less01_03 = 2131231371;
    public static int less02_01 = 2131231372;
    public static int less02_02 = 2131231373;
    public static int less02_03 = 2131231374;
    public static int less02_04 = 2131231375;
    public static int less03_01 = 2131231376;
    public static int less03_02 = 2131231377;
    public static int less03_03 = 2131231378;
    public static int less03_04 = 2131231379;
    public static int less04_01 = 2131231380;
    public static int less04_02 = 2131231381;
    public static int lesson_back = 2131231382;
    public static int lesson_forward = 2131231383;
    public static int lesson_forward_disabled = 2131231384;
    public static int lesson_forward_disabled_white = 2131231385;
    public static int list_divider = 2131231386;
    public static int list_divider2 = 2131231387;
    public static int list_divider2_white = 2131231388;
    public static int list_divider_dot = 2131231389;
    public static int list_divider_dot_white = 2131231390;
    public static int list_divider_round_table = 2131231391;
    public static int list_divider_round_table_white = 2131231392;
    public static int list_divider_white = 2131231393;
    public static int list_selector = 2131231394;
    public static int list_selector_round = 2131231395;
    public static int list_selector_round_mask = 2131231396;
    public static int list_selector_round_tablet = 2131231397;
    public static int list_selector_round_tablet_white = 2131231398;
    public static int list_selector_round_white = 2131231399;
    public static int list_selector_selected_round = 2131231400;
    public static int list_selector_selected_round_white = 2131231401;
    public static int list_selector_shift = 2131231402;
    public static int list_selector_shift_mask = 2131231403;
    public static int list_selector_white = 2131231404;
    public static int loading_image = 2131231405;
    public static int loading_image_white = 2131231406;
    public static int location = 2131231407;
    public static int lock = 2131231408;
    public static int lock_white = 2131231409;
    public static int logo_cyr = 2131231410;
    public static int logo_cyr_white = 2131231411;
    public static int luggage = 2131231412;
    public static int luggage_tablet = 2131231413;
    /**
     * maestro at 2131231425 follows luggage_tablet at 2131231413, so eleven numbers are unheld.
     */
    public static int maestro = 2131231425;
    public static int map_pin_shadow = 2131231426;
    public static int map_pin_white = 2131231427;
    public static int mapbox_button_light = 2131231428;
    public static int mapbox_button_nigth = 2131231429;
    public static int mastercard = 2131231430;
    /**
     * me at 2131231441 comes eleven above mastercard at 2131231430.
     */
    public static int me = 2131231441;
    public static int me_white = 2131231442;
    public static int menu_highlight_dark = 2131231443;
    public static int menu_progress = 2131231444;
    public static int menu_progress_background_alt = 2131231445;
    public static int menu_progress_background_alt_dark = 2131231446;
    public static int menu_selector = 2131231447;
    public static int menu_selector_dark = 2131231448;
    public static int menu_share_selector = 2131231449;
    public static int menu_share_selector_dark = 2131231450;
    public static int messages = 2131231451;
    public static int messages_white = 2131231452;
    public static int minus_ic_light = 2131231453;
    public static int minus_ic_night = 2131231454;
    public static int mir = 2131231455;
    /**
     * my_location at 2131231493 follows mir at 2131231455, leaving 37 numbers unheld.
     */
    public static int my_location = 2131231493;
    public static int my_location_arrow = 2131231494;
    public static int my_location_arrow_45 = 2131231495;
    public static int my_location_arrow_45_disabled = 2131231496;
    public static int my_location_arrow_45_disabled_white = 2131231497;
    public static int my_location_arrow_disabled = 2131231498;
    public static int my_location_arrow_disabled_white = 2131231499;
    /**
     * 2131231501 is skipped between navigation and navigation_subtle2.
     */
    public static int navigation = 2131231500;
    public static int navigation_subtle2 = 2131231502;
    public static int navigation_subtle2_tablet = 2131231503;
    public static int navigation_subtle2_white = 2131231504;
    public static int navigation_subtle2_white_tablet = 2131231505;
    public static int navigation_tablet = 2131231506;
    public static int navigation_white = 2131231507;
    public static int navigation_white_tablet = 2131231508;
    public static int navigator = 2131231509;
    public static int navigator_tablet = 2131231510;
    public static int navigator_white = 2131231511;
    public static int navigator_white_tablet = 2131231512;
    /**
     * order_area_divider_left at 2131231526 follows navigator_white_tablet at 2131231512, so
     * thirteen numbers are unheld.
     */
    public static int order_area_divider_left = 2131231526;
    public static int order_area_divider_left_dark = 2131231527;
    public static int order_area_divider_right = 2131231528;
    public static int order_area_divider_right_dark = 2131231529;
    public static int order_divider = 2131231530;
    public static int order_divider2 = 2131231531;
    public static int order_divider2_white = 2131231532;
    public static int order_divider_left = 2131231533;
    public static int order_divider_left_white = 2131231534;
    public static int order_divider_right = 2131231535;
    public static int order_divider_right_white = 2131231536;
    public static int order_divider_white = 2131231537;
    public static int pacifier = 2131231538;
    public static int passenger_review_default = 2131231539;
    public static int passenger_review_night_default = 2131231540;
    public static int passenger_review_pressed = 2131231541;
    public static int passenger_review_pressed_night = 2131231542;
    public static int passenger_review_selected = 2131231543;
    public static int passenger_review_star = 2131231544;
    public static int passenger_review_star_light = 2131231545;
    public static int passengers = 2131231546;
    /**
     * Twelve percent fields run 2131231547 to 2131231558, each base followed by its _dark form at
     * plus one.
     */
    public static int percent_bg_blue = 2131231547;
    public static int percent_bg_blue_dark = 2131231548;
    public static int percent_bg_default = 2131231549;
    public static int percent_bg_default_dark = 2131231550;
    public static int percent_bg_green = 2131231551;
    public static int percent_bg_green_dark = 2131231552;
    public static int percent_main_bg_blue = 2131231553;
    public static int percent_main_bg_blue_dark = 2131231554;
    public static int percent_main_bg_default = 2131231555;
    public static int percent_main_bg_default_dark = 2131231556;
    public static int percent_main_bg_green = 2131231557;
    public static int percent_main_bg_green_dark = 2131231558;
    public static int personal_data = 2131231559;
    /**
     * The thirteen phone fields run 2131231560 through 2131231572 without gaps.
     */
    public static int phone = 2131231560;
    public static int phone_crossed = 2131231561;
    public static int phone_crossed_tablet = 2131231562;
    public static int phone_crossed_white = 2131231563;
    public static int phone_crossed_white_tablet = 2131231564;
    public static int phone_default = 2131231565;
    public static int phone_default_tablet = 2131231566;
    public static int phone_default_white = 2131231567;
    public static int phone_default_white_tablet = 2131231568;
    public static int phone_disabled = 2131231569;
    public static int phone_disabled_tablet = 2131231570;
    public static int phone_disabled_white = 2131231571;
    public static int phone_disabled_white_tablet = 2131231572;
    /**
     * The name suffixes 201, 202, 501, 502 and 801 are not offsets. The five fields simply take
     * 2131231573 to 2131231577 in order, so photo_example_501 is 2131231575.
     */
    public static int photo_example_201 = 2131231573;
    public static int photo_example_202 = 2131231574;
    public static int photo_example_501 = 2131231575;
    public static int photo_example_502 = 2131231576;
    public static int photo_example_801 = 2131231577;
    public static int plus_ic_light = 2131231578;
    public static int plus_ic_night = 2131231579;
    public static int popup_background_material = 2131231580;
    public static int preorders = 2131231581;
    public static int preorders_disabled = 2131231582;
    public static int preorders_disabled_white = 2131231583;
    public static int preorders_white = 2131231584;
    public static int price_overlay = 2131231585;
    public static int priority = 2131231586;
    public static int priority2 = 2131231587;
    public static int priority2_circle_off = 2131231588;
    public static int priority2_circle_off_tablet = 2131231589;
    public static int priority2_circle_off_tablet_white = 2131231590;
    public static int priority2_circle_off_white = 2131231591;
    public static int priority2_dark = 2131231592;
    public static int priority2_star = 2131231593;
    public static int priority2_star_dark = 2131231594;
    public static int priority_dark = 2131231595;
    public static int progress_bar = 2131231596;
    /**
     * The eighteen radio fields hold the unbroken run 2131231597 to 2131231614.
     */
    public static int radio_alert_dialog_on = 2131231597;
    public static int radio_alert_dialog_on_light = 2131231598;
    public static int radio_default = 2131231599;
    public static int radio_disabled = 2131231600;
    public static int radio_disabled_white = 2131231601;
    public static int radio_lesson = 2131231602;
    public static int radio_lesson_off = 2131231603;
    public static int radio_lesson_on = 2131231604;
    public static int radio_material_anim = 2131231605;
    public static int radio_no_focus_dialog = 2131231606;
    public static int radio_no_focus_dialog_light = 2131231607;
    public static int radio_off_mtrl = 2131231608;
    public static int radio_off_to_on_mtrl_animation = 2131231609;
    public static int radio_on_disabled = 2131231610;
    public static int radio_on_disabled_white = 2131231611;
    public static int radio_on_mtrl = 2131231612;
    public static int radio_on_to_off_mtrl_animation = 2131231613;
    public static int radio_white = 2131231614;
    public static int receipt_divider = 2131231615;
    public static int receipt_divider_white = 2131231616;
    public static int refresh = 2131231617;
    public static int refresh_disabled = 2131231618;
    public static int refresh_disabled_white = 2131231619;
    /**
     * 2131231620 is skipped, so refresh_white is refresh_disabled_white plus two.
     */
    public static int refresh_white = 2131231621;
    /**
     * Nine reg_num fields take the consecutive ids 2131231622 to 2131231630, one per name suffix.
     */
    public static int reg_num_am = 2131231622;
    public static int reg_num_by = 2131231623;
    public static int reg_num_ge = 2131231624;
    public static int reg_num_kg = 2131231625;
    public static int reg_num_kz = 2131231626;
    public static int reg_num_ru = 2131231627;
    public static int reg_num_taxi = 2131231628;
    public static int reg_num_tj = 2131231629;
    public static int reg_num_ua = 2131231630;
    public static int resolved_address_button_shape = 2131231631;
    public static int round_bg = 2131231632;
    public static int round_bg_night = 2131231633;
    /**
     * The double underscore in sb__bkgnd is part of the identifier as declared, and each of the
     * four forms has its own id from 2131231634 to 2131231637.
     */
    public static int sb__bkgnd = 2131231634;
    public static int sb__bkgnd_dark = 2131231635;
    public static int sb__bkgnd_tablet = 2131231636;
    public static int sb__bkgnd_tablet_dark = 2131231637;
    public static int sberbank = 2131231638;
    public static int sberbank_light = 2131231639;
    public static int sbp = 2131231640;
    /**
     * scrollbar at 2131231821 follows sbp at 2131231640. The 180 numbers between them are held by
     * no field, the widest jump in the table.
     */
    public static int scrollbar = 2131231821;
    public static int scrollbar_white = 2131231822;
    public static int search = 2131231823;
    public static int search_subtle_white = 2131231824;
    public static int search_white = 2131231825;
    public static int selector = 2131231826;
    public static int selector_mask = 2131231827;
    public static int selector_round = 2131231828;
    public static int selector_round_mask = 2131231829;
    public static int send = 2131231830;
    public static int send_dialog = 2131231831;
    public static int send_dialog_light = 2131231832;
    public static int send_disabled = 2131231833;
    public static int send_disabled_white = 2131231834;
    public static int settings = 2131231835;
    public static int settings_white = 2131231836;
    public static int shadow_bottom = 2131231837;
    public static int shadow_bottom_dark = 2131231838;
    public static int shadow_top = 2131231839;
    public static int shadow_top_dark = 2131231840;
    public static int share = 2131231841;
    public static int share_more_white = 2131231842;
    public static int share_white = 2131231843;
    /**
     * speed_limit is 2131231844 and speed_limit_night is 2131231847, three apart. speed_limit_red
     * and speed_limit_yellow have no night forms.
     */
    public static int speed_limit = 2131231844;
    public static int speed_limit_bg = 2131231845;
    public static int speed_limit_bg_night = 2131231846;
    public static int speed_limit_night = 2131231847;
    public static int speed_limit_red = 2131231848;
    public static int speed_limit_yellow = 2131231849;
    /**
     * The sixteen spinner fields run 2131231850 to 2131231865 with no gaps.
     */
    public static int spinner = 2131231850;
    public static int spinner2 = 2131231851;
    public static int spinner2_activated = 2131231852;
    public static int spinner2_default = 2131231853;
    public static int spinner2_default_white = 2131231854;
    public static int spinner2_error = 2131231855;
    public static int spinner2_error_default = 2131231856;
    public static int spinner2_error_default_light = 2131231857;
    public static int spinner2_error_light = 2131231858;
    public static int spinner2_white = 2131231859;
    public static int spinner_activated = 2131231860;
    public static int spinner_default = 2131231861;
    public static int spinner_default_white = 2131231862;
    public static int spinner_divider = 2131231863;
    public static int spinner_divider_white = 2131231864;
    public static int spinner_white = 2131231865;
    public static int stats_activity_tab_shadow = 2131231866;
    public static int stats_activity_tab_shadow_night = 2131231867;
    public static int stats_progress = 2131231868;
    public static int stats_progress_background = 2131231869;
    public static int stats_progress_background_dark = 2131231870;
    public static int stats_progress_dark = 2131231871;
    public static int statusbar = 2131231872;
    public static int statusbar_no_connection = 2131231873;
    public static int statusbar_update = 2131231874;
    public static int subtle2_white = 2131231875;
    public static int surge = 2131231876;
    public static int switch_thumb_material = 2131231877;
    public static int switch_thumb_material_dark = 2131231878;
    public static int tab_shadow = 2131231879;
    public static int tab_shadow_night = 2131231880;
    public static int terminal_icon = 2131231881;
    /**
     * 2131231882 is skipped after terminal_icon.
     */
    public static int text_cursor_blue_700 = 2131231883;
    public static int text_cursor_blue_a100 = 2131231884;
    public static int text_cursor_orange = 2131231885;
    public static int text_select_handle = 2131231886;
    public static int text_select_handle_left = 2131231887;
    public static int text_select_handle_left_light = 2131231888;
    public static int text_select_handle_light = 2131231889;
    public static int text_select_handle_right = 2131231890;
    public static int text_select_handle_right_light = 2131231891;
    public static int textfield_activated = 2131231892;
    public static int textfield_activated_blue_700 = 2131231893;
    public static int textfield_activated_blue_a100 = 2131231894;
    public static int textfield_activated_fit = 2131231895;
    public static int textfield_default = 2131231896;
    public static int textfield_default_white = 2131231897;
    public static int textfield_error = 2131231898;
    public static int textfield_error_fit_light = 2131231899;
    public static int textfield_error_light = 2131231900;
    public static int textfield_fit = 2131231901;
    public static int textfield_fit_white = 2131231902;
    /**
     * Two numbers are skipped after textfield_fit_white at 2131231902.
     */
    public static int transparent = 2131231905;
    public static int tutorial = 2131231906;
    public static int tutorial_white = 2131231907;
    public static int unknown_image = 2131231908;
    public static int unknown_image_white = 2131231909;
    public static int unread_background_dark = 2131231910;
    public static int unread_background_selector_dark = 2131231911;
    public static int unread_messages_icon = 2131231912;
    public static int unread_messages_icon_tablet = 2131231913;
    public static int unread_messages_subtle2 = 2131231914;
    public static int unread_messages_subtle2_tablet = 2131231915;
    public static int unread_messages_subtle2_white = 2131231916;
    public static int unread_messages_subtle2_white_tablet = 2131231917;
    public static int unread_messages_white = 2131231918;
    public static int unread_messages_white_tablet = 2131231919;
    /**
     * Four numbers are skipped before vip2_star_on at 2131231924.
     */
    public static int vip2_star_on = 2131231924;
    public static int vip2_star_on_dark = 2131231925;
    public static int vip2_star_on_tablet = 2131231926;
    public static int vip2_star_on_tablet_dark = 2131231927;
    public static int vip_star = 2131231928;
    public static int vip_star_off = 2131231929;
    public static int vip_star_off_tablet = 2131231930;
    public static int vip_star_on = 2131231931;
    public static int vip_star_on_tablet = 2131231932;
    public static int vip_success = 2131231933;
    public static int visa = 2131231934;
    public static int warning = 2131231935;
    public static int wheel_shadow_bottom = 2131231936;
    public static int wheel_shadow_bottom_dark = 2131231937;
    public static int wheel_shadow_bottom_dialog = 2131231938;
    public static int wheel_shadow_bottom_dialog_dark = 2131231939;
    public static int wheel_shadow_top = 2131231940;
    public static int wheel_shadow_top_dark = 2131231941;
    public static int wheel_shadow_top_dialog = 2131231942;
    public static int wheel_shadow_top_dialog_dark = 2131231943;
    /**
     * 2131231944 is skipped after wheel_shadow_top_dialog_dark.
     */
    public static int x = 2131231945;
    public static int x2 = 2131231946;
    public static int x_disabled = 2131231947;
    public static int x_disabled_white = 2131231948;
    public static int x_white = 2131231949;
    public static int zoom_ic_light = 2131231950;
    public static int zoom_ic_night = 2131231951;
    public static int zoom_lock_light = 2131231952;
    /**
     * This field holds the highest id of the main block, 2131231953. The field that follows takes
     * 2131231954, and the camera fields continue from 2131231955.
     */
    public static int zoom_lock_night = 2131231953;
    // Named by callers without a number here: the next free one.
    public static int layer_multiselect = 2131231954;

    // The camera screen (app.camera2): free numbers.
    public static int camera_button = 2131231955;
    /**
     * This field is separate from actionbar_action (2131230888) and has its own id, 2131231956.
     * Reading one never yields the other's value.
     */
    public static int camera_actionbar_action = 2131231956;
    /**
     * The 4 is part of the name, not an offset; the field holds 2131231957.
     */
    public static int camera_toggle_4 = 2131231957;
    public static int icon_focus = 2131231958;
    public static int camera_list_background = 2131231959;

    // The camera screen (app.camera2), more: free numbers.
    public static int camera_actionbar_action_selector = 2131231960;
    /**
     * The camera mask and white forms (2131231961, 2131231962) are distinct from
     * list_selector_round_mask (2131231396) and list_selector_round_white (2131231399). Code must
     * read the camera-prefixed names to get these ids.
     */
    public static int camera_list_selector_round_mask = 2131231961;
    public static int camera_list_selector_round_white = 2131231962;
    public static int done_large_white = 2131231963;
    /**
     * The three flash fields hold consecutive ids 2131231964 to 2131231966, one per name, with the
     * 24px_2 text taken as it stands.
     */
    public static int flash_auto_24px_2_white = 2131231964;
    public static int flash_off_24px_2_white = 2131231965;
    public static int flash_on_24px_2_white = 2131231966;
    /**
     * This is the last and largest id, 2131231967. It is distinct from refresh_white (2131231621)
     * and refresh (2131231617), so the three names are not interchangeable.
     */
    public static int refresh_large_white = 2131231967;
}
