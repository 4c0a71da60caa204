/*
 * Holds a fixed table of named int identifiers. Each public static field is declared without a
 * value and gets its number once, in the static initializer, when the class is first initialized.
 * No methods read or change the fields here; other code reads them by name. The numbers are
 * distinct and strictly ascending in declaration order, running from 2131099648 to 2131100490 with
 * gaps. Because the fields are not final, they are not constant expressions, so each outside read
 * goes through class initialization and gets the assigned value rather than one inlined at compile
 * time.
 */
package unnamed;

/**
 * Declared abstract and given no constructor or instance members, so it is used only through its
 * static fields; the abstract modifier stops direct instantiation, though a subclass could still
 * be declared.
 */
public abstract class DimenIds
{
    /**
     * Every field below starts at the int default of 0 and keeps it only until the static block
     * runs. The fields are public and non-final, so any code can overwrite a value, and every
     * later reader sees that change because each static field has a single shared copy.
     */
    public static int abc_action_bar_content_inset_material;
    public static int abc_action_bar_content_inset_with_nav;
    public static int abc_action_bar_default_height_material;
    public static int abc_action_bar_default_padding_end_material;
    public static int abc_action_bar_default_padding_start_material;
    public static int abc_action_bar_elevation_material;
    public static int abc_action_bar_icon_vertical_padding_material;
    public static int abc_action_bar_overflow_padding_end_material;
    public static int abc_action_bar_overflow_padding_start_material;
    public static int abc_action_bar_stacked_max_height;
    public static int abc_action_bar_stacked_tab_max_width;
    public static int abc_action_bar_subtitle_bottom_margin_material;
    public static int abc_action_bar_subtitle_top_margin_material;
    public static int abc_action_button_min_height_material;
    public static int abc_action_button_min_width_material;
    public static int abc_action_button_min_width_overflow_material;
    public static int abc_alert_dialog_button_bar_height;
    public static int abc_button_inset_horizontal_material;
    public static int abc_button_inset_vertical_material;
    public static int abc_button_padding_horizontal_material;
    public static int abc_button_padding_vertical_material;
    public static int abc_cascading_menus_min_smallest_width;
    public static int abc_config_prefDialogWidth;
    public static int abc_control_corner_material;
    public static int abc_control_inset_material;
    public static int abc_control_padding_material;
    public static int abc_dialog_fixed_height_major;
    public static int abc_dialog_fixed_height_minor;
    public static int abc_dialog_fixed_width_major;
    public static int abc_dialog_fixed_width_minor;
    public static int abc_dialog_list_padding_bottom_no_buttons;
    public static int abc_dialog_list_padding_top_no_title;
    public static int abc_dialog_min_width_major;
    public static int abc_dialog_min_width_minor;
    public static int abc_dialog_padding_material;
    public static int abc_dialog_padding_top_material;
    public static int abc_dialog_title_divider_material;
    /**
     * Although named for alpha, these fields are ints like the rest and receive whole numbers from
     * the same ascending sequence: 2131099687 for the dark variant and 2131099688 for the light
     * one.
     */
    public static int abc_disabled_alpha_material_dark;
    public static int abc_disabled_alpha_material_light;
    public static int abc_dropdownitem_icon_width;
    public static int abc_dropdownitem_text_padding_left;
    public static int abc_dropdownitem_text_padding_right;
    public static int abc_edit_text_inset_bottom_material;
    public static int abc_edit_text_inset_horizontal_material;
    public static int abc_edit_text_inset_top_material;
    public static int abc_floating_window_z;
    public static int abc_list_item_padding_horizontal_material;
    public static int abc_panel_menu_list_width;
    public static int abc_progress_bar_height_material;
    public static int abc_search_view_preferred_height;
    public static int abc_search_view_preferred_width;
    public static int abc_seekbar_track_background_height_material;
    public static int abc_seekbar_track_progress_height_material;
    public static int abc_select_dialog_padding_start_material;
    public static int abc_switch_padding;
    public static int abc_text_size_body_1_material;
    public static int abc_text_size_body_2_material;
    public static int abc_text_size_button_material;
    public static int abc_text_size_caption_material;
    public static int abc_text_size_display_1_material;
    public static int abc_text_size_display_2_material;
    public static int abc_text_size_display_3_material;
    public static int abc_text_size_display_4_material;
    public static int abc_text_size_headline_material;
    public static int abc_text_size_large_material;
    public static int abc_text_size_medium_material;
    public static int abc_text_size_menu_header_material;
    public static int abc_text_size_menu_material;
    public static int abc_text_size_small_material;
    public static int abc_text_size_subhead_material;
    public static int abc_text_size_subtitle_material_toolbar;
    public static int abc_text_size_title_material;
    public static int abc_text_size_title_material_toolbar;
    /**
     * The three cardview_ fields take consecutive values 2131099751 to 2131099753.
     */
    public static int cardview_compat_inset_shadow;
    public static int cardview_default_elevation;
    public static int cardview_default_radius;
    /**
     * The com_ prefixed fields take values 2131099755 to 2131099767. The sequence skips 2131099758
     * between the button corner radius field and the border radius field that follows it.
     */
    public static int com_facebook_auth_dialog_corner_radius;
    public static int com_facebook_auth_dialog_corner_radius_oversized;
    public static int com_facebook_button_corner_radius;
    public static int com_facebook_likeboxcountview_border_radius;
    public static int com_facebook_likeboxcountview_border_width;
    public static int com_facebook_likeboxcountview_caret_height;
    public static int com_facebook_likeboxcountview_caret_width;
    public static int com_facebook_likeboxcountview_text_padding;
    public static int com_facebook_likeboxcountview_text_size;
    public static int com_facebook_likeview_edge_padding;
    public static int com_facebook_likeview_internal_padding;
    public static int com_facebook_likeview_text_size;
    /**
     * These compat_ fields share name suffixes with the abc_button and abc_control fields above
     * but receive separate numbers, 2131099771 to 2131099775. Comparing a value against one set
     * never matches the other.
     */
    public static int compat_button_inset_horizontal_material;
    public static int compat_button_inset_vertical_material;
    public static int compat_button_padding_horizontal_material;
    public static int compat_button_padding_vertical_material;
    public static int compat_control_corner_material;
    /**
     * The unprefixed disabled_alpha fields are distinct from abc_disabled_alpha_material_dark and
     * _light. For example, the dark variant gets 2131099827 here but 2131099687 above, so code
     * must pick the field by its exact name.
     */
    public static int disabled_alpha_material_dark;
    public static int disabled_alpha_material_light;
    public static int highlight_alpha_material_colored;
    public static int highlight_alpha_material_dark;
    public static int highlight_alpha_material_light;
    public static int hint_alpha_material_dark;
    public static int hint_alpha_material_light;
    public static int hint_pressed_alpha_material_dark;
    public static int hint_pressed_alpha_material_light;
    /**
     * The notification_ fields run consecutively from 2131100463 to 2131100477: fifteen fields
     * with no gap.
     */
    public static int notification_action_icon_size;
    public static int notification_action_text_size;
    public static int notification_big_circle_margin;
    public static int notification_content_margin_start;
    public static int notification_large_icon_height;
    public static int notification_large_icon_width;
    public static int notification_main_column_padding_top;
    public static int notification_media_narrow_margin;
    public static int notification_right_icon_size;
    public static int notification_right_side_padding_top;
    public static int notification_small_icon_background_padding;
    public static int notification_small_icon_size_as_large;
    public static int notification_subtext_size;
    public static int notification_top_pad;
    public static int notification_top_pad_large_text;
    /**
     * The eight tooltip_ fields close the table with consecutive values 2131100483 to 2131100490,
     * the highest numbers assigned here.
     */
    public static int tooltip_corner_radius;
    public static int tooltip_horizontal_padding;
    public static int tooltip_margin;
    public static int tooltip_precise_anchor_extra_offset;
    public static int tooltip_precise_anchor_threshold;
    public static int tooltip_vertical_padding;
    public static int tooltip_y_offset_non_touch;
    public static int tooltip_y_offset_touch;
    
    
    /**
     * Runs once, when the class is initialized on its first active use, such as the first read of
     * any field. The JVM makes other threads wait until initialization finishes, so readers in
     * other classes see the assigned numbers. Each statement writes one field and none reads
     * another, so the statement order does not change the result.
     */
    static
    {
        // The sequence starts at 2131099648 and, within each run, steps by exactly one per field:
        // the next two fields get 2131099649 and 2131099650.
        DimenIds.abc_action_bar_content_inset_material = 2131099648;
        DimenIds.abc_action_bar_content_inset_with_nav = 2131099649;
        DimenIds.abc_action_bar_default_height_material = 2131099650;
        DimenIds.abc_action_bar_default_padding_end_material = 2131099651;
        DimenIds.abc_action_bar_default_padding_start_material = 2131099652;
        DimenIds.abc_action_bar_elevation_material = 2131099653;
        DimenIds.abc_action_bar_icon_vertical_padding_material = 2131099654;
        DimenIds.abc_action_bar_overflow_padding_end_material = 2131099655;
        DimenIds.abc_action_bar_overflow_padding_start_material = 2131099656;
        DimenIds.abc_action_bar_stacked_max_height = 2131099657;
        DimenIds.abc_action_bar_stacked_tab_max_width = 2131099658;
        DimenIds.abc_action_bar_subtitle_bottom_margin_material = 2131099659;
        DimenIds.abc_action_bar_subtitle_top_margin_material = 2131099660;
        DimenIds.abc_action_button_min_height_material = 2131099661;
        DimenIds.abc_action_button_min_width_material = 2131099662;
        DimenIds.abc_action_button_min_width_overflow_material = 2131099663;
        DimenIds.abc_alert_dialog_button_bar_height = 2131099664;
        // Jumps from 2131099664 to 2131099666, so no field in this class holds 2131099665, and a
        // lookup by that number here finds nothing.
        DimenIds.abc_button_inset_horizontal_material = 2131099666;
        DimenIds.abc_button_inset_vertical_material = 2131099667;
        DimenIds.abc_button_padding_horizontal_material = 2131099668;
        DimenIds.abc_button_padding_vertical_material = 2131099669;
        DimenIds.abc_cascading_menus_min_smallest_width = 2131099670;
        DimenIds.abc_config_prefDialogWidth = 2131099671;
        DimenIds.abc_control_corner_material = 2131099672;
        DimenIds.abc_control_inset_material = 2131099673;
        DimenIds.abc_control_padding_material = 2131099674;
        // Skips 2131099675, the single number between abc_control_padding_material and this field.
        DimenIds.abc_dialog_fixed_height_major = 2131099676;
        DimenIds.abc_dialog_fixed_height_minor = 2131099677;
        DimenIds.abc_dialog_fixed_width_major = 2131099678;
        DimenIds.abc_dialog_fixed_width_minor = 2131099679;
        DimenIds.abc_dialog_list_padding_bottom_no_buttons = 2131099680;
        DimenIds.abc_dialog_list_padding_top_no_title = 2131099681;
        DimenIds.abc_dialog_min_width_major = 2131099682;
        DimenIds.abc_dialog_min_width_minor = 2131099683;
        DimenIds.abc_dialog_padding_material = 2131099684;
        DimenIds.abc_dialog_padding_top_material = 2131099685;
        DimenIds.abc_dialog_title_divider_material = 2131099686;
        DimenIds.abc_disabled_alpha_material_dark = 2131099687;
        DimenIds.abc_disabled_alpha_material_light = 2131099688;
        DimenIds.abc_dropdownitem_icon_width = 2131099689;
        DimenIds.abc_dropdownitem_text_padding_left = 2131099690;
        DimenIds.abc_dropdownitem_text_padding_right = 2131099691;
        DimenIds.abc_edit_text_inset_bottom_material = 2131099692;
        DimenIds.abc_edit_text_inset_horizontal_material = 2131099693;
        DimenIds.abc_edit_text_inset_top_material = 2131099694;
        DimenIds.abc_floating_window_z = 2131099695;
        // Skips three numbers, 2131099696 to 2131099698, after abc_floating_window_z.
        DimenIds.abc_list_item_padding_horizontal_material = 2131099699;
        DimenIds.abc_panel_menu_list_width = 2131099700;
        DimenIds.abc_progress_bar_height_material = 2131099701;
        DimenIds.abc_search_view_preferred_height = 2131099702;
        DimenIds.abc_search_view_preferred_width = 2131099703;
        DimenIds.abc_seekbar_track_background_height_material = 2131099704;
        DimenIds.abc_seekbar_track_progress_height_material = 2131099705;
        DimenIds.abc_select_dialog_padding_start_material = 2131099706;
        // Skips 2131099707 to 2131099709, so abc_switch_padding gets 2131099710, four above the
        // previous field.
        DimenIds.abc_switch_padding = 2131099710;
        DimenIds.abc_text_size_body_1_material = 2131099711;
        DimenIds.abc_text_size_body_2_material = 2131099712;
        DimenIds.abc_text_size_button_material = 2131099713;
        DimenIds.abc_text_size_caption_material = 2131099714;
        DimenIds.abc_text_size_display_1_material = 2131099715;
        DimenIds.abc_text_size_display_2_material = 2131099716;
        DimenIds.abc_text_size_display_3_material = 2131099717;
        DimenIds.abc_text_size_display_4_material = 2131099718;
        DimenIds.abc_text_size_headline_material = 2131099719;
        DimenIds.abc_text_size_large_material = 2131099720;
        DimenIds.abc_text_size_medium_material = 2131099721;
        DimenIds.abc_text_size_menu_header_material = 2131099722;
        DimenIds.abc_text_size_menu_material = 2131099723;
        DimenIds.abc_text_size_small_material = 2131099724;
        DimenIds.abc_text_size_subhead_material = 2131099725;
        DimenIds.abc_text_size_subtitle_material_toolbar = 2131099726;
        DimenIds.abc_text_size_title_material = 2131099727;
        DimenIds.abc_text_size_title_material_toolbar = 2131099728;
        // A gap of 22: no field holds 2131099729 through 2131099750, so the card fields begin at
        // 2131099751.
        DimenIds.cardview_compat_inset_shadow = 2131099751;
        DimenIds.cardview_default_elevation = 2131099752;
        DimenIds.cardview_default_radius = 2131099753;
        DimenIds.com_facebook_auth_dialog_corner_radius = 2131099755;
        DimenIds.com_facebook_auth_dialog_corner_radius_oversized = 2131099756;
        DimenIds.com_facebook_button_corner_radius = 2131099757;
        DimenIds.com_facebook_likeboxcountview_border_radius = 2131099759;
        DimenIds.com_facebook_likeboxcountview_border_width = 2131099760;
        DimenIds.com_facebook_likeboxcountview_caret_height = 2131099761;
        DimenIds.com_facebook_likeboxcountview_caret_width = 2131099762;
        DimenIds.com_facebook_likeboxcountview_text_padding = 2131099763;
        DimenIds.com_facebook_likeboxcountview_text_size = 2131099764;
        DimenIds.com_facebook_likeview_edge_padding = 2131099765;
        DimenIds.com_facebook_likeview_internal_padding = 2131099766;
        DimenIds.com_facebook_likeview_text_size = 2131099767;
        // Skips three numbers, 2131099768 to 2131099770, after the previous field.
        DimenIds.compat_button_inset_horizontal_material = 2131099771;
        DimenIds.compat_button_inset_vertical_material = 2131099772;
        DimenIds.compat_button_padding_horizontal_material = 2131099773;
        DimenIds.compat_button_padding_vertical_material = 2131099774;
        DimenIds.compat_control_corner_material = 2131099775;
        // The widest gap in this part of the table: 51 numbers, 2131099776 through 2131099826, lie
        // between compat_control_corner_material and this field.
        DimenIds.disabled_alpha_material_dark = 2131099827;
        DimenIds.disabled_alpha_material_light = 2131099828;
        // Skips four numbers, 2131099829 to 2131099832, between the disabled and highlight alpha
        // fields.
        DimenIds.highlight_alpha_material_colored = 2131099833;
        DimenIds.highlight_alpha_material_dark = 2131099834;
        DimenIds.highlight_alpha_material_light = 2131099835;
        DimenIds.hint_alpha_material_dark = 2131099836;
        DimenIds.hint_alpha_material_light = 2131099837;
        DimenIds.hint_pressed_alpha_material_dark = 2131099838;
        DimenIds.hint_pressed_alpha_material_light = 2131099839;
        // The largest jump in the table: from 2131099839 to 2131100463 is a difference of 624,
        // leaving 623 numbers that no field here holds.
        DimenIds.notification_action_icon_size = 2131100463;
        DimenIds.notification_action_text_size = 2131100464;
        DimenIds.notification_big_circle_margin = 2131100465;
        DimenIds.notification_content_margin_start = 2131100466;
        DimenIds.notification_large_icon_height = 2131100467;
        DimenIds.notification_large_icon_width = 2131100468;
        DimenIds.notification_main_column_padding_top = 2131100469;
        DimenIds.notification_media_narrow_margin = 2131100470;
        DimenIds.notification_right_icon_size = 2131100471;
        DimenIds.notification_right_side_padding_top = 2131100472;
        DimenIds.notification_small_icon_background_padding = 2131100473;
        DimenIds.notification_small_icon_size_as_large = 2131100474;
        DimenIds.notification_subtext_size = 2131100475;
        DimenIds.notification_top_pad = 2131100476;
        DimenIds.notification_top_pad_large_text = 2131100477;
        // Skips five numbers, 2131100478 to 2131100482, after notification_top_pad_large_text.
        DimenIds.tooltip_corner_radius = 2131100483;
        DimenIds.tooltip_horizontal_padding = 2131100484;
        DimenIds.tooltip_margin = 2131100485;
        DimenIds.tooltip_precise_anchor_extra_offset = 2131100486;
        DimenIds.tooltip_precise_anchor_threshold = 2131100487;
        DimenIds.tooltip_vertical_padding = 2131100488;
        DimenIds.tooltip_y_offset_non_touch = 2131100489;
        // The final and highest assignment. After it, every declared field holds a nonzero value
        // distinct from all the others.
        DimenIds.tooltip_y_offset_touch = 2131100490;
    }
}
