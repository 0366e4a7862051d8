/*
 * Holds one public static final int per named string entry, each a compile-time constant that
 * callers read as R$string.<name> without creating an instance. The values rise strictly from the
 * first field to the last, so no two fields share a value, but they are not contiguous: runs of
 * consecutive numbers are broken by gaps of up to 89. The constants are inlined into any class
 * that reads them when that class is compiled, so a changed value here only reaches callers after
 * they are recompiled too.
 */
package com.dordeno.tec;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated; it serves only as a namespace for the static fields below.
 */
public final class R$string {
    /**
     * Lowest value in the class; the thirty-nine abc_ fields from here down take consecutive
     * numbers, ending at 2131689510 for abc_toolbar_collapse_description, which is 2131689472 +
     * 38.
     */
    public final static int abc_action_bar_home_description = 2131689472;

    /**
     * Each field is a constant expression, so it can serve as a case label in a switch, and
     * because the values are distinct such labels never collide.
     */
    public final static int abc_action_bar_up_description = 2131689473;

    public final static int abc_action_menu_overflow_description = 2131689474;

    public final static int abc_action_mode_done = 2131689475;

    public final static int abc_activity_chooser_view_see_all = 2131689476;

    public final static int abc_activitychooserview_choose_application = 2131689477;

    public final static int abc_capital_off = 2131689478;

    public final static int abc_capital_on = 2131689479;

    /**
     * The font family entries form an unbroken run of twelve, 2131689480 through 2131689491; code
     * that needs one of them must name it rather than add an offset to a neighbour, since other
     * parts of the class have gaps.
     */
    public final static int abc_font_family_body_1_material = 2131689480;

    public final static int abc_font_family_body_2_material = 2131689481;

    public final static int abc_font_family_button_material = 2131689482;

    public final static int abc_font_family_caption_material = 2131689483;

    public final static int abc_font_family_display_1_material = 2131689484;

    public final static int abc_font_family_display_2_material = 2131689485;

    public final static int abc_font_family_display_3_material = 2131689486;

    public final static int abc_font_family_display_4_material = 2131689487;

    public final static int abc_font_family_headline_material = 2131689488;

    public final static int abc_font_family_menu_material = 2131689489;

    public final static int abc_font_family_subhead_material = 2131689490;

    public final static int abc_font_family_title_material = 2131689491;

    public final static int abc_menu_alt_shortcut_label = 2131689492;

    public final static int abc_menu_ctrl_shortcut_label = 2131689493;

    public final static int abc_menu_delete_shortcut_label = 2131689494;

    public final static int abc_menu_enter_shortcut_label = 2131689495;

    public final static int abc_menu_function_shortcut_label = 2131689496;

    public final static int abc_menu_meta_shortcut_label = 2131689497;

    public final static int abc_menu_shift_shortcut_label = 2131689498;

    public final static int abc_menu_space_shortcut_label = 2131689499;

    public final static int abc_menu_sym_shortcut_label = 2131689500;

    public final static int abc_prepend_shortcut_label = 2131689501;

    public final static int abc_search_hint = 2131689502;

    public final static int abc_searchview_description_clear = 2131689503;

    public final static int abc_searchview_description_query = 2131689504;

    public final static int abc_searchview_description_search = 2131689505;

    public final static int abc_searchview_description_submit = 2131689506;

    public final static int abc_searchview_description_voice = 2131689507;

    public final static int abc_shareactionprovider_share_with = 2131689508;

    public final static int abc_shareactionprovider_share_with_application = 2131689509;

    public final static int abc_toolbar_collapse_description = 2131689510;

    /**
     * The numbering carries straight on across a change of prefix: accs_permission_description is
     * 2131689511, one past the last abc_ value.
     */
    public final static int accs_permission_description = 2131689511;

    public final static int accs_permission_label = 2131689512;

    public final static int agoo_permission_description = 2131689513;

    public final static int agoo_permission_label = 2131689514;

    public final static int aliyun_accs_channel_process = 2131689515;

    public final static int aliyun_accs_target_process = 2131689516;

    public final static int amap_map3d_app_name = 2131689517;

    public final static int amap_navi_app_id = 2131689518;

    public final static int amap_navi_broadcast_model_detail = 2131689519;

    public final static int amap_navi_broadcast_model_mute = 2131689520;

    public final static int amap_navi_broadcast_model_simple = 2131689521;

    public final static int amap_navi_broadcast_remind = 2131689522;

    public final static int amap_navi_guide_end = 2131689523;

    public final static int amap_navi_guide_from = 2131689524;

    public final static int amap_navi_loading = 2131689525;

    public final static int amap_navi_mirro_image = 2131689526;

    public final static int amap_navi_no_location = 2131689527;

    public final static int amap_navi_poi_input_mid_hint = 2131689528;

    public final static int amap_navi_poi_input_type_dest = 2131689529;

    public final static int amap_navi_poi_input_type_mid = 2131689530;

    public final static int amap_navi_poi_input_type_start = 2131689531;

    public final static int amap_navi_preference_default_tts_role = 2131689532;

    public final static int amap_navi_preference_key_tts_pitch = 2131689533;

    public final static int amap_navi_preference_key_tts_speed = 2131689534;

    public final static int amap_navi_preference_key_tts_volume = 2131689535;

    public final static int app_name = 2131689536;

    public final static int appbar_scrolling_view_behavior = 2131689537;

    public final static int appointment_time = 2131689538;

    /**
     * First gap in the sequence: appointment_time is 2131689538 and this field is 2131689627, a
     * jump of 89, so a field's position in the class cannot be turned into its value by counting
     * fields.
     */
    public final static int bottom_sheet_behavior = 2131689627;

    public final static int brvah_app_name = 2131689628;

    public final static int brvah_load_end = 2131689629;

    public final static int brvah_load_failed = 2131689630;

    public final static int brvah_loading = 2131689631;

    public final static int call_navi_change = 2131689632;

    public final static int camera_permission_required = 2131689633;

    public final static int cancel = 2131689634;

    /**
     * Another break: cancel is 2131689634 and certain_time is 2131689651, a difference of 17.
     */
    public final static int certain_time = 2131689651;

    public final static int character_counter_content_description = 2131689652;

    public final static int character_counter_pattern = 2131689653;

    public final static int default_font_gray_scale = 2131689656;

    public final static int drive_remaining_info_tip = 2131689657;

    public final static int fab_transformation_scrim_behavior = 2131689658;

    public final static int fab_transformation_sheet_behavior = 2131689659;

    /**
     * The seven fgh_ values run from 2131689660 to 2131689666 in steps of one.
     */
    public final static int fgh_mask_bottom = 2131689660;

    public final static int fgh_mask_top_pull = 2131689661;

    public final static int fgh_mask_top_release = 2131689662;

    public final static int fgh_text_game_over = 2131689663;

    public final static int fgh_text_loading = 2131689664;

    public final static int fgh_text_loading_failed = 2131689665;

    public final static int fgh_text_loading_finish = 2131689666;

    /**
     * The one camelCase identifier among snake_case names; it is referenced exactly as spelled, so
     * renaming it means updating every caller that reads it.
     */
    public final static int fontGrayScaleRange = 2131689667;

    public final static int frient_cicle = 2131689668;

    public final static int gravity_center = 2131689669;

    public final static int gravity_left = 2131689670;

    public final static int gravity_right = 2131689671;

    public final static int hide_bottom_view_on_scroll_behavior = 2131689674;

    /**
     * The seven hms_ values run from 2131689675 to 2131689681 without a break.
     */
    public final static int hms_apk_not_installed_hints = 2131689675;

    public final static int hms_bindfaildlg_message = 2131689676;

    public final static int hms_bindfaildlg_title = 2131689677;

    public final static int hms_confirm = 2131689678;

    public final static int hms_is_spoof = 2131689679;

    public final static int hms_push_channel = 2131689680;

    public final static int hms_spoof_hints = 2131689681;

    public final static int hour = 2131689682;

    /**
     * After hour at 2131689682 the next value is 2131689685, so even short gaps of three appear
     * between neighbouring fields.
     */
    public final static int ip_all_images = 2131689685;

    public final static int ip_cancel = 2131689686;

    public final static int ip_complete = 2131689687;

    public final static int ip_folder_image_count = 2131689688;

    public final static int ip_need_to_del = 2131689689;

    public final static int ip_origin = 2131689690;

    public final static int ip_origin_size = 2131689691;

    public final static int ip_photo_crop = 2131689692;

    public final static int ip_preview = 2131689693;

    public final static int ip_preview_count = 2131689694;

    public final static int ip_preview_image_count = 2131689695;

    public final static int ip_select_complete = 2131689696;

    public final static int ip_select_limit = 2131689697;

    public final static int ip_str_capture = 2131689698;

    public final static int ip_str_choose = 2131689699;

    public final static int ip_str_confirm = 2131689700;

    public final static int ip_str_no_camera = 2131689701;

    public final static int ip_str_no_camera_permission = 2131689702;

    public final static int ip_str_no_permission = 2131689703;

    public final static int ip_str_picture = 2131689704;

    public final static int ip_str_tips = 2131689705;

    /**
     * A jump of 26 from ip_str_tips at 2131689705 to 2131689731 opens the main_ group.
     */
    public final static int main_choose_again = 2131689731;

    /**
     * Fields sharing a prefix need not be consecutive: the main_ values are 2131689731,
     * 2131689734, 2131689736, 2131689737, 2131689739 and 2131689741.
     */
    public final static int main_choose_join_city = 2131689734;

    public final static int main_city_choose_tip = 2131689736;

    public final static int main_city_server_tip = 2131689737;

    public final static int main_have_server_tip2 = 2131689739;

    public final static int main_no_server_tip2 = 2131689741;

    public final static int minute = 2131689751;

    public final static int mtrl_chip_close_icon_content_description = 2131689755;

    public final static int not_connected = 2131689756;

    /**
     * not_connected is 2131689756 and this field is 2131689783, a gap of 27, after which the four
     * path_ fields follow in order from 2131689784 to 2131689787.
     */
    public final static int password_toggle_content_description = 2131689783;

    public final static int path_password_eye = 2131689784;

    public final static int path_password_eye_mask_strike_through = 2131689785;

    public final static int path_password_eye_mask_visible = 2131689786;

    public final static int path_password_strike_through = 2131689787;

    /**
     * The eight pickerview_ values are 2131689790 through 2131689797 in a single run.
     */
    public final static int pickerview_cancel = 2131689790;

    public final static int pickerview_day = 2131689791;

    public final static int pickerview_hours = 2131689792;

    public final static int pickerview_minutes = 2131689793;

    public final static int pickerview_month = 2131689794;

    public final static int pickerview_seconds = 2131689795;

    public final static int pickerview_submit = 2131689796;

    public final static int pickerview_year = 2131689797;

    /**
     * push_cat_body, 2131689798, follows the last pickerview_ value directly.
     */
    public final static int push_cat_body = 2131689798;

    public final static int push_cat_head = 2131689799;

    public final static int route_navi_continue_navi = 2131689800;

    public final static int route_navi_retry = 2131689801;

    public final static int scale_auto_change = 2131689802;

    public final static int search_menu_title = 2131689803;

    /**
     * search_menu_title is 2131689803 and share_title is 2131689817, a gap of 14.
     */
    public final static int share_title = 2131689817;

    public final static int sim_navi_speed_m = 2131689818;

    /**
     * Seventeen srl_ fields follow in one run, 2131689819 to 2131689835, and the six status_bar_
     * fields continue it without a gap up to 2131689841.
     */
    public final static int srl_component_falsify = 2131689819;

    public final static int srl_content_empty = 2131689820;

    public final static int srl_footer_failed = 2131689821;

    public final static int srl_footer_finish = 2131689822;

    public final static int srl_footer_loading = 2131689823;

    public final static int srl_footer_nothing = 2131689824;

    public final static int srl_footer_pulling = 2131689825;

    public final static int srl_footer_refreshing = 2131689826;

    public final static int srl_footer_release = 2131689827;

    public final static int srl_header_failed = 2131689828;

    public final static int srl_header_finish = 2131689829;

    public final static int srl_header_loading = 2131689830;

    public final static int srl_header_pulling = 2131689831;

    public final static int srl_header_refreshing = 2131689832;

    public final static int srl_header_release = 2131689833;

    public final static int srl_header_secondary = 2131689834;

    public final static int srl_header_update = 2131689835;

    public final static int status_bar_notification_info_overflow = 2131689836;

    public final static int status_bar_time_after_noon = 2131689837;

    public final static int status_bar_time_before_dawn = 2131689838;

    public final static int status_bar_time_evening = 2131689839;

    public final static int status_bar_time_forenoon = 2131689840;

    public final static int status_bar_time_noon = 2131689841;

    /**
     * A gap of 17 separates the last status_bar_ value, 2131689841, from system_default_channel at
     * 2131689858.
     */
    public final static int system_default_channel = 2131689858;

    /**
     * The three tec_server fields take 2131689859, 2131689860 and 2131689861, and the title_
     * fields continue from 2131689862.
     */
    public final static int tec_server = 2131689859;

    public final static int tec_server_history = 2131689860;

    public final static int tec_server_money = 2131689861;

    public final static int title_connected_to = 2131689862;

    public final static int title_connecting = 2131689863;

    public final static int title_not_connected = 2131689864;

    public final static int unread_notification = 2131689865;

    public final static int update_info = 2131689866;

    /**
     * Highest value in the class, 70 above update_info at 2131689866; any range check meant to
     * cover every field here must reach at least 2131689936.
     */
    public final static int wechat = 2131689936;

    /**
     * Private and empty, so no code outside the class can create an instance, and none is needed
     * because every field is static.
     */
    private R$string() {
    }
}
