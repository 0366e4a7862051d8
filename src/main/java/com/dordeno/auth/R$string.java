/*
 * Maps names to fixed int identifiers, each a public static final int whose high 16 bits are
 * 0x7f0f and whose low 16 bits rise from 0x0000 to 0x01d0. Fields appear in alphabetical order of
 * name, and the values ascend with that order, strictly and without ties. The class holds no state
 * and no methods beyond a private constructor. Each initializer is a constant expression, so Java
 * copies the value into every class that reads the field at compile time, and a changed value
 * takes effect there only after those classes are recompiled.
 */
package com.dordeno.auth;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated
 * from outside. Fields are read statically, as R$string.app_name, with each name used exactly as
 * it stands.
 */
public final class R$string {
    /**
     * The lowest value, 0x7f0f0000, is 2131689472 in decimal, well below Integer.MAX_VALUE
     * 2147483647. Every value in this class is therefore positive, and comparing them as signed
     * ints gives the same order as comparing their hex digits.
     */
    public static final int abc_action_bar_home_description = 0x7f0f0000;
    public static final int abc_action_bar_up_description = 0x7f0f0001;
    public static final int abc_action_menu_overflow_description = 0x7f0f0002;
    public static final int abc_action_mode_done = 0x7f0f0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0f0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0f0005;
    public static final int abc_capital_off = 0x7f0f0006;
    public static final int abc_capital_on = 0x7f0f0007;
    public static final int abc_font_family_body_1_material = 0x7f0f0008;
    public static final int abc_font_family_body_2_material = 0x7f0f0009;
    public static final int abc_font_family_button_material = 0x7f0f000a;
    public static final int abc_font_family_caption_material = 0x7f0f000b;
    public static final int abc_font_family_display_1_material = 0x7f0f000c;
    public static final int abc_font_family_display_2_material = 0x7f0f000d;
    public static final int abc_font_family_display_3_material = 0x7f0f000e;
    public static final int abc_font_family_display_4_material = 0x7f0f000f;
    public static final int abc_font_family_headline_material = 0x7f0f0010;
    public static final int abc_font_family_menu_material = 0x7f0f0011;
    public static final int abc_font_family_subhead_material = 0x7f0f0012;
    public static final int abc_font_family_title_material = 0x7f0f0013;
    /**
     * The nine abc_menu_*_shortcut_label fields take consecutive values 0x7f0f0014 to 0x7f0f001c.
     * They follow the alphabetical order of the word after abc_menu_, so alt comes first and sym
     * last.
     */
    public static final int abc_menu_alt_shortcut_label = 0x7f0f0014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0015;
    public static final int abc_menu_delete_shortcut_label = 0x7f0f0016;
    public static final int abc_menu_enter_shortcut_label = 0x7f0f0017;
    public static final int abc_menu_function_shortcut_label = 0x7f0f0018;
    public static final int abc_menu_meta_shortcut_label = 0x7f0f0019;
    public static final int abc_menu_shift_shortcut_label = 0x7f0f001a;
    public static final int abc_menu_space_shortcut_label = 0x7f0f001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f0f001c;
    public static final int abc_prepend_shortcut_label = 0x7f0f001d;
    public static final int abc_search_hint = 0x7f0f001e;
    public static final int abc_searchview_description_clear = 0x7f0f001f;
    public static final int abc_searchview_description_query = 0x7f0f0020;
    public static final int abc_searchview_description_search = 0x7f0f0021;
    public static final int abc_searchview_description_submit = 0x7f0f0022;
    public static final int abc_searchview_description_voice = 0x7f0f0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0f0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0f0025;
    /**
     * 0x7f0f0026 has a low half of 38, and this is the 39th field. Up to here, each field's low
     * half equals its zero-based position in the list.
     */
    public static final int abc_toolbar_collapse_description = 0x7f0f0026;
    /**
     * The run continues at 0x27, directly after 0x26. Strictly ascending values, as kept
     * throughout this class, mean no two fields share a value, which a switch over these fields
     * needs, since duplicate case labels do not compile.
     */
    public static final int accs_permission_description = 0x7f0f0027;
    public static final int accs_permission_label = 0x7f0f0028;
    public static final int agoo_permission_description = 0x7f0f0029;
    public static final int agoo_permission_label = 0x7f0f002a;
    public static final int aliyun_accs_channel_process = 0x7f0f002b;
    public static final int aliyun_accs_target_process = 0x7f0f002c;
    public static final int amap_map3d_app_name = 0x7f0f002d;
    public static final int amap_navi_app_id = 0x7f0f002e;
    public static final int amap_navi_broadcast_model_detail = 0x7f0f002f;
    public static final int amap_navi_broadcast_model_mute = 0x7f0f0030;
    public static final int amap_navi_broadcast_model_simple = 0x7f0f0031;
    public static final int amap_navi_broadcast_remind = 0x7f0f0032;
    public static final int amap_navi_guide_end = 0x7f0f0033;
    public static final int amap_navi_guide_from = 0x7f0f0034;
    public static final int amap_navi_loading = 0x7f0f0035;
    public static final int amap_navi_mirro_image = 0x7f0f0036;
    public static final int amap_navi_no_location = 0x7f0f0037;
    public static final int amap_navi_poi_input_mid_hint = 0x7f0f0038;
    public static final int amap_navi_poi_input_type_dest = 0x7f0f0039;
    public static final int amap_navi_poi_input_type_mid = 0x7f0f003a;
    public static final int amap_navi_poi_input_type_start = 0x7f0f003b;
    public static final int amap_navi_preference_default_tts_role = 0x7f0f003c;
    public static final int amap_navi_preference_key_tts_pitch = 0x7f0f003d;
    public static final int amap_navi_preference_key_tts_speed = 0x7f0f003e;
    public static final int amap_navi_preference_key_tts_volume = 0x7f0f003f;
    /**
     * app_name holds 0x7f0f0040, a low half of 64. There are 65 fields from
     * abc_action_bar_home_description through here, so the run starting at 0x7f0f0000 is still
     * unbroken.
     */
    public static final int app_name = 0x7f0f0040;
    public static final int appbar_scrolling_view_behavior = 0x7f0f0041;
    public static final int appointment_time = 0x7f0f0042;
    /**
     * The auth_ fields run from auth_almost_delay at 0x43 (67) to auth_upload_photo at 0x9a (154).
     * That is 88 fields with 88 consecutive values, since 154 - 67 + 1 = 88.
     */
    public static final int auth_almost_delay = 0x7f0f0043;
    public static final int auth_auto_identify_info = 0x7f0f0044;
    public static final int auth_back_card = 0x7f0f0045;
    public static final int auth_cancel = 0x7f0f0046;
    public static final int auth_car_auth = 0x7f0f0047;
    public static final int auth_car_auth_info = 0x7f0f0048;
    public static final int auth_car_brand = 0x7f0f0049;
    public static final int auth_car_color = 0x7f0f004a;
    public static final int auth_car_device_code = 0x7f0f004b;
    public static final int auth_car_info = 0x7f0f004c;
    public static final int auth_car_num = 0x7f0f004d;
    public static final int auth_car_num_city_different = 0x7f0f004e;
    public static final int auth_car_persons = 0x7f0f004f;
    public static final int auth_car_pic = 0x7f0f0050;
    public static final int auth_car_pic_45 = 0x7f0f0051;
    public static final int auth_check_car_brand = 0x7f0f0052;
    public static final int auth_choose_car_brand = 0x7f0f0053;
    public static final int auth_choose_car_color = 0x7f0f0054;
    public static final int auth_choose_car_num_area = 0x7f0f0055;
    public static final int auth_choose_car_persons = 0x7f0f0056;
    public static final int auth_choose_city = 0x7f0f0057;
    public static final int auth_choose_company = 0x7f0f0058;
    public static final int auth_choose_driver_license = 0x7f0f0059;
    public static final int auth_choose_partner = 0x7f0f005a;
    public static final int auth_choose_route = 0x7f0f005b;
    public static final int auth_driver_auth = 0x7f0f005c;
    public static final int auth_driver_gender = 0x7f0f005d;
    public static final int auth_driver_id_info = 0x7f0f005e;
    public static final int auth_driver_license = 0x7f0f005f;
    public static final int auth_driver_license_dup = 0x7f0f0060;
    public static final int auth_driving_id_info = 0x7f0f0061;
    public static final int auth_driving_license = 0x7f0f0062;
    public static final int auth_driving_license_dup = 0x7f0f0063;
    public static final int auth_driving_license_time = 0x7f0f0064;
    public static final int auth_face_card = 0x7f0f0065;
    public static final int auth_get_card_time = 0x7f0f0066;
    public static final int auth_get_driver_license_time = 0x7f0f0067;
    public static final int auth_get_driver_license_validity = 0x7f0f0068;
    public static final int auth_go_to_update = 0x7f0f0069;
    public static final int auth_have_car_join = 0x7f0f006a;
    public static final int auth_have_delay = 0x7f0f006b;
    public static final int auth_id_card = 0x7f0f006c;
    public static final int auth_id_card_info = 0x7f0f006d;
    public static final int auth_id_card_validity = 0x7f0f006e;
    public static final int auth_identity_delay = 0x7f0f006f;
    public static final int auth_identity_failed = 0x7f0f0070;
    public static final int auth_identity_success = 0x7f0f0071;
    public static final int auth_input_auth_info = 0x7f0f0072;
    public static final int auth_input_car_num = 0x7f0f0073;
    public static final int auth_net_driver_license = 0x7f0f0074;
    public static final int auth_net_driver_license_1 = 0x7f0f0075;
    public static final int auth_net_driver_license_dup = 0x7f0f0076;
    public static final int auth_next_info_is_auto = 0x7f0f0077;
    public static final int auth_next_step = 0x7f0f0078;
    public static final int auth_no_car_join = 0x7f0f0079;
    public static final int auth_perm_tip = 0x7f0f007a;
    public static final int auth_permission_camera = 0x7f0f007b;
    public static final int auth_person_auth_info = 0x7f0f007c;
    public static final int auth_person_info = 0x7f0f007d;
    public static final int auth_pick_again = 0x7f0f007e;
    public static final int auth_please_choose_city = 0x7f0f007f;
    public static final int auth_please_choose_company = 0x7f0f0080;
    public static final int auth_please_choose_jingjiren = 0x7f0f0081;
    public static final int auth_please_choose_partner = 0x7f0f0082;
    public static final int auth_please_choose_route = 0x7f0f0083;
    public static final int auth_real_name = 0x7f0f0084;
    public static final int auth_reason_text1 = 0x7f0f0085;
    public static final int auth_reason_text2 = 0x7f0f0086;
    public static final int auth_refuse = 0x7f0f0087;
    public static final int auth_reg_time = 0x7f0f0088;
    public static final int auth_review = 0x7f0f0089;
    public static final int auth_review_auth_info = 0x7f0f008a;
    public static final int auth_route_please_choose_city = 0x7f0f008b;
    public static final int auth_route_please_choose_company = 0x7f0f008c;
    public static final int auth_route_please_choose_partner = 0x7f0f008d;
    public static final int auth_submit = 0x7f0f008e;
    public static final int auth_title = 0x7f0f008f;
    public static final int auth_transport_license = 0x7f0f0090;
    public static final int auth_transport_license_dup = 0x7f0f0091;
    public static final int auth_turbo_code = 0x7f0f0092;
    public static final int auth_update_back_card_context = 0x7f0f0093;
    public static final int auth_update_driver_context = 0x7f0f0094;
    public static final int auth_update_driver_context_dup = 0x7f0f0095;
    public static final int auth_update_driving_context = 0x7f0f0096;
    public static final int auth_update_driving_context_dup = 0x7f0f0097;
    public static final int auth_update_face_card_context = 0x7f0f0098;
    public static final int auth_update_handle_card_context = 0x7f0f0099;
    public static final int auth_upload_photo = 0x7f0f009a;
    /**
     * This field holds 0x9b, right after auth_upload_photo at 0x9a, because "b" sorts after every
     * "auth_" name.
     */
    public static final int bottom_sheet_behavior = 0x7f0f009b;
    public static final int brvah_app_name = 0x7f0f009c;
    public static final int brvah_load_end = 0x7f0f009d;
    public static final int brvah_load_failed = 0x7f0f009e;
    public static final int brvah_loading = 0x7f0f009f;
    public static final int call_navi_change = 0x7f0f00a0;
    public static final int camera_permission_required = 0x7f0f00a1;
    /**
     * cancel holds 0x7f0f00a2, a low half of 162, and it is the 163rd field. This is the last
     * point where a field's value can be found from its place in the list.
     */
    public static final int cancel = 0x7f0f00a2;
    /**
     * The values jump here from 0xa2 to 0xb3 (179), while this field's zero-based position is 163,
     * so the low half now runs 16 above the position. From this line on, neither a field's value
     * nor its position can be worked out from the other by counting, so look each one up by name.
     */
    public static final int certain_time = 0x7f0f00b3;
    public static final int character_counter_content_description = 0x7f0f00b4;
    public static final int character_counter_pattern = 0x7f0f00b5;
    /**
     * The values jump again, from 0xb5 to 0xb8 (184). This field sits at zero-based position 166,
     * so the gap between value and position grows from 16 to 18.
     */
    public static final int default_font_gray_scale = 0x7f0f00b8;
    public static final int drive_remaining_info_tip = 0x7f0f00b9;
    public static final int fab_transformation_scrim_behavior = 0x7f0f00ba;
    public static final int fab_transformation_sheet_behavior = 0x7f0f00bb;
    public static final int fgh_mask_bottom = 0x7f0f00bc;
    public static final int fgh_mask_top_pull = 0x7f0f00bd;
    public static final int fgh_mask_top_release = 0x7f0f00be;
    public static final int fgh_text_game_over = 0x7f0f00bf;
    public static final int fgh_text_loading = 0x7f0f00c0;
    public static final int fgh_text_loading_failed = 0x7f0f00c1;
    public static final int fgh_text_loading_finish = 0x7f0f00c2;
    /**
     * fontGrayScaleRange is the only camelCase name here, and Java identifiers are case sensitive,
     * so it must be written exactly so. Its value 0x7f0f00c3 falls between 0xc2 and 0xc4, matching
     * the character order in which "o" follows "g" and comes before "r".
     */
    public static final int fontGrayScaleRange = 0x7f0f00c3;
    public static final int frient_cicle = 0x7f0f00c4;
    public static final int gravity_center = 0x7f0f00c5;
    public static final int gravity_left = 0x7f0f00c6;
    public static final int gravity_right = 0x7f0f00c7;
    /**
     * The values jump from 0xc7 to 0xca, skipping two. The order still ascends, which is the only
     * property that holds across the whole list.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f00ca;
    public static final int hms_apk_not_installed_hints = 0x7f0f00cb;
    public static final int hms_bindfaildlg_message = 0x7f0f00cc;
    public static final int hms_bindfaildlg_title = 0x7f0f00cd;
    public static final int hms_confirm = 0x7f0f00ce;
    public static final int hms_is_spoof = 0x7f0f00cf;
    public static final int hms_push_channel = 0x7f0f00d0;
    public static final int hms_spoof_hints = 0x7f0f00d1;
    public static final int hour = 0x7f0f00d2;
    /**
     * The values jump from 0xd2 to 0xd5, with the names still in alphabetical order.
     */
    public static final int ip_all_images = 0x7f0f00d5;
    public static final int ip_cancel = 0x7f0f00d6;
    public static final int ip_complete = 0x7f0f00d7;
    public static final int ip_folder_image_count = 0x7f0f00d8;
    public static final int ip_need_to_del = 0x7f0f00d9;
    public static final int ip_origin = 0x7f0f00da;
    public static final int ip_origin_size = 0x7f0f00db;
    public static final int ip_photo_crop = 0x7f0f00dc;
    public static final int ip_preview = 0x7f0f00dd;
    public static final int ip_preview_count = 0x7f0f00de;
    public static final int ip_preview_image_count = 0x7f0f00df;
    public static final int ip_select_complete = 0x7f0f00e0;
    public static final int ip_select_limit = 0x7f0f00e1;
    public static final int ip_str_capture = 0x7f0f00e2;
    public static final int ip_str_choose = 0x7f0f00e3;
    public static final int ip_str_confirm = 0x7f0f00e4;
    public static final int ip_str_no_camera = 0x7f0f00e5;
    public static final int ip_str_no_camera_permission = 0x7f0f00e6;
    public static final int ip_str_no_permission = 0x7f0f00e7;
    public static final int ip_str_picture = 0x7f0f00e8;
    public static final int ip_str_tips = 0x7f0f00e9;
    /**
     * The low half passes 0xff for the first time, jumping from 0xe9 to 0x103 (259). Values are
     * still below 0x10000, so the high half stays 0x7f0f. The full value is 2131689472 + 259 =
     * 2131689731.
     */
    public static final int main_choose_again = 0x7f0f0103;
    public static final int main_choose_join_city = 0x7f0f0106;
    public static final int main_city_choose_tip = 0x7f0f0108;
    public static final int main_city_server_tip = 0x7f0f0109;
    public static final int main_have_server_tip2 = 0x7f0f010b;
    public static final int main_no_server_tip2 = 0x7f0f010d;
    public static final int minute = 0x7f0f0117;
    public static final int mtrl_chip_close_icon_content_description = 0x7f0f011b;
    public static final int not_connected = 0x7f0f011c;
    /**
     * The values jump from 0x11c (284) to 0x137 (311), a step of 27. The ascending order still
     * matches the name order, since "p" follows "n".
     */
    public static final int password_toggle_content_description = 0x7f0f0137;
    public static final int path_password_eye = 0x7f0f0138;
    public static final int path_password_eye_mask_strike_through = 0x7f0f0139;
    public static final int path_password_eye_mask_visible = 0x7f0f013a;
    public static final int path_password_strike_through = 0x7f0f013b;
    public static final int pickerview_cancel = 0x7f0f013e;
    public static final int pickerview_day = 0x7f0f013f;
    public static final int pickerview_hours = 0x7f0f0140;
    public static final int pickerview_minutes = 0x7f0f0141;
    public static final int pickerview_month = 0x7f0f0142;
    public static final int pickerview_seconds = 0x7f0f0143;
    public static final int pickerview_submit = 0x7f0f0144;
    public static final int pickerview_year = 0x7f0f0145;
    public static final int push_cat_body = 0x7f0f0146;
    public static final int push_cat_head = 0x7f0f0147;
    public static final int route_navi_continue_navi = 0x7f0f0148;
    public static final int route_navi_retry = 0x7f0f0149;
    public static final int scale_auto_change = 0x7f0f014a;
    public static final int search_menu_title = 0x7f0f014b;
    /**
     * The values jump from 0x14b (331) to 0x159 (345), a step of 14, while "sh" still sorts after
     * "se".
     */
    public static final int share_title = 0x7f0f0159;
    public static final int sim_navi_speed_m = 0x7f0f015a;
    public static final int srl_component_falsify = 0x7f0f015b;
    public static final int srl_content_empty = 0x7f0f015c;
    public static final int srl_footer_failed = 0x7f0f015d;
    public static final int srl_footer_finish = 0x7f0f015e;
    public static final int srl_footer_loading = 0x7f0f015f;
    public static final int srl_footer_nothing = 0x7f0f0160;
    public static final int srl_footer_pulling = 0x7f0f0161;
    public static final int srl_footer_refreshing = 0x7f0f0162;
    public static final int srl_footer_release = 0x7f0f0163;
    public static final int srl_header_failed = 0x7f0f0164;
    public static final int srl_header_finish = 0x7f0f0165;
    public static final int srl_header_loading = 0x7f0f0166;
    public static final int srl_header_pulling = 0x7f0f0167;
    public static final int srl_header_refreshing = 0x7f0f0168;
    public static final int srl_header_release = 0x7f0f0169;
    public static final int srl_header_secondary = 0x7f0f016a;
    public static final int srl_header_update = 0x7f0f016b;
    public static final int status_bar_notification_info_overflow = 0x7f0f016c;
    public static final int status_bar_time_after_noon = 0x7f0f016d;
    public static final int status_bar_time_before_dawn = 0x7f0f016e;
    public static final int status_bar_time_evening = 0x7f0f016f;
    public static final int status_bar_time_forenoon = 0x7f0f0170;
    public static final int status_bar_time_noon = 0x7f0f0171;
    /**
     * The values jump from 0x171 (369) to 0x182 (386), a step of 17. The next field,
     * title_connected_to, steps again from 0x182 to 0x186.
     */
    public static final int system_default_channel = 0x7f0f0182;
    public static final int title_connected_to = 0x7f0f0186;
    public static final int title_connecting = 0x7f0f0187;
    public static final int title_not_connected = 0x7f0f0188;
    public static final int unread_notification = 0x7f0f0189;
    public static final int update_info = 0x7f0f018a;
    /**
     * wechat holds the largest value in the class, 0x7f0f01d0, which is 464 in the low half and
     * 2131689936 in full. It is field 271 counting from zero, so its value runs 193 above its
     * position. A field added after it keeps the ascending order only if its value is greater than
     * 0x7f0f01d0 and differs from every existing value.
     */
    public static final int wechat = 0x7f0f01d0;

    /**
     * The constructor has an empty body and is reachable only inside the class, which never calls
     * it, so no instance is ever created.
     */
    private R$string() {}
}
