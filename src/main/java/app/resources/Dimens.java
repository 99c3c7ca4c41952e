/*
 * Holds a flat table of named int values, one public static field each, with no methods that read
 * or act on them. Other code reads a field by its name, as Dimens.menu_text, and passes the number
 * on. Nothing in the class links one field to another, so fields are grouped only by name prefix.
 * The fields are not declared in numeric order. Within the groups traced below, the values rise in
 * the character-code order of the names, so a related field is found by its name, not by where it
 * sits.
 */
package app.resources;

/**
 * All members are static, so each field is read through the class itself. The first such read
 * initializes the class and runs every field initializer once, in textual order. The fields are
 * not final, so they are not constant expressions. They cannot be used as switch case labels or
 * annotation values, and other classes fetch the current value at run time rather than inlining
 * the literal. Any code can assign to them, and every later reader then sees the new number.
 */
public abstract class Dimens {

    /**
     * activity_horizontal_margin and activity_vertical_margin hold consecutive values, 2131165305
     * then 2131165306, as horizontal sorts before vertical. The ad_ fields, which sort next,
     * continue at 2131165307.
     */
    public static int activity_horizontal_margin = 2131165305;
    public static int activity_vertical_margin = 2131165306;
    /**
     * passenger_review_image_size is 2131166182. passenger_review_star_min_width (2131166183) and
     * passenger_review_stars_padding (2131166184) are declared far apart but follow it directly,
     * then come the passengers_ fields, since '_' sorts before 's'.
     */
    public static int passenger_review_image_size = 2131166182;
    /**
     * These three fields are declared in reverse of their numeric order. note_padding holds
     * 2131166123, note_padding_large 2131166124 and note_padding_left_right 2131166125. That
     * matches the sorted names: the shorter name comes first, and 'a' sorts before 'e'.
     */
    public static int note_padding_left_right = 2131166125;
    public static int note_padding_large = 2131166124;
    public static int note_padding = 2131166123;
    public static int menu_padding_right = 2131165909;
    public static int menu_padding = 2131165908;
    public static int menu_item_height = 2131165906;
    public static int my_tariff_padding_horizontal = 2131166114;
    public static int my_tariff_padding_vertical = 2131166115;
    public static int order_item_only_vip_rect_height = 2131166153;
    public static int order_item_only_vip_height = 2131166152;
    /**
     * The account_confirm group spans 2131165278 to 2131165283. Its two lowest members,
     * image_height and image_width, are declared last. Reordering these lines changes no value,
     * because each field carries its own literal.
     */
    public static int account_confirm_padding = 2131165280;
    public static int account_confirm_padding_left_right = 2131165281;
    public static int account_confirm_stuff_size = 2131165282;
    public static int account_confirm_title2_padding = 2131165283;
    public static int account_confirm_image_height = 2131165278;
    public static int account_confirm_image_width = 2131165279;
    public static int alert_dialog_button_bar_horizontal_padding = 2131165319;
    public static int list_item_padding_right = 2131165557;
    public static int max_text_size = 2131165902;
    /**
     * The zoom_setting values run from 2131166273 to 2131166276 in name order: zoom_setting, then
     * _button_min, then _height, then _min. So zoom_setting_min holds the largest value even
     * though it is declared before zoom_setting_height.
     */
    public static int zoom_setting = 2131166273;
    public static int zoom_setting_button_min = 2131166274;
    public static int zoom_setting_min = 2131166276;
    public static int zoom_setting_height = 2131166275;
    public static int map_min_draw_height = 2131165863;
    public static int order_padding_right = 2131166165;
    public static int order_padding = 2131166164;
    public static int menu_priority2_min_width = 2131165910;
    public static int menu = 2131165904;
    public static int menu_vip2_margin = 2131165914;
    public static int passengers_icon_height = 2131166185;
    public static int passengers_icon_width = 2131166186;
    public static int priority1_text = 2131166195;
    public static int priority2_text = 2131166199;
    public static int menu_refill_balance = 2131165911;
    public static int menu_refill_balance_2 = 2131165912;
    public static int menu_text = 2131165913;
    /**
     * dog_icon_height and dog_icon_width are 2131165466 and 2131165467, height before width as in
     * name order. passengers_icon_height and passengers_icon_width repeat that pairing at
     * 2131166185 and 2131166186.
     */
    public static int dog_icon_height = 2131165466;
    public static int dog_icon_width = 2131165467;
    public static int new_message_margin_top_bottom = 2131166117;
    public static int menu_left_padding = 2131165907;
    public static int pacifier_icon = 2131166179;
    public static int progress_bar_stats_height = 2131166204;
    public static int progress_bar_stats_height2 = 2131166205;
    /**
     * progress_bar_stats_corners, _corners_2 and _corners_tail hold 2131166201 to 2131166203. The
     * two height fields below continue at 2131166204 and 2131166205. progress_bar_height is
     * declared much further down but takes 2131166200, just ahead of them, because it sorts first.
     */
    public static int progress_bar_stats_corners = 2131166201;
    public static int progress_bar_stats_corners_2 = 2131166202;
    public static int progress_bar_stats_corners_tail = 2131166203;
    public static int stats_border = 2131166235;
    public static int stats_corners = 2131166236;
    public static int stats_corners_inner = 2131166237;
    public static int stats_progress_tail = 2131166238;
    public static int stats_progress_tail2 = 2131166239;
    public static int stats_title_border = 2131166240;
    /**
     * The priority fields are mixed with other names in the declarations but form one run by
     * value. The priority1 padding fields are 2131166193 and 2131166194 and priority1_text is
     * 2131166195. The priority2 border fields are 2131166196 and 2131166197, priority2 padding is
     * 2131166198 and priority2_text is 2131166199.
     */
    public static int priority2_padding_top_bottom = 2131166198;
    public static int priority2_border = 2131166196;
    public static int priority2_border_radius = 2131166197;
    public static int priority1_padding_left_right = 2131166193;
    public static int priority1_padding_top_bottom = 2131166194;
    public static int text_large = 2131166245;
    public static int new_area_width = 2131166116;
    public static int no_gps_half = 2131166119;
    public static int no_gps = 2131166118;
    public static int no_gps_padding = 2131166121;
    public static int reg_num_width = 2131166210;
    public static int rating = 2131166206;
    public static int rating2 = 2131166207;
    public static int to_login_margin = 2131166255;
    public static int vip_margin = 2131166270;
    public static int vip_preview_max_height = 2131166271;
    public static int vip_preview_min_height = 2131166272;
    public static int speed_limit_width = 2131166234;
    public static int speed_limit_text_width = 2131166233;
    public static int only_preorders_hint_height = 2131166141;
    public static int phone_width = 2131166191;
    public static int sbp_phone_width = 2131166224;
    public static int text_medium = 2131166247;
    public static int text_small = 2131166251;
    public static int sberbank_icon = 2131166220;
    public static int text_small2 = 2131166252;
    public static int text_tiny = 2131166253;
    public static int text_minuscle = 2131166248;
    public static int description_width = 2131165399;
    public static int dialog_description_width = 2131165455;
    public static int compound_button_height = 2131165390;
    public static int banner_min_height = 2131165338;
    public static int banner_max_height = 2131165337;
    public static int banner_close = 2131165336;
    /**
     * list_item_height through list_item_height_tiny take 2131165551 to 2131165556.
     * list_item_padding_right near the top of the class is 2131165557. list_divider and
     * list_selector_round_radius further down are 2131165550 and 2131165558. So the list_ fields
     * form one unbroken numeric run spread over distant lines.
     */
    public static int list_item_height = 2131165551;
    public static int list_item_height_2 = 2131165552;
    public static int list_item_height_large = 2131165553;
    public static int list_item_height_small = 2131165554;
    public static int list_item_height_small2 = 2131165555;
    public static int list_item_height_tiny = 2131165556;
    public static int menu_button_margin = 2131165905;
    public static int text_large2 = 2131166246;
    public static int request_height = 2131166214;
    /**
     * Every field whose name starts with button_ falls between 2131165348 and 2131165369: 22
     * fields with no gap. For example, button_height is 2131165350, button_height2 is 2131165351
     * and button_height_small is 2131165352, because '2' has a lower character code than '_'.
     */
    public static int button_height = 2131165350;
    public static int request_text = 2131166215;
    public static int seekbar_padding = 2131166227;
    public static int button_height2 = 2131165351;
    public static int button_text = 2131165366;
    public static int button_text1_5 = 2131165367;
    public static int button_text2 = 2131165368;
    /**
     * The six order_number fields occupy 2131166158 to 2131166163 in name order. The three padding
     * variants (plain, _full, _main) come first, then the three width variants, even though the
     * declarations alternate width and padding.
     */
    public static int order_number_padding = 2131166158;
    public static int order_number_width = 2131166161;
    public static int order_number_padding_full = 2131166159;
    public static int order_number_width_full = 2131166162;
    public static int order_number_width_main = 2131166163;
    public static int order_number_padding_main = 2131166160;
    public static int key_height = 2131165546;
    public static int scroll_bar_min_size = 2131166226;
    public static int desired_address_vertical_margin = 2131165453;
    public static int desired_address_padding_vertical = 2131165452;
    public static int desired_address_button_margin = 2131165448;
    public static int desired_address_max_width_button = 2131165451;
    public static int desired_address_item_max_width = 2131165450;
    public static int desired_address_item_max_height = 2131165449;
    public static int map_actions_padding = 2131165861;
    public static int lesson_left_right = 2131165548;
    public static int lesson_slide_bottom = 2131165549;
    public static int order_right_weight = 2131166169;
    public static int dialog_review_stars_margin = 2131165462;
    public static int passenger_review_stars_padding = 2131166184;
    public static int image_width_surge = 2131165539;
    public static int login_margin = 2131165566;
    public static int compass_view_size = 2131165382;
    public static int actionbar_icon_margin_right = 2131165294;
    public static int dialog_min_width_major = 2131165456;
    public static int actionbar_item_width = 2131165297;
    public static int sbp_text_phone = 2131166225;
    public static int sbp_bank_item_padding_vertical = 2131166222;
    public static int sbp_bank_search_padding_horizontal = 2131166223;
    public static int phone_button_width = 2131166188;
    public static int phone_padding_horizontal = 2131166189;
    public static int phone_padding_vertical = 2131166190;
    public static int balance_margin = 2131165333;
    public static int balance_margin2 = 2131165334;
    public static int balance_margin_vertical = 2131165335;
    public static int text_phone = 2131166250;
    /**
     * actionbar_height, _normal and _small hold 2131165287 to 2131165289. actionbar_home_margin,
     * _left and _right and actionbar_home_width continue at 2131165290 to 2131165293, though they
     * are declared far below.
     */
    public static int actionbar_height = 2131165287;
    public static int actionbar_height_normal = 2131165288;
    public static int actionbar_height_small = 2131165289;
    public static int sbp_actionbar_item_margin = 2131166221;
    public static int dialog_min_width_major_wide = 2131165457;
    public static int dialog_min_width_minor_wide = 2131165459;
    public static int dialog_min_width_minor = 2131165458;
    public static int button_inset_horizontal_material = 2131165353;
    public static int documents_note_height = 2131165465;
    public static int alert_dialog_icon_margin = 2131165323;
    public static int btn_checkbox_scale = 2131165345;
    /**
     * The thirteen fields that start with an underscore hold the lowest values in the class,
     * 2131165184 to 2131165196, since '_' sorts before every lowercase letter. Several share a
     * name with a field that has no underscore yet hold a different number. For example,
     * _order_padding is 2131165194 while order_padding is 2131166164, so adding or dropping the
     * underscore reads a different value.
     */
    public static int _padding_right2 = 2131165195;
    public static int _actionbar_title2_margin = 2131165186;
    public static int _action_unread_margin = 2131165184;
    public static int _actionbar_item_margin = 2131165185;
    /**
     * _actionbar_title2_margin is 2131165186 and _actionbar_title_margin is 2131165187. The digit
     * sorts before the underscore, so the name containing 2 comes first by value.
     */
    public static int _actionbar_title_margin = 2131165187;
    public static int _help_question_error_margin_top = 2131165190;
    public static int _sbp_actionbar_item_margin = 2131165196;
    public static int _no_gps_margin = 2131165191;
    public static int _order_padding = 2131165194;
    /**
     * max_text_size and max_width are 2131165902 and 2131165903, directly before the menu_ run
     * that starts with menu at 2131165904. Values need not be contiguous between groups:
     * markup_icon is 2131165864, far below max_text_size.
     */
    public static int max_width = 2131165903;
    public static int _order_comment_margin_small = 2131165193;
    public static int _order_comment_margin = 2131165192;
    public static int time_width = 2131166254;
    /**
     * date_width (2131165394) comes before date_with_time_width (2131165395). The names match
     * through "date_wi", and then 'd' sorts before 't'.
     */
    public static int date_width = 2131165394;
    public static int date_with_time_width = 2131165395;
    public static int delete_width = 2131165398;
    public static int delete_size = 2131165397;
    public static int button_fit_padding = 2131165349;
    public static int text_add_price_change = 2131166243;
    public static int alert_dialog_button_min_width = 2131165321;
    public static int alert_dialog_button_min_height = 2131165320;
    public static int gps_margin_horizontal = 2131165480;
    public static int gps_margin_vertical = 2131165481;
    public static int order_percent_text = 2131166167;
    public static int order_percent_percent_text = 2131166166;
    public static int autocomplete_padding = 2131165329;
    public static int send_message_width = 2131166230;
    public static int balance_history_padding = 2131165330;
    public static int vertical_margin = 2131166269;
    public static int horizontal_margin = 2131165493;
    public static int icon_profile_item = 2131165535;
    public static int balance_history_small = 2131165331;
    public static int balance_history_text = 2131165332;
    public static int icon_card_width = 2131165533;
    public static int icon_card_height = 2131165530;
    public static int icon_card_padding_top = 2131165532;
    public static int icon_card_padding_bottom = 2131165531;
    public static int action_unread_pading = 2131165286;
    public static int action_unread_pad_left = 2131165285;
    /**
     * These are declared as height, width, text, but their values run height 2131166216, text
     * 2131166217, width 2131166218.
     */
    public static int resolved_address_height = 2131166216;
    public static int resolved_address_width = 2131166218;
    public static int resolved_address_text = 2131166217;
    public static int order_wheel_shadow_height = 2131166176;
    /**
     * These two underscore fields, 2131165188 and 2131165189, belong to the low underscore run.
     * They are not part of the button_on_map fields at 2131165355 and above, despite sharing words
     * in their names.
     */
    public static int _button_on_map_count_container_margin = 2131165188;
    public static int _button_on_map_count_margin = 2131165189;
    public static int order_simple_navigate_weight = 2131166170;
    public static int order_simple_navigate_weight_sum = 2131166171;
    /**
     * The bg_order fields run from 2131165339 to 2131165343 in this order: border, border_1_5
     * (declared far below), border_inner_offset, radius, radius_inner.
     */
    public static int bg_order_radius = 2131165342;
    public static int bg_order_border = 2131165339;
    public static int bg_order_radius_inner = 2131165343;
    public static int bg_order_border_inner_offset = 2131165341;
    public static int order_wheel_height = 2131166175;
    public static int order_top = 2131166174;
    public static int order_timer = 2131166172;
    public static int order_datetime_bottom = 2131166149;
    public static int order_datetime_top = 2131166150;
    public static int button_padding = 2131165362;
    public static int busy_free_padding = 2131165346;
    public static int button_height_small = 2131165352;
    public static int edit_order_padding_left = 2131165471;
    public static int edit_order_padding_right = 2131165472;
    public static int edit_order_margin = 2131165470;
    public static int progress_bar_height = 2131166200;
    public static int account_refill_icon_margin = 2131165284;
    public static int register_field_padding = 2131166211;
    public static int register_field_padding2 = 2131166213;
    public static int register_field_padding0 = 2131166212;
    public static int icon_padding_horizontal = 2131165534;
    public static int horizontal_button_margin = 2131165492;
    public static int busy_free_padding_right = 2131165347;
    public static int input_car_tab_max_width = 2131165541;
    public static int input_car_comment_container_weight = 2131165540;
    public static int button_elevation_material = 2131165348;
    public static int button_pressed_z_material = 2131165365;
    public static int button_inset_vertical_material = 2131165354;
    public static int icon_sberbank_size = 2131165537;
    public static int icon_bank = 2131165529;
    public static int icon_sbp_size = 2131165538;
    /**
     * ad_image_padding, ad_item_image and ad_list_image take 2131165307 to 2131165309, and the two
     * ad_viewPager fields take 2131165310 and 2131165311. The add_price fields follow from
     * 2131165312, since '_' sorts before 'd'.
     */
    public static int ad_list_image = 2131165309;
    public static int ad_item_image = 2131165308;
    public static int ad_image_padding = 2131165307;
    /**
     * The lock_orders_documents fields cover 2131165559 to 2131165565, ordered by value as inner,
     * large, margin, then padding. login_margin follows at 2131165566.
     */
    public static int lock_orders_documents_margin = 2131165563;
    public static int lock_orders_documents_padding_vertical = 2131165565;
    public static int lock_orders_documents_padding_horizontal = 2131165564;
    public static int lock_orders_documents_inner_padding_horizontal = 2131165559;
    public static int lock_orders_documents_inner_padding_vertical = 2131165560;
    public static int lock_orders_documents_large_padding_horizontal = 2131165561;
    public static int lock_orders_documents_large_padding_vertical = 2131165562;
    public static int ad_viewPager_margin = 2131165311;
    public static int ad_viewPager_drag_to_close = 2131165310;
    public static int my_location = 2131166112;
    public static int my_location_arrow = 2131166113;
    public static int order_margins = 2131166157;
    public static int map_actions_padding_bottom = 2131165862;
    /**
     * app_minimumsize_w is declared first, but app_minimumsize_h holds the lower value: 2131165324
     * against 2131165325.
     */
    public static int app_minimumsize_w = 2131165325;
    public static int app_minimumsize_h = 2131165324;
    /**
     * The order_actions_ fields span 2131166143 to 2131166148. order0_top_offset, declared a few
     * lines down, holds 2131166142, just before them, since the digit 0 sorts before '_'.
     */
    public static int order_actions_margin = 2131166143;
    public static int order_actions_padding = 2131166145;
    public static int order_actions_padding_right_bottom = 2131166146;
    public static int order_actions_vertical_margin = 2131166148;
    public static int order_actions_mid_margin = 2131166144;
    public static int order_actions_padding_top_bottom = 2131166147;
    public static int order_good_price_padding = 2131166151;
    public static int order_item_padding_bottom = 2131166154;
    public static int order_item_padding_left_right = 2131166155;
    public static int order_item_padding_top = 2131166156;
    public static int order0_top_offset = 2131166142;
    public static int order_price_wheel_text = 2131166168;
    public static int hasten_text_min_width = 2131165483;
    public static int hasten_min_width = 2131165482;
    public static int hasten_text_padding = 2131165484;
    public static int button_on_map_corners = 2131165355;
    public static int button_on_map_height = 2131165356;
    public static int button_on_map_width = 2131165361;
    public static int button_on_map_inner_height = 2131165357;
    public static int button_on_map_inner_width = 2131165358;
    public static int add_price_padding = 2131165318;
    public static int add_price_border = 2131165312;
    public static int text_add_price_change_currency = 2131166244;
    public static int actionbar_home_margin = 2131165290;
    public static int actionbar_home_margin_left = 2131165291;
    public static int actionbar_home_margin_right = 2131165292;
    public static int actionbar_home_width = 2131165293;
    public static int actionbar_item_margin = 2131165296;
    public static int actionbar_progress_size = 2131165298;
    public static int actionbar_text = 2131165299;
    public static int actionbar_text2 = 2131165300;
    public static int actionbar_text_alt = 2131165301;
    public static int actionbar_text_alt2 = 2131165302;
    public static int actionbar_title_margin_right = 2131165303;
    public static int actionbar_title_padding_right0 = 2131165304;
    public static int add_price_change_padding_left_right = 2131165313;
    public static int add_price_change_padding_top_bottom = 2131165314;
    public static int add_price_comment_below_margin = 2131165315;
    public static int add_price_comment_fit_below_margin = 2131165316;
    public static int add_price_list_width = 2131165317;
    public static int alert_dialog_button_text = 2131165322;
    public static int areas_preference_padding_left = 2131165327;
    public static int areas_preference_padding_right = 2131165328;
    public static int bg_order_border_1_5 = 2131165340;
    public static int bonus_program_margin = 2131165344;
    public static int button_on_map_padding_bottom = 2131165359;
    public static int button_on_map_padding_left_right = 2131165360;
    public static int button_padding_horizontal_material = 2131165363;
    public static int button_padding_vertical_material = 2131165364;
    public static int button_text_small = 2131165369;
    /**
     * The chat_in padding fields are 2131165373 to 2131165376 in bottom, left, right, top order.
     * The chat_out set repeats that order at 2131165377 to 2131165380. So the in and out values
     * for the same side always differ by exactly 4.
     */
    public static int chat_in_padding_bottom = 2131165373;
    public static int chat_in_padding_left = 2131165374;
    public static int chat_in_padding_right = 2131165375;
    public static int chat_in_padding_top = 2131165376;
    public static int chat_out_padding_bottom = 2131165377;
    public static int chat_out_padding_left = 2131165378;
    public static int chat_out_padding_right = 2131165379;
    public static int chat_out_padding_top = 2131165380;
    /**
     * The control_ fields take 2131165391 to 2131165393, between compound_button_height at
     * 2131165390 and date_width at 2131165394.
     */
    public static int control_corner_material = 2131165391;
    public static int control_inset_material = 2131165392;
    public static int control_padding_material = 2131165393;
    public static int dialog_button_inset_horizontal_material = 2131165454;
    public static int dialog_order_min_width = 2131165460;
    public static int dialog_padding_material = 2131165461;
    public static int dropdown_padding_left = 2131165468;
    public static int dropdown_padding_right = 2131165469;
    public static int fab_map_bottom = 2131165473;
    public static int fab_map_left_right = 2131165474;
    public static int icon_profile_margin_right = 2131165536;
    public static int item_max_width = 2131165542;
    public static int keyboard_padding = 2131165547;
    public static int list_divider = 2131165550;
    public static int list_selector_round_radius = 2131165558;
    public static int markup_icon = 2131165864;
    public static int message_padding_large = 2131165915;
    public static int message_padding_small = 2131165916;
    /**
     * no_gps_margin (2131166120) falls between no_gps_half (2131166119) and no_gps_padding
     * (2131166121). It is a separate field from _no_gps_margin, which holds 2131165191.
     */
    public static int no_gps_margin = 2131166120;
    public static int not_wide = 2131166122;
    public static int order_timer_divider_width = 2131166173;
    public static int orders_tabs_height = 2131166177;
    public static int orders_tabs_max_text_size = 2131166178;
    /**
     * padding_right and padding_right2 are 2131166180 and 2131166181. _padding_right2 near the top
     * is a different field, holding 2131165195.
     */
    public static int padding_right = 2131166180;
    public static int padding_right2 = 2131166181;
    public static int passenger_review_star_min_width = 2131166183;
    public static int percent_elevation = 2131166187;
    public static int price_overlay_text = 2131166192;
    public static int receipt_final = 2131166208;
    public static int recover_password_button_width = 2131166209;
    public static int sb_text = 2131166219;
    public static int select_dialog_drawable_padding = 2131166228;
    public static int select_dialog_padding_start = 2131166229;
    public static int small_field_padding = 2131166231;
    public static int small_field_padding0 = 2131166232;
    public static int terminal_icon = 2131166242;
    public static int text_order_option = 2131166249;

    /**
     * The class is abstract, so this public constructor runs only through a subclass's super call.
     * It sets no state, and every field belongs to the class rather than to an instance.
     */
    public Dimens() {
    }

    // The camera screen (app.camera2): free numbers.
    public static int flash_menu = 2131166277;
    /**
     * flash_menu and focus_size, 2131166277 and 2131166278, follow directly after
     * zoom_setting_min, which holds the largest value among the fields declared before the
     * constructor. Java allows a static field to be declared after the constructor, and since each
     * initializer is a plain literal, its position changes nothing.
     */
    public static int focus_size = 2131166278;
}
