/*
 * Gives each layout name a fixed integer identifier through public static int fields. Names that
 * start with an underscore come first, then the plain names, and each run is in character-code
 * order. Values rise strictly along the list, so no two fields here share a value. The final two
 * fields sit after the sorted run and take the next higher numbers rather than their sorted
 * places. Values skip numbers in several places, so a field's value cannot be computed from its
 * place in the list.
 */
package app.resources;

/**
 * The class is abstract but declares no abstract members; it only groups static fields and is
 * never instantiated. The fields are not final, so Java does not treat them as constant variables.
 * Callers read the current value at run time rather than having it copied in at compile time. The
 * names cannot serve as switch case labels. Any code in the program may reassign one, which
 * changes what every later reader sees.
 */
public abstract class LayoutIds {
   /**
    * First of 115 underscore-prefixed entries, which run from 2131623936 to 2131624051. The
    * underscore sorts before every lowercase letter in character-code order, which puts this whole
    * run ahead of account_confirm.
    */
   public static int _account_confirm_does_not_work = 2131623936;
   public static int _area_markup_container = 2131623937;
   public static int _areas_container = 2131623938;
   public static int _balance_history_item_after = 2131623939;
   public static int _balance_history_item_summ = 2131623940;
   public static int _balance_note = 2131623941;
   public static int _chat_edittext = 2131623942;
   public static int _chat_emojiedittext = 2131623943;
   public static int _current_order = 2131623944;
   public static int _current_order_simple = 2131623945;
   public static int _delete_account_button = 2131623946;
   public static int _delete_account_checkbox = 2131623947;
   public static int _delete_account_text = 2131623948;
   public static int _dialog_order_address = 2131623949;
   public static int _dialog_order_back = 2131623950;
   public static int _dialog_order_back_no_balance = 2131623951;
   public static int _dialog_order_bonus_content = 2131623952;
   public static int _dialog_order_content = 2131623953;
   public static int _dialog_order_top = 2131623954;
   public static int _dialog_order_wait = 2131623955;
   public static int _dialog_permission_item1 = 2131623956;
   public static int _dialog_permission_item2 = 2131623957;
   public static int _dialog_phone = 2131623958;
   public static int _dialog_withdraw_comment = 2131623959;
   public static int _disabled_note = 2131623960;
   public static int _discarding_order = 2131623961;
   public static int _documents_note = 2131623962;
   /**
    * 2131623963 is skipped here. _documents_note, the 27th entry, holds 2131623936 plus 26, while
    * _help_question, the 28th, holds 2131623936 plus 28. From this point on, a value's offset from
    * the first value equals the entry's position rather than position minus one.
    */
   public static int _help_question = 2131623964;
   public static int _help_question_error = 2131623965;
   public static int _lock_manager_button = 2131623966;
   public static int _lock_orders_documents = 2131623967;
   /**
    * A name that is a prefix of another sorts first, and a digit sorts before the underscore, so
    * _main_orders, _main_orders2 and _main_orders_content1 take 2131623968, 2131623969 and
    * 2131623970 in that order. No free number lies between adjacent values, so a name added at its
    * sorted place cannot keep the values rising unless later entries are renumbered.
    */
   public static int _main_orders = 2131623968;
   public static int _main_orders2 = 2131623969;
   public static int _main_orders_content1 = 2131623970;
   public static int _main_orders_view = 2131623971;
   public static int _main_rating = 2131623972;
   public static int _map_container = 2131623973;
   public static int _menu_desired_address = 2131623974;
   public static int _menu_header_priority = 2131623975;
   public static int _menu_header_vip = 2131623976;
   public static int _menu_priority_button = 2131623977;
   public static int _menu_progress = 2131623978;
   public static int _menu_vip_star = 2131623979;
   public static int _message_date_time2 = 2131623980;
   public static int _my_income_divider_vertical = 2131623981;
   public static int _my_income_progress_horizontal = 2131623982;
   public static int _my_income_progress_item_completed = 2131623983;
   public static int _my_income_progress_item_current = 2131623984;
   public static int _my_income_progress_item_next = 2131623985;
   public static int _my_income_progress_vertical = 2131623986;
   public static int _my_preorder_addresses_top = 2131623987;
   public static int _my_preorder_footer = 2131623988;
   public static int _my_preorder_top = 2131623989;
   public static int _my_stats_button_green_row = 2131623990;
   public static int _my_stats_button_row = 2131623991;
   public static int _my_stats_divider = 2131623992;
   public static int _my_stats_page = 2131623993;
   public static int _my_stats_row = 2131623994;
   public static int _my_stats_tab = 2131623995;
   public static int _my_stats_title = 2131623996;
   public static int _my_stats_title_small = 2131623997;
   public static int _next_order = 2131623998;
   public static int _no_gps_dialog_item = 2131623999;
   public static int _no_gps_note = 2131624000;
   public static int _order_address = 2131624001;
   public static int _order_addresses_top = 2131624002;
   public static int _order_after_addresses = 2131624003;
   public static int _order_areas = 2131624004;
   public static int _order_bottom = 2131624005;
   public static int _order_comment = 2131624006;
   public static int _order_dialog_description = 2131624007;
   public static int _order_edit = 2131624008;
   public static int _order_edit_drag = 2131624009;
   public static int _order_edit_item = 2131624010;
   public static int _order_example = 2131624011;
   public static int _order_good_price = 2131624012;
   public static int _order_item_address = 2131624013;
   public static int _order_item_address_comment = 2131624014;
   public static int _order_item_area = 2131624015;
   public static int _order_item_area_delim_left = 2131624016;
   public static int _order_item_area_delim_right = 2131624017;
   public static int _order_item_area_first = 2131624018;
   public static int _order_item_area_last = 2131624019;
   public static int _order_item_content = 2131624020;
   /**
    * _order_item_description, at 2131624021, is a separate field from order_item_description at
    * 2131624355. The leading underscore is part of the name, so using one in place of the other
    * picks a different identifier with no compile error.
    */
   public static int _order_item_description = 2131624021;
   public static int _order_item_my_price = 2131624022;
   public static int _order_item_only_vip = 2131624023;
   public static int _order_main_address = 2131624024;
   public static int _order_main_address_comment = 2131624025;
   public static int _order_main_content = 2131624026;
   public static int _order_main_percent = 2131624027;
   public static int _order_option_controls = 2131624028;
   public static int _order_percent = 2131624029;
   public static int _order_price_from = 2131624030;
   public static int _order_price_icon = 2131624031;
   public static int _order_receipt = 2131624032;
   public static int _order_receipt_address = 2131624033;
   public static int _order_receipt_comment = 2131624034;
   public static int _order_tariff = 2131624035;
   public static int _price_markup_panel = 2131624036;
   public static int _priority2 = 2131624037;
   /**
    * The same prefix rule holds with digits: the bare _priority2_action comes first, then
    * _priority2_action0 and _priority2_action1, on the consecutive values 2131624038 to
    * 2131624040.
    */
   public static int _priority2_action = 2131624038;
   public static int _priority2_action0 = 2131624039;
   public static int _priority2_action1 = 2131624040;
   public static int _priority2_star = 2131624041;
   public static int _rating_detail = 2131624042;
   public static int _search_container = 2131624043;
   public static int _speed_limit2 = 2131624044;
   public static int _target_point = 2131624045;
   public static int _update_note = 2131624046;
   public static int _vip_preview_pane = 2131624047;
   public static int _vip_step = 2131624048;
   /**
    * _web_view holds 2131624049 and web_view holds 2131624414, 365 apart. As with the
    * _order_item_description pair, only the leading underscore separates the two names.
    */
   public static int _web_view = 2131624049;
   public static int _zoom_setting = 2131624050;
   public static int _zoom_setting_no_lock = 2131624051;
   /**
    * The plain-name run starts at 2131624080, 29 above _zoom_setting_no_lock. The 28 numbers from
    * 2131624052 to 2131624079 therefore belong to no field in this class, and a value in that
    * range matches none of these names.
    */
   public static int account_confirm = 2131624080;
   public static int action_balance = 2131624081;
   public static int action_busy_free = 2131624082;
   public static int action_busy_free_title = 2131624083;
   public static int action_busy_free_vertical = 2131624084;
   public static int action_camera_does_not_work = 2131624085;
   public static int action_container_sloped = 2131624086;
   public static int action_help = 2131624087;
   public static int action_skip = 2131624088;
   public static int action_unread_messages = 2131624089;
   /**
    * 2131624090 and 2131624091 are skipped before actionbar2_list. It comes before actionbar_item
    * because '2' sorts before '_', and the action_ names come before the actionbar ones because
    * '_' sorts before 'b'.
    */
   public static int actionbar2_list = 2131624092;
   public static int actionbar_item = 2131624093;
   public static int actionbar_item_selector = 2131624094;
   public static int actionbar_list = 2131624095;
   /**
    * activity_shifts takes 2131624097, leaving 2131624096 unused after actionbar_list.
    */
   public static int activity_shifts = 2131624097;
   public static int ad = 2131624098;
   public static int ad_category = 2131624099;
   public static int ad_common = 2131624100;
   public static int ad_edit = 2131624101;
   public static int ad_item = 2131624102;
   public static int ad_item_pager = 2131624103;
   public static int ad_mine = 2131624104;
   public static int add_item = 2131624105;
   public static int add_phone = 2131624106;
   public static int add_price = 2131624107;
   public static int add_price_change = 2131624108;
   public static int add_price_check = 2131624109;
   public static int add_price_fixed = 2131624110;
   public static int add_price_list = 2131624111;
   public static int add_price_value_icon = 2131624112;
   /**
    * add_price_value_icon comes before add_prices because '_' sorts before 's'. Likewise, ads
    * follows add_prices_container because 'd' sorts before 's' at the third letter.
    */
   public static int add_prices = 2131624113;
   public static int add_prices_container = 2131624114;
   public static int ads = 2131624115;
   public static int alert_dialog_button_bar_material = 2131624116;
   public static int alert_dialog_material = 2131624117;
   public static int alert_dialog_scroll_indicators = 2131624118;
   public static int app_actionbar = 2131624119;
   public static int app_actionbar2 = 2131624120;
   public static int area_markup_item = 2131624121;
   public static int areas_map = 2131624122;
   public static int areas_preference = 2131624123;
   public static int autocomplete = 2131624124;
   public static int autocomplete_empty = 2131624125;
   public static int autocomplete_light = 2131624126;
   public static int autocomplete_similar_addresses = 2131624127;
   public static int autocomplete_suggest = 2131624128;
   public static int balance = 2131624129;
   public static int balance_history_date = 2131624130;
   public static int balance_history_header = 2131624131;
   public static int balance_history_item = 2131624132;
   public static int bank_item = 2131624133;
   public static int banner = 2131624134;
   public static int bonus_program = 2131624135;
   public static int calendar_item = 2131624136;
   /**
    * car_form holds 2131624138, so 2131624137 after bonus_program and calendar_item has no field.
    */
   public static int car_form = 2131624138;
   public static int car_item = 2131624139;
   public static int car_number_type = 2131624140;
   public static int car_number_type_spinner = 2131624141;
   public static int city_terminal = 2131624142;
   public static int city_terminal_header_narrow = 2131624143;
   public static int city_terminal_header_wide = 2131624144;
   public static int city_terminal_progress = 2131624145;
   public static int confirm_number_dialog = 2131624146;
   public static int counter = 2131624147;
   /**
    * date_item holds 2131624149, which leaves 2131624148 unused after counter.
    */
   public static int date_item = 2131624149;
   public static int delete_account = 2131624150;
   /**
    * desired_address jumps from delete_account's 2131624150 to 2131624166, leaving the fifteen
    * numbers from 2131624151 to 2131624165 without a field.
    */
   public static int desired_address = 2131624166;
   public static int desired_area_item = 2131624167;
   public static int desired_areas_header = 2131624168;
   public static int diag_item_info = 2131624169;
   public static int diag_item_new = 2131624170;
   public static int diag_item_seen = 2131624171;
   public static int dialog_bank_card = 2131624172;
   public static int dialog_check_remember = 2131624173;
   public static int dialog_date = 2131624174;
   public static int dialog_date_of_birth = 2131624175;
   public static int dialog_date_time = 2131624176;
   public static int dialog_error = 2131624177;
   public static int dialog_navigator_item = 2131624178;
   public static int dialog_navigator_preference_item = 2131624179;
   public static int dialog_offer = 2131624180;
   public static int dialog_order = 2131624181;
   public static int dialog_order_balance = 2131624182;
   public static int dialog_order_bonus = 2131624183;
   public static int dialog_order_bonus_description = 2131624184;
   public static int dialog_order_car = 2131624185;
   public static int dialog_order_description = 2131624186;
   public static int dialog_order_documents = 2131624187;
   public static int dialog_order_phone = 2131624188;
   public static int dialog_order_phone_car = 2131624189;
   public static int dialog_order_photos = 2131624190;
   public static int dialog_order_photos_balance = 2131624191;
   public static int dialog_order_upgrade = 2131624192;
   public static int dialog_permissions = 2131624193;
   public static int dialog_phone = 2131624194;
   public static int dialog_phone_and_bank = 2131624195;
   public static int dialog_price_edittext = 2131624196;
   public static int dialog_price_edittext_error = 2131624197;
   public static int dialog_progress = 2131624198;
   public static int dialog_refill_via_card = 2131624199;
   public static int dialog_remind_password = 2131624200;
   public static int dialog_review = 2131624201;
   public static int dialog_title_edittext = 2131624202;
   public static int dialog_title_price_edittext = 2131624203;
   public static int dialog_title_price_edittext_error = 2131624204;
   public static int dialog_withdraw_to_bank_card = 2131624205;
   public static int dialog_withdraw_to_bank_card_with_sum = 2131624206;
   public static int dialog_withdraw_to_bank_other_cards_with_sum = 2131624207;
   public static int dialog_withdraw_to_card_item = 2131624208;
   public static int dialog_withdraw_to_phone = 2131624209;
   public static int dialog_withdraw_to_phone_item = 2131624210;
   public static int edit_order = 2131624211;
   public static int fab_map = 2131624212;
   public static int help = 2131624213;
   public static int help_item = 2131624214;
   /**
    * input_car, at 2131624228, follows help_item at 2131624214, so thirteen numbers in between go
    * unused and these neighbours differ by fourteen.
    */
   public static int input_car = 2131624228;
   public static int input_car_tab = 2131624229;
   /**
    * lesson holds 2131624231, which skips 2131624230 after input_car_tab.
    */
   public static int lesson = 2131624231;
   public static int lesson_login = 2131624232;
   public static int lesson_radio = 2131624233;
   public static int lesson_slide = 2131624234;
   public static int list_divider = 2131624235;
   public static int list_forward_item = 2131624236;
   public static int list_forward_item2 = 2131624237;
   public static int list_forward_item_large = 2131624238;
   public static int list_forward_item_middle = 2131624239;
   public static int list_hint = 2131624240;
   public static int list_item_multi_line_large = 2131624241;
   public static int list_item_single_line = 2131624242;
   public static int list_item_single_line_large = 2131624243;
   public static int list_item_single_line_pad = 2131624244;
   public static int list_item_single_line_pad_dropdown = 2131624245;
   public static int list_item_single_line_pad_dropdown2 = 2131624246;
   public static int list_item_single_line_pad_spinner = 2131624247;
   public static int login = 2131624248;
   public static int login_blacklisted = 2131624249;
   /**
    * main follows login_blacklisted with five numbers skipped, 2131624250 to 2131624254.
    */
   public static int main = 2131624255;
   public static int main_orders_tab1 = 2131624256;
   public static int main_orders_tab2 = 2131624257;
   /**
    * menu, at 2131624272, leaves fourteen unused numbers after main_orders_tab2 at 2131624257.
    */
   public static int menu = 2131624272;
   public static int menu_divider = 2131624273;
   public static int menu_item = 2131624274;
   public static int menu_item_alert = 2131624275;
   public static int menu_item_alert_condensed = 2131624276;
   public static int menu_item_condensed = 2131624277;
   public static int menu_item_condensed_small = 2131624278;
   public static int menu_item_count = 2131624279;
   public static int menu_item_count_condensed = 2131624280;
   public static int message_highlight = 2131624281;
   public static int message_highlight_first = 2131624282;
   public static int message_in = 2131624283;
   public static int message_in_first = 2131624284;
   public static int message_in_first_nickname = 2131624285;
   public static int message_out = 2131624286;
   public static int message_out_first = 2131624287;
   public static int message_out_first_nickname = 2131624288;
   public static int message_out_progress = 2131624289;
   public static int message_out_progress_first = 2131624290;
   public static int message_out_progress_first_nickname = 2131624291;
   public static int message_status_item = 2131624292;
   /**
    * messages follows message_status_item because 'message_' sorts before 'messages'.
    * messages_footer and messages_header then continue consecutively up to 2131624295.
    */
   public static int messages = 2131624293;
   public static int messages_footer = 2131624294;
   public static int messages_header = 2131624295;
   /**
    * This is the widest gap in the plain run: my_order, at 2131624328, sits 33 above
    * messages_header, so 32 numbers have no field.
    */
   public static int my_order = 2131624328;
   public static int my_order_bonus = 2131624329;
   public static int my_order_cashless = 2131624330;
   public static int my_preorder_bottom = 2131624331;
   public static int my_preorder_header = 2131624332;
   public static int my_preorder_pane = 2131624333;
   public static int my_preorders = 2131624334;
   public static int my_preorders_header = 2131624335;
   public static int my_rating = 2131624336;
   public static int my_stats = 2131624337;
   public static int no_gps = 2131624338;
   public static int no_gps_dialog = 2131624339;
   public static int no_gps_full = 2131624340;
   public static int note = 2131624341;
   /**
    * old_version skips six numbers, 2131624342 to 2131624347, after note.
    */
   public static int old_version = 2131624348;
   public static int order = 2131624349;
   public static int order_actions2 = 2131624350;
   public static int order_bonus = 2131624351;
   public static int order_cashless = 2131624352;
   public static int order_empty = 2131624353;
   public static int order_item = 2131624354;
   public static int order_item_description = 2131624355;
   public static int order_map = 2131624356;
   public static int order_wheel_item = 2131624357;
   public static int order_wheel_item_limited = 2131624358;
   public static int passenger_review = 2131624359;
   public static int passenger_review_negative_adapter_item = 2131624360;
   public static int passenger_review_negative_item = 2131624361;
   public static int passenger_review_positive_item = 2131624362;
   public static int personal_data = 2131624363;
   public static int phone = 2131624364;
   public static int phone_item = 2131624365;
   public static int phone_item_2 = 2131624366;
   public static int phone_item_without_divider = 2131624367;
   public static int phone_title = 2131624368;
   public static int preference = 2131624369;
   public static int preference_check = 2131624370;
   public static int preference_check_div = 2131624371;
   public static int preference_div = 2131624372;
   public static int preferences_divider = 2131624373;
   public static int profile_info_activity = 2131624374;
   public static int profile_info_item_check = 2131624375;
   public static int profile_info_item_list = 2131624376;
   public static int profile_item = 2131624377;
   public static int profile_item_disabled = 2131624378;
   public static int profile_item_empty = 2131624379;
   public static int receipt = 2131624380;
   public static int receipt_bonus_divider = 2131624381;
   public static int receipt_divider = 2131624382;
   public static int receipt_item = 2131624383;
   public static int receipt_item_bonus = 2131624384;
   public static int receipt_item_final = 2131624385;
   public static int receipt_item_to_pay = 2131624386;
   public static int register = 2131624387;
   public static int room = 2131624388;
   public static int room_unread = 2131624389;
   public static int room_unread_night = 2131624390;
   public static int rule = 2131624391;
   public static int rules_progress = 2131624392;
   /**
    * sb__snack keeps its double underscore as it stands. It sorts before sbp_bank_activity because
    * '_' comes before 'p', and the two hold the consecutive values 2131624393 and 2131624394.
    */
   public static int sb__snack = 2131624393;
   public static int sbp_bank_activity = 2131624394;
   public static int sbp_bank_title = 2131624395;
   public static int sbp_search_actionbar = 2131624396;
   public static int select_dialog_item_material = 2131624397;
   public static int select_dialog_material = 2131624398;
   public static int select_dialog_multichoice_material = 2131624399;
   public static int select_dialog_singlechoice_material = 2131624400;
   public static int shadow_bottom = 2131624401;
   public static int shadow_top = 2131624402;
   public static int share_activity_item = 2131624403;
   public static int shifts_item = 2131624404;
   public static int show_items = 2131624405;
   public static int stats_divider = 2131624406;
   /**
    * text_item, at 2131624408, leaves 2131624407 unused after stats_divider.
    */
   public static int text_item = 2131624408;
   public static int text_size = 2131624409;
   public static int unread_messages = 2131624410;
   /**
    * vip, at 2131624413, skips 2131624411 and 2131624412 after unread_messages.
    */
   public static int vip = 2131624413;
   public static int web_view = 2131624414;
   public static int wheel_shadow_bottom = 2131624415;
   /**
    * wheel_shadow_top, at 2131624416, is the last name in sorted order and the highest value of
    * the sorted runs; the two fields below continue from 2131624417.
    */
   public static int wheel_shadow_top = 2131624416;

    // The camera screen (app.camera2): free numbers.
    public static int camerax = 2131624417;
    /**
     * _focus_target breaks both orderings. Its leading underscore would put it in the first run by
     * name, yet its value, 2131624418, is the highest in the class. So comparing a value against
     * 2131624080 does not tell an underscore name from a plain one.
     */
    public static int _focus_target = 2131624418;
}
