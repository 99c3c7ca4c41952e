/*
 * Holds integer identifiers for drawable resources as public static int fields, so callers reach
 * them as R$drawable.name without creating an object. Every value shares the high bits 0x7f08 and
 * differs only in its low 16 bits. Those low bits rise strictly from the first field to the last,
 * following the alphabetical order of the names. The numbers are not consecutive, so code must
 * look an id up by its field and not derive one from another. Because no field is final, Java
 * reads each value at runtime instead of inlining it into callers, so none of them can serve as a
 * switch case label.
 */
package com.google.android.material;

/**
 * The class is abstract and declares only static fields, so it acts purely as a namespace: `new
 * R$drawable()` does not compile, and nothing here needs an instance.
 */
public abstract class R$drawable
{

    /**
     * The lowest value is 0x7f080036, so the first 0x36 slots in the 0x7f08 range have no field in
     * this class.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f080036;
    public static int abc_action_bar_item_background_material = 0x7f080037;
    public static int abc_btn_borderless_material = 0x7f080038;
    public static int abc_btn_check_material = 0x7f080039;
    public static int abc_btn_check_material_anim = 0x7f08003a;
    /**
     * These two names differ only in their numeric suffix and take the adjacent values 0x7f08003b
     * and 0x7f08003c. The suffix is part of the name and has no effect on the id.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f08003b;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f08003c;
    public static int abc_btn_colored_material = 0x7f08003d;
    public static int abc_btn_default_mtrl_shape = 0x7f08003e;
    public static int abc_btn_radio_material = 0x7f08003f;
    public static int abc_btn_radio_material_anim = 0x7f080040;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080041;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080042;
    /**
     * The id jumps from 0x7f080042 on the previous line to 0x7f080044, leaving 0x7f080043 unused
     * here. In the same way, 0x45 is skipped before the next field and 0x49 before
     * abc_cab_background_top_mtrl_alpha. Adding 1 to one field therefore does not reliably give
     * the next field.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080044;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080046;
    public static int abc_cab_background_internal_bg = 0x7f080047;
    public static int abc_cab_background_top_material = 0x7f080048;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f08004a;
    public static int abc_control_background_material = 0x7f08004b;
    public static int abc_dialog_material_background = 0x7f08004c;
    public static int abc_edit_text_material = 0x7f08004d;
    public static int abc_ic_ab_back_material = 0x7f08004e;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08004f;
    public static int abc_ic_clear_material = 0x7f080050;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080051;
    public static int abc_ic_go_search_api_material = 0x7f080052;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080053;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080054;
    public static int abc_ic_menu_overflow_material = 0x7f080055;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080056;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080057;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f080058;
    public static int abc_ic_search_api_material = 0x7f080059;
    public static int abc_ic_voice_search_api_material = 0x7f08005a;
    public static int abc_item_background_holo_dark = 0x7f08005b;
    public static int abc_item_background_holo_light = 0x7f08005c;
    public static int abc_list_divider_material = 0x7f08005d;
    public static int abc_list_divider_mtrl_alpha = 0x7f08005e;
    public static int abc_list_focused_holo = 0x7f08005f;
    public static int abc_list_longpressed_holo = 0x7f080060;
    public static int abc_list_pressed_holo_dark = 0x7f080061;
    public static int abc_list_pressed_holo_light = 0x7f080062;
    public static int abc_list_selector_background_transition_holo_dark = 0x7f080063;
    public static int abc_list_selector_background_transition_holo_light = 0x7f080064;
    public static int abc_list_selector_disabled_holo_dark = 0x7f080065;
    public static int abc_list_selector_disabled_holo_light = 0x7f080066;
    public static int abc_list_selector_holo_dark = 0x7f080067;
    public static int abc_list_selector_holo_light = 0x7f080068;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080069;
    public static int abc_popup_background_mtrl_mult = 0x7f08006a;
    public static int abc_ratingbar_indicator_material = 0x7f08006b;
    public static int abc_ratingbar_material = 0x7f08006c;
    public static int abc_ratingbar_small_material = 0x7f08006d;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08006e;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08006f;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080070;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f080071;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f080072;
    public static int abc_seekbar_thumb_material = 0x7f080073;
    public static int abc_seekbar_tick_mark_material = 0x7f080074;
    public static int abc_seekbar_track_material = 0x7f080075;
    public static int abc_spinner_mtrl_am_alpha = 0x7f080076;
    public static int abc_spinner_textfield_background_material = 0x7f080077;
    public static int abc_star_black_48dp = 0x7f080078;
    public static int abc_star_half_black_48dp = 0x7f080079;
    public static int abc_switch_thumb_material = 0x7f08007a;
    /**
     * The value 0x7f08007b, between the switch thumb and switch track entries, is not held by any
     * field in this class.
     */
    public static int abc_switch_track_mtrl_alpha = 0x7f08007c;
    /**
     * Between 0x7f08007c and 0x7f080087 there are ten unused values, 0x7d through 0x86. This is
     * the largest gap inside the abc_ prefix.
     */
    public static int abc_tab_indicator_material = 0x7f080087;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f080088;
    public static int abc_text_cursor_material = 0x7f080089;
    public static int abc_text_select_handle_left_mtrl = 0x7f08008a;
    public static int abc_text_select_handle_middle_mtrl = 0x7f08008b;
    public static int abc_text_select_handle_right_mtrl = 0x7f08008c;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f08008d;
    public static int abc_textfield_default_mtrl_alpha = 0x7f08008e;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f08008f;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f080090;
    public static int abc_textfield_search_material = 0x7f080091;
    /**
     * This is the last abc_ entry. The next field starts at 0x7f0800c4, so 0x93 through 0xc3 have
     * no field here.
     */
    public static int abc_vector_test = 0x7f080092;
    /**
     * The hide and show entries are adjacent, at 0xc4 and 0xc5, and differ only in the word after
     * avd_.
     */
    public static int avd_hide_password = 0x7f0800c4;
    public static int avd_show_password = 0x7f0800c5;
    /**
     * Four btn_checkbox entries take 0x161 through 0x164 in name order. The btn_radio group that
     * follows starts at 0x16c, not 0x165.
     */
    public static int btn_checkbox_checked_mtrl = 0x7f080161;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080162;
    public static int btn_checkbox_unchecked_mtrl = 0x7f080163;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080164;
    public static int btn_radio_off_mtrl = 0x7f08016c;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f08016d;
    public static int btn_radio_on_mtrl = 0x7f08016e;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f08016f;
    /**
     * Each design_ entry falls in the contiguous run 0x1ca through 0x1ce, with one value per name.
     */
    public static int design_fab_background = 0x7f0801ca;
    public static int design_ic_visibility = 0x7f0801cb;
    public static int design_ic_visibility_off = 0x7f0801cc;
    public static int design_password_eye = 0x7f0801cd;
    public static int design_snackbar_background = 0x7f0801ce;
    /**
     * The ic_ entries are scattered between 0x230 and 0x278. For example, ic_arrow_back_black_24
     * at 0x230 is followed by ic_clear_black_24 at 0x241.
     */
    public static int ic_arrow_back_black_24 = 0x7f080230;
    public static int ic_clear_black_24 = 0x7f080241;
    public static int ic_clock_black_24dp = 0x7f080242;
    public static int ic_keyboard_black_24dp = 0x7f08024a;
    /**
     * The ic_m3_chip entries sit at 0x24f to 0x251 and the ic_mtrl entries at 0x261 to 0x264. Each
     * group is contiguous, but the two groups are not next to each other.
     */
    public static int ic_m3_chip_check = 0x7f08024f;
    public static int ic_m3_chip_checked_circle = 0x7f080250;
    public static int ic_m3_chip_close = 0x7f080251;
    public static int ic_mtrl_checked_circle = 0x7f080261;
    public static int ic_mtrl_chip_checked_black = 0x7f080262;
    public static int ic_mtrl_chip_checked_circle = 0x7f080263;
    public static int ic_mtrl_chip_close_circle = 0x7f080264;
    public static int ic_search_black_24 = 0x7f080278;
    /**
     * The m3_ entries form an unbroken run from 0x2b6 to 0x2c0, so there are eleven names for
     * eleven consecutive values.
     */
    public static int m3_appbar_background = 0x7f0802b6;
    /**
     * These two ids, 0x2b7 and 0x2b8, are distinct from avd_hide_password and avd_show_password
     * (0xc4 and 0xc5) even though the names differ only by the m3_ prefix.
     */
    public static int m3_avd_hide_password = 0x7f0802b7;
    public static int m3_avd_show_password = 0x7f0802b8;
    public static int m3_password_eye = 0x7f0802b9;
    public static int m3_popupmenu_background_overlay = 0x7f0802ba;
    public static int m3_radiobutton_ripple = 0x7f0802bb;
    public static int m3_selection_control_ripple = 0x7f0802bc;
    public static int m3_tabs_background = 0x7f0802bd;
    public static int m3_tabs_line_indicator = 0x7f0802be;
    public static int m3_tabs_rounded_line_indicator = 0x7f0802bf;
    public static int m3_tabs_transparent_background = 0x7f0802c0;
    /**
     * The material_ entries run without a break from 0x2c7 to 0x2d0, one value per name.
     */
    public static int material_cursor_drawable = 0x7f0802c7;
    public static int material_ic_calendar_black_24dp = 0x7f0802c8;
    public static int material_ic_clear_black_24dp = 0x7f0802c9;
    public static int material_ic_edit_black_24dp = 0x7f0802ca;
    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f0802cb;
    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f0802cc;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0802cd;
    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f0802ce;
    public static int material_ic_menu_arrow_down_black_24dp = 0x7f0802cf;
    public static int material_ic_menu_arrow_up_black_24dp = 0x7f0802d0;
    /**
     * The mtrl_ entries from here through mtrl_tabs_default_indicator are contiguous, from 0x2e0
     * to 0x304, which is 37 values for 37 names.
     */
    public static int mtrl_bottomsheet_drag_handle = 0x7f0802e0;
    public static int mtrl_checkbox_button = 0x7f0802e1;
    public static int mtrl_checkbox_button_checked_unchecked = 0x7f0802e2;
    public static int mtrl_checkbox_button_icon = 0x7f0802e3;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0802e4;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0802e5;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0802e6;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0802e7;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0802e8;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0802e9;
    public static int mtrl_checkbox_button_unchecked_checked = 0x7f0802ea;
    public static int mtrl_dialog_background = 0x7f0802eb;
    public static int mtrl_dropdown_arrow = 0x7f0802ec;
    public static int mtrl_ic_arrow_drop_down = 0x7f0802ed;
    public static int mtrl_ic_arrow_drop_up = 0x7f0802ee;
    public static int mtrl_ic_cancel = 0x7f0802ef;
    public static int mtrl_ic_check_mark = 0x7f0802f0;
    public static int mtrl_ic_checkbox_checked = 0x7f0802f1;
    public static int mtrl_ic_checkbox_unchecked = 0x7f0802f2;
    public static int mtrl_ic_error = 0x7f0802f3;
    public static int mtrl_ic_indeterminate = 0x7f0802f4;
    public static int mtrl_navigation_bar_item_background = 0x7f0802f5;
    public static int mtrl_popupmenu_background = 0x7f0802f6;
    public static int mtrl_popupmenu_background_overlay = 0x7f0802f7;
    /**
     * The switch thumb names combine the same words in different orders, and each order gets its
     * own id. For example, mtrl_switch_thumb_checked_pressed is 0x2fa and
     * mtrl_switch_thumb_pressed_checked is 0x2fd, so a lookup by name must match the exact word
     * order.
     */
    public static int mtrl_switch_thumb = 0x7f0802f8;
    public static int mtrl_switch_thumb_checked = 0x7f0802f9;
    public static int mtrl_switch_thumb_checked_pressed = 0x7f0802fa;
    public static int mtrl_switch_thumb_checked_unchecked = 0x7f0802fb;
    public static int mtrl_switch_thumb_pressed = 0x7f0802fc;
    public static int mtrl_switch_thumb_pressed_checked = 0x7f0802fd;
    public static int mtrl_switch_thumb_pressed_unchecked = 0x7f0802fe;
    public static int mtrl_switch_thumb_unchecked = 0x7f0802ff;
    public static int mtrl_switch_thumb_unchecked_checked = 0x7f080300;
    public static int mtrl_switch_thumb_unchecked_pressed = 0x7f080301;
    /**
     * The switch track and its decoration are adjacent, at 0x302 and 0x303.
     */
    public static int mtrl_switch_track = 0x7f080302;
    public static int mtrl_switch_track_decoration = 0x7f080303;
    public static int mtrl_tabs_default_indicator = 0x7f080304;
    /**
     * After the mtrl_ run ends at 0x304, this entry jumps to 0x30d, leaving 0x305 through 0x30c
     * unused here.
     */
    public static int navigation_empty_icon = 0x7f08030d;
    /**
     * The notification_ entries run from 0x319 to 0x324 but skip 0x321. As a result,
     * notification_icon_background is 0x320 and the next name is 0x322.
     */
    public static int notification_action_background = 0x7f080319;
    public static int notification_bg = 0x7f08031a;
    public static int notification_bg_low = 0x7f08031b;
    public static int notification_bg_low_normal = 0x7f08031c;
    public static int notification_bg_low_pressed = 0x7f08031d;
    public static int notification_bg_normal = 0x7f08031e;
    public static int notification_bg_normal_pressed = 0x7f08031f;
    public static int notification_icon_background = 0x7f080320;
    public static int notification_template_icon_bg = 0x7f080322;
    public static int notification_template_icon_low_bg = 0x7f080323;
    public static int notification_tile_bg = 0x7f080324;
    /**
     * The notify_ prefix sorts after notification_, which is why this entry follows them at 0x325.
     */
    public static int notify_panel_notification_icon_bg = 0x7f080325;
    /**
     * This field keeps its name as written and belongs to the same 0x7f08 range as the rest. Its
     * value is 0x48a, well past the previous entry at 0x325.
     */
    public static int test_level_drawable = 0x7f08048a;
    /**
     * The two tooltip frames close the table at 0x49f and 0x4a0. The final value, 0x7f0804a0, is
     * the largest here, so every low part in this class is below 0x0500.
     */
    public static int tooltip_frame_dark = 0x7f08049f;
    public static int tooltip_frame_light = 0x7f0804a0;
}
