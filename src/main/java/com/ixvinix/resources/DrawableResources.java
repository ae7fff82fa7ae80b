/*
 * Holds a flat table of named int constants, arranged in ascending runs of consecutive values, for
 * other code to read statically by name. Nothing is computed at run time except two constants that
 * the static initializer assigns instead of their declarations. Those two are therefore read from
 * this class when it initializes rather than being copied into callers at compile time.
 */
package com.ixvinix.resources;

/**
 * Declared abstract and holding only static fields, so it cannot be instantiated directly; every
 * constant is reached as DrawableResources.name.
 */
public abstract class DrawableResources {
    /**
     * Sits out of numeric order: its value, 2131230866, is above the end of the run that follows
     * (2131230839) and below the next block (2131230880), so declaration order does not follow the
     * values.
     */
    public static final int background_gradual = 2131230866;
    /**
     * Starts a run of 79 constants that each step up by exactly one, from 2131230761 here to
     * 2131230839 at abc_vector_test; inserting a name inside the run without renumbering breaks
     * that one-step spacing.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230761;
    public static final int abc_action_bar_item_background_material = 2131230762;
    public static final int abc_btn_borderless_material = 2131230763;
    public static final int abc_btn_check_material = 2131230764;
    public static final int abc_btn_check_material_anim = 2131230765;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230766;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230767;
    public static final int abc_btn_colored_material = 2131230768;
    public static final int abc_btn_default_mtrl_shape = 2131230769;
    public static final int abc_btn_radio_material = 2131230770;
    public static final int abc_btn_radio_material_anim = 2131230771;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230772;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230773;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230774;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230775;
    public static final int abc_cab_background_internal_bg = 2131230776;
    public static final int abc_cab_background_top_material = 2131230777;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230778;
    public static final int abc_control_background_material = 2131230779;
    public static final int abc_dialog_material_background = 2131230780;
    public static final int abc_edit_text_material = 2131230781;
    public static final int abc_ic_ab_back_material = 2131230782;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230783;
    public static final int abc_ic_clear_material = 2131230784;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230785;
    public static final int abc_ic_go_search_api_material = 2131230786;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230787;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230788;
    public static final int abc_ic_menu_overflow_material = 2131230789;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230790;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230791;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230792;
    public static final int abc_ic_search_api_material = 2131230793;
    public static final int abc_ic_voice_search_api_material = 2131230794;
    public static final int abc_item_background_holo_dark = 2131230795;
    public static final int abc_item_background_holo_light = 2131230796;
    public static final int abc_list_divider_material = 2131230797;
    public static final int abc_list_divider_mtrl_alpha = 2131230798;
    public static final int abc_list_focused_holo = 2131230799;
    public static final int abc_list_longpressed_holo = 2131230800;
    public static final int abc_list_pressed_holo_dark = 2131230801;
    public static final int abc_list_pressed_holo_light = 2131230802;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230803;
    public static final int abc_list_selector_background_transition_holo_light = 2131230804;
    public static final int abc_list_selector_disabled_holo_dark = 2131230805;
    public static final int abc_list_selector_disabled_holo_light = 2131230806;
    public static final int abc_list_selector_holo_dark = 2131230807;
    public static final int abc_list_selector_holo_light = 2131230808;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230809;
    public static final int abc_popup_background_mtrl_mult = 2131230810;
    public static final int abc_ratingbar_indicator_material = 2131230811;
    public static final int abc_ratingbar_material = 2131230812;
    public static final int abc_ratingbar_small_material = 2131230813;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230814;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230815;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230816;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230817;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230818;
    public static final int abc_seekbar_thumb_material = 2131230819;
    public static final int abc_seekbar_tick_mark_material = 2131230820;
    public static final int abc_seekbar_track_material = 2131230821;
    public static final int abc_spinner_mtrl_am_alpha = 2131230822;
    public static final int abc_spinner_textfield_background_material = 2131230823;
    public static final int abc_star_black_48dp = 2131230824;
    public static final int abc_star_half_black_48dp = 2131230825;
    public static final int abc_switch_thumb_material = 2131230826;
    public static final int abc_switch_track_mtrl_alpha = 2131230827;
    public static final int abc_tab_indicator_material = 2131230828;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230829;
    public static final int abc_text_cursor_material = 2131230830;
    public static final int abc_text_select_handle_left_mtrl = 2131230831;
    public static final int abc_text_select_handle_middle_mtrl = 2131230832;
    public static final int abc_text_select_handle_right_mtrl = 2131230833;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230834;
    public static final int abc_textfield_default_mtrl_alpha = 2131230835;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230836;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230837;
    public static final int abc_textfield_search_material = 2131230838;
    public static final int abc_vector_test = 2131230839;
    /**
     * Blank final with no initializer: Java requires the static block to assign it exactly once,
     * and because it is not a constant expression it cannot be a switch case label and is not
     * inlined into other classes, which read it from this class at run time.
     */
    public static final int icon_sound_off;
    /**
     * Same blank-final rule as icon_sound_off; the static block gives it the value one above that
     * one, 2131231247 against 2131231246.
     */
    public static final int icon_sound_on;
    /**
     * Resumes the initialized constants at 2131230880, 41 past abc_vector_test, then runs four
     * consecutive values to 2131230883.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230880;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230881;
    public static final int btn_checkbox_unchecked_mtrl = 2131230882;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230883;
    /**
     * Next group begins at 2131230893, ten above the previous group's last value, and again holds
     * four consecutive values.
     */
    public static final int btn_radio_off_mtrl = 2131230893;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230894;
    public static final int btn_radio_on_mtrl = 2131230895;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230896;
    /**
     * Begins a run of 19 consecutive values, 2131230944 through 2131230962.
     */
    public static final int common_full_open_on_phone = 2131230944;
    public static final int common_google_signin_btn_icon_dark = 2131230945;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230946;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230947;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230948;
    public static final int common_google_signin_btn_icon_disabled = 2131230949;
    public static final int common_google_signin_btn_icon_light = 2131230950;
    public static final int common_google_signin_btn_icon_light_focused = 2131230951;
    public static final int common_google_signin_btn_icon_light_normal = 2131230952;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230953;
    public static final int common_google_signin_btn_text_dark = 2131230954;
    public static final int common_google_signin_btn_text_dark_focused = 2131230955;
    public static final int common_google_signin_btn_text_dark_normal = 2131230956;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230957;
    public static final int common_google_signin_btn_text_disabled = 2131230958;
    public static final int common_google_signin_btn_text_light = 2131230959;
    public static final int common_google_signin_btn_text_light_focused = 2131230960;
    public static final int common_google_signin_btn_text_light_normal = 2131230961;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230962;
    /**
     * Two adjacent values, 2131231107 and 2131231108, far past the preceding run.
     */
    public static final int googleg_disabled_color_18 = 2131231107;
    public static final int googleg_standard_color_18 = 2131231108;
    /**
     * Eight consecutive values from 2131231382 to 2131231389 run through
     * notification_icon_background; the entries after them skip 2131231390 and 2131231394, so no
     * name here can be assumed to be one above the previous.
     */
    public static final int notification_action_background = 2131231382;
    public static final int notification_bg = 2131231383;
    public static final int notification_bg_low = 2131231384;
    public static final int notification_bg_low_normal = 2131231385;
    public static final int notification_bg_low_pressed = 2131231386;
    public static final int notification_bg_normal = 2131231387;
    public static final int notification_bg_normal_pressed = 2131231388;
    public static final int notification_icon_background = 2131231389;
    /**
     * Skips 2131231390, then three consecutive values from 2131231391 to 2131231393.
     */
    public static final int notification_template_icon_bg = 2131231391;
    public static final int notification_template_icon_low_bg = 2131231392;
    public static final int notification_tile_bg = 2131231393;
    /**
     * Skips 2131231394 and closes the notification group.
     */
    public static final int notify_panel_notification_icon_bg = 2131231395;
    /**
     * Final declared pair, 2131231541 and 2131231542, the largest values in the table.
     */
    public static final int tooltip_frame_dark = 2131231541;
    public static final int tooltip_frame_light = 2131231542;

    static {
        // Runs once when the class initializes, so these values exist from the first access;
        // removing either assignment is a compile error because a static final must be definitely
        // assigned.
        icon_sound_off = 2131231246;
        icon_sound_on = 2131231247;
    }
}
