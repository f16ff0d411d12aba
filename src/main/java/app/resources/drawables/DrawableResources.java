/*
 * Holds one public static final int per drawable name, giving each a fixed identifier that other
 * code reads by field name; there are no methods and no instance state. Most fields get their
 * value in the declaration, which makes them constant expressions. Seven are blank finals whose
 * values are assigned in the static block at the end, so they are set only when the class
 * initializes. Down the whole list each value is larger than the one on the line above, counting
 * the values the static block assigns, so no two fields share a value.
 */
package app.resources.drawables;

/**
 * Final, so no subclass can add or shadow identifiers; callers use the fields statically and never
 * need an instance.
 */
public final class DrawableResources {

    /**
     * Values start at 2131230744 and rise by one per line within this first run, so the next field
     * is 2131230745; later runs leave gaps in the numbering.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230744;
    public static final int abc_action_bar_item_background_material = 2131230745;
    public static final int abc_btn_borderless_material = 2131230746;
    public static final int abc_btn_check_material = 2131230747;
    public static final int abc_btn_check_material_anim = 2131230748;
    /**
     * Suffixed pairs such as _000 and _015 take adjacent values, 2131230749 and 2131230750, in the
     * order their suffixes sort.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230749;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230750;
    public static final int abc_btn_colored_material = 2131230751;
    public static final int abc_btn_default_mtrl_shape = 2131230752;
    public static final int abc_btn_radio_material = 2131230753;
    public static final int abc_btn_radio_material_anim = 2131230754;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230755;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230756;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230757;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230758;
    public static final int abc_cab_background_internal_bg = 2131230759;
    public static final int abc_cab_background_top_material = 2131230760;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230761;
    public static final int abc_control_background_material = 2131230762;
    public static final int abc_dialog_material_background = 2131230763;
    public static final int abc_edit_text_material = 2131230764;
    public static final int abc_ic_ab_back_material = 2131230765;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230766;
    public static final int abc_ic_clear_material = 2131230767;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230768;
    public static final int abc_ic_go_search_api_material = 2131230769;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230770;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230771;
    public static final int abc_ic_menu_overflow_material = 2131230772;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230773;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230774;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230775;
    public static final int abc_ic_search_api_material = 2131230776;
    public static final int abc_ic_voice_search_api_material = 2131230777;
    public static final int abc_item_background_holo_dark = 2131230778;
    public static final int abc_item_background_holo_light = 2131230779;
    public static final int abc_list_divider_material = 2131230780;
    public static final int abc_list_divider_mtrl_alpha = 2131230781;
    public static final int abc_list_focused_holo = 2131230782;
    public static final int abc_list_longpressed_holo = 2131230783;
    public static final int abc_list_pressed_holo_dark = 2131230784;
    public static final int abc_list_pressed_holo_light = 2131230785;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230786;
    public static final int abc_list_selector_background_transition_holo_light = 2131230787;
    public static final int abc_list_selector_disabled_holo_dark = 2131230788;
    public static final int abc_list_selector_disabled_holo_light = 2131230789;
    public static final int abc_list_selector_holo_dark = 2131230790;
    public static final int abc_list_selector_holo_light = 2131230791;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230792;
    public static final int abc_popup_background_mtrl_mult = 2131230793;
    public static final int abc_ratingbar_indicator_material = 2131230794;
    public static final int abc_ratingbar_material = 2131230795;
    public static final int abc_ratingbar_small_material = 2131230796;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230797;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230798;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230799;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230800;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230801;
    public static final int abc_seekbar_thumb_material = 2131230802;
    public static final int abc_seekbar_tick_mark_material = 2131230803;
    public static final int abc_seekbar_track_material = 2131230804;
    public static final int abc_spinner_mtrl_am_alpha = 2131230805;
    public static final int abc_spinner_textfield_background_material = 2131230806;
    /**
     * Numbering skips 2131230807 and 2131230808 here: the field above holds 2131230806 and this
     * one 2131230809, so no field in this class has those two values.
     */
    public static final int abc_switch_thumb_material = 2131230809;
    public static final int abc_switch_track_mtrl_alpha = 2131230810;
    public static final int abc_tab_indicator_material = 2131230811;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230812;
    public static final int abc_text_cursor_material = 2131230813;
    /**
     * Another gap: 2131230814 through 2131230816 lie between abc_text_cursor_material and this
     * field and belong to no field here.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230817;
    public static final int abc_textfield_default_mtrl_alpha = 2131230818;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230819;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230820;
    public static final int abc_textfield_search_material = 2131230821;
    public static final int abc_vector_test = 2131230822;
    /**
     * The values jump from 2131230822 to 2131230842, so they need not be contiguous from one name
     * group to the next.
     */
    public static final int avd_hide_password = 2131230842;
    public static final int avd_show_password = 2131230843;
    public static final int btn_checkbox_checked_mtrl = 2131230916;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230917;
    public static final int btn_checkbox_unchecked_mtrl = 2131230918;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230919;
    public static final int btn_radio_off_mtrl = 2131230920;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230921;
    public static final int btn_radio_on_mtrl = 2131230922;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230923;
    public static final int design_bottom_navigation_item_background = 2131231000;
    public static final int design_fab_background = 2131231001;
    public static final int design_ic_visibility = 2131231002;
    public static final int design_ic_visibility_off = 2131231003;
    /**
     * Declared without an initializer, so it is a blank final rather than a constant expression.
     * It cannot serve as a switch case label, and it reads 0 if it is accessed before the static
     * block runs during class initialization. Its value, 2131231004, is set below and falls
     * between the neighbouring 2131231003 and 2131231005.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131231005;
    public static final int ic_clock_black_24dp = 2131231120;
    public static final int ic_keyboard_black_24dp = 2131231121;
    /**
     * 2131231122 is skipped between the field above and this one.
     */
    public static final int ic_mtrl_checked_circle = 2131231123;
    public static final int ic_mtrl_chip_checked_black = 2131231124;
    public static final int ic_mtrl_chip_checked_circle = 2131231125;
    public static final int ic_mtrl_chip_close_circle = 2131231126;
    public static final int material_cursor_drawable = 2131231241;
    /**
     * Blank final, assigned 2131231242 in the static block, which keeps the run from 2131231241 to
     * 2131231250 unbroken.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 2131231243;
    /**
     * Also a blank final; 2131231244 comes from the static block, between 2131231243 and
     * 2131231245.
     */
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231245;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231246;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231247;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231248;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231249;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231250;
    public static final int mtrl_dialog_background = 2131231282;
    /**
     * Three of the fields from here down to mtrl_ic_cancel are blank finals; with their static
     * block values, the run from 2131231282 to 2131231290 has no gap.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 2131231285;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 2131231287;
    public static final int mtrl_popupmenu_background = 2131231288;
    public static final int mtrl_popupmenu_background_dark = 2131231289;
    public static final int mtrl_tabs_default_indicator = 2131231290;
    /**
     * Blank final, set to 2131231302 in the static block; the field above ends at 2131231290 and
     * the next field starts at 2131231311.
     */
    public static final int navigation_empty_icon;
    /**
     * Twelve consecutive values, 2131231311 through 2131231322, run from here to
     * notify_panel_notification_icon_bg.
     */
    public static final int notification_action_background = 2131231311;
    public static final int notification_bg = 2131231312;
    public static final int notification_bg_low = 2131231313;
    public static final int notification_bg_low_normal = 2131231314;
    public static final int notification_bg_low_pressed = 2131231315;
    public static final int notification_bg_normal = 2131231316;
    public static final int notification_bg_normal_pressed = 2131231317;
    public static final int notification_icon_background = 2131231318;
    public static final int notification_template_icon_bg = 2131231319;
    public static final int notification_template_icon_low_bg = 2131231320;
    public static final int notification_tile_bg = 2131231321;
    public static final int notify_panel_notification_icon_bg = 2131231322;
    /**
     * Stands alone between 2131231322 above and the tooltip pair at 2131231484 and 2131231485
     * below.
     */
    public static final int test_custom_background = 2131231471;
    public static final int tooltip_frame_dark = 2131231484;
    public static final int tooltip_frame_light = 2131231485;

    static {
        // Each blank final declared above must be assigned exactly once here, or the class does
        // not compile. The assignments run once, in textual order, when the class is first
        // initialized, and only then do the seven fields hold their values.
        design_password_eye = 2131231004;
        material_ic_calendar_black_24dp = 2131231242;
        material_ic_edit_black_24dp = 2131231244;
        mtrl_dropdown_arrow = 2131231283;
        mtrl_ic_arrow_drop_down = 2131231284;
        mtrl_ic_cancel = 2131231286;
        // Last assignment; once the block reaches here, all seven blank finals are set.
        navigation_empty_icon = 2131231302;
    }
}
