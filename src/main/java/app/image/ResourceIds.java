package app.image;

/**
 * Android resource ids kept as plain int constants. They must equal the ids the app's resources
 * were built with. A mismatch makes getString return a different string or throw
 * Resources.NotFoundException.
 */
public final class ResourceIds {

    /**
     * loadFromDisk uses this string in place of the tag segment of a cached file name when the
     * tagged file is missing. Changing the string stops the fallback from finding files saved
     * under the old name.
     */
    public static final int default_image_directory = 2131690457;
    public static final int search_menu_title = 2131691267;
    public static final int status_bar_notification_info_overflow = 2131691327;
    public static final int abc_action_bar_home_description = 2131689882;
    public static final int abc_action_bar_up_description = 2131689883;
    public static final int abc_action_menu_overflow_description = 2131689884;
    public static final int abc_action_mode_done = 2131689885;
    public static final int abc_activity_chooser_view_see_all = 2131689886;
    public static final int abc_activitychooserview_choose_application = 2131689887;
    public static final int abc_capital_off = 2131689888;
    public static final int abc_capital_on = 2131689889;
    public static final int abc_font_family_body_1_material = 2131689890;
    public static final int abc_font_family_body_2_material = 2131689891;
    public static final int abc_font_family_button_material = 2131689892;
    public static final int abc_font_family_caption_material = 2131689893;
    public static final int abc_font_family_display_1_material = 2131689894;
    public static final int abc_font_family_display_2_material = 2131689895;
    public static final int abc_font_family_display_3_material = 2131689896;
    public static final int abc_font_family_display_4_material = 2131689897;
    public static final int abc_font_family_headline_material = 2131689898;
    public static final int abc_font_family_menu_material = 2131689899;
    public static final int abc_font_family_subhead_material = 2131689900;
    public static final int abc_font_family_title_material = 2131689901;
    public static final int abc_menu_alt_shortcut_label = 2131689902;
    public static final int abc_menu_ctrl_shortcut_label = 2131689903;
    public static final int abc_menu_delete_shortcut_label = 2131689904;
    public static final int abc_menu_enter_shortcut_label = 2131689905;
    public static final int abc_menu_function_shortcut_label = 2131689906;
    public static final int abc_menu_meta_shortcut_label = 2131689907;
    public static final int abc_menu_shift_shortcut_label = 2131689908;
    public static final int abc_menu_space_shortcut_label = 2131689909;
    public static final int abc_menu_sym_shortcut_label = 2131689910;
    public static final int abc_prepend_shortcut_label = 2131689911;
    public static final int abc_search_hint = 2131689912;
    public static final int abc_searchview_description_clear = 2131689913;
    public static final int abc_searchview_description_query = 2131689914;
    public static final int abc_searchview_description_search = 2131689915;
    public static final int abc_searchview_description_submit = 2131689916;
    public static final int abc_searchview_description_voice = 2131689917;
    public static final int abc_shareactionprovider_share_with = 2131689918;
    public static final int abc_shareactionprovider_share_with_application = 2131689919;
    public static final int abc_toolbar_collapse_description = 2131689920;

    public ResourceIds() {
    }
}
