/*
 * Maps string resource names to the integer IDs that Android lookups such as
 * Context.getString(int) expect, with one public static final int per string. Nothing here runs:
 * the class only holds constants, and the text itself lives in the app's packaged resource table
 * under the same numbers. Values rise with the names in alphabetical order but skip ranges. So the
 * numbers must come from that table, and cannot be worked out from a name's position in this list.
 */
package com.dordeno.setting;

/**
 * Final with a private constructor, so it is neither subclassed nor instantiated; every field is
 * static and is read as R$string.app_name.
 */
public final class R$string {
   /**
    * Lowest ID here is 2131689472, which is 0x7F0F0000. Every string ID in this class shares the
    * upper half 0x7F0F and differs only in the low 16 bits. So abc_action_bar_up_description at
    * 2131689473 is entry 1, and wechat at 2131689936 is entry 464. In Android's packed ID layout,
    * the top byte is the package and the next byte is the resource type.
    */
   public static final int abc_action_bar_home_description = 2131689472;
   public static final int abc_action_bar_up_description = 2131689473;
   public static final int abc_action_menu_overflow_description = 2131689474;
   public static final int abc_action_mode_done = 2131689475;
   public static final int abc_activity_chooser_view_see_all = 2131689476;
   public static final int abc_activitychooserview_choose_application = 2131689477;
   public static final int abc_capital_off = 2131689478;
   public static final int abc_capital_on = 2131689479;
   public static final int abc_font_family_body_1_material = 2131689480;
   public static final int abc_font_family_body_2_material = 2131689481;
   public static final int abc_font_family_button_material = 2131689482;
   public static final int abc_font_family_caption_material = 2131689483;
   public static final int abc_font_family_display_1_material = 2131689484;
   public static final int abc_font_family_display_2_material = 2131689485;
   public static final int abc_font_family_display_3_material = 2131689486;
   public static final int abc_font_family_display_4_material = 2131689487;
   public static final int abc_font_family_headline_material = 2131689488;
   public static final int abc_font_family_menu_material = 2131689489;
   public static final int abc_font_family_subhead_material = 2131689490;
   public static final int abc_font_family_title_material = 2131689491;
   public static final int abc_menu_alt_shortcut_label = 2131689492;
   public static final int abc_menu_ctrl_shortcut_label = 2131689493;
   public static final int abc_menu_delete_shortcut_label = 2131689494;
   public static final int abc_menu_enter_shortcut_label = 2131689495;
   public static final int abc_menu_function_shortcut_label = 2131689496;
   public static final int abc_menu_meta_shortcut_label = 2131689497;
   public static final int abc_menu_shift_shortcut_label = 2131689498;
   public static final int abc_menu_space_shortcut_label = 2131689499;
   public static final int abc_menu_sym_shortcut_label = 2131689500;
   public static final int abc_prepend_shortcut_label = 2131689501;
   public static final int abc_search_hint = 2131689502;
   public static final int abc_searchview_description_clear = 2131689503;
   public static final int abc_searchview_description_query = 2131689504;
   public static final int abc_searchview_description_search = 2131689505;
   public static final int abc_searchview_description_submit = 2131689506;
   public static final int abc_searchview_description_voice = 2131689507;
   public static final int abc_shareactionprovider_share_with = 2131689508;
   public static final int abc_shareactionprovider_share_with_application = 2131689509;
   public static final int abc_toolbar_collapse_description = 2131689510;
   /**
    * A lookup with one of these IDs works only if the resource table shipped with the app holds a
    * string under that exact number. With a hand-edited value, getString returns some other entry,
    * or throws Resources.NotFoundException when no entry has that ID.
    */
   public static final int accs_permission_description = 2131689511;
   public static final int accs_permission_label = 2131689512;
   public static final int agoo_permission_description = 2131689513;
   public static final int agoo_permission_label = 2131689514;
   public static final int aliyun_accs_channel_process = 2131689515;
   public static final int aliyun_accs_target_process = 2131689516;
   public static final int amap_map3d_app_name = 2131689517;
   public static final int amap_navi_app_id = 2131689518;
   public static final int amap_navi_broadcast_model_detail = 2131689519;
   public static final int amap_navi_broadcast_model_mute = 2131689520;
   public static final int amap_navi_broadcast_model_simple = 2131689521;
   public static final int amap_navi_broadcast_remind = 2131689522;
   public static final int amap_navi_guide_end = 2131689523;
   public static final int amap_navi_guide_from = 2131689524;
   public static final int amap_navi_loading = 2131689525;
   public static final int amap_navi_mirro_image = 2131689526;
   public static final int amap_navi_no_location = 2131689527;
   public static final int amap_navi_poi_input_mid_hint = 2131689528;
   public static final int amap_navi_poi_input_type_dest = 2131689529;
   public static final int amap_navi_poi_input_type_mid = 2131689530;
   public static final int amap_navi_poi_input_type_start = 2131689531;
   public static final int amap_navi_preference_default_tts_role = 2131689532;
   public static final int amap_navi_preference_key_tts_pitch = 2131689533;
   public static final int amap_navi_preference_key_tts_speed = 2131689534;
   public static final int amap_navi_preference_key_tts_volume = 2131689535;
   /**
    * Each field is a compile-time constant, so it can serve as a case label in a switch over IDs.
    * Classes that read it are compiled with the literal value copied in. Changing a number here
    * without recompiling those classes leaves them using the old one.
    */
   public static final int app_name = 2131689536;
   public static final int appbar_scrolling_view_behavior = 2131689537;
   public static final int appointment_time = 2131689538;
   /**
    * Numbering jumps from 2131689538 to 2131689627 here, a step of 89. The IDs come from the full
    * resource table, so a name added here cannot take the next number by counting lines.
    */
   public static final int bottom_sheet_behavior = 2131689627;
   public static final int brvah_app_name = 2131689628;
   public static final int brvah_load_end = 2131689629;
   public static final int brvah_load_failed = 2131689630;
   public static final int brvah_loading = 2131689631;
   public static final int call_navi_change = 2131689632;
   public static final int camera_permission_required = 2131689633;
   public static final int cancel = 2131689634;
   /**
    * Another jump, from 2131689634 to 2131689651 (17 numbers), shows that consecutive names need
    * not have consecutive IDs.
    */
   public static final int certain_time = 2131689651;
   public static final int character_counter_content_description = 2131689652;
   public static final int character_counter_pattern = 2131689653;
   public static final int default_font_gray_scale = 2131689656;
   public static final int drive_remaining_info_tip = 2131689657;
   public static final int fab_transformation_scrim_behavior = 2131689658;
   public static final int fab_transformation_sheet_behavior = 2131689659;
   public static final int fgh_mask_bottom = 2131689660;
   public static final int fgh_mask_top_pull = 2131689661;
   public static final int fgh_mask_top_release = 2131689662;
   public static final int fgh_text_game_over = 2131689663;
   public static final int fgh_text_loading = 2131689664;
   public static final int fgh_text_loading_failed = 2131689665;
   public static final int fgh_text_loading_finish = 2131689666;
   /**
    * Names are sorted by character code, so the mixed-case fontGrayScaleRange falls after
    * fgh_text_loading_finish ('o' after 'g') and before frient_cicle ('o' before 'r'). Its ID,
    * 2131689667, likewise sits between theirs.
    */
   public static final int fontGrayScaleRange = 2131689667;
   public static final int frient_cicle = 2131689668;
   public static final int gravity_center = 2131689669;
   public static final int gravity_left = 2131689670;
   public static final int gravity_right = 2131689671;
   public static final int hide_bottom_view_on_scroll_behavior = 2131689674;
   public static final int hms_apk_not_installed_hints = 2131689675;
   public static final int hms_bindfaildlg_message = 2131689676;
   public static final int hms_bindfaildlg_title = 2131689677;
   public static final int hms_confirm = 2131689678;
   public static final int hms_is_spoof = 2131689679;
   public static final int hms_push_channel = 2131689680;
   public static final int hms_spoof_hints = 2131689681;
   public static final int hour = 2131689682;
   public static final int ip_all_images = 2131689685;
   public static final int ip_cancel = 2131689686;
   public static final int ip_complete = 2131689687;
   public static final int ip_folder_image_count = 2131689688;
   public static final int ip_need_to_del = 2131689689;
   public static final int ip_origin = 2131689690;
   public static final int ip_origin_size = 2131689691;
   public static final int ip_photo_crop = 2131689692;
   public static final int ip_preview = 2131689693;
   public static final int ip_preview_count = 2131689694;
   public static final int ip_preview_image_count = 2131689695;
   public static final int ip_select_complete = 2131689696;
   public static final int ip_select_limit = 2131689697;
   public static final int ip_str_capture = 2131689698;
   public static final int ip_str_choose = 2131689699;
   public static final int ip_str_confirm = 2131689700;
   public static final int ip_str_no_camera = 2131689701;
   public static final int ip_str_no_camera_permission = 2131689702;
   public static final int ip_str_no_permission = 2131689703;
   public static final int ip_str_picture = 2131689704;
   public static final int ip_str_tips = 2131689705;
   /**
    * The step from ip_str_tips (2131689705) to here (2131689731) is 26. An ID cannot be derived by
    * adding an offset to a neighbouring field; it must be used exactly as stored.
    */
   public static final int main_choose_again = 2131689731;
   public static final int main_choose_join_city = 2131689734;
   public static final int main_city_choose_tip = 2131689736;
   public static final int main_city_server_tip = 2131689737;
   public static final int main_have_server_tip2 = 2131689739;
   public static final int main_no_server_tip2 = 2131689741;
   public static final int minute = 2131689751;
   public static final int mtrl_chip_close_icon_content_description = 2131689755;
   public static final int not_connected = 2131689756;
   public static final int password_toggle_content_description = 2131689783;
   public static final int path_password_eye = 2131689784;
   public static final int path_password_eye_mask_strike_through = 2131689785;
   public static final int path_password_eye_mask_visible = 2131689786;
   public static final int path_password_strike_through = 2131689787;
   /**
    * The eight pickerview_ entries run without gaps from 2131689790 to 2131689797, one per line,
    * so pickerview_year is pickerview_cancel plus 7.
    */
   public static final int pickerview_cancel = 2131689790;
   public static final int pickerview_day = 2131689791;
   public static final int pickerview_hours = 2131689792;
   public static final int pickerview_minutes = 2131689793;
   public static final int pickerview_month = 2131689794;
   public static final int pickerview_seconds = 2131689795;
   public static final int pickerview_submit = 2131689796;
   public static final int pickerview_year = 2131689797;
   public static final int push_cat_body = 2131689798;
   public static final int push_cat_head = 2131689799;
   public static final int route_navi_continue_navi = 2131689800;
   public static final int route_navi_retry = 2131689801;
   public static final int scale_auto_change = 2131689802;
   public static final int search_menu_title = 2131689803;
   /**
    * These also run without gaps from 2131689805 to 2131689816: twelve IDs on twelve lines, so
    * setting_setting is setting_certain_new_pwd plus 11.
    */
   public static final int setting_certain_new_pwd = 2131689805;
   public static final int setting_change_login_pwd = 2131689806;
   public static final int setting_driver_server_protocol = 2131689807;
   public static final int setting_evaluation = 2131689808;
   public static final int setting_logout = 2131689809;
   public static final int setting_new_pwd = 2131689810;
   public static final int setting_old_pwd = 2131689811;
   public static final int setting_please_input_new_pwd = 2131689812;
   public static final int setting_please_input_new_pwd2 = 2131689813;
   public static final int setting_please_input_old_pwd = 2131689814;
   public static final int setting_save = 2131689815;
   public static final int setting_setting = 2131689816;
   public static final int share_title = 2131689817;
   public static final int sim_navi_speed_m = 2131689818;
   /**
    * The srl_ block covers 17 lines and the 17 numbers 2131689819 through 2131689835, again with
    * no gaps, so it ends at srl_header_update as srl_component_falsify plus 16.
    */
   public static final int srl_component_falsify = 2131689819;
   public static final int srl_content_empty = 2131689820;
   public static final int srl_footer_failed = 2131689821;
   public static final int srl_footer_finish = 2131689822;
   public static final int srl_footer_loading = 2131689823;
   public static final int srl_footer_nothing = 2131689824;
   public static final int srl_footer_pulling = 2131689825;
   public static final int srl_footer_refreshing = 2131689826;
   public static final int srl_footer_release = 2131689827;
   public static final int srl_header_failed = 2131689828;
   public static final int srl_header_finish = 2131689829;
   public static final int srl_header_loading = 2131689830;
   public static final int srl_header_pulling = 2131689831;
   public static final int srl_header_refreshing = 2131689832;
   public static final int srl_header_release = 2131689833;
   public static final int srl_header_secondary = 2131689834;
   public static final int srl_header_update = 2131689835;
   public static final int status_bar_notification_info_overflow = 2131689836;
   public static final int status_bar_time_after_noon = 2131689837;
   public static final int status_bar_time_before_dawn = 2131689838;
   public static final int status_bar_time_evening = 2131689839;
   public static final int status_bar_time_forenoon = 2131689840;
   public static final int status_bar_time_noon = 2131689841;
   /**
    * The sequence skips again here, 17 above status_bar_time_noon (2131689841 to 2131689858). Then
    * title_connected_to follows 4 above this value, at 2131689862.
    */
   public static final int system_default_channel = 2131689858;
   public static final int title_connected_to = 2131689862;
   public static final int title_connecting = 2131689863;
   public static final int title_not_connected = 2131689864;
   public static final int unread_notification = 2131689865;
   public static final int update_info = 2131689866;
   /**
    * Highest ID in this class is 2131689936, 70 above update_info at 2131689866. It stays below
    * 0x7F100000 (2131755008), so it keeps the 0x7F0F upper half that every other field here
    * shares.
    */
   public static final int wechat = 2131689936;

   /**
    * Private and empty, so code outside this class cannot create an instance; the class serves
    * only as a holder for the constants above.
    */
   private R$string() {
   }
}
